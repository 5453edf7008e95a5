/*
 * Immutable record of a chapter change: the book id, the chapter id and the page index inside that
 * chapter, plus a mutable source code that can be set after construction.
 */
package com.bytedance.sdk.djx.proguard2.layout2;

public class ChapterChangedArgs {
    private final String bookId;
    private final String chapterId;
    private final int pageIndex;
    /**
     * Stays 0 until setSource is called, so toString and getSource report 0 for args built without
     * a source.
     */
    private int source = 0;

    public ChapterChangedArgs(String bookId, String chapterId, int pageIndex) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.pageIndex = pageIndex;
    }


    public int getPageIndex() {
        return pageIndex;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "ChapterChangedArgs{" +
                "bookId='" + bookId + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", pageIndex=" + pageIndex +
                ", source=" + source +
                '}';
    }

    public void setSource(int source) {
        this.source = source;
    }
}
