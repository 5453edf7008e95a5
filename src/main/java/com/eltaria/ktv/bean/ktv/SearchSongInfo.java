/*
 * Gson maps a song-search response into this bean: the "songs" array becomes a list of SongsDTO
 * entries. Each entry has the same snake_case fields as PlaylistSongInfo.SongsDTO plus
 * "singer_img". The class carries no total count, so a "total" key in the response is ignored by
 * Gson's default handling of unknown keys. Accessors only store and return values.
 */
package com.eltaria.ktv.bean.ktv;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Unlike PlaylistSongInfo, this result has only the song list, so the caller gets no count from
 * this bean beyond the list's size.
 */
public class SearchSongInfo {

    /**
     * Stays null when the response has no "songs" key, for example when the whole body is empty or
     * an error object, so check it before use.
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
     * One search hit. It is a separate type from the other SongsDTO classes in this package, even
     * though the fields match, so it cannot be passed where those are expected.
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
         * A missing "duration" reads as 0, which is indistinguishable from a real zero.
         */
        @SerializedName("duration")
        private long duration;
        /**
         * These four flags are ints taken verbatim from the JSON; the code attaches no meaning to
         * particular values.
         */
        @SerializedName("has_accompany")
        private int hasAccompany;
        @SerializedName("is_vip_song")
        private int isVipSong;
        @SerializedName("recording")
        private int recording;
        @SerializedName("singer_id")
        private String singerId;
        /**
         * singer_img exists here and in SongInfoInfo but not in PlaylistSongInfo, so code shared
         * across those beans cannot rely on it.
         */
        @SerializedName("singer_img")
        private String singerImg;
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

        /**
         * Returns null when the search response omitted "singer_img"; image-loading code must
         * allow for that.
         */
        public String getSingerImg() {
            return singerImg;
        }

        public String getSingerName() {
            return singerName;
        }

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

        public void setSingerImg(String singerImg) {
            this.singerImg = singerImg;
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
