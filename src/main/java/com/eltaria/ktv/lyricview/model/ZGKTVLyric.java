/*
 * Gson-mapped lyric record that carries either word-timed lines under "lines" with a shared
 * offset, or plain LRC text under "lrc_format". Each line nests its words as LyricSingleLineModel
 * and then LyricWordsModel. Gson fills both nested classes directly, since they have no setters.
 * hasKrcFormat has no SerializedName, so Gson fills it only from a key spelled exactly like the
 * field; otherwise it stays false until setHasKrcFormat is called.
 */
package com.eltaria.ktv.lyricview.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 歌词实体类.
 */
public class ZGKTVLyric {

    /**
     * 歌词offset
     */
    @SerializedName("krc_format_offset")
    private long krcFormatOffset;
    /**
     * 逐字歌词的具体数据
     */
    @SerializedName("lines")
    private List<LyricSingleLineModel> lines;
    /**
     * lrc的内容
     */
    @SerializedName("lrc_format")
    private String lrcFormat;

    /**
     * 是否存在逐字歌词.
     */
    private boolean hasKrcFormat = false;

    public long getKrcFormatOffset() {
        return krcFormatOffset;
    }

    public void setKrcFormatOffset(long krcFormatOffset) {
        this.krcFormatOffset = krcFormatOffset;
    }

    /**
     * Returns the parsed list itself, not a copy. It is null when the JSON had no "lines" key.
     */
    public List<LyricSingleLineModel> getLines() {
        return lines;
    }

    public String getLrcFormat() {
        return lrcFormat;
    }

    public void setLrcFormat(String lrcFormat) {
        this.lrcFormat = lrcFormat;
    }

    /**
     * Reports only the flag; it does not check whether lines is present or empty.
     */
    public boolean isHasKrcFormat() {
        return hasKrcFormat;
    }

    public void setHasKrcFormat(boolean hasKrcFormat) {
        this.hasKrcFormat = hasKrcFormat;
    }

    /**
     * 逐字歌词的单行下面的字组成的实体model
     */
    public static class LyricSingleLineModel {
        /**
         * 当前行的开始时间(相对于0位置的字)
         */
        @SerializedName("begin_time")
        private long beginTime;
        /**
         * 当前行的文字
         */
        @SerializedName("content")
        private String content;
        /**
         * 当前整行的单词持续时间
         */
        @SerializedName("duration")
        private long duration;
        /**
         * 当前行的每个词组成的集合
         */
        @SerializedName("words")
        private List<LyricWordsModel> words;

        public long getBeginTime() {
            return beginTime;
        }

        public String getContent() {
            return content;
        }

        public long getDuration() {
            return duration;
        }

        public List<LyricWordsModel> getWords() {
            return words;
        }
    }

    /**
     * 组成每行数据的字的数组
     */
    public static class LyricWordsModel {
        /**
         * These values come only from Gson parsing; nothing in this class changes them afterwards.
         */
        @SerializedName("duration")
        private long duration;
        @SerializedName("offset")
        private long offset;
        @SerializedName("word")
        private String word;

        public long getDuration() {
            return duration;
        }

        public long getOffset() {
            return offset;
        }

        public String getWord() {
            return word;
        }
    }
}
