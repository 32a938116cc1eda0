/*
 * Lets an implementation be handed an extra Bundle through setExtra.
 */
package com.meizu.gamesdk.online.platform;

import android.os.Bundle;

public abstract interface ISDKSupport
{
  public abstract void setExtra(Bundle extra);
}
