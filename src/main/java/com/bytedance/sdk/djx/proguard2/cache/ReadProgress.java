package com.bytedance.sdk.djx.proguard2.cache;

/**
 * Read position held as a chapter index and a page. savePosition takes both in one call.
 */
public interface ReadProgress {

    String getChapterIndex();

    void savePosition(String chapterIndex, int page);

    int getPage();

}
