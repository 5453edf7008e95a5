/*
 * Pairs an ordered-song entry with a song name that is copied from a SongInfo when the object is
 * built.
 */
package com.eltaria.ktv.bean;

public class SongDialogItemInfo {
    private String mSongName;
    private OrderedSongInfo.OrderedSongItemInfo mOrderedSongItemInfo;

    /**
     * songInfo must be non-null; only its name is read and kept.
     */
    public SongDialogItemInfo(OrderedSongInfo.OrderedSongItemInfo info, SongInfo songInfo) {
        mSongName = songInfo.getSongName();
        mOrderedSongItemInfo = info;
    }

    public OrderedSongInfo.OrderedSongItemInfo getOrderedSongItemInfo() {
        return mOrderedSongItemInfo;
    }

    public String getSongName() {
        return mSongName;
    }
}
