/*
 * Completes a logout request: whatever code the SDK reports, success or error, the manager is told
 * the user logged out for the given index.
 */
package com.belsanex.cn.ganga.meizu.stub;

import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;

final class MeizuLogoutCallback implements MzLoginListener{
    private MeizuUserManager manager;
    private final Object index;

    MeizuLogoutCallback(MeizuUserManager manager,final Object index) {
        this.manager = manager;
        this.index = index;
    }

    public void onLoginResult(int code, MzAccountInfo userInfo,String errorMsg) {
        manager.onLogout(index);
    }
}
