/*
 * Lifecycle and result calls a game forwards to the adapter; GameExample sends onCreate, onResume,
 * onPause and onDestroy in that order.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.content.Intent;

/**
 * 游戏Activity生命周期的转发
 */
public interface IActivityStub {
	void applicationInit(Activity act);

	void applicationDestroy(Activity act);

	void onCreate(Activity act);

	void onRestart(Activity act);

	void onResume(Activity act);

	void onPause(Activity act);

	void onStop(Activity act);

	void onDestroy(Activity act);

	void onNewIntent(Intent intent);

	void onActivityResult(Activity act, int requestCode, int resultCode, Intent data);
}
