/*
 * Parses the bytes that WireRequest produces: a part count, then a type, a length and the content
 * for each part. Only BODY parts whose command has a registered WireBodyCodec are kept, each
 * turned into an object by that codec; all other parts are read past and dropped.
 */
package com.belsanex.cn.ganga.wire;

import com.belsanex.cn.ganga.base.IPR;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析WireRequest生成的消息
 */
public class WireCodec {
	private final Map<Integer, WireBodyCodec> codecs = new HashMap<Integer, WireBodyCodec>();

	public void register(int command, WireBodyCodec codec) {
		// A later registration for the same command replaces the earlier one.
		codecs.put(command, codec);
	}

	// 不是消息时返回null
	public WireMessage decode(byte[] bytes) {
		try {
			IPR in = new IPR(bytes);
			WireMessage msg = new WireMessage();
			int count = in.readI32();
			for (int i = 0; i < count; i++) {
				int type = in.readI32();
				// The length is read first; a negative or oversized length throws inside
				// readBytes, and the whole decode then returns null.
				byte[] content = in.readBytes(in.readI32());
				if (type == WirePart.BODY) {
					IPR body = new IPR(content);
					int command = body.readI32();
					WireBodyCodec codec = codecs.get(command);
					if (codec != null) {
						msg.bodies.put(command, codec.decode(
								new WireBody(command, body.readBytes(body.available()))));
					}
				}
			}
			// Bytes left over after the counted parts also mean the input is not a message.
			return in.available() == 0 ? msg : null;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
