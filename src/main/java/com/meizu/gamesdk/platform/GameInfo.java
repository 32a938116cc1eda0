/*
 * Holds a game's app id and key as an immutable pair, compared by value so it can serve as a map
 * or set key.
 */
package com.meizu.gamesdk.platform;

import android.text.TextUtils;

public class GameInfo {
    private final String appId;
    private final String appKey;

    public GameInfo(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GameInfo)) {
            return false;
        }
        GameInfo other = (GameInfo) o;
        // TextUtils.equals counts two nulls as equal, so two infos with null ids match.
        return TextUtils.equals(appId, other.appId) && TextUtils.equals(appKey, other.appKey);
    }

    @Override
    public int hashCode() {
        // A null field hashes as 0, in line with equals treating nulls as equal.
        return (appId == null ? 0 : appId.hashCode()) * 31 + (appKey == null ? 0 : appKey.hashCode());
    }
}
