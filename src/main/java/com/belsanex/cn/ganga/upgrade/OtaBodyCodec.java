/*
 * When registered with WireCodec for a command, this codec makes getBody return an OtaResponseBody
 * that wraps the body, not the bare WireBody.
 */
package com.belsanex.cn.ganga.upgrade;

import com.belsanex.cn.ganga.wire.WireBody;
import com.belsanex.cn.ganga.wire.WireBodyCodec;

/**
 * 由更新响应的消息体生成OtaResponseBody
 */
public class OtaBodyCodec extends WireBodyCodec {

	public OtaBodyCodec(int command) {
		super(command);
	}

	@Override
	public Object decode(WireBody body) {
		return new OtaResponseBody(body);
	}
}
