/*
 * Builds an upgrade prompt as an AlertDialog. Its message is the HTML version description from
 * UpdateInfo, and it has a single confirm button. Clicks and cancels are forwarded to an
 * UpgradeListener. The listener field is read only when an event fires, so setListener can be
 * called after construction, before or after show.
 */
package com.meizu.gamesdk.upgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.WindowManager;

import com.meizu.gamesdk.update.model.UpdateInfo;

public final class UpgradeDialog {

    private AlertDialog dialog;

    private UpgradeListener listener;

    public UpgradeDialog(Context context, UpdateInfo upgradeInfo) {
        // Uses the light device-default theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // setCancelable(false) stops the back key and outside touches from cancelling. The cancel
        // listener fires only if the dialog is cancelled in code.
        dialog = builder.setTitle("游戏应用升级")
                .setMessage(Html.fromHtml(upgradeInfo.mVersionDesc))
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set yet, a click just dismisses the dialog with no
                        // callback.
                        if (null != listener) {
                            listener.onConfirm();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (null != listener) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
        // The window type is set after create and before show.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
            }
        });
    }

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The dialog is built once in the constructor, so each call shows that same instance
        // again.
        dialog.show();
    }

    /**
     * Callers implement this to learn whether the user accepted the upgrade or the dialog was
     * cancelled.
     */
    public interface UpgradeListener {
        void onConfirm();
        void onCancel();
    }
}
