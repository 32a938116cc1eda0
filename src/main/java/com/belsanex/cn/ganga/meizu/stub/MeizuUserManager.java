/*
 * Implements the user manager on top of the SDK's game-center platform. login and logout each hand
 * the SDK a fresh callback, and those callbacks report back through this class, which relays every
 * event to the single listener set by setUserListener. Events arriving before a listener is set
 * are dropped.
 */
package com.belsanex.cn.ganga.meizu.stub;

import android.app.Activity;

import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;
import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

public final class MeizuUserManager implements IUserManager, SFOnlineLoginListener {

    private SFOnlineLoginListener listener;
    /**
     * Static, so the last logged-in account is shared by all instances; MeizuLoginCallback writes
     * it and this class does not clear it on logout.
     */
    static MzAccountInfo accountInfo = null;
    public static MzAccountInfo getAccountInfo(){
        return accountInfo;
    }

    public MeizuUserManager(){
    }

    @Override
    public void login(Activity activity, Object index) {
        MzGameCenterPlatform.login(activity,new MeizuLoginCallback(this,activity,index));
    }

    @Override
    public void logout(final Activity activity, final Object index) {
        ActivityStubImpl.gameBar.hideGameBar();
        MzGameCenterPlatform.logout(activity,new MeizuLogoutCallback(this,index));
    }

    @Override
    public void setUserListener(Activity activity, SFOnlineLoginListener listener) {
        // Replaces any earlier listener; the activity argument is not used.
        this.listener = listener;
    }

    @Override
    public void onLogout(Object index) {
        if (listener != null) {
            listener.onLogout(index);
        }
    }

    @Override
    public void onLoginSuccess(SFOnlineUser user, Object index) {
        if (listener != null) {
            listener.onLoginSuccess(user,index);
        }
    }

    @Override
    public void onLoginFailed(String msg, Object index) {
        if (listener != null) {
            listener.onLoginFailed(msg,index);
        }
    }

}
