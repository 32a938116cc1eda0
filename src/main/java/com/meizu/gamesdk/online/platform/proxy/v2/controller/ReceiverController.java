/*
 * Base for controllers that wait for the game service to signal before retrying.
 * registerRetryReceiver registers a broadcast receiver on the application context and then starts
 * the service's retry transfer activity on the UI thread. When the broadcast arrives, the
 * subclass's onRetryReady runs and the receiver unregisters itself, so it fires at most once.
 */
package com.meizu.gamesdk.online.platform.proxy.v2.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.meizu.gamesdk.online.db.StorageUtils;

public abstract class ReceiverController {
  private final String tag = ReceiverController.class.getSimpleName();
  /**
   * True until the first registerRetryReceiver call. Later calls do nothing, even when that first
   * call skipped registration.
   */
  protected boolean registerPending = true;

  BroadcastReceiver receiver;

  /**
   * 注册游戏服务的重试广播（只注册一次），并启动其重试中转页面
   */
  protected final void registerRetryReceiver(final Activity activity) {
    if (registerPending) {
      // Game service versions below 4002000 get neither a receiver nor the transfer activity, yet
      // the pending flag is still cleared.
      if (StorageUtils.getAppVersionCode("com.meizu.gamecenter.service", activity) >= 4002000) {
        IntentFilter intentFilter = new IntentFilter("com.meizu.gamecenter.service.run");
        receiver = new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            onRetryReady();
            activity.getApplicationContext().unregisterReceiver(receiver);
          }
        };
        activity.getApplicationContext().registerReceiver(receiver, intentFilter);
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            try {
              String pck = "com.meizu.gamecenter.service";
              String cls = "com.meizu.account.login.RetryTransferActivity";
              ComponentName transferActivity = new ComponentName(pck, cls);
              Intent intent = new Intent();
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              intent.setComponent(transferActivity);
              activity.startActivity(intent);
            } catch (Exception e) {
              Log.w(tag, e);
            }
          }
        });
      }
      registerPending = false;
    }
  }


  protected abstract void onRetryReady();
}
