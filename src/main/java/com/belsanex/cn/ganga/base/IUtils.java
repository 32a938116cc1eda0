/*
 * Creates a new Handler on the main Looper on each call, so work posted to it runs on the main
 * thread.
 */
package com.belsanex.cn.ganga.base;

import android.os.Handler;
import android.os.Looper;

public final class IUtils {

	public static Handler getMainHandler() {
		return new Handler(Looper.getMainLooper());
	}
}
