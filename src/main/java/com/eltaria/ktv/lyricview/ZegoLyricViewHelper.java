/*
 * Turns a ZGKTVLyric into LyricInfo lines, either from word-timed KRC data (parseKrcLyric) or from
 * LRC text split into lines and parsed one at a time (parseLrcLyric to analyzeLyric to
 * measureStartTimeMillis). The other two methods help with playback: calculateCurrentKrcProgress
 * gives how much of a KRC line has been sung, for word highlighting, and getScrollDuration gives
 * the gap between two lines, for scrolling. Every method is static and keeps no state between
 * calls.
 */
package com.eltaria.ktv.lyricview;

import android.util.Log;

import com.eltaria.ktv.lyricview.model.LineInfo;
import com.eltaria.ktv.lyricview.model.LyricInfo;
import com.eltaria.ktv.lyricview.model.WordInfo;
import com.eltaria.ktv.lyricview.model.ZGKTVLyric;

import java.util.ArrayList;
import java.util.List;

public class ZegoLyricViewHelper {

    private static final String TAG = "ZegoLyricViewHelper";

    /**
     * Handles one LRC line, where pos is the last ']'; tag lines store the text between the tag
     * and that bracket, "[by:" lines are ignored, and any other line becomes a timed LineInfo with
     * no words or duration set.
     */
    private static void analyzeLyric(LyricInfo lyricInfo, String line) {
        if (line == null) {
            Log.e(TAG, "analyzeLyric line = null ");
            return;
        }

        int pos = line.lastIndexOf("]");
        String currentTimeStr;
        long currentTime;
        if (line.startsWith("[offset:")) {
            currentTimeStr = line.substring(8, pos).trim();
            // A non-numeric offset throws NumberFormatException out through parseLrcLyric.
            currentTime = Long.parseLong(currentTimeStr);
            lyricInfo.song_offset = currentTime;
        } else if (line.startsWith("[ti:")) {
            String title = line.substring(4, pos).trim();
            lyricInfo.song_title = title;
        } else if (line.startsWith("[ar:")) {
            String artist = line.substring(4, pos).trim();
            lyricInfo.song_artist = artist;
        } else if (line.startsWith("[al:")) {
            String album = line.substring(4, pos).trim();
            lyricInfo.song_album = album;
        } else if (line.startsWith("[by:")) {
        } else if (pos >= 9 && line.trim().length() > pos + 1) {
            LineInfo lineInfo = new LineInfo();

            lineInfo.content = line.substring(pos + 1);

            // With several timestamps, as in "[00:01.00][00:05.00]text", the substring spans all
            // of them, but measureStartTimeMillis reads only the first.
            String start = line.substring(line.indexOf("["), pos);
            long millisecond = measureStartTimeMillis(start);
            long lineStart = millisecond;
            lineInfo.start = lineStart;
            lyricInfo.song_lines.add(lineInfo);
        }
    }

    /**
     * Each word counts for an equal 1/n share of the line whatever its duration. With 4 words and
     * playback halfway through word index 1, the result is 0.25 + 0.5 × 0.25 = 0.375.
     */
    public static float calculateCurrentKrcProgress(long currentTime, LineInfo lineInfo) {
        List<WordInfo> words = lineInfo.words;
        long currentOffset = currentTime - lineInfo.start;
        // The line ends where its last word ends, which assumes the words are in time order; an
        // empty word list gives 0, so the result is 0 before the line starts and 1 otherwise.
        long totalDuration = words.size() > 0 ? words.get(words.size() - 1).offset + words.get(words.size() - 1).duration : 0;

        float currentProgress = 0;
        if (currentOffset < totalDuration) {
            for (int i = 0; i < words.size(); i++) {
                WordInfo wordInfo = words.get(i);
                if (currentOffset >= wordInfo.offset && currentOffset <= wordInfo.offset + wordInfo.duration) {
                    float baseProgress = ((float) i) / words.size();
                    float sliceProgress = 1.0f / words.size();
                    currentProgress = baseProgress + ((float) (currentOffset - wordInfo.offset) / (float) wordInfo.duration) * sliceProgress;
                    break;
                } else {
                    if (i < words.size() - 1) {
                        WordInfo nextWordInfo = words.get(i + 1);
                        // In the pause between word i and word i+1, progress holds at (i+1)/n;
                        // before the first word it stays 0.
                        if (currentOffset > wordInfo.offset + wordInfo.duration && currentOffset < nextWordInfo.offset) {
                            currentProgress = ((float) (i + 1)) / words.size();
                        }
                    }
                }
            }
        } else {
            currentProgress = 1;
        }

        return currentProgress;
    }

