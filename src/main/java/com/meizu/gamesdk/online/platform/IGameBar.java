/*
 * Calls a game bar receives: its host activity's lifecycle, plus showing and hiding the bar.
 */
package com.meizu.gamesdk.online.platform;

public interface IGameBar {
    void onActivityCreate();

    void onActivityDestroy();

    void onActivityResume();

    void onActivityPause();

    void showGameBar();

    void hideGameBar();
}
