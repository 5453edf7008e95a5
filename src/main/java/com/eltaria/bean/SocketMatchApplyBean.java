/*
 * Serializable holder of public uid, matchId and time fields; no methods.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class SocketMatchApplyBean implements Serializable {
    public long uid;
    public int matchId;
    public long time;
}
