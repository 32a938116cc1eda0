/*
 * Builds a WireBody whose data is appId as four big-endian bytes; appId 258 becomes 00 00 01 02.
 */
package com.belsanex.cn.ganga.upgrade;

import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.wire.WireBody;

/**
 * 更新请求的消息体：命令436，数据为I32 appId
 */
public class OtaRequestBody extends WireBody {

	public OtaRequestBody(int appId) {
		super(436, toData(appId));
	}

	private static byte[] toData(int appId) {
		IPW out = new IPW();
		out.writeI32(appId);
		return out.toByteArray();
	}
}
