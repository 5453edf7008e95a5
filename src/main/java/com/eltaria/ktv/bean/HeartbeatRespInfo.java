/*
 * Maps a heartbeat reply's interval and two sequence numbers from their JSON keys through Gson.
 * Only the interval has a getter.
 */
package com.eltaria.ktv.bean;

import com.google.gson.annotations.SerializedName;

public class HeartbeatRespInfo {
    @SerializedName("interval")
    private int interval;

    @SerializedName("attendee_list_seq")
    private int attendeeListSeq;

    @SerializedName("gb_personal_state_seq")
    private int gbPersonalStateSeq;

    public int getInterval() {
        return interval;
    }
}
