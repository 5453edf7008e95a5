/*
 * Models the ordered-song list: an outer holder whose song entries come from the JSON key
 * songs_list, and a nested entry type. The entry's song, singer, creator and playback fields are
 * mapped from JSON keys through Gson's SerializedName. compareTo sorts entries by their order
 * field, so Collections.sort on the list arranges them from the lowest order up. Both types are
 * Serializable. RoomInfo keeps a single entry as its current song, so the entry must stay
 * serializable for a RoomInfo to serialize. The entry fields albumImageUri and readyStatus carry
 * no SerializedName annotation.
 */
package com.eltaria.ktv.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Summary: 已点歌曲信息
 */
public class OrderedSongInfo implements Serializable {
    /**
     * One song entry in the ordered list. It has only the implicit no-argument constructor, so an
     * entry starts empty and is filled by Gson or the setters.
     */
    public static class OrderedSongItemInfo implements Serializable, Comparable<OrderedSongItemInfo> {

        /**
         * Gson sets these private fields by reflection from the named keys, so parsing does not go
         * through the setters. Renaming a field is harmless, but changing a SerializedName value
         * breaks its mapping to the JSON.
         */
        @SerializedName("id")
        private String id;
        @SerializedName("unique_id")
        private String uniqueId;

        @SerializedName("ktv_id")
        private String ktvId;

        /**
         * type, order, channel, status, isUserStatus and isDel are plain ints with no initializer,
         * so a missing key leaves them at 0.
         */
        @SerializedName("type")
        private int type;
        @SerializedName("song_id")
        private String songId;
        @SerializedName("song_img")
        private String songImg;
        @SerializedName("order")
        private int order;
        @SerializedName("creator_nick_name")
        private String creatorNickName;
        /**
         * creator is a long while uid is a String. A creator value in the JSON that cannot be read
         * as a number makes Gson throw while parsing.
         */
        @SerializedName("creator")
        private long creator;
        @SerializedName("singer_id")
        private String singerId;
        @SerializedName("singer_name")
        private String singerName;
        /**
         * Read from the key sing_duration, although its accessors are named getSingerDuration and
         * setSingerDuration.
         */
        @SerializedName("sing_duration")
        private long singerDuration;
        @SerializedName("channel")
        private int channel;
        @SerializedName("status")
        private int status;
        @SerializedName("create_time")
        private long createTime;
        /**
         * duration, createTime and singerDuration are longs, and this class states no unit for any
         * of them.
         */
        @SerializedName("duration")
        private long duration;
        @SerializedName("uid")
        private String uid;
        @SerializedName("uname")
        private String uname;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("song_name")
        private String songName;
        @SerializedName("is_user_status")
        private int isUserStatus;
        @SerializedName("is_del")
        private int isDel;
        @SerializedName("share_token")
        private String shareToken;
        @SerializedName("krc_token")
        private String krcToken;

        /**
         * With no SerializedName, Gson matches albumImageUri and readyStatus by field name under
         * its default naming.
         */
        private String albumImageUri;// 封面图
        private int readyStatus;

        public String getId() {
            return id;
        }

        public String getUniqueId() {
            return uniqueId;
        }

        public void setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
        }

        public String getKrcToken() {
            return krcToken;
        }

        public void setKrcToken(String krcToken) {
            this.krcToken = krcToken;
        }

        public String getShareToken() {
            return shareToken;
        }

        public void setShareToken(String shareToken) {
            this.shareToken = shareToken;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getKtvId() {
            return ktvId;
        }

        public void setKtvId(String ktvId) {
            this.ktvId = ktvId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getSongId() {
            return songId;
        }

        public void setSongId(String songId) {
            this.songId = songId;
        }

        public String getSongImg() {
            return songImg;
        }

        public void setSongImg(String songImg) {
            this.songImg = songImg;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public String getCreatorNickName() {
            return creatorNickName;
        }

        public void setCreatorNickName(String creatorNickName) {
            this.creatorNickName = creatorNickName;
        }

        public long getCreator() {
            return creator;
        }

        public void setCreator(long creator) {
            this.creator = creator;
        }

        public String getSingerId() {
            return singerId;
        }

        public void setSingerId(String singerId) {
            this.singerId = singerId;
        }

        public String getSingerName() {
            return singerName;
        }

        public void setSingerName(String singerName) {
            this.singerName = singerName;
        }

        public long getSingerDuration() {
            return singerDuration;
        }

        public void setSingerDuration(long singerDuration) {
            this.singerDuration = singerDuration;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSongName() {
            return songName;
        }

        public void setSongName(String songName) {
            this.songName = songName;
        }

        public int getIsUserStatus() {
            return isUserStatus;
        }

        public void setIsUserStatus(int isUserStatus) {
            this.isUserStatus = isUserStatus;
        }

        public int getIsDel() {
            return isDel;
        }

        public void setIsDel(int isDel) {
            this.isDel = isDel;
        }

        public String getAlbumImageUri() {
            return albumImageUri;
        }

        public void setAlbumImageUri(String albumImageUri) {
            this.albumImageUri = albumImageUri;
        }

        public int getReadyStatus() {
            return readyStatus;
        }

        public void setReadyStatus(int readyStatus) {
            this.readyStatus = readyStatus;
        }

        @Override
        public int compareTo(OrderedSongItemInfo o) {
            // Sorts entries by ascending order. An entry with order 3 compared with one with order
            // 5 returns 3 - 5 = -2, so it comes first. Equal orders return 0, and a stable sort
            // such as Collections.sort then keeps their existing places.
            return this.order - o.order;
        }

    }

    /**
     * This field has no initializer, so it stays null when the JSON has no songs_list key, and
     * getSongList then returns null.
     */
    @SerializedName("songs_list")
    private List<OrderedSongItemInfo> songList;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<OrderedSongItemInfo> getSongList() {
        return songList;
    }

    public void setSongList(List<OrderedSongItemInfo> songList) {
        this.songList = songList;
    }
}
