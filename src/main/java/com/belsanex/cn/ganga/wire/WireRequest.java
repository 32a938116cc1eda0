/*
 * Serializes the added parts in order as an I32 count, then the type, length and content of each.
 * A message with only a WireHeader takes 16 bytes: count 1, type 1, length 4, version 1.
 */
package com.belsanex.cn.ganga.wire;

import com.belsanex.cn.ganga.base.IPW;

import java.util.ArrayList;
import java.util.List;

/**
 * 组装消息：I32部分数，其后为各部分
 */
public class WireRequest {
	private final List<WirePart> parts = new ArrayList<WirePart>();

	public void add(WirePart part) {
		parts.add(part);
	}

	public byte[] toBytes() {
		IPW out = new IPW();
		out.writeI32(parts.size());
		for (WirePart part : parts) {
			// The content goes to its own buffer first because its length has to be written before
			// it.
			IPW content = new IPW();
			part.write(content);
			out.writeI32(part.type);
			out.writeI32(content.size());
			out.write(content.toByteArray(), 0, content.size());
		}
		return out.toByteArray();
	}
}
