/*
 * Login, logout and listener registration; each index is an opaque Object, the same type the
 * SFOnlineLoginListener callbacks receive.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;

public interface IUserManager {
	void login(Activity activity, Object index);

	void logout(Activity activity, Object index);

	void setUserListener(Activity activity, SFOnlineLoginListener listener);
}
