/*
 * Runs one request against the account auth service: a subclass builds the request and handles
 * three outcomes, and this class binds, calls and routes replies. start may first launch the game
 * center and wait for its run broadcast; bind then gets the service on an AsyncTask, sends the
 * request and unbinds afterwards. Replies arrive on binder threads and are posted to the main
 * looper, so every outcome handler runs on the UI thread.
 */
package com.meizu.gamesdk.online.platform.proxy.v2.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.account.IAccountAuthResponse;
import com.meizu.account.IAccountAuthService;
import com.meizu.gamesdk.online.db.StorageUtils;
import com.meizu.gamesdk.online.platform.proxy.v2.impl.service.ServiceConnector;
import com.meizu.gamesdk.platform.GameInfo;

public abstract class BaseController extends ReceiverController {
   protected Activity activity;
   protected GameInfo config;
   /**
    * Set by start; subclasses can read it.
    */
   protected int gameType;
   /**
    * Built on the activity's main looper; postToMain uses it to move replies onto the UI thread.
    */
   private Handler handler;
   /**
    * Created in the constructor; bind gets the service from it and unbinds in onPostExecute.
    */
   ServiceConnector<IAccountAuthService> serviceConnector;
   /**
    * Kept in a field so onReceive and the launch failure path unregister the same instance.
    */
   BroadcastReceiver startReceiver;

   public BaseController(Activity activity, GameInfo config) {
      this.activity = activity;
      this.handler = new Handler(this.activity.getMainLooper());
      this.config = config;
      if(this.activity == null) {
         throw new IllegalArgumentException("activity cant be null!");
      } else {
         ServiceConnector.ServiceStubFactory factory = new ServiceConnector.ServiceStubFactory() {
            @Override
            public final Object create(IBinder binder) {
               return IAccountAuthService.Stub.asInterface(binder);
            }
         };
         this.serviceConnector = new ServiceConnector<>(this.activity, factory, "com.meizu.account.auth.service", "com.meizu.gamecenter.service", this.activity.getApplication().getPackageName());
      }
   }

   public final void start(int gameType) {
      this.gameType = gameType;
      // Only a game center with version code 43 or above, and only game types 1 and 2, take the
      // launch-and-wait path; every other case binds at once.
      if(StorageUtils.getAppVersionCode("com.meizu.gamecenter.service", this.activity) >= 43) {
         if(gameType == 1 || gameType == 2) {
            // Start the game center through its transfer activity and bind once it reports that it runs.
            IntentFilter filter = new IntentFilter("com.meizu.gamecenter.service.run");
            // The receiver binds on the first run broadcast and then unregisters itself, so later
            // broadcasts do not bind again.
            this.startReceiver = new BroadcastReceiver() {
               @Override
               public final void onReceive(Context context, Intent intent) {
                  BaseController.this.bind();
                  BaseController.this.activity.getApplicationContext().unregisterReceiver(BaseController.this.startReceiver);
               }
            };
            // Registered on the application context, which is also the context used by both
            // unregister calls.
            this.activity.getApplicationContext().registerReceiver(this.startReceiver, filter);
            this.activity.runOnUiThread(new Runnable() {
               @Override
               public final void run() {
                  try {
                     ComponentName component = new ComponentName("com.meizu.gamecenter.service", "com.meizu.account.login.TransferActivity");
                     Intent intent = new Intent();
                     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     intent.setComponent(component);
                     BaseController.this.activity.startActivity(intent);
                  } catch (Exception e) {
                     Log.w("BaseController", e);
                     // After a failed launch no run broadcast can be expected, so the receiver is
                     // dropped and the failure reported at once.
                     BaseController.this.activity.getApplicationContext().unregisterReceiver(BaseController.this.startReceiver);
                     BaseController.this.onServiceException();
                  }

               }
            });
            return;
         }
      }

      this.bind();
   }

   /**
    * Each call starts a new AsyncTask, so a retry or a second start sends a separate request.
    */
   final void bind() {
      (new AsyncTask<Void, Void, Void>() {
         @Override
         protected final Void doInBackground(Void ... params) {
            // A null service leads to the branch below, which either registers a retry receiver or
            // reports a failure.
            IAccountAuthService service = BaseController.this.serviceConnector.getService();
            if(service != null) {
               try {
                  BaseController.this.requestService(service, new IAccountAuthResponse.Stub() {
                     @Override
                     public final void onResult(final Bundle result) throws RemoteException {
                        // Posting keeps subclass handlers on the main looper instead of the binder
                        // thread that delivers the reply.
                        BaseController.this.postToMain(new Runnable() {
                           @Override
                           public final void run() {
                              BaseController.this.onServiceResult(result);
                           }
                        });
                     }

                     @Override
                     public final void onError(final int code, final String message) throws RemoteException {
                        BaseController.this.postToMain(new Runnable() {
                           @Override
                           public final void run() {
                              BaseController.this.onServiceError(code, message);
                           }
                        });
                     }

                     @Override
                     public final void onStartIntent(Bundle extras) throws RemoteException {
                        // Without an intent key the call is ignored; the intent is started from
                        // the binder thread, and only a failed start is posted as an exception.
                        if(extras.containsKey("intent")) {
                           try {
                              BaseController.this.activity.startActivity((Intent)extras.getParcelable("intent"));
                           } catch (Exception e) {
                              Log.w("BaseController", e);
                              BaseController.this.postToMain(new Runnable() {
                                 @Override
                                 public final void run() {
                                    BaseController.this.onServiceException();
                                 }
                              });
                           }
                        }

                     }
                  });
               } catch (RemoteException e) {
                  Log.w("BaseController", e);
                  BaseController.this.postToMain(new Runnable() {
                     @Override
                     public final void run() {
                        BaseController.this.onServiceException();
                     }
                  });
               }
            } else {
               BaseController.this.postToMain(new Runnable() {
                  @Override
                  public final void run() {
                     // registerPending comes from ReceiverController; when set, a retry receiver
                     // is registered instead of failing now.
                     if(BaseController.this.registerPending) {
                        BaseController.this.registerRetryReceiver(BaseController.this.activity);
                     } else {
                        BaseController.this.onServiceException();
                     }

                  }
               });
            }

            return null;
         }

         @Override
         protected final void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground returns, whether the request was sent,
            // failed or never made.
            BaseController.this.serviceConnector.unbind();
         }
      }).execute(new Void[0]);
   }

   private void postToMain(Runnable runnable) {
      this.handler.post(runnable);
   }

   @Override
   protected final void onRetryReady() {
      Log.i("BaseController", "retry bind service");
      this.bind();
   }

   /**
    * Subclasses fill the request Bundle and call their service method with the given response; a
    * RemoteException is caught by bind and becomes onServiceException.
    */
   protected abstract void requestService(IAccountAuthService service, IAccountAuthResponse response) throws RemoteException;

   protected abstract void onServiceResult(Bundle result);

   protected abstract void onServiceError(int code, String message);

   protected abstract void onServiceException();
}
