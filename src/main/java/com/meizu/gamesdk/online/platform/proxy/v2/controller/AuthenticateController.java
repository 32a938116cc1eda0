/*
 * Asks the account auth service for ID authentication of this app and reports the outcome to one
 * listener. BaseController does the binding, threading and retry; this class only builds the
 * request and maps outcomes. A service result, a service error and a failure all end in
 * onAuthenticateIDResult, so the listener gets a code and message in each case.
 */
package com.meizu.gamesdk.online.platform.proxy.v2.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.account.IAccountAuthResponse;
import com.meizu.account.IAccountAuthService;
import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.platform.GameInfo;

public final class AuthenticateController extends BaseController {
   private MzAuthenticateListener listener;

   public AuthenticateController(Activity activity, MzAuthenticateListener listener, GameInfo config) {
      super(activity, config);
      this.listener = listener;
      // Checked after super, so a null listener fails only after the base class has already
      // created its service connector.
      if(this.listener == null) {
         throw new IllegalArgumentException("MzAuthenticateListener cant be null!");
      }
   }

   @Override
   protected final void onServiceResult(Bundle result) {
      Log.e("AuthenticateController", "onServiceResult");
      this.listener.onAuthenticateIDResult(result.getInt("code"), result.getString("msg"));
   }

   @Override
   protected final void onServiceError(int code, String message) {
      Log.e("AuthenticateController", "service error : " + message + " , " + code);
      this.listener.onAuthenticateIDResult(code, message);
   }

   @Override
   protected final void onServiceException() {
      Log.e("AuthenticateController", "service exception");
      // Failure to launch the game center, get the service or send the request arrives here and is
      // reported as code 100 with a fixed message.
      this.listener.onAuthenticateIDResult(100, "游戏服务发生异常");
   }

   @Override
   protected final void requestService(IAccountAuthService service, IAccountAuthResponse response) throws RemoteException {
      String packageName = this.activity.getPackageName();
      Bundle request = new Bundle();
      request.putString("packageName", packageName);
      request.putString("appid", this.config.getAppId());
      request.putString("appkey", this.config.getAppKey());
      service.requestAuthenticateID(request, response);
   }
}
