/*
 * End-to-end tests, one per job the game can ask of the adapter, run through the fixture's factory
 * and helpers. They check the init request fields, game-bar lifecycle, login, logout, pay and
 * charge orders, pay-extend subjects, exit, and real-name and anti-addiction queries. Most tests
 * record a list's size as mark beforehand, so only entries their own action adds are inspected.
 */
package com.belsanex.cn.ganga.meizu.stub;

import android.os.Bundle;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.PayExtendInfo;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.server.AggregatorServer;
import com.meizu.account.IAccountAuthResponse;
import com.meizu.gamecenter.service.AccountAuthService;
import com.meizu.gamecenter.service.GameCenterApp;
import com.meizu.gamesdk.online.core.MzGameBarPlatform;
import com.meizu.realname.RealNameServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** One test a job, through the factory the game gets and the stand-ins. */
public class AdapterJobsTest extends GameFixture {

	@Test
	public void startUpHandsConfiguredAppToSdk() throws Exception {
		// A one-element array lets the anonymous binder hand the request back to the test.
		final Bundle[] seen = new Bundle[1];
		start(new AccountAuthService.AuthBinder() {
			@Override
			public void init(Bundle request, IAccountAuthResponse response) {
				seen[0] = request;
			}
		});
		await("init", () -> seen[0] != null);
		// The app id and key must match the configured values the game starts with.
		assertEquals("3004567", seen[0].getString("appid"));
		assertEquals("a1l9x0e7x6t2jekvae", seen[0].getString("appkey"));
	}

	/**
	 * Copies under the log's lock so the caller can read it while the game bar keeps appending.
	 */
	private static List<String> barSince(int mark) {
		synchronized (GameCenterApp.gameBarLog) {
			return new ArrayList<>(GameCenterApp.gameBarLog.subList(mark, GameCenterApp.gameBarLog.size()));
		}
	}

	@Test
	public void lifecycleReachesGameBar() {
		IActivityStub stub = factory.activityStub();
		String pkg = activity.getPackageName();
		int mark = GameCenterApp.gameBarLog.size();
		stub.onResume(activity);
		stub.onPause(activity);
		// Checks membership only, so other entries between resume and pause do not matter.
		await("resume, pause", () -> barSince(mark).containsAll(List.of("resume " + pkg, "pause " + pkg)));
		MzGameBarPlatform bar = ActivityStubImpl.gameBar;
		long threads = barThreads();
		stub.onDestroy(activity);
		int destroyed = GameCenterApp.gameBarLog.size();
		bar.showGameBar();
		// The condition is never true, so this simply waits 300 ms.
		Device.await(300, () -> false);
		// After onDestroy, a showGameBar call must not reach the log.
		assertFalse(barSince(destroyed).contains("show " + pkg));
		// the game bar's own thread ends with the activity
		assertTrue(Device.await(10000, () -> barThreads() == threads - 1));
	}

	/**
	 * Counts live threads named "GameBarPlatformThread"; after destroy the count must fall by one.
	 */
	private static long barThreads() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.isAlive() && t.getName().equals("GameBarPlatformThread")).count();
	}

	@Test
	public void loginHandsAccountToGame() {
		// Everything checked here is done by the fixture's login helper.
		login();
	}

	@Test
	public void logoutReachesGame() {
		login();
		factory.userManager().logout(activity, "out-1");
		await("logout out-1");
	}

	@Test
	public void payOrdersThenAsksGameCenter() {
		login();
		int mark = AggregatorServer.orders.size();
		// Example: item "Gold" at 600 is ordered as unit price 600, count 1.
		PayInfo info = pay(new PayInfo(), "Gold", 600);
		info.isCharge = true;
		factory.charger().pay(activity, info);
		await("failed unpaid , code = 101");
		// pay records isCharge as "false" even though info.isCharge is set to true; only charge
		// records "true".
		AggregatorServer.Order o = AggregatorServer.orders.get(mark);
		assertEquals(List.of("http://localhost/game/notify", "role-1", "600", "1", GameCenterApp.accountUid(), "Gold",
				"3004567", "false"), List.of(o.callbackUrl, o.callbackInfo, "" + o.unitPrice, "" + o.count, o.uid,
				o.subject, o.appId, o.isCharge));
		// The game-center side must also have received this order's number.
		assertTrue(has("order " + o.number));
	}

	@Test
	public void chargeTellsServer() {
		login();
		int mark = AggregatorServer.orders.size();
		factory.charger().charge(activity, pay(new PayInfo(), "Diamond", 1200));
		await("failed unpaid , code = 101");
		assertEquals("true", AggregatorServer.orders.get(mark).isCharge);
	}

	@Test
	public void payExtendOrdersOnRemainOrChannel() {
		login();
		// Each pair is the remain value and the expected subject. Example: remain "3" gives
		// "18Gold", while an empty remain keeps the channel subject "Gold".
		for (String[] remain : new String[][] { { "3", "18Gold" }, { "", "Gold" } }) {
			// Cleared each round so the awaited outcome comes from this round only.
			got.clear();
			int mark = AggregatorServer.orders.size();
			PayExtendInfo info = pay(new PayExtendInfo(), "Gold", 600);
			info.remain = remain[0];
			new PayExtendFactory().payExtend(activity, info);
			await("failed unpaid , code = 101");
			assertEquals(remain[1], AggregatorServer.orders.get(mark).subject);
		}
	}

	@Test
	public void exitReachesGame() {
		factory.exiter().exit(activity, exitListener);
		await("exit true");
	}

	@Test
	public void realNameIsVerified() {
		login();
		expand("realnamereg");
		await("realnamereg success real name verified");
	}

	@Test
	public void antiAddictionTellsVerification() {
		login();
		// Verified with type 2 the query answers 2; once removed it answers 0.
		RealNameServer.verified.put(GameCenterApp.accountUid(), 2);
		expand("antiaddiction");
		await("antiaddiction success 2");
		RealNameServer.verified.remove(GameCenterApp.accountUid());
		expand("antiaddiction");
		await("antiaddiction success 0");
	}
}
