/*
 * Static helpers that check whether external storage is mounted and read an installed app's
 * version code.
 */
package com.meizu.gamesdk.online.db;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public final class StorageUtils {

	/**
	 * Evaluated once at class load. It resolves to <external root>/meizu/game_sdk, without the
	 * leading dot that PluginDirHelper's folder has.
	 */
	private static String sdkDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() 
			+ File.separatorChar 
			+ "meizu" 
			+ File.separatorChar 
			+ "game_sdk";

	static {
		new StringBuilder().append(sdkDir).append(File.separatorChar).append("/.cache");
	}

	/** Checks if external storage is available for read and write */
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so read-only or removed storage returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取指定包名应用的版本号，失败时返回0
	 *
	 * @return
	 */
	public static int getAppVersionCode(String packageName,Context context) {
		// The result stays 0 whenever the lookup fails, so 0 means either "not installed" or
		// "lookup failed".
		int code = 0;
		try {
		    //获取packagemanager的实例
		    PackageManager packageManager = context.getPackageManager();
		    PackageInfo packInfo = packageManager.getPackageInfo(packageName,0);
		    code = packInfo.versionCode;
		} catch (Exception e) {
			// This catches NameNotFoundException for a missing package, and also any other
			// exception, such as one from a null context.
			Log.w("getAppVersionCode", e);
		}
		return code;
	}
	
	
}
