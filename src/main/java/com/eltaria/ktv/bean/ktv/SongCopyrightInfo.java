package com.eltaria.ktv.bean.ktv;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 查看歌曲版权
 */
public class SongCopyrightInfo {

    /**
     * Null when the key is absent. Each entry carries its own songId, so a caller can match
     * entries to songs by id.
     */
    @SerializedName("copyright")
    private List<CopyrightDTO> copyright;

    public List<CopyrightDTO> getCopyright() {
        return copyright;
    }

    public void setCopyright(List<CopyrightDTO> copyright) {
        this.copyright = copyright;
    }

    public static class CopyrightDTO {
        /**
         * right is an int taken as-is; a missing key reads as 0.
         */
        @SerializedName("right")
        private int right;
        @SerializedName("song_id")
        private String songId;
        /**
         * A nested object, so it stays null when "subright" is missing or null, and getSubright()
         * callers must check before calling its getters.
         */
        @SerializedName("subright")
        private SubrightDTO subright;

        public int getRight() {
            return right;
        }

        public String getSongId() {
            return songId;
        }

        public SubrightDTO getSubright() {
            return subright;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public void setSongId(String songId) {
            this.songId = songId;
        }

        public void setSubright(SubrightDTO subright) {
            this.subright = subright;
        }

        public static class SubrightDTO {
            @SerializedName("channel")
            private int channel;
            @SerializedName("recording")
            private int recording;
            @SerializedName("song_lyric")
            private int songLyric;

            public int getChannel() {
                return channel;
            }

            public int getRecording() {
                return recording;
            }

            public int getSongLyric() {
                return songLyric;
            }

            public void setChannel(int channel) {
                this.channel = channel;
            }

            public void setRecording(int recording) {
                this.recording = recording;
            }

            public void setSongLyric(int songLyric) {
                this.songLyric = songLyric;
            }
        }
    }
}
