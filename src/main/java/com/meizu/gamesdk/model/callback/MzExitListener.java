/*
 * Receives an exit result as a code and a message.
 */
package com.meizu.gamesdk.model.callback;

public interface MzExitListener {
    void callback(int code, String msg);
}
