/*
 * Header part whose content is VERSION as a 4-byte I32.
 */
package com.belsanex.cn.ganga.wire;

import com.belsanex.cn.ganga.base.IPW;

/**
 * 消息头：协议版本
 */
public class WireHeader extends WirePart {
	public static final int VERSION = 1;

	public WireHeader() {
		super(HEADER);
	}

	@Override
	protected void write(IPW out) {
		out.writeI32(VERSION);
	}
}
