/*
 * Maps each IGameBar lifecycle and visibility call one-to-one onto a GameBarPlatform built for the
 * given activity and gravity. onActivityCreate binds and sends init. After onActivityDestroy
 * releases the platform, later calls send nothing to the service.
 */
package com.meizu.gamesdk.online.platform.proxy.v2;

import android.app.Activity;

import com.meizu.gamesdk.online.platform.IGameBar;
import com.meizu.gamesdk.online.platform.proxy.v2.controller.GameBarPlatform;

public final class GameBarAdapter implements IGameBar {
   private GameBarPlatform gameBar;

   public GameBarAdapter(Activity activity, int gravity) {
      this.gameBar = new GameBarPlatform(activity, gravity);
   }

   @Override
   public final void onActivityCreate() {
      this.gameBar.initGameBar();
   }

   @Override
   public final void onActivityDestroy() {
      this.gameBar.release();
   }

   @Override
   public final void onActivityResume() {
      this.gameBar.resume();
   }

   @Override
   public final void onActivityPause() {
      this.gameBar.pause();
   }

   @Override
   public final void showGameBar() {
      this.gameBar.show();
   }

   @Override
   public final void hideGameBar() {
      this.gameBar.hide();
   }
}
