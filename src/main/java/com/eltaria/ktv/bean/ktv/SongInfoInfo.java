/*
 * Gson maps a song-detail response into this bean: the "songs" array becomes a list of SongsDTO
 * carrying album, singer and song fields. Compared with SearchSongInfo.SongsDTO it has no
 * "recording" or "song_lyric" field, so those keys are dropped if the server sends them. Accessors
 * only store and return values.
 */
package com.eltaria.ktv.bean.ktv;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *  获取歌曲详细信息
 */
public class SongInfoInfo {

    /**
     * Null when the response lacks "songs"; when present it may hold several entries, so pick the
     * wanted song by songId.
     */
    @SerializedName("songs")
    private List<SongsDTO> songs;

    public List<SongsDTO> getSongs() {
        return songs;
    }

    public void setSongs(List<SongsDTO> songs) {
        this.songs = songs;
    }

    /**
     * One song's details. Only hasAccompany and isVipSong are kept as integer flags here; the
     * other flag keys in the sibling beans have no field.
     */
    public static class SongsDTO {
        @SerializedName("album_id")
        private String albumId;
        @SerializedName("album_img")
        private String albumImg;
        @SerializedName("album_img_medium")
        private String albumImgMedium;
        @SerializedName("album_img_mini")
        private String albumImgMini;
        @SerializedName("album_img_small")
        private String albumImgSmall;
        @SerializedName("album_name")
        private String albumName;
        /**
         * A primitive long, so a missing "duration" gives 0.
         */
        @SerializedName("duration")
        private long duration;
        @SerializedName("has_accompany")
        private int hasAccompany;
        @SerializedName("is_vip_song")
        private int isVipSong;
        /**
         * singerId and songId are Strings taken verbatim from JSON, so leading zeros or
         * non-numeric ids survive unchanged.
         */
        @SerializedName("singer_id")
        private String singerId;
        @SerializedName("singer_img")
        private String singerImg;
        @SerializedName("singer_name")
        private String singerName;
        @SerializedName("song_id")
        private String songId;
        @SerializedName("song_name")
        private String songName;

        public String getAlbumId() {
            return albumId;
        }

        public String getAlbumImg() {
            return albumImg;
        }

        public String getAlbumImgMedium() {
            return albumImgMedium;
        }

        public String getAlbumImgMini() {
            return albumImgMini;
        }

        public String getAlbumImgSmall() {
            return albumImgSmall;
        }

        public String getAlbumName() {
            return albumName;
        }

        /**
         * Returns 0 both when the song has zero duration and when the key was missing; the two
         * cases cannot be told apart.
         */
        public long getDuration() {
            return duration;
        }

        public int getHasAccompany() {
            return hasAccompany;
        }

        public int getIsVipSong() {
            return isVipSong;
        }

        public String getSingerId() {
            return singerId;
        }

        public String getSingerImg() {
            return singerImg;
        }

        public String getSingerName() {
            return singerName;
        }

        public String getSongId() {
            return songId;
        }

        /**
         * May be null if the server omitted "song_name"; display code should supply its own
         * fallback.
         */
        public String getSongName() {
            return songName;
        }

        public void setAlbumId(String albumId) {
            this.albumId = albumId;
        }

        public void setAlbumImg(String albumImg) {
            this.albumImg = albumImg;
        }

        public void setAlbumImgMedium(String albumImgMedium) {
            this.albumImgMedium = albumImgMedium;
        }

        public void setAlbumImgMini(String albumImgMini) {
            this.albumImgMini = albumImgMini;
        }

        public void setAlbumImgSmall(String albumImgSmall) {
            this.albumImgSmall = albumImgSmall;
        }

        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setHasAccompany(int hasAccompany) {
            this.hasAccompany = hasAccompany;
        }

        public void setIsVipSong(int isVipSong) {
            this.isVipSong = isVipSong;
        }

        public void setSingerId(String singerId) {
            this.singerId = singerId;
        }

        public void setSingerImg(String singerImg) {
            this.singerImg = singerImg;
        }

        public void setSingerName(String singerName) {
            this.singerName = singerName;
        }

        public void setSongId(String songId) {
            this.songId = songId;
        }

        public void setSongName(String songName) {
            this.songName = songName;
        }
    }
}
