/*
 * Gson-mapped payload for a single song entry, using the same JSON keys as
 * NotifyOrderListUpdateInfo.SongsDTO minus krc_token and ready_status, read into flat fields. Each
 * getter returns its field and each setter overwrites it with no validation. Fields whose JSON key
 * is absent keep Java defaults: 0 for the numbers and null for the strings.
 */
package com.eltaria.ktv.bean.notify;

import com.google.gson.annotations.SerializedName;

public class NotifyPreOrderUpdateInfo {
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("creator")
    private long creator;
    @SerializedName("creator_nick_name")
    private String creatorNickName;
    /**
     * An int like SongsDTO.order, so a value can pass between the two types without conversion.
     */
    @SerializedName("order")
    private int order;
    @SerializedName("share_token")
    private String shareToken;
    @SerializedName("song_id")
    private String songId;
    @SerializedName("unique_id")
    private String uniqueId;

    public long getCreateTime() {
        return createTime;
    }

    public long getCreator() {
        return creator;
    }

    public String getCreatorNickName() {
        return creatorNickName;
    }

    public int getOrder() {
        return order;
    }

    public String getShareToken() {
        return shareToken;
    }

    public String getSongId() {
        return songId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreator(long creator) {
        this.creator = creator;
    }

    public void setCreatorNickName(String creatorNickName) {
        this.creatorNickName = creatorNickName;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setShareToken(String shareToken) {
        this.shareToken = shareToken;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
