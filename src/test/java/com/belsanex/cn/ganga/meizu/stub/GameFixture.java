/*
 * Before each Robolectric test, brings up the game side of the adapter. It starts the aggregator
 * and real-name servers, loads the config and serves the game center with the configured app id
 * and key. It then gives the device an APK, builds an activity and obtains the adapter factory
 * through OtaUpdater, as a game would. The login listener, the pay callbacks and the expand
 * callbacks each turn what they receive into one text line in got, and tests block on such a line
 * with await. start can be called again with another binder, because it reinstalls the game center
 * and swaps in a fresh SDK before onCreate.
 */
package com.belsanex.cn.ganga.meizu.stub;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.helper.SFExpandListener;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.meizu.config.MzConfig;
import com.belsanex.cn.ganga.upgrade.OtaUpdater;
import com.belsanex.server.AggregatorServer;
import com.meizu.gamecenter.service.AccountAuthService;
import com.meizu.gamecenter.service.GameCenterApp;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;
import com.meizu.gamesdk.online.platform.proxy.v2.controller.SdkFacade;
import com.meizu.realname.RealNameServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import device.Device;

import static org.junit.Assert.assertTrue;

/** The game's side: the adapter as the game gets it, with the stand-ins; every callback lands in got. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameFixture {
	/**
	 * A copy-on-write list lets callbacks add lines while the test thread polls the list through
	 * has.
	 */
	final List<String> got = new CopyOnWriteArrayList<>();
	Activity activity;
	IAdapterFactory factory;
	final SFOnlineExitListener exitListener = exit -> got.add("exit " + exit);
	final SFOnlineLoginListener loginListener = new SFOnlineLoginListener() {
		public void onLoginSuccess(SFOnlineUser user, Object index) {
			// login() waits for "login " plus GameCenterApp.accountUid(), so it expects this
			// channel user id to equal that uid.
			got.add("login " + user.getChannelUserId());
		}

		public void onLoginFailed(String reason, Object index) {
			got.add("login failed " + reason);
		}

		public void onLogout(Object index) {
			got.add("logout " + index);
		}
	};

	@Before
	public void startGame() throws Exception {
		AggregatorServer.start();
		RealNameServer.start();
		// The config is loaded before serve reads its app id and key.
		MzConfig.loadConfig();
		GameCenterApp.serve(MzConfig.getAppId(), MzConfig.getAppKey());
		Device.giveApk(RuntimeEnvironment.getApplication(), "META-INF/channel_sample");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		factory = (IAdapterFactory) OtaUpdater.getInstance().createAdapterFactory(new AdapterFactory());
		factory.userManager().setUserListener(activity, loginListener);
		start(new AccountAuthService.AuthBinder());
	}

	/** Installs the game center with the binder, then starts the adapter on a fresh SDK (it keeps its first GameInfo). */
	void start(AccountAuthService.AuthBinder binder) throws Exception {
		GameCenterApp.install(RuntimeEnvironment.getApplication(), binder);
		// The field is private and static, so setAccessible opens it and it is set with a null
		// receiver.
		Field sdk = MzGameCenterPlatform.class.getDeclaredField("sGameCenterPlatform");
		sdk.setAccessible(true);
		sdk.set(null, new SdkFacade());
		// onCreate comes last, after the new center and the new facade are in place.
		factory.activityStub().onCreate(activity);
	}

	void login() {
		factory.userManager().login(activity, "in");
		await("login " + GameCenterApp.accountUid());
	}

	<T extends PayInfo> T pay(T info, String item, int price) {
		// Fills the given info and returns it with its own type, so a test can pass any PayInfo
		// subclass; by default the order is one item at unitPrice.
		info.itemName = item;
		info.unitPrice = price;
		info.defaultCount = 1;
		info.callbackUrl = "http://localhost/game/notify";
		info.callbackInfo = "role-1";
		info.payCallback = new SFOnlinePayResultListener() {
			public void onSuccess(String msg) {
				got.add("paid " + msg);
			}

			public void onFailed(String msg) {
				got.add("failed " + msg);
			}

			public void onOderNo(String orderNo) {
				got.add("order " + orderNo);
			}
		};
		return info;
	}

	void expand(String kind) {
		Map<String, Object> params = new HashMap<>();
		// The cast gives the lambda a target type inside the Object map; a result is recorded as
		// kind, result and data joined by spaces.
		params.put("callback", (SFExpandListener) (result, data) -> got.add(kind + " " + result + " " + data));
		new SFExpandAdapter().expand(activity, kind, params);
	}

	boolean has(String line) {
		return got.contains(line);
	}

	void await(String line) {
		await(line, () -> has(line));
	}

	static void await(String what, BooleanSupplier done) {
		assertTrue(what, Device.await(20000, done));
	}
}
