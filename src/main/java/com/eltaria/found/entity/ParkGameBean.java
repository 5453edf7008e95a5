/*
 * Serializable descriptor of a game: nine String fields declared in one statement, an int res, a
 * long points, a list of ModelListBean mode entries and a boolean isGroupGame that defaults to
 * false. Access goes through getters and setters. The group flag's accessors are named isGroupGame
 * and setGroupGame, so bean tools see that property as groupGame.
 */
package com.eltaria.found.entity;

import java.io.Serializable;
import java.util.List;

public class ParkGameBean implements Serializable {
    /**
     * All nine strings share one declaration, and each starts as null until its setter runs.
     */
    private String gameId, plat, title, subtitle, banner, feedBanner, icon, intro, url;
    private int res;//判断本地序列
    /**
     * points is a long, wider than the int counts kept in ModelListBean.
     */
    private long points;
    private List<ModelListBean> modeList;

    private boolean isGroupGame = false;

    public String getBanner() {
        return banner;
    }

    public String getFeedBanner() {
        return feedBanner;
    }

    public String getGameId() {
        return gameId;
    }

    public String getIcon() {
        return icon;
    }

    public String getIntro() {
        return intro;
    }

    public List<ModelListBean> getModeList() {
        return modeList;
    }

    public String getPlat() {
        return plat;
    }

    public long getPoints() {
        return points;
    }

    public int getRes() {
        return res;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isGroupGame() {
        return isGroupGame;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setFeedBanner(String feedBanner) {
        this.feedBanner = feedBanner;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGroupGame(boolean groupGame) {
        isGroupGame = groupGame;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setModeList(List<ModelListBean> modeList) {
        this.modeList = modeList;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Implements Serializable because ParkGameBean holds these in modeList; Java serialization of
     * the outer bean fails with NotSerializableException if an element is not serializable. Its
     * fields are public and have no accessors, and the three Integer lists may be null.
     */
    public static class ModelListBean implements Serializable {
        public String rule;
        public int mode;
        public List<Integer> count;
        public List<Integer> team_count;
        public List<Integer> team_member_count;
    }
}
