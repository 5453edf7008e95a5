/*
 * Holds one entry of live-ranking configuration: four String fields, a list of fandomusers, and a
 * page number, title and cover that the three-argument constructor sets together. The four PAGE_
 * constants give the numbers 1 to 4 for rankPage, but the setter and constructor accept any int
 * without checking it.
 */
package com.eltaria.found.entity;

import java.util.List;

/**
 * ParkHomeLiveRankBean
 * <pre>
 * 公园推荐页直播排行榜的配置
 * </pre>
 */
public class ParkHomeLiveRankBean {
    private String anchor;
    private List<String> fandomusers;
    private String news;
    private String newAnchor;
    private String wealth;

    private int rankPage;
    private String rankTitle;

    private String rankCover;

    /**
     * Four distinct values, 1 to 4; a rankPage of 0, the default from the no-argument constructor,
     * matches none of them.
     */
    public static final int PAGE_ANCHOR_RANK = 1;//主播排行榜
    public static final int PAGE_WEALTH_RANK = 2;//富豪排行榜
    public static final int PAGE_NEW_ANCHOR_RANK = 3;//新人主播榜
    public static final int PAGE_NEWS_RANK = 4;//新闻排行榜

    /**
     * Needed because declaring the three-argument constructor removes Java's implicit no-argument
     * one; without this line, new ParkHomeLiveRankBean() would not compile.
     */
    public ParkHomeLiveRankBean() {}

    public String getAnchor() {
        return anchor;
    }

    public List<String> getFandomusers() {
        return fandomusers;
    }

    public String getNewAnchor() {
        return newAnchor;
    }

    public String getNews() {
        return news;
    }

    public String getRankCover() {
        return rankCover;
    }

    public int getRankPage() {
        return rankPage;
    }

    public String getRankTitle() {
        return rankTitle;
    }

    public String getWealth() {
        return wealth;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public void setFandomusers(List<String> fandomusers) {
        this.fandomusers = fandomusers;
    }

    public void setNewAnchor(String newAnchor) {
        this.newAnchor = newAnchor;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public void setRankCover(String rankCover) {
        this.rankCover = rankCover;
    }

    public void setRankPage(int rankPage) {
        this.rankPage = rankPage;
    }

    public void setRankTitle(String rankTitle) {
        this.rankTitle = rankTitle;
    }

    public void setWealth(String wealth) {
        this.wealth = wealth;
    }

    /**
     * Sets only rankPage, rankTitle and rankCover; the other fields stay null.
     */
    public ParkHomeLiveRankBean(int rankPage, String rankTitle, String rankCover) {
        this.rankPage = rankPage;
        this.rankTitle = rankTitle;
        this.rankCover = rankCover;
    }
}
