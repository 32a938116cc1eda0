/*
 * Declares the game center operations a platform implementation offers: setup with an app id and
 * key, logout, login, login for paid games, online payment, exit and ID authentication. Every
 * method other than init and the deprecated logout takes a listener for its outcome.
 */
package com.meizu.gamesdk.online.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;

public abstract interface IGameCenterPlatform
{
  public abstract void init(Context context, String appId, String appKey);

  @Deprecated
  public abstract void logout(Context context);

  public abstract void logout(Context context, MzLoginListener listener);

  public abstract void login(Activity activity, MzLoginListener listener);

  public abstract void loginPayGame(Activity activity, MzLoginListener listener);

  public abstract void payOnline(Activity activity, Bundle payInfo, MzPayListener listener);

  public abstract void exitSDK(Activity activity, MzExitListener listener);
  
  public abstract void authenticateID(Activity activity, MzAuthenticateListener listener);
}
