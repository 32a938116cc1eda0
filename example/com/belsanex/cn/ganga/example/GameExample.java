/*
 * Drives the adapter end to end the way a game would, under JUnit with Robolectric, and prints
 * what each listener receives. play() starts AggregatorServer and RealNameServer, installs
 * GameCenterApp and builds an Activity. It then gets an IAdapterFactory from OtaUpdater and runs,
 * in this order, the lifecycle start, login, three payment paths, two expand calls, exit, logout
 * and the lifecycle end. Each call goes through step(), which looks in the shared lines list for a
 * text prefix that the matching listener prints. main() runs the same class as a plain program
 * through JUnitCore.
 */
package com.belsanex.cn.ganga.example;

import android.app.Activity;
import android.app.Application;

import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.PayExtendInfo;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.helper.SFExpandListener;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.meizu.config.MzConfig;
import com.belsanex.cn.ganga.meizu.stub.AdapterFactory;
import com.belsanex.cn.ganga.meizu.stub.PayExtendFactory;
import com.belsanex.cn.ganga.meizu.stub.SFExpandAdapter;
import com.belsanex.cn.ganga.upgrade.OtaUpdater;
import com.belsanex.server.AggregatorServer;
import com.meizu.gamecenter.service.GameCenterApp;
import com.meizu.realname.RealNameServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import device.Device;

/**
 * The game's part: it starts the adapter through the upgrade module, logs in, pays, charges, pays through the
 * pay extension, asks for real-name and anti-addiction info, exits and logs out, and prints each callback.
 * Run it with: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	/**
	 * Every printed line, in order; step() scans only the lines added after its own mark. A
	 * CopyOnWriteArrayList lets callbacks append to it while the waiting side reads it.
	 */
	private final List<String> lines = new CopyOnWriteArrayList<>();

	private void print(String line) {
		System.out.println("[game] " + line);
		lines.add(line);
	}

	/** Does the step, then waits until the adapter has printed a line that starts with the answer. */
	private void step(String answer, Runnable action) {
		// Taking the size before the action means lines from earlier steps, such as an earlier
		// "pay: not paid", cannot satisfy this step.
		int mark = lines.size();
		action.run();
		// Re-checks the new lines until one starts with the answer or Device.await gives up and
		// returns false; a timeout only prints a line and does not fail the test.
		if (!Device.await(20000, () -> lines.subList(mark, lines.size()).stream().anyMatch(l -> l.startsWith(answer)))) {
			print("no answer: " + answer);
		}
	}

	/**
	 * Every line this callback prints starts with what, so onFailed with what = "pay" prints "pay:
	 * not paid, ..." and satisfies step("pay: not paid").
	 */
	private SFOnlinePayResultListener payListener(final String what) {
		return new SFOnlinePayResultListener() {
			public void onSuccess(String msg) {
				print(what + ": paid, " + msg);
			}

			public void onFailed(String msg) {
				print(what + ": not paid, " + msg);
			}

			public void onOderNo(String orderNo) {
				print(what + ": order number " + orderNo);
			}
		};
	}

	/**
	 * Fills the fields every payment path needs and returns the same object, so a PayExtendInfo
	 * passed in can be cast back and given its extra field; isCharge stays false.
	 */
	private PayInfo payInfo(PayInfo info, String item, int price, String what) {
		info.itemName = item;
		info.unitPrice = price;
		info.defaultCount = 1;
		info.callbackUrl = "http://localhost/game/notify";
		info.callbackInfo = "role-1";
		info.payCallback = payListener(what);
		return info;
	}

	@Test
	public void play() throws Exception {
		// the stand-ins: the aggregator's server, Meizu's real-name server and the game center app
		AggregatorServer.start();
		RealNameServer.start();
		Application app = RuntimeEnvironment.getApplication();
		GameCenterApp.install(app);
		// Puts the game center account's uid into RealNameServer.verified before login and the
		// real-name query run.
		RealNameServer.verified.put(GameCenterApp.accountUid(), 2);
		Device.giveApk(app, "META-INF/channel_sample");
		// setup() takes the Activity through its creation lifecycle so it can be handed to the
		// adapter.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// the game starts the adapter before anything reads the config
		IAdapterFactory factory = (IAdapterFactory) OtaUpdater.getInstance()
				.createAdapterFactory(new AdapterFactory());
		factory.activityStub().onCreate(activity);
		GameCenterApp.serve(MzConfig.getAppId(), MzConfig.getAppKey());
		// Waits until AggregatorServer has recorded at least one update request or the limit runs
		// out; in the second case the print below shows an empty list.
		Device.await(10000, () -> !AggregatorServer.updateAsks.isEmpty());
		print("update check: the aggregator was asked for apps " + AggregatorServer.updateAsks);
		factory.activityStub().onResume(activity);

		factory.userManager().setUserListener(activity, new SFOnlineLoginListener() {
			public void onLoginSuccess(SFOnlineUser user, Object index) {
				print("login: account " + user.getChannelUserId() + ", token " + user.getToken());
			}

			public void onLoginFailed(String reason, Object index) {
				print("login failed: " + reason);
			}

			public void onLogout(Object index) {
				print("logout: " + index);
			}
		});
		// The prefix "login" matches both "login: ..." from onLoginSuccess and "login failed: ..."
		// from onLoginFailed, so this step ends on either outcome.
		step("login", () -> factory.userManager().login(activity, "login-1"));

		// Each payment step expects the onFailed line; a "paid" line would not match, and the step
		// would end with "no answer".
		step("pay: not paid", () -> factory.charger().pay(activity, payInfo(new PayInfo(), "Gold", 600, "pay")));
		step("charge: not paid",
				() -> factory.charger().charge(activity, payInfo(new PayInfo(), "Diamond", 1200, "charge")));
		// The cast holds because payInfo returns the PayExtendInfo it was given.
		PayExtendInfo extend = (PayExtendInfo) payInfo(new PayExtendInfo(), "Gold", 600, "pay extend");
		extend.remain = "3";
		step("pay extend: not paid", () -> new PayExtendFactory().payExtend(activity, extend));

		// The expand calls go to an SFExpandAdapter built here, not to factory.extend().
		final SFExpandAdapter expand = new SFExpandAdapter();
		for (final String kind : new String[] { "realnamereg", "antiaddiction" }) {
			// Each kind gets a new map with its own listener under "callback", so each reply
			// prints with the kind as the prefix that step waits for.
			Map<String, Object> params = new HashMap<>();
			params.put("callback", new SFExpandListener() {
				public void onResponse(String result, String data) {
					print(kind + ": " + result + ", " + data);
				}
			});
			step(kind, () -> expand.expand(activity, kind, params));
		}

		// onSDKExit prints "exit: true" or "exit: false", and either one satisfies the "exit"
		// prefix.
		step("exit", () -> factory.exiter().exit(activity, new SFOnlineExitListener() {
			public void onSDKExit(boolean exit) {
				print("exit: " + exit);
			}
		}));
		step("logout", () -> factory.userManager().logout(activity, "logout-1"));

		factory.activityStub().onPause(activity);
		factory.activityStub().onDestroy(activity);
		// A condition that is never true makes this a fixed wait for the full limit, which gives
		// work started by onPause and onDestroy time to finish before gameBarLog is printed.
		Device.await(500, () -> false);
		print("game bar was told: " + GameCenterApp.gameBarLog);
	}

	public static void main(String[] args) {
		// Prints each failure's trace and exits with 0 on success, 1 otherwise.
		Result result = JUnitCore.runClasses(GameExample.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
