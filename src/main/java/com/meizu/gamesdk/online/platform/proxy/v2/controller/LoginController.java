/*
 * Runs a login request against the account auth service and turns the reply into one
 * MzLoginListener callback. requestService fills the request bundle from the host package, app id
 * and key, version code and name, the APK's channel, and ClientInstaller's APK path. The service
 * answers through onServiceResult, onServiceError or onServiceException. A result missing any of
 * the three account keys is either retried, when the service sets "retry", or reported as an
 * unknown error.
 */
package com.meizu.gamesdk.online.platform.proxy.v2.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.account.IAccountAuthResponse;
import com.meizu.account.IAccountAuthService;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.model.LoginResultCode;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.online.db.StorageUtils;
import com.meizu.gamesdk.platform.GameInfo;
import com.meizu.gamesdk.update.UpdateManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class LoginController extends BaseController {
  private MzLoginListener listener;

  public LoginController(Activity activity, MzLoginListener listener, GameInfo gameInfo) {
    super(activity, gameInfo);
    this.listener = listener;
    // The null check comes before any callback can run, so a missing listener fails construction
    // rather than a later result.
    if (this.listener == null) {
      throw new IllegalArgumentException("MzLoginListener cant be null!");
    }
  }

  @Override
  protected void onServiceResult(Bundle result) {
    if (!result.containsKey("accountName") || !result.containsKey("accountUid") || !result.containsKey("authToken")) {
      if (result.containsKey("retry")) {
        // A retry always restarts with 1, whatever argument started this request.
        start(1);
      } else {
        listener.onLoginResult(LoginResultCode.LOGIN_ERROR_UNKNOWN, null, "未知异常");
      }
    } else {
      String accountName = result.getString("accountName");
      String accountUid = result.getString("accountUid");
      String token = result.getString("authToken");
      MzAccountInfo accountInfo = new MzAccountInfo(accountName, accountUid, token);

      // With gameType 5 and a game service version code below 4005000, even a complete login is
      // reported as too old, and the account never reaches UpdateManager.
      if (gameType == 5 && StorageUtils.getAppVersionCode("com.meizu.gamecenter.service", activity) < 4005000) {
        listener.onLoginResult(LoginResultCode.LOGIN_ERROR_GAME_CENTER_TOO_OLD, null, "魅族游戏框架版本过低");
      } else {
        // The account is stored in UpdateManager before the success callback is made.
        UpdateManager.getInstance().setAccountInfo(accountInfo);
        listener.onLoginResult(LoginResultCode.LOGIN_SUCCESS, accountInfo, null);
      }
    }
  }

  @Override
  protected void onServiceError(int code, String message) {
    Log.e("LoginController", "service error : " + message + " , " + code);
    // The raw service code passes through LoginResultCode.fixCode before the listener sees it.
    listener.onLoginResult(LoginResultCode.fixCode(code), null, message);
  }

  @Override
  protected void onServiceException() {
    Log.e("LoginController", "service exception");
    listener.onLoginResult(LoginResultCode.LOGIN_ERROR_SERVICE_EXCEPTION, null, "游戏服务发生异常");
  }

  @Override
  protected void requestService(IAccountAuthService service, IAccountAuthResponse response) throws
      RemoteException {
    Bundle bundle = new Bundle();
    if (gameType == 5) {
      bundle.putBoolean("is_pay_game", true);
    }
    String packageName = activity.getPackageName();
    bundle.putString("packageName", packageName);
    bundle.putString("appid", config.getAppId());
    bundle.putString("appkey", config.getAppKey());
    bundle.putString("vc", String.valueOf(
        InitController.getVersionCode(packageName, activity)));
    bundle.putString("vn", String.valueOf(
        InitController.getVersionName(packageName, activity)));
    // readChannel gives the empty string when nothing matches or the APK can't be read, so
    // "channel" is always put.
    bundle.putString("channel", readChannel(activity.getApplicationContext(), "channel"));
    bundle.putString("update_path", ClientInstaller.apkPath);
    service.requestLogin(bundle, response);
  }

  /**
   * 读取apk文件META-INF下的渠道信息
   *
   * @return 渠道名，如果没读到则为空
   */
  private static String readChannel(Context context, String channel) {
    String sourceDir = context.getApplicationInfo().sourceDir;
    String channelEntry = "META-INF/" + channel;
    String channelNumber = "";
    ZipFile zipFile = null;
    try {
      zipFile = new ZipFile(sourceDir);
      for (Enumeration<?> entries = zipFile.entries(); entries.hasMoreElements();) {
        ZipEntry entry = (ZipEntry) entries.nextElement();
        String entryName = entry.getName();
        // The first entry whose name starts with META-INF/ plus the argument wins; later matches
        // are ignored.
        if (entryName.startsWith(channelEntry)) {
          channelNumber = entryName;
          break;
        }
      }
    } catch (IOException e) {
      Log.w("LoginController", e);
    } finally {
      // The archive is closed in finally, so both the found path and the IO-error path release it.
      if (zipFile != null) {
        try {
          zipFile.close();
        } catch (IOException e) {
          Log.w("LoginController", e);
        }
      }
    }

    // The channel is everything after the first underscore: "META-INF/channel_abc_1" splits into
    // three parts, parts[0] has 16 characters, and substring(17) yields "abc_1". With no match, ""
    // splits into one part and the result stays empty.
    String[] parts = channelNumber.split("_");
    String result = "";
    if (parts != null && parts.length >= 2) {
      result = channelNumber.substring(parts[0].length() + 1);
    }
    return result;
  }
}
