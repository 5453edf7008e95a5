/*
 * Serializable holder of three boolean flags, an int index, a page-source string, a uid string and
 * a RecentGroupBean, each with a plain getter and setter. The flags start false and jumpIndex
 * starts at 0; pageFrom starts as an empty string rather than null. uid and recentGroup have no
 * initializer and stay null until set. Nothing here checks that jumpIndex is in any range.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class UserInfoDetailValueBean implements Serializable{
    //跳转到动态tab
    private boolean jumpDynamic = false;
    //显示礼物墙
    private boolean showGift = false;
    //跳转到第几tab
    private int jumpIndex = 0;
    //消息页强跳动态自定义
    private boolean showTab = false;
    //页面来源：消息页列头、头像框
    private String pageFrom = "";
    //群uid
    private String uid;
    //群信息结构
    private RecentGroupBean recentGroup;

    public int getJumpIndex() {
        return jumpIndex;
    }

    /**
     * Returns an empty string for a new instance, not null, unless setPageFrom was given null.
     */
    public String getPageFrom() {
        return pageFrom;
    }

    public RecentGroupBean getRecentGroup() {
        return recentGroup;
    }

    /**
     * A String here, not a number; null until setUid is called.
     */
    public String getUid() {
        return uid;
    }

    public boolean isJumpDynamic() {
        return jumpDynamic;
    }

    public boolean isShowGift() {
        return showGift;
    }

    public boolean isShowTab() {
        return showTab;
    }

    public void setJumpDynamic(boolean jumpDynamic) {
        this.jumpDynamic = jumpDynamic;
    }

    public void setJumpIndex(int jumpIndex) {
        this.jumpIndex = jumpIndex;
    }

    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    public void setRecentGroup(RecentGroupBean recentGroup) {
        this.recentGroup = recentGroup;
    }

    public void setShowGift(boolean showGift) {
        this.showGift = showGift;
    }

    public void setShowTab(boolean showTab) {
        this.showTab = showTab;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
