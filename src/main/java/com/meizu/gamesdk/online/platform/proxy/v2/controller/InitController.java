/*
 * Holds the context and GameInfo for a one-time init request and builds a connector to the account
 * auth service in the game service package, tagged with the host app's package name. The static
 * helpers read any package's version code and name for LoginController and SdkFacade. They return
 * 0 and the empty string when the lookup throws, so callers never see the exception.
 */
package com.meizu.gamesdk.online.platform.proxy.v2.controller;

import android.content.Context;
import android.os.IBinder;
import android.util.Log;

import com.meizu.account.IAccountAuthService;
import com.meizu.gamesdk.online.platform.proxy.v2.impl.service.ServiceConnector;
import com.meizu.gamesdk.platform.GameInfo;

public final class InitController {
  Context context;
  GameInfo gameInfo;
  ServiceConnector<IAccountAuthService> serviceConnector;

  /**
   * @param context NOT be null
   * @param gameInfo NOT be null
   */
  public InitController(Context context, GameInfo gameInfo) {
    this.context = context;
    this.gameInfo = gameInfo;

    // The stub factory turns the binder received on connection into a typed IAccountAuthService
    // proxy.
    serviceConnector = new ServiceConnector<>(context, new ServiceConnector.ServiceStubFactory<IAccountAuthService>() {
      @Override
      public IAccountAuthService create(IBinder iBinder) {
        return IAccountAuthService.Stub.asInterface(iBinder);
      }
    }, "com.meizu.account.auth.service", "com.meizu.gamecenter.service", context.getApplicationContext().getPackageName());
  }

  static int getVersionCode(String packageName, Context context) {
    int versionCode = 0;
    try {
      versionCode = context.getPackageManager()
          .getPackageInfo(packageName, 0).versionCode;
    } catch (Exception e) {
      Log.w("InitController", e);
    }

    return versionCode;
  }

  static String getVersionName(String packageName, Context context) {
    String versionName = "";
    try {
      versionName = context.getPackageManager()
          .getPackageInfo(packageName, 0).versionName;
    } catch (Exception e) {
      Log.w("InitController", e);
    }

    return versionName;
  }
}
