/*
 * Gives a directory on external storage, created on demand with mkdirs, and a fixed file name for
 * the adapter jar.
 */
package com.belsanex.cn.ganga.upgrade;

import android.os.Environment;

import java.io.File;

/**
 * 新适配器的保存位置
 */
final class OtaPaths {

	static File getDirectory() {
		File dir = new File(Environment.getExternalStorageDirectory(), "ganga/ota");
		dir.mkdirs();
		return dir;
	}

	static String getFileName() {
		return "adapter.jar";
	}
}
