/*
 * Forwards verbose log lines to android.util.Log.
 */
package com.belsanex.cn.ganga.base;

import android.util.Log;

public final class ILog {

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}
}
