/*
 * Connects a game activity to the game center's game bar service and forwards lifecycle and
 * visibility changes to it. Each remote call is posted to one private HandlerThread, so calls
 * reach the service in the order they were made and run off the UI thread; every task gets the
 * service and skips the call when it or the activity is missing. The service calls back through a
 * binder stub that can start a screen, close the game or request a snapshot taken on the main
 * thread. release unbinds and clears the activity before ending the thread.
 */
package com.meizu.gamesdk.online.platform.proxy.v2.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.meizu.gamebar.IMzGameBarResponse;
import com.meizu.gamebar.IMzGameBarService;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.online.platform.proxy.v2.impl.service.ServiceConnector;
import com.meizu.gamesdk.platform.GameInfo;
import com.meizu.gamesdk.update.UpdateManager;
import com.meizu.gamesdk.utils.SnapshotUtils;
import com.meizu.gamesdk.utils.ThreadUtils;

public final class GameBarPlatform extends ReceiverController {
    /**
     * Set once by the constructor; initGameBar sends it as gamebar_gravity.
     */
    private int gameGravity = 0;
    Handler mainHandler;
    /**
     * Monitor for the wait and notify handshake in onTakeSnapshot.
     */
    Object lock = new Object();
    ServiceConnector<IMzGameBarService> serviceConnector;
    /**
     * postToHandler posts only while this is true; the constructor sets it.
     */
    private boolean active;
    /**
     * Every remote call runs on this thread's looper, one task at a time.
     */
    private HandlerThread thread;
    private Handler threadHandler;
    Activity activity;
    /**
     * Set at construction and again each time a resume is about to reach the service; pause sends
     * it as key_resume_time. Both later writes and the read run on the handler thread.
     */
    private long resumeTime;
    /**
     * Handed to the service with each onResume; it is the only way the service reaches this
     * activity.
     */
    private IMzGameBarResponse responseCallback;

    public GameBarPlatform(Activity activity, int gravity) {
        this.active = true;
        this.resumeTime = System.currentTimeMillis();
        this.responseCallback = new IMzGameBarResponse.Stub() {
            @Override
            public final void onStartIntent(Bundle extras) throws RemoteException {
                // A key_exit_game value of 1 finishes the activity and kills this process on the
                // main thread; any other value, including a missing key read as 0, starts the
                // intentBackgroud intent.
                if (extras.getInt("key_exit_game") == 1) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public final void run() {
                            GameBarPlatform.this.activity.finish();
                            Process.killProcess(Process.myPid());
                        }
                    });
                } else {
                    try {
                        Intent intent = extras.getParcelable("intentBackgroud");
                        // The launched screen is told whether the game is full screen.
                        if ((GameBarPlatform.this.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0) {
                            intent.putExtra("bFullScreen", true);
                        } else {
                            intent.putExtra("bFullScreen", false);
                        }

                        GameBarPlatform.this.activity.startActivity(intent);
                    } catch (Exception e) {
                        // A null intent fails on putExtra and, like a failed start, is only
                        // logged, so the game keeps running.
                        Log.w("GameBarPlatformImpl", e);
                    }
                }

            }

            @Override
            public final void onTakeSnapshot() throws RemoteException {
                // Nothing is taken when getSnapshotState returns 0.
                if (SnapshotUtils.getSnapshotState(GameBarPlatform.this.activity) != 0) {
                    // Take the snapshot on the main thread and wait until it is done.
                    synchronized (GameBarPlatform.this.lock) {
                        GameBarPlatform.this.mainHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                SnapshotUtils.takeSnapshot(GameBarPlatform.this.activity);
                                synchronized (GameBarPlatform.this.lock) {
                                    GameBarPlatform.this.lock.notify();
                                }
                            }
                        });

