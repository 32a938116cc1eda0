/*
 * A callback with no arguments, called through onStart.
 */
package com.meizu.gamesdk.platform;

public interface StartCallback {
    void onStart();
}
