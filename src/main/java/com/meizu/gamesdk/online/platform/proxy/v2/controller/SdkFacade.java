/*
 * Implements the platform entry points by checking the installed game service's version code and
 * routing each call to a controller or to a direct service call. init must come first: it stores
 * the GameInfo that login, pay, exit and authentication pass on, and any later init must repeat
 * the same app id and key. init and logout bind on an AsyncTask, send one bundle and unbind in
 * onPostExecute. login and payOnline go through ClientInstaller and start their controller only
 * when it reports success.
 */
package com.meizu.gamesdk.online.platform.proxy.v2.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.meizu.account.IAccountAuthService;
import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.LoginResultCode;
import com.meizu.gamesdk.online.db.StorageUtils;
import com.meizu.gamesdk.online.model.model.MzBuyInfo;
import com.meizu.gamesdk.online.platform.IGameCenterPlatform;
import com.meizu.gamesdk.platform.GameInfo;
import com.meizu.gamesdk.update.UpdateManager;
import com.meizu.gamesdk.utils.ThreadUtils;

import java.io.File;

public final class SdkFacade implements IGameCenterPlatform {

  /**
   * Null until the first init, then set once and never replaced; checkInitialized and the equality
   * check in init rely on this.
   */
  private GameInfo gameInfo;

