/*
 * Shows an UpgradeDialog for an UpdateInfo and reads the latest AlertDialog. The HTML in the
 * description is rendered, so "<b>2.0</b>: new levels" shows as the plain text "2.0: new levels".
 */
package com.meizu.gamesdk.upgrade;

import android.app.Activity;
import android.app.AlertDialog;

import com.meizu.gamesdk.update.model.UpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {
    @Test
    public void showsVersionDescription() {
        UpdateInfo info = new UpdateInfo();
        info.mVersionDesc = "<b>2.0</b>: new levels";
        new UpgradeDialog(Robolectric.buildActivity(Activity.class).setup().get(), info).show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("2.0: new levels", shadowOf(dialog).getMessage().toString());
    }
}
