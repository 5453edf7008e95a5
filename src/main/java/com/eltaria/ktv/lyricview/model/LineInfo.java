/*
 * Holds one lyric line: its text, its per-word timing entries, and the line's start and duration;
 * toString leaves out the words.
 */
package com.eltaria.ktv.lyricview.model;

import java.util.List;

public class LineInfo {

    public String content;
    public List<WordInfo> words;
    public long start;
    public long duration;

    @Override
    public String toString() {
        return "LineInfo{" +
           "content='" + content + '\'' +
           ", start=" + start +
           ", duration=" + duration +
           '}';
    }
}
