/*
 * Times reading spans of four kinds (page, chapter, line and total) and hands the elapsed
 * milliseconds to the DebugLogger singleton, which drops them unless logging is enabled. Each
 * field holds the start timestamp until its stop call overwrites it with the elapsed time, so each
 * stop must follow its own start. The id arguments are not used.
 */
package com.bytedance.sdk.djx.proguard2.book;

import com.bytedance.sdk.djx.proguard2.logging.DebugLogger;
import com.bytedance.sdk.djx.proguard2.pager.TimerListener;

public class ReadTimer extends TimerListener {
    private long pageTimer;
    private long chapterTimer;
    private long lineTimer;
    private long totalTimer;

    @Override
    public void togglePageTimer(String id, boolean isStart) {
        if (isStart) {
            pageTimer = System.currentTimeMillis();
        } else {
            // If the start stored 10000 and the stop runs at 10250, the field becomes 250 and 250
            // is recorded.
            pageTimer = System.currentTimeMillis() - pageTimer;
            DebugLogger.getInstance().recordPageTime(pageTimer);
        }
    }

    @Override
    public void toggleChapterTimer(String id, boolean isStart) {
        if (isStart) {
            chapterTimer = System.currentTimeMillis();
        } else {
            chapterTimer = System.currentTimeMillis() - chapterTimer;
            DebugLogger.getInstance().recordChapterTime(chapterTimer);
        }
    }

    @Override
    public void toggleLineTimer(String id, boolean isStart) {
        if (isStart) {
            lineTimer = System.currentTimeMillis();
        } else {
            lineTimer = System.currentTimeMillis() - lineTimer;
            DebugLogger.getInstance().recordLineTime(lineTimer);
        }
    }

    @Override
    public void startTotalTimer(String chapterId, String id) {
        totalTimer = System.currentTimeMillis();
    }

    @Override
    public void stopTotalTimer(String chapterId, String id) {
        // The total span is recorded through recordFrameTime.
        totalTimer = System.currentTimeMillis() - totalTimer;
        DebugLogger.getInstance().recordFrameTime(totalTimer);
    }
}
