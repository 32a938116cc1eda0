package com.meizu.gamesdk.model.model;

public final class PayResultCode {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_ERROR_CANCEL = 2;
    public static final int PAY_ERROR_NOT_MAIN_THREAD = 4;
    public static final int PAY_ERROR_SERVICE_EXCEPTION = 100;
    public static final int PAY_ERROR_UNKNOWN = 101;
    public static final int PAY_ERROR_GAME_CENTER_TOO_OLD = 102;
    public static final int PAY_LOGOUT = -1;

    /**
     * 游戏服务返回的未知错误码统一为PAY_ERROR_UNKNOWN
     */
    public static int fixCode(int code) {
        switch (code) {
            case PAY_SUCCESS:
            case PAY_ERROR_CANCEL:
            case PAY_ERROR_NOT_MAIN_THREAD:
            case PAY_ERROR_SERVICE_EXCEPTION:
            case PAY_ERROR_UNKNOWN:
            case PAY_ERROR_GAME_CENTER_TOO_OLD:
            case PAY_LOGOUT:
                return code;
            default:
                return PAY_ERROR_UNKNOWN;
        }
    }
}
