/*
 * Gson maps the song list of one playlist into this bean: a "songs" array of SongsDTO entries plus
 * a "total" count. Each entry carries album data, singer data, song identifiers and several
 * integer flags, all read straight from snake_case JSON keys. Getters and setters only store and
 * return values; nothing is validated or derived. SongsDTO here is its own type, distinct from the
 * identically shaped nested classes in SearchSongInfo and SongInfoInfo, so moving a song between
 * them means copying it field by field.
 */
package com.eltaria.ktv.bean.ktv;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 歌单下的歌信息
 */
public class PlaylistSongInfo {

    @SerializedName("songs")
    private List<SongsDTO> songs;
    /**
     * total is a boxed Integer, so an absent "total" leaves it null. TopSongInfo uses a primitive
     * int, which defaults to 0 instead.
     */
    @SerializedName("total")
    private Integer total;

    public List<SongsDTO> getSongs() {
        return songs;
    }

    /**
     * This may return null; assigning the result to an int unboxes it and throws
     * NullPointerException when the key was missing.
     */
    public Integer getTotal() {
        return total;
    }

    public void setSongs(List<SongsDTO> songs) {
        this.songs = songs;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * One song in the playlist. The album image comes as four separate keys (full, medium, mini,
     * small), and each key is stored independently, so any of them can be null while the others
     * are set.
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
         * duration is a long, so a missing key reads as 0. The code does not state its unit.
         */
        @SerializedName("duration")
        private long duration;
        /**
         * hasAccompany, isVipSong, recording and songLyric are plain ints rather than booleans. A
         * missing key yields 0, and any other value the server sends is kept unchanged.
         */
        @SerializedName("has_accompany")
        private int hasAccompany;
        @SerializedName("is_vip_song")
        private int isVipSong;
        @SerializedName("recording")
        private int recording;
        @SerializedName("singer_id")
        private String singerId;
        @SerializedName("singer_name")
        private String singerName;
        @SerializedName("song_id")
        private String songId;
        @SerializedName("song_lyric")
        private int songLyric;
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

        public long getDuration() {
            return duration;
        }

        /**
         * Returns the raw integer from "has_accompany". Callers compare it against the server's
         * values themselves, because no conversion happens here.
         */
        public int getHasAccompany() {
            return hasAccompany;
        }

        public int getIsVipSong() {
            return isVipSong;
        }

        public int getRecording() {
            return recording;
        }

        public String getSingerId() {
            return singerId;
        }

        public String getSingerName() {
            return singerName;
        }

        /**
         * songId is a String, so ids are compared with equals, not ==.
         */
        public String getSongId() {
            return songId;
        }

        public int getSongLyric() {
            return songLyric;
        }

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

        public void setRecording(int recording) {
            this.recording = recording;
        }

        public void setSingerId(String singerId) {
            this.singerId = singerId;
        }

        public void setSingerName(String singerName) {
            this.singerName = singerName;
        }

        public void setSongId(String songId) {
            this.songId = songId;
        }

        public void setSongLyric(int songLyric) {
            this.songLyric = songLyric;
        }

        public void setSongName(String songName) {
            this.songName = songName;
        }
    }
}
