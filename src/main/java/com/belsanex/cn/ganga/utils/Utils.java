/*
 * Fixed settings for ComReq: requests are gzip-framed, and each call to getRequestOptions returns
 * a new map with a binary Content-Type.
 */
package com.belsanex.cn.ganga.utils;

import java.util.HashMap;
import java.util.Map;

public final class Utils {

	// 请求数据压缩后发送
	public static int getEncodeFlag() {
		return DataCodec.FLAG_GZIP;
	}

	// 请求头
	public static Map<String, String> getRequestOptions() {
		Map<String, String> options = new HashMap<String, String>();
		options.put("Content-Type", "application/octet-stream");
		return options;
	}
}
