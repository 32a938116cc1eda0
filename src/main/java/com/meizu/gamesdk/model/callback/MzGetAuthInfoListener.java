package com.meizu.gamesdk.model.callback;

public interface MzGetAuthInfoListener {
    /**
     * @param code 1 已实名认证，0 未认证
     * @param authType 认证类型（未认证时为0）
     */
    void success(int code, int authType);

    void fail(int code, String errorMsg);
}
