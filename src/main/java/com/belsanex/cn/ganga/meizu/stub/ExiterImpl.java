/*
 * Handles exit requests by posting an ExitTask to the handler from IUtils.getMainHandler, so
 * exitSDK runs on that handler's thread whatever thread calls exit.
 */
package com.belsanex.cn.ganga.meizu.stub;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

public final class ExiterImpl implements IExiter {

	@Override
	public final void exit(final Activity activity,
			final SFOnlineExitListener callback) {
		IUtils.getMainHandler().post(new ExitTask(this, activity, callback));
	}

}
