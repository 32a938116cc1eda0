package com.meizu.gamesdk.model.callback;

import com.meizu.gamesdk.model.model.MzAccountInfo;

public interface MzLoginListener {
    /**
     * @param code LoginResultCode
     * @param accountInfo 登录成功时的账号信息，其它情况为null
     */
    void onLoginResult(int code, MzAccountInfo accountInfo, String errorMsg);
}
