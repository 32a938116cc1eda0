/*
 * Stand-in for the part of Android around the game under Robolectric: it gives the game an apk file (Robolectric
 * leaves sourceDir null), launches the activities that the code starts, as Android would, and runs the main
 * looper while the game waits for an answer.
 */
package device;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

public final class Device {
	/** the intents started that no activity here answers (such as the system installer) */
	public static final List<Intent> unanswered = new ArrayList<>();

	private Device() {
	}

	/** Writes the game's apk (a zip with the given entries) and hands its path to the game. */
	public static File giveApk(Application app, String... entries) throws IOException {
		File apk = File.createTempFile("game", ".apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			for (String entry : entries) {
				zip.putNextEntry(new ZipEntry(entry));
				zip.write(entry.getBytes("UTF-8"));
			}
		}
		app.getApplicationInfo().sourceDir = apk.getPath();
		return apk;
	}

	/** Runs the main looper and launches started activities until done holds; false after the timeout. */
	public static boolean await(long timeoutMs, BooleanSupplier done) {
		Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Intent started;
			while ((started = shadowOf(app).getNextStartedActivity()) != null) {
				launch(started);
			}
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return done.getAsBoolean();
	}

	@SuppressWarnings("unchecked")
	private static void launch(Intent intent) {
		try {
			Class<?> cls = intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName());
			if (cls != null && Activity.class.isAssignableFrom(cls)) {
				Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup();
				return;
			}
		} catch (ClassNotFoundException e) {
			// not an activity of this device
		}
		unanswered.add(intent);
	}
}