    /**
     * Gap from the end of currentRow to the start of targetRow, e.g. a start of 1000 plus a
     * duration of 2000, followed by a target start of 3500, gives 500; an out-of-range row or a
     * negative gap gives 0.
     */
    public static long getScrollDuration(LyricInfo lyricInfo, int currentRow, int targetRow) {
        long duration = 0;
        try {
            LineInfo lineInfo1 = lyricInfo.song_lines.get(currentRow);
            LineInfo lineInfo2 = lyricInfo.song_lines.get(targetRow);
            duration = lineInfo2.start - (lineInfo1.start + lineInfo1.duration);
        } catch (Exception e) {
        }
        duration = duration > 0 ? duration : 0;
        return duration;
    }

    /**
     * Expects "[mm:ss.xx"; the last two digits are hundredths of a second, so "[01:02.50" gives
     * 60000 + 2000 + 500 = 62500.
     */
    private static long measureStartTimeMillis(String currentTimeStr) {
        // Characters are read at fixed positions, so each field must have exactly two digits;
        // other widths throw or misread.
        long startMinute = Long.parseLong(currentTimeStr.substring(1, 3));

        long startSeconds = Long.parseLong(currentTimeStr.substring(4, 6));

        long strLong = Long.parseLong(currentTimeStr.substring(7, 9));

        return startMinute * 60 * 1000 + startSeconds * 1000 + strLong * 10;
    }

    /**
     * Line starts are moved back by the KRC offset, so a begin time of 12000 with an offset of 500
     * gives 11500; word offsets are copied unchanged and stay relative to their line's start.
     */
    public static LyricInfo parseKrcLyric(ZGKTVLyric lyric) {
        LyricInfo lyricInfo = new LyricInfo();
        lyricInfo.song_lines = new ArrayList<>();

        lyricInfo.song_offset = lyric.getKrcFormatOffset();

        List<ZGKTVLyric.LyricSingleLineModel> lines = lyric.getLines();
        for (int i = 0; i < lines.size(); i++) {
            ZGKTVLyric.LyricSingleLineModel lineInfo = lines.get(i);

            LineInfo line = new LineInfo();
            long start = lineInfo.getBeginTime();
            long lineStart = start - lyric.getKrcFormatOffset();
            line.start = lineStart;
            line.duration = lineInfo.getDuration();
            line.content = lineInfo.getContent();
            line.words = new ArrayList<>();

            List<ZGKTVLyric.LyricWordsModel> words = lineInfo.getWords();
            for (int j = 0; j < words.size(); j++) {
                ZGKTVLyric.LyricWordsModel w = words.get(j);
                WordInfo word = new WordInfo();
                word.offset = w.getOffset();
                word.duration = w.getDuration();
                word.word = w.getWord();
                line.words.add(word);
            }

            lyricInfo.song_lines.add(line);
        }
        return lyricInfo;
    }

    /**
     * The text is split only on "\r\n", so lines joined by a bare "\n" reach analyzeLyric as one
     * string; an "[offset:" tag is stored in song_offset but does not shift any line's start.
     */
    public static LyricInfo parseLrcLyric(ZGKTVLyric lyric) {
        LyricInfo lyricInfo = new LyricInfo();
        lyricInfo.song_lines = new ArrayList<>();

        String lrc = lyric.getLrcFormat();
        String[] tempStr = lrc.split("\r\n");
        String lineStr = "";

        for (int j = 0; j < tempStr.length; j++) {
            lineStr = tempStr[j];
            analyzeLyric(lyricInfo, lineStr);
        }
        return lyricInfo;
    }
}