                        try {
                            // wait releases the lock, which lets the main-thread task enter and
                            // notify; since the task was posted while the lock was held, its
                            // notify cannot come before this wait.
                            GameBarPlatform.this.lock.wait();
                        } catch (InterruptedException e) {
                            Log.w("GameBarPlatformImpl", e);
                        }
                    }
                }

            }
        };
        this.activity = activity;
        this.gameGravity = gravity;
        // Used only by onTakeSnapshot to reach the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        ServiceConnector.ServiceStubFactory factory = new ServiceConnector.ServiceStubFactory() {
            @Override
            public final Object create(IBinder binder) {
                return IMzGameBarService.Stub.asInterface(binder);
            }
        };
        this.serviceConnector = new ServiceConnector<>(activity, factory, "com.meizu.gamecenter.gamebar.service",
                "com.meizu.gamecenter.service", activity.getApplication().getPackageName());
        // Started here and ended by release through quitSafely; threadHandler posts onto its
        // looper.
        this.thread = new HandlerThread("GameBarPlatformThread");
        this.thread.start();
        this.threadHandler = new Handler(this.thread.getLooper());
    }

    public final void initGameBar() {
        // A failed bind registers a retry receiver when registerPending is set and is otherwise
        // only logged; either way the init task below is still posted and skips the call when no
        // service is available.
        if (!this.serviceConnector.bind()) {
            if (this.registerPending) {
                this.registerRetryReceiver(this.activity);
            } else {
                Log.e("GameBarPlatformImpl", "cant bind gb service!");
            }
        }

        final int gravity = this.gameGravity;
        this.postToHandler(new Runnable() {
            @Override
            public final void run() {
                IMzGameBarService service = GameBarPlatform.this.serviceConnector.getService();
                if (service != null) {
                    try {
                        if (GameBarPlatform.this.activity != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("packageName", GameBarPlatform.this.activity.getApplication().getPackageName());
                            bundle.putInt("gamebar_gravity", gravity);
                            service.init(bundle);
                        }
                    } catch (Exception e) {
                        Log.w("GameBarPlatformImpl", e);
                    }
                }

            }
        });
    }

    /**
     * Clearing the activity makes every queued task skip its remote call; the HandlerThread ends
     * once they have run.
     */
    public final void release() {
        this.serviceConnector.unbind();
        this.activity = null;
        this.thread.quitSafely();
    }

    public final void resume() {
        postToHandler(new Runnable() {
            @Override
            public final void run() {
                IMzGameBarService service = GameBarPlatform.this.serviceConnector.getService();
                if (service != null) {
                    try {
                        // Read once into a local so a release on another thread between the null
                        // check and its use cannot clear it.
                        Activity activity = GameBarPlatform.this.activity;
                        if (activity != null) {
                            // Recorded only when onResume is about to be sent, so pause reports
                            // the start of the last resume that reached the service.
                            GameBarPlatform.this.resumeTime = System.currentTimeMillis();
                            Bundle bundle = new Bundle();
                            bundle.putString("packageName", activity.getApplication().getPackageName());
                            service.onResume(bundle, responseCallback);
                        }
                    } catch (RemoteException e) {
                    }
                }

            }
        });
    }

    public final void pause() {
        postToHandler(new Runnable() {
            @Override
            public final void run() {
                IMzGameBarService service = GameBarPlatform.this.serviceConnector.getService();
                if (service != null) {
                    try {
                        Activity activity = GameBarPlatform.this.activity;
                        if (activity != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("packageName", activity.getApplication().getPackageName());
                            MzAccountInfo accountInfo = UpdateManager.getInstance().getAccountInfo();
                            GameInfo gameInfo = UpdateManager.getInstance().getGameInfo();
                            // Uid, app id and resume time are added only when UpdateManager has
                            // account info with a non-empty uid and game info with a non-empty app
                            // id; for example, with null account info the service gets only
                            // packageName.
                            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getUid()) && gameInfo != null && !TextUtils.isEmpty(gameInfo.getAppId())) {
                                bundle.putString("accountUid", accountInfo.getUid());
                                bundle.putString("appid", gameInfo.getAppId());
                                bundle.putLong("key_resume_time", resumeTime);
                            }

                            service.onPause(bundle);
                        }
                    } catch (RemoteException e) {
                    }
                }

            }
        });
    }

    /**
     * show and hide follow the resume pattern but send only the package name and pass no callback.
     */
    public final void show() {
        postToHandler(new Runnable() {
            @Override
            public final void run() {
                IMzGameBarService service = GameBarPlatform.this.serviceConnector.getService();
                if (service != null) {
                    try {
                        Activity activity = GameBarPlatform.this.activity;
                        if (activity != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("packageName", activity.getApplication().getPackageName());
                            service.showGameBar(bundle);
                        }
                    } catch (RemoteException e) {
                    }
                }

            }
        });
    }

    public final void hide() {
        postToHandler(new Runnable() {
            @Override
            public final void run() {
                IMzGameBarService service = GameBarPlatform.this.serviceConnector.getService();
                if (service != null) {
                    try {
                        Activity activity = GameBarPlatform.this.activity;
                        if (activity != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("packageName", activity.getApplication().getPackageName());
                            service.hideGameBar(bundle);
                        }
                    } catch (RemoteException e) {
                    }
                }

            }
        });
    }

    @Override
    protected final void onRetryReady() {
        Log.i("GameBarPlatformImpl", "retry bind service");
        this.initGameBar();
    }

    private void postToHandler(Runnable runnable) {
        // A task posted after release has quit the thread is not run, since a quit looper delivers
        // no new messages.
        if (this.active) {
            this.threadHandler.post(runnable);
        }

    }
}
