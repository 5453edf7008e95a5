package com.eltaria.ktv.lyricview.model;

public class WordInfo {

    /**
     * word : 刘
     * duration : 250
     * offset : 0
     */

    public String word;
    /**
     * Duration and offset of this word; offset is the start within its line.
     */
    public long duration;
    public long offset;
}
