/*
 * Stand-in for Meizu's real-name server: a small HTTP server on this machine, at the address of the setting
 * meizu.auth.url that AuthHelper reads. It knows which accounts are verified, and with which kind of check.
 */
package com.meizu.realname;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RealNameServer {
	/** verified account uid to its kind of check */
	public static final Map<String, Integer> verified = new ConcurrentHashMap<>();
	private static HttpServer server;

	private RealNameServer() {
	}

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		URI uri = URI.create(System.getProperty("meizu.auth.url", "http://localhost:18642/auth"));
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(uri.getPath(), RealNameServer::answer);
		server.start();
	}

	private static void answer(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String uid = form.get("uid");
		String json;
		if (uid == null || uid.isEmpty() || form.get("access_token") == null) {
			json = "{\"code\":400,\"message\":\"uid and access_token are required\"}";
		} else {
			Integer type = verified.get(uid);
			json = "{\"code\":200,\"message\":\"ok\",\"value\":{\"status\":" + (type == null ? 0 : 1)
					+ ",\"authType\":" + (type == null ? 0 : type) + "}}";
		}
		byte[] out = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}
}
