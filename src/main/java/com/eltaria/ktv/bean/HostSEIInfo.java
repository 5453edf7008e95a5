/*
 * Holds the host's playback state: song ID, role, state, a point time, and progress and total
 * durations. Progress and total start at -1 when unset. getTotalDuration reports any negative
 * total as 0, while getProcessMillis returns progress as stored, -1 included.
 */
package com.eltaria.ktv.bean;

public class HostSEIInfo {
    long kPointTimeKey;
    long kProgressKey = -1;
    long kTotalKey = -1;
    int kRole;
    String kSongID = "";
    int kState;

    public long getPointTimeKey() {
        return kPointTimeKey;
    }

    public long getProcessMillis() {
        return kProgressKey;
    }

    public int getRole() {
        return kRole;
    }

    public String getSongID() {
        return kSongID;
    }

    public int getState() {
        return kState;
    }

    public long getTotalDuration() {
        if (kTotalKey < 0) {
            return 0;
        }
        return kTotalKey;
    }

    public void setRole(int role) {
        this.kRole = role;
    }
}
