/*
 * Lists the playback states of the current song, each paired with a fixed int code from 0 to 5,
 * and converts between the two: value() gives the code and getZGKTVSongState maps a code back to
 * its constant by checking each constant in turn.
 */
package com.eltaria.ktv.rtc;

/**
 * 正在进行的歌曲播放状态。
 */
public enum ZGKTVSongState {
    /** 未加载歌曲 **/
    NO_LOAD(0),
    /** 加载中 **/
    LOADING(1),
    /** 已加载歌曲，未开始播放 **/
    NO_PLAY(2),
    /** 播放中 **/
    PLAYING(3),
    /** 暂停中 **/
    PAUSING(4),
    /** 播放至结束 **/
    PLAY_ENDED(5);

    private int value = 0;
    private ZGKTVSongState(int value) {
        this.value = value;
    }

    public static ZGKTVSongState getZGKTVSongState(int value){
        try {
            if (NO_LOAD.value == value) {
                return NO_LOAD;
            }
            else if (LOADING.value ==value) {
                return LOADING;
            }
            else if (NO_PLAY.value == value) {
                return NO_PLAY;
            }
            else if (PLAYING.value == value) {
                return PLAYING;
            }
            else if (PAUSING.value == value) {
                return PAUSING;
            }
            else if (PLAY_ENDED.value == value) {
                return PLAY_ENDED;
            }
        }catch (Exception e){
            throw new RuntimeException("The enumeration cannot be found");
        }

        // Reached only when no constant matched, so a code such as 6 or -1 yields null and callers
        // must check for it.
        return null;
    }

    public int value() {
        return this.value;
    }
}
