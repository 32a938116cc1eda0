/*
 * Receives login success with the user, login failure with a reason, and logout, each one together
 * with an index.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineLoginListener {
	void onLoginSuccess(SFOnlineUser user, Object index);

	void onLoginFailed(String reason, Object index);

	void onLogout(Object index);
}
