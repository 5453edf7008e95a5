// Stand-in for the reader page model of the ByteDance novel SDK (com.bytedance.sdk.nov.api.model.NovPage), which no registry here serves.
package com.bytedance.sdk.nov.api.model;

/** One page of a chapter: the chapter's id and the page's index within it. */
public class NovPage {

    private final String chapterId;
    private final int pageIndex;

    public NovPage(String chapterId, int pageIndex) {
        this.chapterId = chapterId;
        this.pageIndex = pageIndex;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
