package com.belsanex.cn.ganga.meizu.stub;

import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;

final class MeizuLogoutCallback implements MzLoginListener{
    private MeizuUserManager instance;
    private final Object index;

    MeizuLogoutCallback(MeizuUserManager instance,final Object index) {
        this.instance = instance;
        this.index = index;
    }

    /**
     * Every result code, success or failure alike, is reported as a logout.
     */
    public void onLoginResult(int code, MzAccountInfo userInfo,String errorMsg) {
        instance.onLogout(index);
    }
}
