package com.meizu.gamesdk.update;

import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.platform.GameInfo;

/**
 * Holds the game info set by init and the account of the last login; read from worker threads.
 */
public final class UpdateManager {
    private static final UpdateManager sInstance = new UpdateManager();

    private volatile GameInfo gameInfo;
    private volatile MzAccountInfo accountInfo;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return sInstance;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public MzAccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(MzAccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }
}
