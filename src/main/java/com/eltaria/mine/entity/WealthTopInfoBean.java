/*
 * Holds a score and two ranks that are already strings, so the ranks display as given without
 * number formatting; all three are plain fields with accessors and no checks.
 */
package com.eltaria.mine.entity;

public class WealthTopInfoBean {
    private String proRankStr;
    private int score;
    private String totalRankStr;

    public String getProRankStr() {
        return proRankStr;
    }

    public int getScore() {
        return score;
    }

    public String getTotalRankStr() {
        return totalRankStr;
    }

    public void setProRankStr(String proRankStr) {
        this.proRankStr = proRankStr;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTotalRankStr(String totalRankStr) {
        this.totalRankStr = totalRankStr;
    }
}
