/*
 * Returns one fixed resource name that starts with a slash.
 */
package com.belsanex.cn.ganga.base;

public final class IR {

	// MzConfig读取的配置资源名
	public static String Base() {
		return "/ganga_meizu.cfg";
	}
}
