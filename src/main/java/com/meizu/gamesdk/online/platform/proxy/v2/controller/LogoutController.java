/*
 * Pairs a context with a connector to the account auth service in the game service package, tagged
 * with the host app's package name. SdkFacade.logout gets the service from it on a background
 * thread and unbinds it afterwards.
 */
package com.meizu.gamesdk.online.platform.proxy.v2.controller;

import android.content.Context;
import android.os.IBinder;

import com.meizu.account.IAccountAuthService;
import com.meizu.gamesdk.online.platform.proxy.v2.impl.service.ServiceConnector;

public final class LogoutController {
  Context context;
  ServiceConnector<IAccountAuthService> serviceConnector;

  /**
   * @param context NOT be null
   */
  public LogoutController(Context context) {
    this.context = context;

    serviceConnector = new ServiceConnector<>(context, new ServiceConnector.ServiceStubFactory<IAccountAuthService>() {
      @Override
      public IAccountAuthService create(IBinder iBinder) {
        return IAccountAuthService.Stub.asInterface(iBinder);
      }
    }, "com.meizu.account.auth.service", "com.meizu.gamecenter.service", context.getApplicationContext().getPackageName());
  }
}
