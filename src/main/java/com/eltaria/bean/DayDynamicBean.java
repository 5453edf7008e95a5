/*
 * Serializable holder for one dynamic entry: its content and release time, a base URL, a gender,
 * and comment and praise counts with a praise state. Each value is read and written through a
 * getter and setter with no checks.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class DayDynamicBean implements Serializable{
    private String baseUrl;
    /**
     * The counts are ints that read 0 until set, and the setters accept any value, negative
     * included.
     */
    private int commentNum;
    private String content;
    private int gender;
    private String id;
    private int praiseNum;
    /**
     * praiseState is a raw int; this class defines none of its values.
     */
    private int praiseState;
    private String releaseTime;

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    public int getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getPraiseState() {
        return praiseState;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setPraiseState(int praiseState) {
        this.praiseState = praiseState;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }
}
