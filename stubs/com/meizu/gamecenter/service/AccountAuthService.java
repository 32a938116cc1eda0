/*
 * Stand-in for the game center's account and pay service (IAccountAuthService). It knows the games it serves by
 * app id and key, signs in the account it holds, signs out, answers exit and real-name requests, and, as a billing
 * stand-in, answers every payment unpaid.
 */
package com.meizu.gamecenter.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.meizu.account.IAccountAuthResponse;
import com.meizu.account.IAccountAuthService;

public final class AccountAuthService extends Service {
	static AuthBinder binder;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public static class AuthBinder extends IAccountAuthService.Stub {

		/** false when the game's key is not the one the game center knows; the response then has the error */
		private boolean knows(Bundle request, IAccountAuthResponse response) throws RemoteException {
			String key = GameCenterApp.games.get(request.getString("appid"));
			if (key != null && key.equals(request.getString("appkey"))) {
				return true;
			}
			if (response != null) {
				response.onError(1001, "unknown game or wrong app key");
			}
			return false;
		}

		@Override
		public void init(Bundle request, IAccountAuthResponse response) throws RemoteException {
			knows(request, response);
		}

		@Override
		public void requestLogin(Bundle request, IAccountAuthResponse response) throws RemoteException {
			if (knows(request, response)) {
				GameCenterApp.signedIn = true;
				Bundle result = new Bundle();
				result.putString("accountName", GameCenterApp.account[0]);
				result.putString("accountUid", GameCenterApp.account[1]);
				result.putString("authToken", GameCenterApp.account[2]);
				response.onResult(result);
			}
		}

		@Override
		public void requestLogout(Bundle request, IAccountAuthResponse response) throws RemoteException {
			GameCenterApp.signedIn = false;
		}

		@Override
		public void requestPay(Bundle request, IAccountAuthResponse response) throws RemoteException {
			if (!knows(request, response)) {
				return;
			}
			if (!GameCenterApp.signedIn) {
				response.onError(101, "not signed in");
			} else if (paid(request)) {
				Bundle result = new Bundle();
				result.putBoolean("paySuccess", true);
				response.onResult(result);
			} else {
				response.onError(101, "unpaid");
			}
		}

		/** Billing is not to be had here: no payment is ever made. */
		protected boolean paid(Bundle order) {
			return false;
		}

		@Override
		public void requestExit(Bundle request, IAccountAuthResponse response) throws RemoteException {
			if (knows(request, response)) {
				Bundle result = new Bundle();
				result.putInt("code", 1);
				result.putString("msg", "exit");
				response.onResult(result);
			}
		}

		@Override
		public void requestAuthenticateID(Bundle request, IAccountAuthResponse response) throws RemoteException {
			if (knows(request, response)) {
				Bundle result = new Bundle();
				result.putInt("code", GameCenterApp.signedIn ? 0 : 1);
				result.putString("msg", GameCenterApp.signedIn ? "real name verified" : "not signed in");
				response.onResult(result);
			}
		}
	}
}
