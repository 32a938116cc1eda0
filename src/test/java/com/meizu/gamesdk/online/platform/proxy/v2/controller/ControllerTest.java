/*
 * Tests the login controller, the facade's version gates and the client installer against a game
 * center whose installed version each test chooses. setUp serves the app id and key and gives the
 * game an APK that bundles GameService_v4.6.0.apk. install registers a PackageInfo at a chosen
 * version code and name, with or without the services behind it. Listener results land in answer
 * as codes (0, 100, 102 or -1, depending on version and binding). idle runs the main looper so
 * that posted callbacks arrive, and nextStarted names what was launched.
 */
package com.meizu.gamesdk.online.platform.proxy.v2.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.meizu.account.login.RetryTransferActivity;
import com.meizu.account.login.TransferActivity;
import com.meizu.gamecenter.service.GameCenterApp;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.platform.GameInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest {
    private static final String ID = "3004567";
    private static final String KEY = "a1b2c3d4e5f6sample";
    private final Application app = RuntimeEnvironment.getApplication();
    private final GameInfo game = new GameInfo(ID, KEY);
    /**
     * One slot is shared by every listener, so each check clears it before waiting for a new
     * answer.
     */
    private final Object[] answer = new Object[1];
    private final MzLoginListener listener = (code, info, msg) -> answer[0] = code;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        GameCenterApp.serve(ID, KEY);
        Device.giveApk(app, "assets/GameService_v4.6.0.apk");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Puts the game center on the device at the given version, with its services or none. */
    private void install(int code, String name, boolean services) {
        // Without services only the package is known, so binding to the center fails.
        if (services) {
            GameCenterApp.install(app);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = GameCenterApp.PACKAGE;
        info.versionCode = code;
        info.versionName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GameCenterApp.PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Runs the main looper, launching nothing, until done holds. */
    private static boolean idle(long ms, BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms until done holds or ms have passed, and checks once more at the end so
        // that a result landing on the deadline still counts.
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // An explicit intent gives its class name; the installer intent has no component, so its
        // MIME type is returned; null means nothing was started.
        return intent == null ? null : intent.getComponent() == null ? intent.getType() : intent.getComponent().getClassName();
    }

    @Test
    public void clientInstaller() {
        ClientInstaller.Callback callback = (activity, data, succeeded) -> answer[0] = succeeded;
        new ClientInstaller<>(activity, "data", callback).start();
        // With no game center installed, the callback runs at once with false, after the bundled
        // client was copied to the cache file that the installer intent points at.
        assertEquals(false, answer[0]);
        File cache = com.meizu.gamesdk.install.PluginDirHelper.getAppInstallCacheFile(activity);
        assertTrue(cache.length() > 0);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(cache, new File(installer.getData().getPath()));
        GameCenterApp.install(app);
        new ClientInstaller<>(activity, "data", callback).start();
        // Once the center is installed, start reports true at once.
        assertEquals(true, answer[0]);
    }

    @Test
    public void versionGates() throws Exception {
        SdkFacade facade = new SdkFacade();
        install(4000000, "4.0.0", true);
        facade.authenticateID(activity, (code, msg) -> answer[0] = code);
        // authenticateID turns away a center at 4000000 with -1.
        assertEquals(-1, answer[0]);

        // below 4005000 the bundled 4.6.0 client is offered when the installed one is older
        install(4004999, "4.5.0", true);
        facade.init(app, ID, KEY);
        facade.loginPayGame(activity, listener);
        // The installed 4.5.0 is older than the bundled 4.6.0, so the login answers 102 at once
        // and starts the installer on the extracted client.
        assertEquals(102, answer[0]);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(new File(ClientInstaller.apkPath), new File(installer.getData().getPath()));
        assertTrue(new File(ClientInstaller.apkPath).isFile());

        // otherwise the service logs in, but a pay game needs 4005000
        install(4004999, "4.6.0", true);
        answer[0] = null;
        facade.loginPayGame(activity, listener);
        // The names are equal, so no installer is offered; the service answers later, with 102 for
        // a pay game below 4005000.
        assertTrue(idle(10000, () -> answer[0] != null));
        assertEquals(102, answer[0]);
        assertNull(nextStarted());

        install(4001002, "4.1.2", true);
        answer[0] = null;
        facade.login(activity, listener);
        assertEquals(102, answer[0]);
        // An ordinary login at 4001002 named 4.1.2, older than 4.6.0, is also refused with 102 and
        // offered the installer.
        assertEquals("application/vnd.android.package-archive", nextStarted());

        // with no client bundled in the game, the login goes on to the service
        Device.giveApk(app, "assets/Other_v4.apk");
        install(4004999, "4.5.0", true);
        answer[0] = null;
        facade.loginPayGame(activity, listener);
        assertTrue(idle(10000, () -> answer[0] != null));
        assertNull(nextStarted());
    }

    @Test
    public void transferActivityForTypes1And2OnNewCenters() throws Exception {
        GameCenterApp.install(app);
        new LoginController(activity, listener, game).start(2);
        assertEquals(TransferActivity.class.getName(), nextStarted());
        // Until the center broadcasts RUN_ACTION the transfer waits, so no answer comes within 300
        // ms.
        assertFalse(idle(300, () -> answer[0] != null));
        app.sendBroadcast(new Intent(GameCenterApp.RUN_ACTION));
        assertTrue(idle(10000, () -> answer[0] != null));
        assertEquals(0, answer[0]);

        // An old center at 42 with type 1, and type 3 at 4005000, both log in directly with 0 and
        // start no activity.
        for (int[] versionAndType : new int[][] { { 42, 1 }, { 4005000, 3 } }) {
            install(versionAndType[0], "4.5.0", true);
            answer[0] = null;
            new LoginController(activity, listener, game).start(versionAndType[1]);
            assertTrue(idle(10000, () -> answer[0] != null));
            assertEquals(0, answer[0]);
            assertNull(nextStarted());
        }
    }

    @Test
    public void retryWhenServiceNotBound() throws Exception {
        install(4005000, "4.5.0", false);
        new LoginController(activity, listener, game).start(3);
        // peek leaves the intent queued; the retry activity is started because the services are
        // missing.
        assertTrue(idle(10000, () -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(RetryTransferActivity.class.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
        // Adding the services lets the pending retry finish with 0.
        GameCenterApp.install(app);
        assertTrue(Device.await(10000, () -> answer[0] != null));
        assertEquals(0, answer[0]);

        // When the auth action can never bind, the controller gives up with 100.
        shadowOf(app).declareActionUnbindable(GameCenterApp.AUTH_ACTION);
        answer[0] = null;
        new LoginController(activity, listener, game).start(3);
        assertTrue(Device.await(10000, () -> answer[0] != null));
        assertEquals(100, answer[0]);
    }

    @Test
    public void compareVersionAndResolveApkPath() throws Exception {
        assertTrue(ClientInstaller.compareVersion("4.5.0", "4.10") < 0);
        assertEquals(0, ClientInstaller.compareVersion("4.5", "4.5.0"));
        assertTrue(ClientInstaller.compareVersion("4.5.0.1", "4.5") > 0);
        File apk = Device.giveApk(app, "assets/GameService_v4.txt", "assets/GameService_v4.5.apk");
        // Of the two entries the .apk one is chosen; an APK holding only Other_v4.apk resolves to
        // null.
        assertEquals("assets/GameService_v4.5.apk", ClientInstaller.resolveApkPath(apk.getPath()));
        assertNull(ClientInstaller.resolveApkPath(Device.giveApk(app, "assets/Other_v4.apk").getPath()));
    }
}
