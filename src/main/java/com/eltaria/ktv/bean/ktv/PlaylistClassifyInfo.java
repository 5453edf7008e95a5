/*
 * Gson maps a playlist-category response into this bean: the top-level "playlists" array becomes a
 * list of PlaylistsDTO, one per playlist. It only holds data and has no logic, so the
 * @SerializedName strings are the contract with the server, and renaming one silently leaves that
 * field at its default.
 */
package com.eltaria.ktv.bean.ktv;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 歌单分类信息
 */
public class PlaylistClassifyInfo {

    /**
     * If the JSON has no "playlists" key, Gson leaves this null, so callers must null-check before
     * iterating.
     */
    @SerializedName("playlists")
    private List<PlaylistsDTO> playlists;

    public List<PlaylistsDTO> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<PlaylistsDTO> playlists) {
        this.playlists = playlists;
    }

    /**
     * The JSON keys here mix snake_case ("create_time", "play_count") with capitalised names
     * ("Pic", "PlaylistID"), so each annotation must match the server's exact spelling.
     */
    public static class PlaylistsDTO {
        @SerializedName("create_time")
        private String createTime;

        public String getCreateTime() {
            return createTime;
        }

        public String getPic() {
            return pic;
        }

        /**
         * playCount is a primitive int, so a missing or null "play_count" reads as 0 rather than
         * null.
         */
        public int getPlayCount() {
            return playCount;
        }

        public String getPlaylistId() {
            return playlistId;
        }

        public String getPlaylistName() {
            return playlistName;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public void setPlaylistId(String playlistId) {
            this.playlistId = playlistId;
        }

        public void setPlaylistName(String playlistName) {
            this.playlistName = playlistName;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * pic, playlistId and playlistName are public, so other code can read or write them
         * directly without going through the accessors above.
         */
        @SerializedName("Pic")
        public String pic;
        @SerializedName("play_count")
        private int playCount;
        @SerializedName("PlaylistID")
        public String playlistId;
        @SerializedName("PlaylistName")
        public String playlistName;
        @SerializedName("update_time")
        private String updateTime;

    }
}
