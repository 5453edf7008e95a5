/*
 * Download states of a song, each with a fixed int code from 0 to 4, plus a lookup from a code
 * back to its state.
 */
package com.eltaria.ktv.rtc;

public enum ZGKTVSongLoadState {
    /**
     * 没加载
     */
    NO_LOAD(0),
    /**
     * 等待加载
     */
    WAITING(1),
    /**
     * 加载中
     */
    LOADING(2),
    /**
     * 加载完成
     */
    LOAD_COMPLETE(3),
    /**
     * 加载失败
     */
    LOAD_ERROR(4);

    private int value;

    private ZGKTVSongLoadState(int value) {
        this.value = value;
    }

    /**
     * 根据值拿到枚举
     *
     * @param value
     * @return
     */
    public static ZGKTVSongLoadState getZGKTVSongLoadState(int value) {
        // Checks each code in turn; an unknown code such as 7 returns null rather than throwing.
        try {
            if (NO_LOAD.value() == value) {
                return NO_LOAD;
            } else if (WAITING.value() == value) {
                return WAITING;
            } else if (LOADING.value() == value) {
                return LOADING;
            } else if (LOAD_COMPLETE.value() == value) {
                return LOAD_COMPLETE;
            } else if (LOAD_ERROR.value() == value) {
                return LOAD_ERROR;
            } else {
                return null;
            }
        } catch (Exception ex) {
            throw new RuntimeException("The enumeration cannot be found");
        }
    }

    public int value() {
        return this.value;
    }

}
