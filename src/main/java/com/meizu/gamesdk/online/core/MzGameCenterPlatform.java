/*
 * Static entry points for the game SDK: init, login, pay, logout, exit, real-name check and auth
 * info. Most methods log the call, get the SdkManager for the given context and queue a Runnable
 * with runWhenIdle. That Runnable forwards to the shared static sGameCenterPlatform, which is a
 * SdkFacade by default. init uses the static SdkManager.runNow instead. login refuses callers off
 * the main thread. getMzAuthenticationInfo skips the facade and SdkManager and calls AuthHelper
 * directly.
 */
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzGetAuthInfoListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.model.LoginResultCode;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.online.platform.IGameCenterPlatform;
import com.meizu.gamesdk.online.platform.SdkManager;
import com.meizu.gamesdk.online.platform.proxy.v2.controller.SdkFacade;
import com.meizu.gamesdk.utils.ActivityStackRecorder;
import com.meizu.gamesdk.utils.AuthHelper;
import com.meizu.gamesdk.utils.ThreadUtils;

public class MzGameCenterPlatform {

    /**
     * One instance shared by every static call. It is protected so that MzPayGameCenterPlatform
     * can forward to it too; each Runnable checks it for null.
     */
    protected static IGameCenterPlatform sGameCenterPlatform = new SdkFacade();

    /**
     * 初始化SDK
     * @param context Context
     * @param appId App Id
     * @param appSecret App Secret
     */
    public static final void init(final Context context, final String appId, final String appSecret) {
        Log.i("MzGameSDK", "call initInterface");
        // The context is registered, and the SdkManager obtained, before the null check inside the
        // Runnable.
        ActivityStackRecorder.getInstance().register(context);
        // The returned manager is not kept; the call is made for its effect before runNow.
        SdkManager.getInstance(context);
        SdkManager.runNow(new Runnable() {
            public void run() {
                // A null context makes the delegation a silent no-op, with no callback or log.
                if (context == null) {
                    return;
                }

                if (sGameCenterPlatform != null) {
                    // Any exception from the facade's init is logged and swallowed, so the caller
                    // gets no sign that init failed.
                    try {
                        sGameCenterPlatform.init(context, appId, appSecret);
                    } catch (Exception e) {
                        Log.e("MzGameSDK", "MzGameCenterPlatform: init error>>" + e);
                    }

                }
            }
        });
    }

    /**
     * 接口说明：登录，需在主线程调用
     *
     * @param activity 调用登录的Activity
     * @param listener 接收登录结果
     */
    public static final void login(final Activity activity, final MzLoginListener listener) {
        Log.i("MzGameSDK", "call loginInterface");
        // Compares the current thread's id with the main looper's thread id to detect a call from
        // a background thread.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            // The Toast is posted to the main thread because this branch runs on another one.
            ThreadUtils.runOnMainThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, "请在主线程调用登录", Toast.LENGTH_SHORT).show();
                }
            });

            // The listener is called synchronously on the calling background thread, with a null
            // second argument; the listener must be non-null here.
            listener.onLoginResult(LoginResultCode.LOGIN_ERROR_NOT_MAIN_THREAD, null, "请在主线程调用登录");
            return;
        }

        SdkManager mgr = SdkManager.getInstance(activity);
        // Reached only on the main thread; the login itself is queued.
        mgr.runWhenIdle(new Runnable() {
            public void run() {
                if (sGameCenterPlatform != null) {
                    sGameCenterPlatform.login(activity, listener);
                }
            }
        });
    }

    /**
     * 接口说明：支付
     *
     * @param activity        调用支付的Activity
     * @param payInfo         支付信息
     * @param listener 接收支付结果
     */
    public static final void payOnline(final Activity activity, final Bundle payInfo, final MzPayListener listener) {
        Log.i("MzGameSDK", "call payInterface");
        SdkManager mgr = SdkManager.getInstance(activity);
        mgr.runWhenIdle(new Runnable() {
            public void run() {
                if (sGameCenterPlatform != null) {
                    sGameCenterPlatform.payOnline(activity, payInfo, listener);
                }
            }
        });
    }

    /**
     * 接口说明：注销
     *
     * @param context Context
     */
    @Deprecated
    public static final void logout(final Context context) {
        Log.i("MzGameSDK", "call logoutInterface");
        SdkManager mgr = SdkManager.getInstance(context);
        mgr.runWhenIdle(new Runnable() {
            public void run() {
                if (sGameCenterPlatform != null) {
                    // The older variant gives no callback, so the caller cannot learn the logout
                    // result.
                    sGameCenterPlatform.logout(context);
                }
            }
        });
    }

    /**
     * 接口说明：注销
     *
     * @param context  Context
     * @param listener MzLoginListener
     */
    public static final void logout(final Context context, final MzLoginListener listener) {
        Log.i("MzGameSDK", "call logoutInterface");
        SdkManager mgr = SdkManager.getInstance(context);
        mgr.runWhenIdle(new Runnable() {
            public void run() {
                if (sGameCenterPlatform != null) {
                    // The listener variant passes an MzLoginListener, so the logout result arrives
                    // through the login callback type.
                    sGameCenterPlatform.logout(context, listener);
                }
            }
        });
    }

    /**
     * 退出SDK
     *
     * @param activity 当前Activity
     * @param listener 退出结果监听
     */
    public static final void exitSDK(final Activity activity, final MzExitListener listener) {
        Log.i("MzGameSDK", "call exitSDKInterface");
        SdkManager mgr = SdkManager.getInstance(activity);
        mgr.runWhenIdle(new Runnable() {
            public void run() {
                if (sGameCenterPlatform != null) {
                    // The listener is handed to the facade, which reports the exit result through
                    // it.
                    sGameCenterPlatform.exitSDK(activity, listener);
                }
            }
        });
    }

    /**
     * 接口说明：获取认证信息，accountInfo 不能为空
     *
     * @param activity    activity
     * @param appId       appId
     * @param accountInfo accountInfo
     * @param listener    listener
     */
    public static final void getMzAuthenticationInfo(Activity activity, String appId, MzAccountInfo accountInfo, MzGetAuthInfoListener listener) {
        Log.i("MzGameSDK", "call getMzAuthenticationInfoInterface");
        // Checked before any work: a null accountInfo makes the listener fail at once with code 3,
        // on the calling thread.
        if (accountInfo == null) {
            Log.e("MzGameSDK", "MzGameCenterPlatform: getMzAuthenticationInfo accountInfo Null");
            listener.fail(3, "accountInfo can't be null");
            return;
        }
        // Not queued through SdkManager and not routed through sGameCenterPlatform, so it runs on
        // the caller's thread right away.
        AuthHelper.getAuthenticationInfo(appId, accountInfo, listener);
    }

    /**
     * 实名认证接口
     *
     * @param activity activity
     * @param listener listener
     */
    public static final void authenticateID(final Activity activity, final MzAuthenticateListener listener) {
        Log.i("MzGameSDK", "call authenticateIDInterface");
        SdkManager mgr = SdkManager.getInstance(activity);
        mgr.runWhenIdle(new Runnable() {
            public void run() {
                if (sGameCenterPlatform != null) {
                    // Forwarded to the facade like the other queued calls, once runWhenIdle runs
                    // the Runnable.
                    sGameCenterPlatform.authenticateID(activity, listener);
                }
            }
        });
    }
}
