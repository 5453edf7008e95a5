/*
 * Caches one pitch model per song ID in a process-wide singleton and parses JSON pitch data with
 * Gson. Unlike the lyric cache, it stores a null pitch as it is and notifies no song. getPitch
 * therefore returns null both for an unknown ID and for a song stored without pitch data.
 */
package com.eltaria.ktv.rtc;

import com.google.gson.Gson;
import com.eltaria.ktv.pitchview.model.ZGKTVPitch;
import com.eltaria.ktv.utils.L;

import java.util.HashMap;
import java.util.Map;

public class ZGKTVPitchManager {
    private static final String TAG = "ZGKTVPitchManager";
    private static volatile ZGKTVPitchManager mInstance = new ZGKTVPitchManager();
    private final Gson gson;
    private final Map<String, ZGKTVPitch> mPitchMap;

    private ZGKTVPitchManager() {
        this.gson = new Gson();
        this.mPitchMap = new HashMap();
    }

    public static ZGKTVPitchManager getInstance() {
        if (mInstance == null) {
            synchronized (ZGKTVPitchManager.class) {
                if (mInstance == null) {
                    mInstance = new ZGKTVPitchManager();
                }
            }
        }
        return mInstance;
    }

    public void clearData() {
        this.mPitchMap.clear();
    }

    public ZGKTVPitch getPitch(String songID) {
        return this.mPitchMap.get(songID);
    }

    /**
     * Parse exceptions are swallowed, leaving any earlier entry for songID in place; a null or
     * empty string makes Gson return null, which is stored as null.
     */
    public void putPitch(String songID, String data) {
        try {
            putPitch(songID, this.gson.fromJson(data, ZGKTVPitch.class));
        } catch (Exception e) {
        }
    }

    public void putPitch(String songID, ZGKTVPitch pitch) {
        L.i(TAG, "putPitch :songID:" + songID + "pitch 为空" + (pitch == null));
        this.mPitchMap.put(songID, pitch);
    }
}
