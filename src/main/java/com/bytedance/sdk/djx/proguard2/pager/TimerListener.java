package com.bytedance.sdk.djx.proguard2.pager;

/**
 * Told when the reader starts and stops timing a page, chapter, line or a whole render; each hook
 * does nothing unless overridden.
 */
public abstract class TimerListener {

    public void togglePageTimer(String id, boolean isStart) {
    }

    public void toggleChapterTimer(String id, boolean isStart) {
    }

    public void toggleLineTimer(String id, boolean isStart) {
    }

    public void startTotalTimer(String chapterId, String id) {
    }

    public void stopTotalTimer(String chapterId, String id) {
    }
}
