/*
 * Handles the SDK's login result for one login request, carrying the caller's index so the manager
 * can route the outcome back. On success it stores the account in the manager's static field,
 * updates MzConfig with the uid, builds the online user, notifies the manager and then shows the
 * game bar. Cancel, logout and all other codes become failure or logout notifications.
 */
package com.belsanex.cn.ganga.meizu.stub;

import android.app.Activity;
import android.util.Log;

import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.model.LoginResultCode;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.meizu.config.MzConfig;

final class MeizuLoginCallback implements MzLoginListener{
    private  final Activity activity;
    /**
     * Opaque value from the caller, passed back unchanged with every outcome.
     */
    private  final  Object index;
    private MeizuUserManager manager;

    MeizuLoginCallback(MeizuUserManager manager, Activity activity, Object index) {
        this.manager = manager;
        this.activity = activity;
        this.index = index;
    }

    public void onLoginResult(int code, MzAccountInfo userInfo, String errorMsg) {
        switch (code) {
            case LoginResultCode.LOGIN_SUCCESS:
                // Set before the listener is notified, so MeizuUserManager.getAccountInfo already
                // returns this account inside the success callback.
                manager.accountInfo = userInfo;
                String uid = userInfo.getUid();
                String name = userInfo.getName();
                String session = userInfo.getSession();

                MzConfig.loadConfig();
                MzConfig.setExtraData(uid);

                SFOnlineUser user = ISFOnlineUserHoloder.createUser(activity, uid, name, session);
                manager.onLoginSuccess(user,index);


                // The static game bar may still be null here; the login has already been reported
                // either way.
                if (ActivityStubImpl.gameBar != null) {
                    ActivityStubImpl.gameBar.showGameBar();
                    Log.e("meizu", "login success");
                }


                break;
            case LoginResultCode.LOGIN_ERROR_CANCEL:
                manager.onLoginFailed("user cancel",index);
                Log.e("meizu", "login cancel");
                break;
            case LoginResultCode.LOGIN_LOGOUT:
                manager.onLogout(index);
                Log.e("meizu", "login logout");


                break;

            // Any unrecognized code is reported as a failure, with the SDK's message appended.
            default:
                manager.onLoginFailed("Login Failed ," + errorMsg,index);
                Log.e("meizu", "login Failed code:" + code + ", errorMsg=" + errorMsg);
                break;
        }
    }
}
