/*
 * Carries one song's unique ID, mapped from the JSON key song_uni_id through Gson.
 */
package com.eltaria.ktv.bean;

import com.google.gson.annotations.SerializedName;

public class OrderSongInfo {

    @SerializedName("song_uni_id")
    private String songUniId;

    public String getSongUniId() {
        return songUniId;
    }

    public void setSongUniId(String songUniId) {
        this.songUniId = songUniId;
    }
}
