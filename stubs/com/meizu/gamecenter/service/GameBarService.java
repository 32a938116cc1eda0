/*
 * Stand-in for the game center's game bar service (IMzGameBarService): it records what it is told.
 */
package com.meizu.gamecenter.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.meizu.gamebar.IMzGameBarResponse;
import com.meizu.gamebar.IMzGameBarService;

/**
 * Each call on the bound binder appends its name and the request's packageName to
 * GameCenterApp.gameBarLog under that list's lock; onResume also keeps its callback.
 */
public final class GameBarService extends Service {
	/** the game's callback from its last resume */
	public static IMzGameBarResponse lastResponse;

	private final IMzGameBarService.Stub binder = new IMzGameBarService.Stub() {
		@Override
		public void init(Bundle request) {
			record("init", request);
		}

		@Override
		public void onResume(Bundle request, IMzGameBarResponse response) {
			lastResponse = response;
			record("resume", request);
		}

		@Override
		public void onPause(Bundle request) {
			record("pause", request);
		}

		@Override
		public void showGameBar(Bundle request) {
			record("show", request);
		}

		@Override
		public void hideGameBar(Bundle request) {
			record("hide", request);
		}
	};

	private static void record(String what, Bundle request) {
		synchronized (GameCenterApp.gameBarLog) {
			GameCenterApp.gameBarLog.add(what + " " + request.getString("packageName"));
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
