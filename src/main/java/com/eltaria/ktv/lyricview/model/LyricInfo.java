/*
 * Holds a song's title, album, artist, timing offset and its list of lyric lines.
 */
package com.eltaria.ktv.lyricview.model;

import java.util.List;

/**
 * 歌词Bean
 */
public class LyricInfo {

    public String song_title;

    public String song_album;

    public String song_artist;

    public long song_offset;

    public List<LineInfo> song_lines;
}
