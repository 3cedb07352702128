// Lelink (Lebo) SDK stand-in: a receiver, known by its uid and name.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private String name;
    private String uid;
    private boolean onLine;
    private boolean connect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public boolean isConnect() {
        return connect;
    }

    /** Set by the SDK when it finds or connects the receiver. */
    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }
}
