/*
 * Message part whose content is the I32 command followed by the raw data; command 436 with 4 data
 * bytes gives 8 content bytes.
 */
package com.belsanex.cn.ganga.wire;

import com.belsanex.cn.ganga.base.IPW;

/**
 * 消息体：I32命令号，其后为数据
 */
public class WireBody extends WirePart {
	public final int command;
	public final byte[] data;

	public WireBody(int command, byte[] data) {
		super(BODY);
		this.command = command;
		this.data = data;
	}

	@Override
	protected void write(IPW out) {
		out.writeI32(command);
		out.write(data, 0, data.length);
	}
}
