/*
 * Holds an app upgrade notice as six private String fields with getters and setters and nothing
 * derived. Every value, including updateType and time, stays as text; the class never parses or
 * compares them.
 */
package com.eltaria.common.entity;

public class UpGradeEntity {

    /**
     * versionName : 1.2.0（app版本）
     * updateTitle : 更新提示（版本更新标题）
     * updateContent : 更新内容（版本更新的内容）
     * updateType : 2（更新方式 1 提示更新 2 强制更新）
     * url : （下载地址）
     * time : 2018-08-22（更新时间）
     */

    private String versionName;
    private String updateTitle;
    private String updateContent;
    /**
     * Kept as text, so checks must compare against "1" or "2" as strings; comparing with the int 2
     * never matches.
     */
    private String updateType;
    private String url;
    /**
     * Kept as the raw text received; nothing turns it into a date.
     */
    private String time;

    public String getTime() {
        return time;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public String getUpdateType() {
        return updateType;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Prints all six fields without quotes. A null field shows as the word null, which cannot be
     * told apart from the text "null".
     */
    @Override
    public String toString() {
        return "UpGradeEntity{" +
                "versionName=" + versionName +
                ", updateTitle=" + updateTitle +
                ", updateContent=" + updateContent +
                ", updateType=" + updateType +
                ", url=" + url +
                ", time=" + time +
                '}';
    }
}
