/*
 * Immutable account record holding name, uid and session, each fixed by the constructor and read
 * through its getter.
 */
package com.meizu.gamesdk.model.model;

public class MzAccountInfo {
    private final String name;
    private final String uid;
    private final String session;

    public MzAccountInfo(String name, String uid, String session) {
        this.name = name;
        this.uid = uid;
        this.session = session;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getSession() {
        return session;
    }
}
