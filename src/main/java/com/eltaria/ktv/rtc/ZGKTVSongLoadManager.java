/*
 * Tracks each song's download state and progress, looking the song up by ID through the player
 * manager, and reports every change to one load callback. startLoad sets WAITING, loading sets
 * LOADING or LOAD_COMPLETE depending on progress, and loadError sets LOAD_ERROR. Unknown song IDs
 * are ignored.
 */
package com.eltaria.ktv.rtc;

import com.eltaria.ktv.rtc.callbacks.IZGKTVCopyrightedSongLoadCallback;
import com.eltaria.ktv.utils.L;

public class ZGKTVSongLoadManager {
    private static final String TAG = "ZGKTVSongLoadManager";
    /**
     * Created eagerly, so the double check in getInstance matters only if this were ever null.
     */
    private static volatile ZGKTVSongLoadManager mInstance = new ZGKTVSongLoadManager();

    private ZGKTVSongLoadManager() {
    }

    /**
     * 通过单例模式实现
     *
     * @return
     */
    public static ZGKTVSongLoadManager getInstance() {
        if (mInstance == null) {
            synchronized (ZGKTVSongLoadManager.class) {
                if (mInstance == null) {
                    mInstance = new ZGKTVSongLoadManager();
                }
            }
        }
        return mInstance;
    }

    private IZGKTVCopyrightedSongLoadCallback callback;

    public IZGKTVCopyrightedSongLoadCallback getLoadCallback() {
        return callback;
    }

    /**
     * The progress rate is left as it is, so the callback reports the last rate seen before the
     * failure.
     */
    public void loadError(String songID, int errorCode) {
        L.i(TAG, "loadError:songID:" + songID);
        ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(songID);
        if (song != null) {
            song.setLoadState(ZGKTVSongLoadState.LOAD_ERROR);

            if (callback != null) {
                callback.onLoadUpdate(songID, song.getLoadState(), song.getProgressRate());
            }

        }

    }

    /**
     * A rate of 1 or more counts as complete. Example: 0.4 gives LOADING and 1.0 gives
     * LOAD_COMPLETE. The rate is stored after the state, so the callback sees both.
     */
    public void loading(String songID, float progressRate) {
        L.i(TAG, "loading:songID:" + songID + ":progressRate:" + progressRate);
        ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(songID);
        if (song != null) {
            if (progressRate >= 1) {
                song.setLoadState(ZGKTVSongLoadState.LOAD_COMPLETE);
            } else {
                song.setLoadState(ZGKTVSongLoadState.LOADING);
            }
            song.setProgressRate(progressRate);
            if (callback != null) {
                callback.onLoadUpdate(songID, song.getLoadState(), song.getProgressRate());
            }
        }

    }

    public void setLoadCallback(IZGKTVCopyrightedSongLoadCallback loadCallback) {
        callback = loadCallback;
    }

    /**
     * Called by ZGKTVPlayerManager.load before the download starts. The stored rate is not reset
     * here.
     */
    public void startLoad(String songID) {
        L.i(TAG, "startLoad:songID:" + songID);
        ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(songID);
        if (song != null) {
            song.setLoadState(ZGKTVSongLoadState.WAITING);
            if (callback != null) {
                callback.onLoadUpdate(songID, song.getLoadState(), song.getProgressRate());
            }
        }

    }

}
