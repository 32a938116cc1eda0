/*
 * Drives the platform against GameCenterApp's services. A pay-game login goes through an
 * AuthBinder that records its request. Resuming a MzGameBarPlatform registers a response with
 * GameBarService, and the test then invokes that response's callbacks by hand. Those callbacks
 * start a page intent, write a snapshot PNG to external storage, and finally finish the activity
 * and kill the process.
 */
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.RemoteException;
import android.view.WindowManager;

import com.meizu.account.IAccountAuthResponse;
import com.meizu.gamebar.IMzGameBarResponse;
import com.meizu.gamecenter.service.AccountAuthService;
import com.meizu.gamecenter.service.GameBarService;
import com.meizu.gamecenter.service.GameCenterApp;
import com.meizu.gamesdk.model.model.MzAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MzPlatformTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void payGameLoginAsksAsPayGame() throws Exception {
        final Bundle[] asked = new Bundle[1];
        GameCenterApp.serve("3004567", "a1l9x0e7x6t2jekvae");
        // The subclass keeps the request Bundle, then lets the normal login proceed.
        GameCenterApp.install(app, new AccountAuthService.AuthBinder() {
            @Override
            public void requestLogin(Bundle request, IAccountAuthResponse response) throws RemoteException {
                asked[0] = request;
                super.requestLogin(request, response);
            }
        });
        Device.giveApk(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final MzAccountInfo[] account = new MzAccountInfo[1];
        MzGameCenterPlatform.init(app, "3004567", "a1l9x0e7x6t2jekvae");
        // The listener only stores the account; the test waits up to 10 s for it.
        MzPayGameCenterPlatform.loginPayGame(activity, (code, info, msg) -> account[0] = info);
        assertTrue(Device.await(10000, () -> account[0] != null));
        assertEquals(GameCenterApp.accountUid(), account[0].getUid());
        assertTrue(asked[0].getBoolean("is_pay_game"));
    }

    @Test
    public void gameBarCallbacks() throws Exception {
        GameCenterApp.install(app);
        // Storage is marked mounted so the snapshot can be written under external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With FLAG_FULLSCREEN on the window, the started page carries bFullScreen set to true.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The field is cleared so the wait below sees the response from this resume, not one left
        // over from another test.
        GameBarService.lastResponse = null;
        new MzGameBarPlatform(activity).onActivityResume();
        assertTrue(Device.await(10000, () -> GameBarService.lastResponse != null));
        final IMzGameBarResponse bar = GameBarService.lastResponse;

        Bundle extras = new Bundle();
        // The callback is given an Intent to start under this key.
        extras.putParcelable("intentBackgroud", new Intent("bar.page"));
        bar.onStartIntent(extras);
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("bFullScreen", false));

        File png = new File(Environment.getExternalStorageDirectory(), "meizu/game_sdk/.cache/snapshot.png");
        png.delete();
        // the service calls back on a binder thread, which waits for the main thread
        new Thread(() -> {
            try {
                bar.onTakeSnapshot();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }).start();
        assertTrue(Device.await(10000, png::exists));
        // Bytes 1 to 3 of any PNG file read "PNG" in ASCII, after the signature's first byte.
        assertEquals("PNG", new String(Files.readAllBytes(png.toPath()), 1, 3, "US-ASCII"));

        // The same extras with key_exit_game set to 1 end the game instead: the activity finishes
        // and Robolectric records the process as killed.
        extras.putInt("key_exit_game", 1);
        bar.onStartIntent(extras);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
