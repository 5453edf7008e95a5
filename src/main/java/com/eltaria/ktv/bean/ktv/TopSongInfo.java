package com.eltaria.ktv.bean.ktv;

import com.google.gson.annotations.SerializedName;
import com.eltaria.ktv.rtc.ZGKTVSongLoadState;

import java.util.List;

/**
 * 热榜下的歌曲信息
 */
public class TopSongInfo {

    @SerializedName("songs")
    private List<SongsDTO> songs;
    /**
     * A primitive int, so an absent "total" reads as 0, whereas PlaylistSongInfo's Integer total
     * would be null.
     */
    @SerializedName("total")
    private int total;

    public List<SongsDTO> getSongs() {
        return songs;
    }

    public int getTotal() {
        return total;
    }

    public void setSongs(List<SongsDTO> songs) {
        this.songs = songs;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class CopyrightData {
        @SerializedName("SongLyric")
        private int songLyric;
        @SerializedName("Channel")
        private int channel;

        public int getChannel() {
            return channel;
        }

        public int getSongLyric() {
            return songLyric;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setSongLyric(int songLyric) {
            this.songLyric = songLyric;
        }
    }

    public static class SongsDTO {
        /**
         * Keys here are PascalCase, so this class cannot parse the snake_case JSON read by the
         * other SongsDTO classes, and vice versa.
         */
        @SerializedName("AlbumId")
        private String albumId;
        @SerializedName("AlbumImg")
        private String albumImg;
        @SerializedName("AlbumImgMedium")
        private String albumImgMedium;
        @SerializedName("AlbumImgMini")
        private String albumImgMini;
        @SerializedName("AlbumImgSmall")
        private String albumImgSmall;
        @SerializedName("AlbumName")
        private String albumName;
        @SerializedName("Copyright")
        private CopyrightData copyright;
        @SerializedName("Duration")
        private long duration;
        @SerializedName("HasAccompany")
        private int hasAccompany;
        /**
         * "is_choose" is the one snake_case key in this class; it must keep that exact spelling to
         * be filled.
         */
        @SerializedName("is_choose")
        private int isChoose;
        @SerializedName("IsVipSong")
        private int isVipSong;
        @SerializedName("Recording")
        private int recording;
        @SerializedName("SingerId")
        private String singerId;
        @SerializedName("SingerImg")
        private String singerImg;
        @SerializedName("SingerName")
        private String singerName;
        @SerializedName("SongId")
        private String songId;
        @SerializedName("SongLyric")
        private int songLyric;
        @SerializedName("SongName")
        private String songName;
        // 加载状态
        private int loadState = ZGKTVSongLoadState.NO_LOAD.value();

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
         * Returns the nested object or null; nothing falls back to the top-level songLyric.
         */
        public CopyrightData getCopyright() {
            return copyright;
        }

        public long getDuration() {
            return duration;
        }

        public int getHasAccompany() {
            return hasAccompany;
        }

        public int getIsChoose() {
            return isChoose;
        }

        public int getIsVipSong() {
            return isVipSong;
        }

        /**
         * The class has an implicit no-arg constructor, so Gson runs the field initializer and
         * freshly parsed songs report NO_LOAD's value. Because the field has no annotation, Gson
         * still fills it if the JSON ever carries a "loadState" key.
         */
        public int getLoadState() {
            return loadState;
        }

        public int getRecording() {
            return recording;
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

        public void setCopyright(CopyrightData copyright) {
            this.copyright = copyright;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setHasAccompany(int hasAccompany) {
            this.hasAccompany = hasAccompany;
        }

        public void setIsChoose(int isChoose) {
            this.isChoose = isChoose;
        }

        public void setIsVipSong(int isVipSong) {
            this.isVipSong = isVipSong;
        }

        /**
         * Stores whatever int it is given. Callers pass a ZGKTVSongLoadState value() so
         * getLoadState() can be compared against that enum's values. The change lives only on this
         * object and is lost if the list is parsed again.
         */
        public void setLoadState(int loadState) {
            this.loadState = loadState;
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

        /**
         * Like the other setters, it replaces the value without touching loadState, so editing
         * song data does not reset its load progress.
         */
        public void setSongName(String songName) {
            this.songName = songName;
        }
    }
}
