package com.meizu.gamesdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.meizu.gamesdk.online.db.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the game's screen for the game bar service, in the SDK's .cache folder.
 */
public final class SnapshotUtils {

	private static final String TAG = "SnapshotUtils";

	/**
	 * @return 0 when no snapshot can be saved (no external storage or no window yet), 1 otherwise
	 */
	public static int getSnapshotState(Activity activity) {
		if (!StorageUtils.isExternalStorageMounted() || activity == null
				|| activity.getWindow() == null
				|| activity.getWindow().peekDecorView() == null) {
			return 0;
		}
		return 1;
	}

	// Must run on the main thread: it draws the decor view.
	public static void takeSnapshot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			Log.w(TAG, "window not laid out");
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separatorChar + "meizu" + File.separatorChar + "game_sdk"
				+ File.separatorChar + ".cache");
		dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, "snapshot.png"));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.w(TAG, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.w(TAG, e);
				}
			}
			bitmap.recycle();
		}
	}
}
