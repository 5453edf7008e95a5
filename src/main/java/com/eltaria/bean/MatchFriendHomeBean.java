/*
 * Holds the data for a match home screen: heading and button texts, a status, a points count, the
 * match group's title and size, a list of tip lines and a list of user strings. Every field is
 * private and passes through a plain getter and setter with no conversion, so lists are returned
 * by reference and may be null. Field and accessor names keep the underscore form of the sample
 * keys above, e.g. getMatch_num for match_num.
 */
package com.eltaria.bean;

import java.util.List;

public class MatchFriendHomeBean {

    /**
     * mark :
     * matchId : 0
     * describe_tile : 玩法说明
     * title : 游戏说明
     * button : 参与游戏
     * status : 2
     * points : 0
     * tips : [" 1、活动结束后，参与的用户将放置一个晚上","  2、若未放置则结束活动，不记次数"]
     * match_title : 预猜拳游戏 加入匹配组
     * match_num : 10
     */

    private String mark;
    private int matchId;
    private String describe_tile;
    private String title;
    /**
     * This field does not appear in the sample above. It stays null unless set.
     */
    private String describe_content;
    private String button;
    private int status;
    private int points;
    private String match_title;
    private int match_num;
    /**
     * Each tip is a separate line string, as in the sample. getTips returns the stored list
     * itself, so a caller that edits it changes this bean.
     */
    private List<String> tips;
    /**
     * This field is also absent from the sample. No code here parses or checks its strings.
     */
    private List<String> users;

    public String getButton() {
        return button;
    }

    public String getDescribe_content() {
        return describe_content;
    }

    public String getDescribe_tile() {
        return describe_tile;
    }

    public String getMark() {
        return mark;
    }

    public int getMatchId() {
        return matchId;
    }

    public int getMatch_num() {
        return match_num;
    }

    public String getMatch_title() {
        return match_title;
    }

    public int getPoints() {
        return points;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getUsers() {
        return users;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setDescribe_content(String describe_content) {
        this.describe_content = describe_content;
    }

    public void setDescribe_tile(String describe_tile) {
        this.describe_tile = describe_tile;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setMatch_num(int match_num) {
        this.match_num = match_num;
    }

    public void setMatch_title(String match_title) {
        this.match_title = match_title;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }
}
