/*
 * Keeps the most recently created SFOnlineUser in one static field that the whole process shares.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineUser;

/**
 * 保存当前登录的用户
 */
public final class ISFOnlineUserHoloder {
	private static SFOnlineUser onlineUser;

	public static SFOnlineUser createUser(Activity activity, String uid,
			String name, String session) {
		// Each call replaces the previous user; only uid and session are kept, as the channel user
		// id and the token.
		onlineUser = new SFOnlineUser(uid, session);
		return onlineUser;
	}

	// 登录前为null
	public static SFOnlineUser getOnlineUser() {
		return onlineUser;
	}
}
