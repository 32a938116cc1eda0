/*
 * Stand-in for the aggregator's server: a small HTTP server on this machine, at the address of the setting
 * ganga.server.url that SFConst.ORDER_URL reads. It speaks the client's wire protocol: it makes orders (command
 * 37, answered on 38 with a new order number, the amount, the signature info and the time) and answers update
 * checks (command 436, answered on 437) from its settings, and serves the adapter file it offers.
 */
package com.belsanex.server;

import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.utils.DataCodec;
import com.belsanex.cn.ganga.wire.WireBody;
import com.belsanex.cn.ganga.wire.WireBodyCodec;
import com.belsanex.cn.ganga.wire.WireCodec;
import com.belsanex.cn.ganga.wire.WireHeader;
import com.belsanex.cn.ganga.wire.WireMessage;
import com.belsanex.cn.ganga.wire.WireRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class AggregatorServer {
	public static final String FILE_PATH = "/files/adapter.jar";

	/** one order as the client sent it */
	public static final class Order {
		public String callbackUrl, callbackInfo, uid, token, subject, appId, isCharge, time, number;
		public int unitPrice, count;
	}

	public static final List<Order> orders = new CopyOnWriteArrayList<>();
	/** the update settings: result code, offered version, strategy; and the file offered */
	public static volatile int updateResult = 0, updateVersion = 1, updateStrategy = 1;
	public static volatile byte[] updateFile = "adapter classes".getBytes(StandardCharsets.UTF_8);
	/** the app ids that asked for an update */
	public static final List<Integer> updateAsks = new CopyOnWriteArrayList<>();

	private static final AtomicInteger sequence = new AtomicInteger();
	private static HttpServer server;
	private static URI address;

	private AggregatorServer() {
	}

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		address = URI.create(System.getProperty("ganga.server.url", "http://localhost:18641/gateway"));
		server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
		server.createContext(address.getPath(), AggregatorServer::answer);
		server.createContext(FILE_PATH, exchange -> send(exchange, 200, updateFile));
		server.start();
	}

	/** the address of the file offered */
	public static String fileUrl() {
		return address.resolve(FILE_PATH).toString();
	}

	private static void answer(HttpExchange exchange) throws IOException {
		WireCodec codec = new WireCodec();
		codec.register(37, new WireBodyCodec(37));
		codec.register(436, new WireBodyCodec(436));
		WireMessage request = codec.decode(DataCodec.decode(exchange.getRequestBody().readAllBytes(), 7));
		WireBody order = request == null ? null : (WireBody) request.getBody(37);
		WireBody update = request == null ? null : (WireBody) request.getBody(436);
		WireRequest reply = new WireRequest();
		reply.add(new WireHeader());
		if (order != null) {
			reply.add(new WireBody(38, makeOrder(new IPR(order.data))));
		} else if (update != null) {
			updateAsks.add(new IPR(update.data).readI32());
			reply.add(new WireBody(437, updateAnswer()));
		} else {
			send(exchange, 400, new byte[0]);
			return;
		}
		send(exchange, 200, DataCodec.encode(reply.toBytes(), 7, DataCodec.FLAG_GZIP));
	}

	// reads the request in OrderCreator's layout and answers: code, order number, amount, signature info, time
	private static byte[] makeOrder(IPR in) {
		Order o = new Order();
		o.callbackUrl = in.readUTF8AsStringWithLength(2);
		o.callbackInfo = in.readUTF8AsStringWithLength(2);
		o.unitPrice = in.readI32();
		o.count = in.readI32();
		o.uid = in.readUTF8AsStringWithLength(2);
		o.token = in.readUTF8AsStringWithLength(2);
		o.subject = in.readUTF8AsStringWithLength(2);
		o.appId = in.readUTF8AsStringWithLength(2);
		in.readUTF8AsStringWithLength(2);
		o.isCharge = String.valueOf(in.readU8() != 0);
		o.time = in.readUTF8AsStringWithLength(2);
		String now = String.valueOf(System.currentTimeMillis());
		o.number = "GA" + now + sequence.incrementAndGet();
		String amount = String.valueOf(o.unitPrice * o.count / 100.0);
		orders.add(o);
		IPW out = new IPW();
		out.write(0);
		out.writeUTF8WithLength(o.number, 2);
		out.writeUTF8WithLength(amount, 2);
		out.writeUTF8WithLength("{\"sign\":\"" + md5(o.number + "&" + amount + "&" + o.appId + "&" + o.uid)
				+ "\",\"signType\":\"md5\"}", 2);
		out.writeUTF8WithLength(now, 2);
		return out.toByteArray();
	}

	private static byte[] updateAnswer() throws IOException {
		IPW bytes = new IPW();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(updateResult);
		if (updateResult == 0) {
			out.writeLong(System.currentTimeMillis());
			out.writeLong(updateVersion);
			out.flush();
			bytes.writeUTF8WithLength(fileUrl(), 2);
			out.writeInt(updateStrategy);
		}
		out.flush();
		return bytes.toByteArray();
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}
}
