/*
 * Pairs a title string with a hasMore flag; the constructor sets both, and the setters can change
 * either one afterwards.
 */
package com.eltaria.island.bean;

public class IslandTitleBean {
    private String title;

    private boolean hasMore;

    /**
     * No no-argument constructor is declared, so every instance needs both values up front.
     */
    public IslandTitleBean(String title, boolean hasMore) {
        this.title = title;
        this.hasMore = hasMore;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
