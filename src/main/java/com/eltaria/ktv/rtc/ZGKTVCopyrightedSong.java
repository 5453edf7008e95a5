/*
 * Holds the metadata and playback state of one song and forwards its playback commands to the
 * ZGKTVPlayerManager singleton, passing the current songID. The setters for the song name and the
 * lyric notify the registered update listener. The load-state setter notifies it only when the
 * state becomes LOAD_COMPLETE. getLyric reads from ZGKTVLyricManager by songID rather than from
 * the local field, so it returns whatever that manager last stored. Call setSongID before
 * setResourceID and before load or playAtPosition, because each of them passes the songID as it
 * stands at that moment.
 */
package com.eltaria.ktv.rtc;

import com.eltaria.ktv.lyricview.model.ZGKTVLyric;
import com.eltaria.ktv.rtc.callbacks.IZGKTVCopyrightedSongCallback;
import com.eltaria.ktv.rtc.callbacks.IZGKTVCopyrightedSongUpdateListener;

public class ZGKTVCopyrightedSong {
    private String songID;
    private String songName;
    private String singerName;
    private String token;
    private String krcToken;
    private String resourceID;
    private boolean hasOriginal;
    /**
     * Starts true. setHasAccompany overwrites it with the accompaniment flag and setAudioOrigin
     * flips it, so it tracks which audio track is selected.
     */
    private boolean audioTrackIsAccompany = true;
    private boolean hasAccompany;
    private long duration;
    /**
     * Both states start at NO_LOAD and change only through their setters.
     */
    private ZGKTVSongState state = ZGKTVSongState.NO_LOAD;
    private ZGKTVSongLoadState loadState = ZGKTVSongLoadState.NO_LOAD;
    private IZGKTVCopyrightedSongCallback mCallback;
    /**
     * Notified by setSongName, by setLyric and by setLoadState when the state is LOAD_COMPLETE;
     * while it is null those calls only store their value.
     */
    private IZGKTVCopyrightedSongUpdateListener mSongUpdateListener;

    private String albumID;    // 歌曲相册ID
    private String albumName;
    private String albumImageUri;// 歌曲相册图片

    /**
     * 歌词
     */
    private ZGKTVLyric lyric;

    /**
     * 当前歌曲进度
     */
    private float progressRate;

    public String getAlbumID() {
        return albumID;
    }

    public String getAlbumImageUri() {
        return albumImageUri;
    }

    public String getAlbumName() {
        return albumName;
    }

    public IZGKTVCopyrightedSongCallback getCallback() {
        return mCallback;
    }

    public long getDuration() {
        return duration;
    }

    public String getKrcToken() {
        return krcToken;
    }

    public ZGKTVSongLoadState getLoadState() {
        return loadState;
    }

    /**
     * A map lookup by songID, so it returns null until ZGKTVLyricManager.putLyric has run for this
     * ID, or after that manager's clearData.
     */
    public ZGKTVLyric getLyric() {
        return ZGKTVLyricManager.getInstance().getLyric(songID);
    }

    public float getProgressRate() {
        return progressRate;
    }

    public String getResourceID() {
        return resourceID;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getSongID() {
        return songID;
    }

    public String getSongName() {
        return songName;
    }

    public IZGKTVCopyrightedSongUpdateListener getSongUpdateListener() {
        return mSongUpdateListener;
    }

    public ZGKTVSongState getState() {
        return state;
    }

    public String getToken() {
        return token;
    }

    public boolean isHasAccompany() {
        return hasAccompany;
    }

    public boolean isHasOriginal() {
        return hasOriginal;
    }

    public void load() {
        ZGKTVPlayerManager.getInstance().load(songID);
    }

    public void pause() {
        ZGKTVPlayerManager.getInstance().pause();
    }

    public void playAtPosition(long startPosition) {
        ZGKTVPlayerManager.getInstance().play(songID, startPosition);
    }

    public void resume() {
        ZGKTVPlayerManager.getInstance().resume();
    }

    public void seekToPosition(long position) {
        ZGKTVPlayerManager.getInstance().seekTo(position);
    }

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public void setAlbumImageUri(String albumImageUri) {
        this.albumImageUri = albumImageUri;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /**
     * Toggles the track, but only toward a track the song has. From accompaniment it switches only
     * if hasOriginal is true, and back only if hasAccompany is true. Otherwise nothing changes and
     * the player is not called. The argument passed to the player is the new accompaniment flag:
     * switching to the original passes false.
     */
    public void setAudioOrigin() {
        if (audioTrackIsAccompany) {
            if (hasOriginal) {
                audioTrackIsAccompany = false;
                ZGKTVPlayerManager.getInstance().setAudioOrigin(false);
            }
        } else {
            if (hasAccompany) {
                audioTrackIsAccompany = true;
                ZGKTVPlayerManager.getInstance().setAudioOrigin(true);
            }
        }
    }

    public void setCallback(IZGKTVCopyrightedSongCallback callback) {
        this.mCallback = callback;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Also sets the current-track flag to the same value, so calling this after setAudioOrigin
     * replaces the track choice made there.
     */
    public void setHasAccompany(boolean hasAccompany) {
        this.hasAccompany = hasAccompany;
        this.audioTrackIsAccompany = hasAccompany;
    }

    public void setHasOriginal(boolean hasOriginal) {
        this.hasOriginal = hasOriginal;
    }

    public void setKrcToken(String krcToken) {
        this.krcToken = krcToken;
    }

    /**
     * Stores the new state before notifying, so a listener reading getLoadState sees
     * LOAD_COMPLETE; the other states notify no one.
     */
    public void setLoadState(ZGKTVSongLoadState loadState) {
        this.loadState = loadState;
        if (loadState == ZGKTVSongLoadState.LOAD_COMPLETE && this.mSongUpdateListener != null) {
            this.mSongUpdateListener.onZGKTVCopyrightedSongUpdate(this);
        }
    }

    /**
     * Notifies on every call, including a null lyric. ZGKTVLyricManager.putLyric calls this after
     * it has stored the lyric in its map, so the listener's getLyric already returns the new
     * entry.
     */
    public void setLyric(ZGKTVLyric lyric) {
        this.lyric = lyric;
        if (this.mSongUpdateListener != null) {
            this.mSongUpdateListener.onZGKTVCopyrightedSongUpdate(this);
        }
    }

    public void setProgressRate(float progressRate) {
        this.progressRate = progressRate;
    }

    /**
     * Maps this resourceID to the current songID in the player manager, so with songID still unset
     * the mapping holds null.
     */
    public void setResourceID(String resourceID) {
        this.resourceID = resourceID;
        ZGKTVPlayerManager.getInstance().putResourceIDSong(this.resourceID, this.songID);
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setSongID(String songID) {
        this.songID = songID;
    }

    /**
     * Notifies even when the name is unchanged.
     */
    public void setSongName(String songName) {
        this.songName = songName;
        if (this.mSongUpdateListener != null) {
            this.mSongUpdateListener.onZGKTVCopyrightedSongUpdate(this);

        }
    }

    public void setSongUpdateListener(IZGKTVCopyrightedSongUpdateListener listener) {
        this.mSongUpdateListener = listener;
    }

    public void setState(ZGKTVSongState state) {
        this.state = state;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void stop() {
        ZGKTVPlayerManager.getInstance().stop();
    }
}
