/*
 * Bridges host activity lifecycle callbacks to the Meizu game center SDK. onCreate initializes
 * MzGameCenterPlatform with the app id and key from MzConfig and creates the shared game bar.
 * onResume, onPause and onDestroy forward to that bar, and onDestroy clears it, so these calls
 * rely on onCreate having run first. onStop and onResume track whether the app process has left
 * the foreground, using ActivityManager.
 */
package com.belsanex.cn.ganga.meizu.stub;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.meizu.gamesdk.online.core.MzGameBarPlatform;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;
import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.meizu.config.MzConfig;

import java.util.List;

public final class ActivityStubImpl implements IActivityStub {
	/**
	 * Static, so one bar is shared across instances; it is null until onCreate and again after
	 * onDestroy.
	 */
	public static MzGameBarPlatform gameBar = null;

	@Override
	public final void onRestart(Activity act) {
	}

	/**
	 * Set false in onStop only when the process is no longer foreground; onResume sets it back to
	 * true.
	 */
	private boolean inForeground = true;

	@Override
	public final void onNewIntent(Intent intent) {
	}

	@Override
	public final void applicationInit(Activity act) {
	}

	@Override
	public final void applicationDestroy(Activity act) {
	}

	@Override
	public final void onActivityResult(Activity act, int requestCode, int resultCode,
			Intent data) {
	}

	@Override
	public final void onStop(Activity act) {
		boolean foreground = isForeground(act);
		if (!foreground) {
			inForeground = false;
		}
	}

	@Override
	public final void onResume(Activity act) {
		if (!inForeground) {
			inForeground = true;
		}
		gameBar.onActivityResume();
	}

	@Override
	public final void onPause(Activity act) {
		gameBar.onActivityPause();
	}

	@Override
	public final void onDestroy(Activity act) {
		gameBar.onActivityDestroy();
		gameBar = null;

	}

	@Override
	public final void onCreate(Activity act) {
		MzConfig.loadConfig();
		String appId = MzConfig.getAppId();
		MzConfig.loadConfig();
		String	appKey = MzConfig.getAppKey();
		MzGameCenterPlatform.init(act, appId, appKey);

		gameBar = new MzGameBarPlatform(act, 1);

		gameBar.onActivityCreate();
	}

	// 判断应用进程是否处于前台
	private boolean isForeground(Activity act) {
		ActivityManager am = (ActivityManager) act.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = act.getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> list = am
				.getRunningAppProcesses();
		if (list != null) {
			for (ActivityManager.RunningAppProcessInfo info : list) {
				if (info.processName.equals(packageName)
						&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}
}
