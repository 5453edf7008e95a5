package com.eltaria.ktv.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SongCategoryListBean {

    /**
     * Gson leaves this null when the response has no "songs" key, so callers must check for null
     * rather than expect an empty list.
     */
    @SerializedName("songs")
    private List<SongListDTO> songsList;

    /**
     * Kept as a String exactly as parsed; callers that need a count must convert it themselves and
     * handle a null or non-numeric value.
     */
    @SerializedName("total")
    private String total;

    public List<SongListDTO> getSongsList() {
        return songsList;
    }

    public String getTotal() {
        return total;
    }

    /**
     * One element of the "songs" array. String fields stay null and int fields stay 0 for keys the
     * response omits.
     */
    public static class SongListDTO {
        @SerializedName("album_id")
        private String albumId;

        @SerializedName("album_img")
        private String albumImg;

        @SerializedName("album_img_small")
        private String albumImgSmall;

        @SerializedName("album_name")
        private String albumName;

        @SerializedName("copyright")
        private Copyright copyright;

        /**
         * Read as an int flag; an absent key leaves it at 0, the same as an explicit 0.
         */
        @SerializedName("has_accompany")
        private int hasAccompany;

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

        public String getAlbumImgSmall() {
            return albumImgSmall;
        }

        public String getAlbumName() {
            return albumName;
        }

        public Copyright getCopyright() {
            return copyright;
        }

        public int getHasAccompany() {
            return hasAccompany;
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

        public String getSongName() {
            return songName;
        }

        public void setAlbumId(String albumId) {
            this.albumId = albumId;
        }

        public void setAlbumImg(String albumImg) {
            this.albumImg = albumImg;
        }

        public void setAlbumImgSmall(String albumImgSmall) {
            this.albumImgSmall = albumImgSmall;
        }

        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public void setCopyright(Copyright copyright) {
            this.copyright = copyright;
        }

        public void setHasAccompany(int hasAccompany) {
            this.hasAccompany = hasAccompany;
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

    public static class Copyright {
        @SerializedName("ciqu")
        private int ciqu;

        @SerializedName("luyin")
        private int luyin;

        public int getCiqu() {
            return ciqu;
        }

        public int getLuyin() {
            return luyin;
        }

        public void setCiqu(int ciqu) {
            this.ciqu = ciqu;
        }

        public void setLuyin(int luyin) {
            this.luyin = luyin;
        }
    }
}
