/*
 * Serializable sleep data with a Gson @SerializedName key on every field, plus a list of
 * MusicListEntity items, each holding a url and a name.
 */
package com.eltaria.found.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SleepHealthBean implements Serializable {

    /**
     * Each key equals its field name, so a field can be renamed in Java without changing the JSON
     * key it maps to.
     */
    @SerializedName(value = "points")
    public int points;

    @SerializedName(value = "downPop")
    public int downPop;

    @SerializedName(value = "isSleep")
    public int isSleep;

    @SerializedName(value = "isTest")
    public int isTest;

    @SerializedName(value = "testTile")
    public String testTile;

    @SerializedName(value = "testUrl")
    public String testUrl;

    @SerializedName(value = "musicList")
    public List<MusicListEntity> musicList = new ArrayList<>();


    public static class MusicListEntity implements Serializable {
        @SerializedName(value = "url")
        public String url;

        @SerializedName(value = "name")
        public String name;
    }


}
