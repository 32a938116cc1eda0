/*
 * Holds a package name and channel pair in public fields, with an empty constructor and a
 * two-field one. @Keep stops code shrinking from removing or renaming the class. toString prints
 * both values in quotes.
 */
package com.meizu.gamesdk.online.db;

import android.support.annotation.Keep;

@Keep
public class GameChannelBean {
    public String pkg_name;
    public String channel;

    public GameChannelBean(){}

    public GameChannelBean(String pkg_name, String channel) {
        this.pkg_name = pkg_name;
        this.channel = channel;
    }

    @Override
    public final String toString() {
        return "GameChannelBean{" +
                "pkg_name='" + pkg_name + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}
