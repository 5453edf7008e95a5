/*
 * Caches one lyric per song ID in a process-wide singleton and parses JSON lyric data with Gson.
 * Each stored lyric is also pushed to the song with that ID, if ZGKTVPlayerManager knows it. Every
 * entry put into the map has non-empty LRC text: a missing lyric, or one with empty text, gets a
 * fixed one-line placeholder timed at 00:00.00.
 */
package com.eltaria.ktv.rtc;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.eltaria.ktv.lyricview.model.ZGKTVLyric;
import com.eltaria.ktv.utils.L;

import java.util.HashMap;
import java.util.Map;

public class ZGKTVLyricManager {
    private static final String TAG = "ZGKTVLyricManager";
    private static volatile ZGKTVLyricManager mInstance = new ZGKTVLyricManager();
    private Gson gson;
    private Map<String, ZGKTVLyric> mLyricMap;

    private ZGKTVLyricManager() {
        this.gson = new Gson();
        // A plain HashMap with no synchronization; a null songID is accepted as a key.
        this.mLyricMap = new HashMap();
    }

    public static ZGKTVLyricManager getInstance() {
        if (mInstance == null) {
            synchronized (ZGKTVLyricManager.class) {
                if (mInstance == null) {
                    mInstance = new ZGKTVLyricManager();
                }
            }
        }
        return mInstance;
    }

    public void clearData() {
        this.mLyricMap.clear();
    }

    public ZGKTVLyric getLyric(String songID) {
        return this.mLyricMap.get(songID);
    }

    /**
     * Parse exceptions are swallowed and nothing is stored. A null or empty string makes Gson
     * return null, and the overload below then stores the placeholder.
     */
    public void putLyric(String songID, String data) {
        try {
            putLyric(songID, this.gson.fromJson(data, ZGKTVLyric.class));
        } catch (Exception e) {
        }
    }

    public void putLyric(String songID, ZGKTVLyric lyric) {
        L.i("CopyrightedMusicManager", "putLyric :songID:" + songID + "lyric 为空" + (lyric == null));
        L.i(TAG, "putLyric :songID:" + songID + "lyric 为空" + (lyric == null));
        // A null lyric and a lyric with empty LRC text both end with the same placeholder text, so
        // callers can render any stored entry without a null check on its text.
        if (lyric == null) {
            lyric = new ZGKTVLyric();
            lyric.setLrcFormat("[00:00.00]未获得歌词");
        }
        if (TextUtils.isEmpty(lyric.getLrcFormat())) {
            lyric.setLrcFormat("[00:00.00]未获得歌词");
        }
        this.mLyricMap.put(songID, lyric);
        // Only a song already registered with the player manager is updated here; a song created
        // later reads this map through its own getLyric.
        ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(songID);
        if (song != null) {
            song.setLyric(lyric);
        }
    }
}
