/*
 * Maps the Meizu exit result to the host listener: code 1 reports onSDKExit(true), code 2 reports
 * onSDKExit(false), and any other code is only logged.
 */
package com.belsanex.cn.ganga.meizu.stub;

import android.util.Log;

import com.meizu.gamesdk.model.callback.MzExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

final class ExitCallback implements MzExitListener {
	private final SFOnlineExitListener listener;

	/**
	 * The ExitTask argument is not stored.
	 */
	ExitCallback(ExitTask exitTask, SFOnlineExitListener callback) {
		this.listener = callback;
	}

	@Override
	public final void callback(int code, String msg) {
		Log.e("", "exit callback: #code=" + code + " #msg=" + msg);
		if (code == 1) {
			if (listener != null) {
				listener.onSDKExit(true);
			}
		} else if (code == 2) {
			if (listener != null) {
				listener.onSDKExit(false);
			}
		}
	}
}
