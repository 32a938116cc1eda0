/*
 * Base for message parts: each part has a type tag and writes only its own content, while
 * WireRequest puts the type and length in front.
 */
package com.belsanex.cn.ganga.wire;

import com.belsanex.cn.ganga.base.IPW;

/**
 * 消息的一个部分：I32类型，I32长度，内容
 */
public abstract class WirePart {
	public static final int HEADER = 1;
	public static final int CLIENT_INFO = 2;
	public static final int BODY = 3;

	final int type;

	protected WirePart(int type) {
		this.type = type;
	}

	// 写入内容
	protected abstract void write(IPW out);
}
