/*
 * Asks the account auth service to handle the game's exit and passes the outcome to an
 * MzExitListener. The request carries the package name, app id and app key, while BaseController
 * handles binding, threading and retry. A service result, a service error and a failure reported
 * as code 100 with a fixed message all end in listener.callback.
 */
package com.meizu.gamesdk.online.platform.proxy.v2.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.account.IAccountAuthResponse;
import com.meizu.account.IAccountAuthService;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.platform.GameInfo;

/**
 * Package-private, so only code in this controller package can create it.
 */
final class ExitController extends BaseController {
    private MzExitListener listener;

    ExitController(Activity activity, MzExitListener listener, GameInfo config) {
        super(activity, config);
        this.listener = listener;
        if (this.listener == null) {
            throw new IllegalArgumentException("MzExitListener cant be null!");
        }
    }

    @Override
    protected final void onServiceResult(Bundle result) {
        Log.e("ExitController", "onServiceResult");
        // Bundle defaults apply: a missing code key yields 0 and a missing msg key yields null.
        this.listener.callback(result.getInt("code"), result.getString("msg"));
    }

    @Override
    protected final void onServiceError(int code, String message) {
        Log.e("ExitController", "service error : " + message + " , " + code);
        this.listener.callback(code, message);
    }

    @Override
    protected final void onServiceException() {
        Log.e("ExitController", "service exception");
        this.listener.callback(100, "游戏服务发生异常");
    }

    @Override
    protected final void requestService(IAccountAuthService service, IAccountAuthResponse response) throws RemoteException {
        String packageName = this.activity.getPackageName();
        Bundle request = new Bundle();
        request.putString("packageName", packageName);
        request.putString("appid", this.config.getAppId());
        request.putString("appkey", this.config.getAppKey());
        service.requestExit(request, response);
    }
}
