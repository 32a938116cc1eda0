/*
 * Login result codes, with fixCode to collapse any code outside the known set.
 */
package com.meizu.gamesdk.model.model;

public final class LoginResultCode {
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_ERROR_CANCEL = 2;
    public static final int LOGIN_ERROR_NOT_MAIN_THREAD = 4;
    public static final int LOGIN_ERROR_SERVICE_EXCEPTION = 100;
    public static final int LOGIN_ERROR_UNKNOWN = 101;
    public static final int LOGIN_ERROR_GAME_CENTER_TOO_OLD = 102;
    public static final int LOGIN_LOGOUT = -1;

    /**
     * 游戏服务返回的未知错误码统一为LOGIN_ERROR_UNKNOWN
     */
    public static int fixCode(int code) {
        // Known codes pass through unchanged, LOGIN_LOGOUT (-1) included; any other code, such as
        // 1, 3 or 103, becomes LOGIN_ERROR_UNKNOWN (101).
        switch (code) {
            case LOGIN_SUCCESS:
            case LOGIN_ERROR_CANCEL:
            case LOGIN_ERROR_NOT_MAIN_THREAD:
            case LOGIN_ERROR_SERVICE_EXCEPTION:
            case LOGIN_ERROR_UNKNOWN:
            case LOGIN_ERROR_GAME_CENTER_TOO_OLD:
            case LOGIN_LOGOUT:
                return code;
            default:
                return LOGIN_ERROR_UNKNOWN;
        }
    }
}
