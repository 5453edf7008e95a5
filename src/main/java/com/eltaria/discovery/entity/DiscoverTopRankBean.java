/*
 * Ranking entry with a two-colour pair, a URL, a title, a rank type and an avatar, using plain
 * getters and setters.
 */
package com.eltaria.discovery.entity;

public class DiscoverTopRankBean {

    /**
     * color : {"start":"#ffffff","end":"#ffffff"}
     * title : 三行文字写不下这里展示两行文字画面美观
     * rankType : 3
     */

    private BottomColor color;
    private String url;
    private String title;
    private int rankType;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public BottomColor getColor() {
        return color;
    }

    public int getRankType() {
        return rankType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setColor(BottomColor color) {
        this.color = color;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The colours are strings such as "#ffffff" in the sample. This is an inner class, not a
     * static one, so each instance needs an enclosing DiscoverTopRankBean.
     */
    public class BottomColor {
        public String start;
        public String end;
    }
}
