/*
 * Serializable holder for a live-broadcast card: name, status code, cover icon, summary, address,
 * a teacher uid and two extra resource ids. Every field is stored and returned unchanged through
 * its accessors, with no checks or defaults.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

/**
 * Implements Serializable with only String and int fields, so Java serialization of an instance
 * needs no further serializable types.
 */
public class MessageLive implements Serializable {

    private String liveName;  //直播名称
    private int liveStatus;//直播状态 0：未开始，  1：直播中，   2：已结束
    private String icon;//直播贴图
    private String summary;//直播简介
    private String url;//直播地址
    private String teacherUid; //老师UID
    private String xeResourceId;
    private String huimaiLiveId;

    public String getHuimaiLiveId() {
        return huimaiLiveId;
    }

    public void setHuimaiLiveId(String huimaiLiveId) {
        this.huimaiLiveId = huimaiLiveId;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTeacherUid() {
        return teacherUid;
    }

    public void setTeacherUid(String teacherUid) {
        this.teacherUid = teacherUid;
    }

    public String getXeResourceId() {
        return xeResourceId;
    }

    public void setXeResourceId(String xeResourceId) {
        this.xeResourceId = xeResourceId;
    }
}
