/*
 * Holds the reply's WireBody unchanged in payload.
 */
package com.belsanex.cn.ganga.upgrade;

import com.belsanex.cn.ganga.wire.WireBody;

/**
 * 更新响应的消息体
 */
public class OtaResponseBody {
	public final WireBody payload;

	public OtaResponseBody(WireBody payload) {
		this.payload = payload;
	}
}
