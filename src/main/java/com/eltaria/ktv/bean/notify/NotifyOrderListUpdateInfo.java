/*
 * Gson-mapped payload for an update to the ordered song list: the JSON "songs" array becomes a
 * list of SongsDTO entries, one per song, each carrying ordering, readiness, token and creator
 * details. Every getter returns its field as stored and every setter overwrites it with no checks
 * or copying, so getSongs hands back the very list that Gson or setSongs put there.
 * ISongInfoUpdateListener receives lists of this same entry type.
 */
package com.eltaria.ktv.bean.notify;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotifyOrderListUpdateInfo {

    @SerializedName("type")
    private int type;
    /**
     * Stays null when the JSON has no "songs" key, because Gson leaves fields at their Java
     * default for absent keys, so readers must null-check before iterating.
     */
    @SerializedName("songs")
    private List<SongsDTO> songs;

    public List<SongsDTO> getSongs() {
        return songs;
    }

    public int getType() {
        return type;
    }

    public void setSongs(List<SongsDTO> songs) {
        this.songs = songs;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * One ordered song; absent JSON keys leave the numeric fields at 0 and the string fields at
     * null.
     */
    public static class SongsDTO {

        @SerializedName("create_time")
        private long createTime;
        @SerializedName("creator")
        private long creator;
        @SerializedName("creator_nick_name")
        private String creatorNickName;
        @SerializedName("krc_token")
        private String krcToken;
        /**
         * Entries keep the order Gson read them in; nothing here sorts the list by this field.
         */
        @SerializedName("order")
        private int order;
        /**
         * Kept as a raw int; the code here gives no meaning to its values.
         */
        @SerializedName("ready_status")
        private int readyStatus;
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

        public String getKrcToken() {
            return krcToken;
        }

        public int getOrder() {
            return order;
        }

        public int getReadyStatus() {
            return readyStatus;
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

        public void setKrcToken(String krcToken) {
            this.krcToken = krcToken;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setReadyStatus(int readyStatus) {
            this.readyStatus = readyStatus;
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
}
