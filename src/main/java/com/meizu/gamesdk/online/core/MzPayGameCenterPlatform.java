/*
 * Adds a login variant for paid games on top of MzGameCenterPlatform. It uses the inherited static
 * sGameCenterPlatform and applies the same main-thread check as login. The only difference is that
 * it calls loginPayGame on the facade. The inherited static methods stay reachable through this
 * class.
 */
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.model.LoginResultCode;
import com.meizu.gamesdk.online.platform.SdkManager;
import com.meizu.gamesdk.utils.ThreadUtils;

public class MzPayGameCenterPlatform extends MzGameCenterPlatform {

    /**
     * 接口说明：登录，需在主线程调用
     *
     * @param activity 调用登录的Activity
     * @param listener 接收登录结果
     */
    public static final void loginPayGame(final Activity activity, final MzLoginListener listener) {
        Log.i("MzGameSDK", "call loginInterface");
        // Off the main thread, the user gets a Toast and the listener synchronously receives
        // LOGIN_ERROR_NOT_MAIN_THREAD, exactly as in login.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            ThreadUtils.runOnMainThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, "请在主线程调用登录", Toast.LENGTH_SHORT).show();
                }
            });

            listener.onLoginResult(LoginResultCode.LOGIN_ERROR_NOT_MAIN_THREAD, null, "请在主线程调用登录");
            return;
        }

        SdkManager mgr = SdkManager.getInstance(activity);
        mgr.runWhenIdle(new Runnable() {
            public void run() {
                if (sGameCenterPlatform != null) {
                    // Queued through runWhenIdle, then forwarded to the facade's paid-game login.
                    sGameCenterPlatform.loginPayGame(activity, listener);
                }
            }
        });
    }
}
