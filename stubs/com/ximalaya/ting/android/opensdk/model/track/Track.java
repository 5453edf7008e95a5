// Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), not served by any registry: Track.
package com.ximalaya.ting.android.opensdk.model.track;

import com.alibaba.fastjson.annotation.JSONField;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

/** One track of an album, with the open API's JSON names. Duration is in seconds. */
public class Track extends PlayableModel {

    @JSONField(name = "track_title")
    private String trackTitle;
    @JSONField(name = "duration")
    private int duration;
    @JSONField(name = "order_num")
    private int orderNum;
    @JSONField(name = "updated_at")
    private long updatedAt;
    @JSONField(name = "play_count")
    private int playCount;
    @JSONField(name = "play_url_32")
    private String playUrl32;
    @JSONField(name = "subordinated_album")
    private SubordinatedAlbum album;
    /** Index in the player's list, set by the player. */
    private int orderPositon;

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getPlayUrl32() {
        return playUrl32;
    }

    public void setPlayUrl32(String playUrl32) {
        this.playUrl32 = playUrl32;
    }

    public SubordinatedAlbum getAlbum() {
        return album;
    }

    public void setAlbum(SubordinatedAlbum album) {
        this.album = album;
    }

    public int getOrderPositon() {
        return orderPositon;
    }

    public void setOrderPositon(int orderPositon) {
        this.orderPositon = orderPositon;
    }
}
