/*
 * The server address is read once, when the class loads, so setting the property later has no
 * effect.
 */
package com.belsanex.cn.ganga.base;

public final class SFConst {
	// 服务器地址，取系统属性ganga.server.url，默认为本机
	public static final byte[] ORDER_URL = System.getProperty(
			"ganga.server.url", "http://localhost:18641/gateway").getBytes();
}
