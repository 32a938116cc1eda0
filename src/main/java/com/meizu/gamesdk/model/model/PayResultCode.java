/*
 * Delegates to LoginResultCode.fixCode, so any change to that table also changes pay codes.
 */
package com.meizu.gamesdk.model.model;

/**
 * 支付结果码，与登录结果码相同
 */
public final class PayResultCode {

    /**
     * 游戏服务返回的未知错误码统一为101
     */
    public static int fixCode(int code) {
        return LoginResultCode.fixCode(code);
    }
}
