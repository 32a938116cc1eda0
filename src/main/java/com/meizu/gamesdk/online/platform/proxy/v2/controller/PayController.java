/*
 * Sends a purchase request to the account auth service and reports each outcome to MzPayListener,
 * returning the buy info as a bundle every time. requestService builds its bundle from
 * MzBuyInfoExtend, which joins the buy info with the configured app id and key, and then adds the
 * host package name.
 */
package com.meizu.gamesdk.online.platform.proxy.v2.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.account.IAccountAuthResponse;
import com.meizu.account.IAccountAuthService;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.PayResultCode;
import com.meizu.gamesdk.online.model.model.MzBuyInfo;
import com.meizu.gamesdk.online.model.model.MzBuyInfoExtend;
import com.meizu.gamesdk.platform.GameInfo;

public final class PayController extends BaseController {
  private MzPayListener listener;
  private MzBuyInfo buyInfo;

  public PayController(Activity activity, MzPayListener listener, GameInfo gameInfo, MzBuyInfo buyInfo) {
    super(activity, gameInfo);
    this.listener = listener;
    this.buyInfo = buyInfo;
    // Every callback uses both the listener and the buy info, so a null in either fails
    // construction.
    if (this.listener == null || this.buyInfo == null) {
      throw new IllegalArgumentException("Params cant be null!");
    }
  }

  @Override
  public void onServiceResult(Bundle result) {
    // Only the presence of "paySuccess" is tested, not its value. Any other reply is reported as
    // 101.
    if (result.containsKey("paySuccess")) {
      listener.onPayResult(0, buyInfo.toBundle(), null);
    } else {
      listener.onPayResult(101, buyInfo.toBundle(), "游戏服务发生异常");
    }
  }

  @Override
  public void onServiceError(int code, String message) {
    Log.e("PayController", "service error : " + message + " , " + code);
    listener.onPayResult(PayResultCode.fixCode(code), buyInfo.toBundle(), message);
  }

  @Override
  public void onServiceException() {
    Log.e("PayController", "service exception.");
    // A service exception reports 100, kept apart from the 101 used for a reply without
    // "paySuccess".
    listener.onPayResult(100, buyInfo.toBundle(), "游戏服务发生异常");
  }

  @Override
  protected void requestService(IAccountAuthService service, IAccountAuthResponse response) throws
      RemoteException {
    String packageName = activity.getPackageName();
    Bundle bundle = new MzBuyInfoExtend(buyInfo, config.getAppId(), config.getAppKey()).toBundle();
    bundle.putString("packageName", packageName);
    service.requestPay(bundle, response);
  }
}
