/*
 * Runnable that ExiterImpl posts to the main handler. When it runs, it calls
 * MzGameCenterPlatform.exitSDK with the stored activity, and the result goes through ExitCallback
 * to the host listener.
 */
package com.belsanex.cn.ganga.meizu.stub;

import android.app.Activity;

import com.meizu.gamesdk.online.core.MzGameCenterPlatform;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

final class ExitTask implements Runnable {
	private final Activity activity;
	private final SFOnlineExitListener listener;

	ExitTask(ExiterImpl exiterImpl, Activity activity,
			SFOnlineExitListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void run() {
		MzGameCenterPlatform.exitSDK(activity, new ExitCallback(this, listener));
	}

}
