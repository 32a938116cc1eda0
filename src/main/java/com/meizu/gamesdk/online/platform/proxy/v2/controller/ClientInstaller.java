/*
 * Checks whether the game center package is installed before a request goes on. When it is, the
 * callback gets true at once. When it is not, the bundled installer asset is copied to the install
 * cache file and opened with the system package installer, and the callback gets false. Static
 * helpers find an installer entry inside an apk, copy such an entry out, and compare dotted
 * version strings; start itself does not call them.
 */
package com.meizu.gamesdk.online.platform.proxy.v2.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.meizu.gamesdk.install.PluginDirHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Makes sure the game center is installed before a request: without it, the bundled client is
 * handed to the system installer and the request is answered false.
 */
public final class ClientInstaller<T> {
  /**
   * Package looked up through PackageManager; only its presence matters.
   */
  private static final String GAME_CENTER = "com.meizu.gamecenter.service";
  /**
   * Entry names must start with this and end in ".apk" to be found by resolveApkPath.
   */
  private static final String APK_ENTRY_PREFIX = "assets/GameService_v";

  // 从游戏apk中拷出的游戏服务安装包路径
  public static String apkPath;

  private final Activity activity;
  private final T data;
  private final Callback callback;

  public ClientInstaller(Activity activity, T data, Callback callback) {
    this.activity = activity;
    this.data = data;
    this.callback = callback;
  }

  /**
   * The callback runs exactly once per call, on the calling thread: true only when the package is
   * found.
   */
  public void start() {
    try {
      // Throws NameNotFoundException when the package is absent, which moves on to the install
      // path below.
      activity.getPackageManager().getPackageInfo(GAME_CENTER, 0);
      callback.onResult(activity, data, true);
      return;
    } catch (PackageManager.NameNotFoundException e) {
      Log.i("ClientInstaller", "game center not installed");
    }
    File apk = PluginDirHelper.getAppInstallCacheFile(activity);
    try {
      // Installs from the asset named by PluginDirHelper, not from an apk entry, so apkPath and
      // copyApk play no part here.
      copy(activity.getAssets().open(PluginDirHelper.getPluginRawName()), apk);
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
      // Needed so the installer screen can start in its own task.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
    } catch (Exception e) {
      Log.w("ClientInstaller", e);
    }
    // Still false after a successful launch, because the install has not finished when this
    // returns.
    callback.onResult(activity, data, false);
  }

  /**
   * @return the entry "assets/GameService_v&lt;version&gt;.apk" of the apk at sourceDir, or null
   */
  public static String resolveApkPath(String sourceDir) throws IOException {
    ZipFile zipFile = new ZipFile(sourceDir);
    try {
      // Zip order decides: with two matching entries, the first one listed is returned.
      for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
        String name = entries.nextElement().getName();
        if (name.startsWith(APK_ENTRY_PREFIX) && name.endsWith(".apk")) {
          return name;
        }
      }
      return null;
    } finally {
      zipFile.close();
    }
  }

  /**
   * Copies the entry out of the game's apk to dest, making its folders.
   */
  public static boolean copyApk(Activity activity, String entry, String dest) {
    ZipFile zipFile = null;
    try {
      // Reads from the installed apk of the calling app, found through its sourceDir.
      zipFile = new ZipFile(activity.getApplicationInfo().sourceDir);
      copy(zipFile.getInputStream(zipFile.getEntry(entry)), new File(dest));
      return true;
    } catch (Exception e) {
      Log.w("ClientInstaller", e);
      return false;
    } finally {
      if (zipFile != null) {
        try {
          zipFile.close();
        } catch (IOException e) {
          Log.w("ClientInstaller", e);
        }
      }
    }
  }

  /**
   * Compares dotted versions number by number, a missing number counting as 0.
   */
  public static int compareVersion(String a, String b) {
    // Example: "1.10" vs "1.9" compares 10 with 9 and gives 1, and "1.2" vs "1.2.0" pads with 0
    // and gives 0. A non-numeric part, such as one from an empty string, throws
    // NumberFormatException.
    String[] as = a.split("\\.");
    String[] bs = b.split("\\.");
    for (int i = 0; i < Math.max(as.length, bs.length); i++) {
      int x = i < as.length ? Integer.parseInt(as[i]) : 0;
      int y = i < bs.length ? Integer.parseInt(bs[i]) : 0;
      if (x != y) {
        return x < y ? -1 : 1;
      }
    }
    return 0;
  }

  private static void copy(InputStream in, File dest) throws IOException {
    // dest must have a parent path; existing folders are kept.
    dest.getParentFile().mkdirs();
    OutputStream out = new FileOutputStream(dest);
    try {
      byte[] buffer = new byte[8192];
      int n;
      while ((n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
      }
    } finally {
      // Both streams are closed here, the input included, so callers pass ownership of it.
      out.close();
      in.close();
    }
  }

  /**
   * Receives the activity and data given to the constructor, with the install check's outcome.
   */
  public interface Callback {
    void onResult(Activity activity, Object data, boolean succeeded);
  }
}
