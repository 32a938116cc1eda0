/*
 * getVersion returns the fixed SDK_VERSION string.
 */
package com.meizu.gamesdk.utils;

public final class VersionUtils {

	public static final String SDK_VERSION = "1.0.0";

	public static String getVersion() {
		return SDK_VERSION;
	}
}
