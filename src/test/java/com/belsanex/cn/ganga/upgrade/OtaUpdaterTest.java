/*
 * Tests OtaUpdater against AggregatorServer, whose static fields choose the update answer and
 * whose updateAsks list gains the app id of each request. offer sets the answer, deletes any saved
 * file, builds a new updater and waits until the ask count grows, so each test judges a request of
 * its own. The tests then read the updater's stage, its proxyHandler state and target and the
 * saved file, or they trap System.exit when the answer ends the app.
 */
package com.belsanex.cn.ganga.upgrade;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.meizu.config.MzConfig;
import com.belsanex.cn.ganga.meizu.stub.AdapterFactory;
import com.belsanex.server.AggregatorServer;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;
import com.meizu.gamesdk.online.platform.proxy.v2.controller.SdkFacade;
import com.meizu.gamesdk.update.UpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;

import device.Device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The upgrade module over the aggregator's stand-in server; a fresh OtaUpdater each time. */
@RunWith(RobolectricTestRunner.class)
public class OtaUpdaterTest {
	private final AdapterFactory adapter = new AdapterFactory();
	private OtaUpdater ota;
	private File file;

	@Before
	public void startServer() throws Exception {
		AggregatorServer.start();
		// This is where a downloaded adapter is saved; the download test compares it byte for byte
		// with updateFile.
		file = new File(OtaPaths.getDirectory(), OtaPaths.getFileName());
	}

	@After
	public void resetServer() {
		// These fields are static and shared by every test, so they go back to result 0, version 1
		// and strategy 1.
		AggregatorServer.updateResult = 0;
		AggregatorServer.updateVersion = 1;
		AggregatorServer.updateStrategy = 1;
	}

	/** Has the server offer this, and starts a new updater; returns the factory once the server was asked. */
	private IAdapterFactory offer(int result, int version, int strategy) {
		AggregatorServer.updateResult = result;
		AggregatorServer.updateVersion = version;
		AggregatorServer.updateStrategy = strategy;
		file.delete();
		// The count is taken before the updater exists, so the wait below sees only this updater's
		// request.
		int asks = AggregatorServer.updateAsks.size();
		ota = new OtaUpdater();
		IAdapterFactory factory = (IAdapterFactory) ota.createAdapterFactory(adapter);
		assertTrue(Device.await(10000, () -> AggregatorServer.updateAsks.size() > asks));
		return factory;
	}

	/** Started as a game does: the factory, then onCreate at once, with the config not yet read by anything. */
	@Test
	public void proxyReachesAdapterAndAsksForConfiguredApp() throws Exception {
		Field instance = MzConfig.class.getDeclaredField("instance");
		Field sdk = MzGameCenterPlatform.class.getDeclaredField("sGameCenterPlatform");
		instance.setAccessible(true);
		sdk.setAccessible(true);
		// With the singleton cleared and its pay points emptied, the app id sent in the ask has to
		// come from a config read that this start triggers.
		instance.set(null, null);
		MzConfig.getPayPoints().clear();
		sdk.set(null, new SdkFacade());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int asks = AggregatorServer.updateAsks.size();
		IAdapterFactory factory = (IAdapterFactory) new OtaUpdater().createAdapterFactory(adapter);
		factory.activityStub().onCreate(activity);
		assertTrue(Device.await(10000, () -> AggregatorServer.updateAsks.size() > asks));
		assertSame(adapter.charger(), factory.charger());
		// The first new ask carries the configured id as an int, and the SDK's GameInfo holds the
		// same id as text.
		assertEquals(3004567, (int) AggregatorServer.updateAsks.get(asks));
		assertEquals("3004567", UpdateManager.getInstance().getGameInfo().getAppId());
	}

	@Test
	public void newerVersionIsSavedAndItsStrategyRecorded() throws Exception {
		AggregatorServer.updateFile = "newer adapter".getBytes("UTF-8");
		// Version 101 counts as newer, while 100 in the next test does not; for each strategy, 1
		// and 2, the handler state must end equal to it.
		for (int strategy = 1; strategy <= 2; strategy++) {
			offer(0, 101, strategy);
			int expected = strategy;
			// The length check also waits out a partly written file, not just the file's
			// existence.
			assertTrue(Device.await(10000, () -> ota.stage == 2 && ota.proxyHandler.state == expected
					&& file.length() == AggregatorServer.updateFile.length));
			assertArrayEquals(AggregatorServer.updateFile, Files.readAllBytes(file.toPath()));
			// After the save, the proxy holds no target.
			assertNull(ota.proxyHandler.target);
		}
	}

	@Test
	public void versionNotNewerDownloadsNothing() {
		offer(0, 100, 2);
		// This negative check waits only 1000 ms; afterwards stage is still 1 and the proxy keeps
		// the adapter.
		assertFalse(Device.await(1000, file::exists));
		assertEquals(1, ota.stage);
		assertSame(adapter, ota.proxyHandler.target);
	}

	@Test
	public void resultOneOrStrategyThreeReleasesAdapterAndEndsApp() {
		final Integer[] exit = new Integer[1];
		SecurityManager before = System.getSecurityManager();
		// Every permission is allowed except exit, whose status is recorded and then refused by
		// throwing, so the test JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit trapped");
			}
		});
		try {
			// Result 1 with version and strategy 0, and result 0 with strategy 3, must each exit
			// with status 0 and drop the adapter.
			for (int[] offer : new int[][] { { 1, 0, 0 }, { 0, 1, 3 } }) {
				exit[0] = null;
				offer(offer[0], offer[1], offer[2]);
				assertTrue(Device.await(10000, () -> exit[0] != null));
				assertEquals(0, (int) exit[0]);
				assertNull(ota.proxyHandler.target);
			}
		} finally {
			// The manager is restored in finally, so later tests do not run under the trap.
			System.setSecurityManager(before);
		}
	}
}
