/*
 * Holds one process-wide instance that owns a named WorkQueue, so work can be queued while that
 * queue is busy. start invokes the callback, creates the queue again if runWhenIdle dropped it,
 * and starts it. runWhenIdle posts tasks while the queue is busy; once the queue is idle it quits
 * and clears it, and that task and later ones run on the calling thread until start builds a new
 * queue.
 */
package com.meizu.gamesdk.online.platform;

import android.content.Context;

import com.meizu.gamesdk.platform.StartCallback;
import com.meizu.gamesdk.utils.VersionUtils;
import com.meizu.gamesdk.utils.WorkQueue;

public class SdkManager {
   private static final String TAG = SdkManager.class.getSimpleName();
   private static SdkManager instance = null;
   private WorkQueue workQueue;

   private SdkManager(Context context) {
      this.workQueue = null;
      context.getApplicationContext();
      this.workQueue = WorkQueue.create(TAG);
   }

   public static SdkManager getInstance(Context context) {
      // Double-checked creation: only the first caller's context reaches the constructor, and
      // contexts passed later are ignored.
      if(instance == null) {
         synchronized(SdkManager.class) {
            if(instance == null) {
               instance = new SdkManager(context);
            }
         }
      }

      return instance;
   }

   public final void start(StartCallback callback) {
      VersionUtils.getVersion();
      callback.onStart();

      if(this.workQueue == null) {
         this.workQueue = WorkQueue.create(TAG);
      }

      this.workQueue.start();
   }

   // Runs the task directly once the queue is idle (releasing the queue), otherwise queues it.
   public final void runWhenIdle(Runnable runnable) {
      boolean runDirectly;
      if(this.workQueue != null) {
         if(!this.workQueue.isIdle()) {
            runDirectly = false;
         } else {
            this.workQueue.quit();
            this.workQueue = null;
            runDirectly = true;
         }
      } else {
         runDirectly = true;
      }

      if(runDirectly) {
         runnable.run();
      } else if(this.workQueue != null) {
         this.workQueue.post(runnable);
         return;
      }

   }

   /**
    * Runs the task on the calling thread and never touches the queue.
    */
   public static void runNow(Runnable runnable) {
      runnable.run();
   }
}
