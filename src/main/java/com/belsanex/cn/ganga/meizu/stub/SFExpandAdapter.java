/*
 * Handles named extension calls from the host. "realnamereg" starts Meizu ID authentication.
 * "antiaddiction" queries authentication info for the logged-in Meizu account, using the config
 * app id. The listener adapters receive this object, and its mCallBack holds the host callback
 * taken from params.
 */
package com.belsanex.cn.ganga.meizu.stub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.meizu.gamesdk.online.core.MzGameCenterPlatform;
import com.belsanex.cn.ganga.base.IExpand;
import com.belsanex.cn.ganga.helper.SFExpandListener;
import com.belsanex.cn.ganga.meizu.config.MzConfig;

import java.util.Map;

/**
 * Meizu 扩展功能（实名认证、防沉迷）
 */
public class SFExpandAdapter implements IExpand {

	SFExpandListener mCallBack = null;

	@Override
	public String expand(Context context, String name,
			Map params) {
		mCallBack = (SFExpandListener) params.get("callback");
		if (name.equals("realnamereg")) {
			MzGameCenterPlatform.authenticateID((Activity) context,
					new AuthenticateListenerAdapter(this));
		}

		if (name.equals("antiaddiction")) {
			// Without a logged-in account, no query is made here.
			if (MeizuUserManager.getAccountInfo() == null) {
				Log.e("", "");
			} else {
				Activity activity = (Activity) context;
				MzConfig.loadConfig();
				MzGameCenterPlatform.getMzAuthenticationInfo(activity,
						MzConfig.getAppId(), MeizuUserManager.getAccountInfo(),
						new AuthInfoListenerAdapter(this));
			}

		}

		// Returns null for every name; results arrive only through the listeners.
		return null;
	}

}
