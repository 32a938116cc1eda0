/*
 * Writes the model and the manufacturer as UTF-8 with 2-byte lengths, then the SDK level as I32; a
 * 5-byte model and a 6-byte maker give 19 bytes.
 */
package com.belsanex.cn.ganga.wire;

import android.os.Build;

import com.belsanex.cn.ganga.base.IPW;

/**
 * 客户端信息：机型，厂商，SDK版本
 */
public class WireClientInfo extends WirePart {

	public WireClientInfo() {
		super(CLIENT_INFO);
	}

	@Override
	protected void write(IPW out) {
		out.writeUTF8WithLength(Build.MODEL, 2);
		out.writeUTF8WithLength(Build.MANUFACTURER, 2);
		out.writeI32(Build.VERSION.SDK_INT);
	}
}
