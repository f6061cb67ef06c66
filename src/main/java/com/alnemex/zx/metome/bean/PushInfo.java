/*
 * Holds one push notification: an int id, an int type, an int oid, the message text and a read
 * flag.
 */
package com.alnemex.zx.metome.bean;

import java.io.Serializable;

public class PushInfo implements Serializable {
    /**
     * Pinned so that earlier serialized PushInfo objects keep loading while this value stays
     * unchanged.
     */
    private static final long serialVersionUID = -1771603276781577194L;

    private int pushid;

    private int pushtype;

    private int oid;

    private String pushmsg;

    /**
     * Defaults to false, so a new PushInfo reads as unread until setIsread(true) is called; the
     * getter for it is named Isread.
     */
    private boolean isread;

    public int getPushid() {
        return pushid;
    }

    public void setPushid(int pushid) {
        this.pushid = pushid;
    }

    public int getPushtype() {
        return pushtype;
    }

    public void setPushtype(int pushtype) {
        this.pushtype = pushtype;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public String getPushmsg() {
        return pushmsg;
    }

    public void setPushmsg(String pushmsg) {
        this.pushmsg = pushmsg;
    }

    public boolean Isread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }
}