  /**
   * 游戏设置信息初始化，游戏信息设置后不能更改
   */
  public void init(Context context, String appId, String appKey) {
    // The cache directory is created on every init call, before the game info check, and only when
    // external storage is mounted.
    if (StorageUtils.isExternalStorageMounted()) {
      StringBuilder sb = new StringBuilder();
      sb.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separatorChar);
      sb.append("meizu").append(File.separatorChar);
      sb.append("game_sdk").append(File.separatorChar);
      sb.append(".cache");
      File cacheDir = new File(sb.toString());
      if (!cacheDir.exists()) {
        cacheDir.mkdirs();
      }
    }
    if (gameInfo == null) {
      gameInfo = new GameInfo(appId, appKey);
      UpdateManager.getInstance().setGameInfo(gameInfo);
      // The init handshake runs only when the game service version code is at least 3031000. Older
      // services still have the GameInfo stored.
      if (StorageUtils.getAppVersionCode("com.meizu.gamecenter.service", context) >= 3031000) {
        final InitController initController = new InitController(context, gameInfo);
        // getService runs on the worker thread, and onPostExecute unbinds on the main thread
        // afterwards, on both the null-service path and the RemoteException path.
        new AsyncTask<Void, Void, Void>() {
          @Override
          protected Void doInBackground(Void... params) {
            IAccountAuthService authService = initController.serviceConnector.getService();
            if (authService != null) {
              try {
                Bundle bundle = new Bundle();
                String appId = initController.gameInfo.getAppId();
                String appKey = initController.gameInfo.getAppKey();
                int vc = InitController.getVersionCode(initController.context.getPackageName(), initController.context);
                String vn = InitController.getVersionName(initController.context.getPackageName(), initController.context);
                bundle.putString("appid", appId);
                bundle.putString("appkey", appKey);
                bundle.putString("packageName", initController.context.getPackageName());
                // vc is sent as an int here, while LoginController sends it as a string.
                bundle.putInt("vc", vc);
                bundle.putString("vn", vn);
                bundle.putInt("key_sdk_version", 1);
                // The response is null, so no init result ever reaches the caller.
                authService.init(bundle, null);
              } catch (RemoteException e) {
                Log.w("InitController", e);
                // Failures are only logged. By this point init has already returned to its caller.
                ThreadUtils.postToMain(new Runnable() {
                  @Override
                  public void run() {
                    Log.e("InitController", "service exception");
                  }
                });
              }
            } else {
              ThreadUtils.postToMain(new Runnable() {
                @Override
                public void run() {
                  Log.e("InitController", "service exception");
                }
              });
            }

            return null;
          }

          @Override
          protected void onPostExecute(Void aVoid) {
            initController.serviceConnector.unbind();
          }
        }.execute();
      }
    } else {
      // A later init with an equal GameInfo does nothing beyond the cache step. A different app id
      // or key throws.
      GameInfo currGameInfo = new GameInfo(appId, appKey);
      if (!gameInfo.equals(currGameInfo)) {
        throw new IllegalArgumentException("game info cant change!");
      }
    }
  }

  @Deprecated
  public void logout(Context context) {
    logout(context, null);
  }

  public void logout(Context context, MzLoginListener mzLoginListener) {
    // Before init nothing happens and no listener is called.
    if (gameInfo != null) {
      // Services below 4002000 are never contacted, yet the listener below still receives
      // LOGIN_LOGOUT.
      if (StorageUtils.getAppVersionCode("com.meizu.gamecenter.service", context) >= 4002000) {
        final LogoutController logoutController = new LogoutController(context);
        new AsyncTask<Void, Void, Void>() {
          @Override
          protected Void doInBackground(Void... params) {
            IAccountAuthService authService = logoutController.serviceConnector.getService();
            if (authService != null) {
              try {
                Bundle bundle = new Bundle();
                bundle.putString("packageName", logoutController.context.getApplicationContext().getPackageName());
                bundle.putInt("key_sdk_version", 1);
                authService.requestLogout(bundle, null);
              } catch (RemoteException e) {
                Log.w("LogoutController", e);
                ThreadUtils.postToMain(new Runnable() {
                  @Override
                  public void run() {
                    Log.e("LogoutController", "service exception");
                  }
                });
              }
            } else {
              ThreadUtils.postToMain(new Runnable() {
                @Override
                public void run() {
                  Log.e("LogoutController", "service exception");
                }
              });
            }

            return null;
          }

          @Override
          protected void onPostExecute(Void aVoid) {
            logoutController.serviceConnector.unbind();
          }
        }.execute();
      }
      // The listener is called right away on the calling thread, before the background logout
      // request has run.
      if (mzLoginListener != null) {
        mzLoginListener.onLoginResult(LoginResultCode.LOGIN_LOGOUT, null, "登出成功");
      }
    }
  }

  public void login(Activity activity, MzLoginListener listener) {
    // Only version code 4001002 takes the legacy path. When it returns true, the listener has
    // already received LOGIN_ERROR_GAME_CENTER_TOO_OLD and an install screen was started.
    if (StorageUtils.getAppVersionCode("com.meizu.gamecenter.service", activity) == 4001002
        && checkAndInstallLegacyClient(activity, listener)) {
      return;
    }
    // The listener travels through ClientInstaller as the untyped obj and is cast back in
    // onResult. A false result becomes LOGIN_ERROR_CANCEL.
    new ClientInstaller<MzLoginListener>(activity, listener, new ClientInstaller.Callback() {
      @Override
      public void onResult(Activity activity, Object obj, boolean succeeded) {
        MzLoginListener loginListener = (MzLoginListener) obj;
        if (succeeded) {
          new LoginController(activity, loginListener, gameInfo).start(1);
        } else {
          loginListener.onLoginResult(LoginResultCode.LOGIN_ERROR_CANCEL, null, "用户取消");
        }
      }
    }).start();
  }

  public void loginPayGame(Activity activity, MzLoginListener listener) {
    // From 4005000 upward the init check applies. Below that, only the legacy client check runs.
    if (StorageUtils.getAppVersionCode("com.meizu.gamecenter.service", activity) >= 4005000) {
      checkInitialized();
    } else if (checkAndInstallLegacyClient(activity, listener)) {
      return;
    }
    // Unlike login, this path skips ClientInstaller and starts with 5 instead of 1.
    new LoginController(activity, listener, gameInfo).start(5);
  }

  public void payOnline(Activity activity, Bundle payInfo, MzPayListener listener) {
    checkInitialized();
    // The buy info is parsed once and rides with the listener as a Pair. A cancelled install
    // reports code 2 with that buy info.
    final MzBuyInfo buyInfo = MzBuyInfo.fromBundle(payInfo);
    new ClientInstaller<Pair<MzPayListener, MzBuyInfo>>(activity,
        new Pair<MzPayListener, MzBuyInfo>(listener, buyInfo), new ClientInstaller.Callback() {
      @Override
      public void onResult(Activity activity, Object obj, boolean succeeded) {
        Pair<MzPayListener, MzBuyInfo> pair = (Pair<MzPayListener, MzBuyInfo>) obj;
        if (succeeded) {
          new PayController(activity, pair.first, gameInfo, pair.second).start(2);
        } else {
          pair.first.onPayResult(2, pair.second.toBundle(), "用户取消");
        }
      }
    }).start();
  }

  private void checkInitialized() {
    if (gameInfo == null) {
      throw new IllegalArgumentException("must call init() before call login()/payOnline()");
    }
  }

  public void exitSDK(Activity activity, MzExitListener listener) {
    checkInitialized();
    new ExitController(activity, listener, gameInfo).start(3);
  }

  public void authenticateID(Activity activity, MzAuthenticateListener listener) {
    // Below version code 4000001, the listener gets -1 at once and no init check is made.
    if (StorageUtils.getAppVersionCode("com.meizu.gamecenter.service", activity) >= 4000001) {
      checkInitialized();
      new AuthenticateController(activity, listener, gameInfo).start(4);
    } else {
      listener.onAuthenticateIDResult(-1, "The sdk service version is too low to support real name authentication");
    }
  }

  /**
   * Finds a bundled client APK through ClientInstaller.resolveApkPath, copies it into an
   * InstallCache folder and decides whether to install it. Returns false when no APK is found or
   * the installed service is not older than the APK. Otherwise it reports
   * LOGIN_ERROR_GAME_CENTER_TOO_OLD and opens ClientInstaller.apkPath with the package installer.
   */
  private static boolean checkAndInstallLegacyClient(Activity activity, MzLoginListener listener) {
    String namespace = "/Android/data/";
    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + namespace
        + activity.getPackageName() + "/InstallCache/";


    if (!StorageUtils.isExternalStorageMounted()) {
      // Without mounted external storage, the cache goes under the app's internal files directory.
      path = activity.getApplicationContext().getFilesDir().getAbsolutePath() + "//" + "InstallCache/";
    }

    String apkPath = null;
    try {
      apkPath = ClientInstaller.resolveApkPath(activity.getApplicationInfo().sourceDir);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (!TextUtils.isEmpty(apkPath)) {
      File apkFile = new File(apkPath);
      String apkName = apkFile.getName();
      String destApkFile = path + apkName;
      boolean result = ClientInstaller.copyApk(activity, apkPath, destApkFile);
      // ClientInstaller.apkPath changes only when the copy succeeds. LoginController also sends it
      // as update_path.
      if (result) {
        ClientInstaller.apkPath = destApkFile;
      }
    }
    if (apkPath == null) {
      return false;
    }
    String apkVersion = apkPath.substring(20, apkPath.length() - 4);

    PackageInfo info = null;
    try {
      info = activity.getPackageManager()
          .getPackageInfo("com.meizu.gamecenter.service", 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    String oldVersion = null;
    if (info != null) {
      oldVersion = info.versionName;
    }
    // When the game service is not installed, oldVersion stays null and the APK is always offered.
    // An installed service blocks it unless compareVersion ranks the APK newer.
    if (oldVersion != null && ClientInstaller.compareVersion(apkVersion, oldVersion) <= 0) {
      return false;
    }
    listener.onLoginResult(LoginResultCode.LOGIN_ERROR_GAME_CENTER_TOO_OLD, null, "魅族游戏框架版本过低");

    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(new File(ClientInstaller.apkPath)), "application/vnd.android.package-archive");
    activity.startActivity(intent);
    return true;
  }
}
