/*
 * Asks the real-name server for one account's verification state and reports it on the main
 * thread. Each call starts its own thread. That thread sends app id, uid and session token through
 * UrlRequest and parses the JSON reply into one listener call, success or fail. answer does the
 * hand-off to the main thread.
 */
package com.meizu.gamesdk.utils;

import android.util.Pair;

import com.meizu.gamesdk.model.callback.MzGetAuthInfoListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.utils.filetransfer.UrlRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the real-name server whether an account is verified.
 */
public final class AuthHelper {

	/**
	 * Requests off the main thread; the listener is called on the main thread.
	 */
	public static void getAuthenticationInfo(final String appId, final MzAccountInfo accountInfo,
			final MzGetAuthInfoListener listener) {
		// A new thread per call, so concurrent queries run independently.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
				params.add(new Pair<String, String>("app_id", appId));
				// accountInfo must not be null, or the worker thread dies before the listener is
				// called.
				params.add(new Pair<String, String>("uid", accountInfo.getUid()));
				params.add(new Pair<String, String>("access_token", accountInfo.getSession()));
				// The server URL can be replaced with the meizu.auth.url system property.
				String result = UrlRequest.request(System.getProperty("meizu.auth.url",
						"http://localhost:18642/auth"), params);
				// A null reply is reported as fail with code -1.
				if (result == null) {
					answer(listener, false, -1, 0, "request failed");
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					// Any server code other than 200 goes to fail with that code and the server's
					// message, or an empty string if it has none.
					if (code != 200) {
						answer(listener, false, code, 0, json.optString("message"));
						return;
					}
					JSONObject value = json.getJSONObject("value");
					// Example: value {status:1, authType:3} gives success(1, 3); any other status
					// gives success(0, 0), with authType unread.
					if (value.getInt("status") == 1) {
						answer(listener, true, 1, value.getInt("authType"), null);
					} else {
						answer(listener, true, 0, 0, null);
					}
				} catch (JSONException e) {
					answer(listener, false, -1, 0, "bad answer: " + e.getMessage());
				}
			}
		}, "AuthHelper").start();
	}

	private static void answer(final MzGetAuthInfoListener listener, final boolean ok,
			final int code, final int authType, final String message) {
		// ok decides which listener method runs; code and message reach fail, code and authType
		// reach success.
		ThreadUtils.postToMain(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					listener.success(code, authType);
				} else {
					listener.fail(code, message);
				}
			}
		});
	}
}
