/*
 * Gson-mapped custom broadcast payload: JSON "type" fills type and JSON "time" fills millis, both
 * readable only through getters.
 */
package com.eltaria.ktv.bean.notify;

import com.google.gson.annotations.SerializedName;

public class NotifyCustomBroadcastInfo {
    @SerializedName("type")
    int type;
    @SerializedName("time")
    long millis;

    public long getMillis() {
        return millis;
    }

    public int getType() {
        return type;
    }
}
