/*
 * Stand-in for the Meizu game center app (package com.meizu.gamecenter.service), which the SDK binds and starts.
 * install() puts it on the Robolectric device: the package at a version that passes every check of the SDK, its
 * account and pay service and its game bar service bound by action, and its transfer activities.
 */
package com.meizu.gamecenter.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.meizu.account.login.RetryTransferActivity;
import com.meizu.account.login.TransferActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public final class GameCenterApp {
	public static final String PACKAGE = "com.meizu.gamecenter.service";
	public static final String AUTH_ACTION = "com.meizu.account.auth.service";
	public static final String GAME_BAR_ACTION = "com.meizu.gamecenter.gamebar.service";
	public static final String RUN_ACTION = "com.meizu.gamecenter.service.run";
	public static final int VERSION_CODE = 4005000;

	/** the games it serves: app id to app key */
	static final Map<String, String> games = new HashMap<>();
	/** the account it holds: name, uid, session */
	static String[] account = { "mz_player", "10086001", "session-" + System.nanoTime() };
	static boolean signedIn;
	/** what the game bar has been told, in order */
	public static final List<String> gameBarLog = new ArrayList<>();

	private GameCenterApp() {
	}

	public static void serve(String appId, String appKey) {
		games.put(appId, appKey);
	}

	public static String accountUid() {
		return account[1];
	}

	public static void install(Application app) {
		install(app, new AccountAuthService.AuthBinder());
	}

	/** Installs the app with the given account and pay binder. */
	public static void install(Application app, AccountAuthService.AuthBinder authBinder) {
		PackageInfo info = new PackageInfo();
		info.packageName = PACKAGE;
		info.versionCode = VERSION_CODE;
		info.versionName = "4.5.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = PACKAGE;
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.installPackage(info);
		for (Class<?> activity : new Class<?>[] { TransferActivity.class, RetryTransferActivity.class }) {
			ActivityInfo ai = new ActivityInfo();
			ai.packageName = PACKAGE;
			ai.name = activity.getName();
			pm.addOrUpdateActivity(ai);
		}
		AccountAuthService.binder = authBinder;
		bind(app, AUTH_ACTION, AccountAuthService.class);
		bind(app, GAME_BAR_ACTION, GameBarService.class);
	}

	private static void bind(Application app, String action, Class<? extends android.app.Service> service) {
		ShadowApplication shadow = shadowOf(app);
		shadow.setComponentNameAndServiceForBindServiceForIntent(new Intent(action).setPackage(PACKAGE),
				new ComponentName(PACKAGE, service.getName()),
				Robolectric.setupService(service).onBind(new Intent(action)));
	}
}
