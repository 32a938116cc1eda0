/*
 * Default decoder that returns the WireBody itself; subclasses override decode to build their own
 * object.
 */
package com.belsanex.cn.ganga.wire;

/**
 * 由消息体生成对象，此处为消息体本身
 */
public class WireBodyCodec {
	protected final int command;

	public WireBodyCodec(int command) {
		this.command = command;
	}

	public Object decode(WireBody body) {
		return body;
	}
}
