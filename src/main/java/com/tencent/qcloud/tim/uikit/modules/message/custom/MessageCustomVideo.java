/*
 * Serializable video message payload with video and cover URLs, duration, width, height and file
 * id. It is filled either through setters or through the five-argument constructor.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

/**
 * 视频消息
 */
public class MessageCustomVideo implements Serializable {
    private String coverUrl;
    private int duration;
    private int fileId;
    private int height;
    private String videoUrl;
    private int width;

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getFileId() {
        return this.fileId;
    }

    public int getHeight() {
        return this.height;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public int getWidth() {
        return this.width;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Leaves both URLs null and every int field 0.
     */
    public MessageCustomVideo() {

    }

    /**
     * 视频消息
     */
    public MessageCustomVideo(String videoUrl , String coverUrl, int duration, int width, int height) {
        this.videoUrl = videoUrl;
        this.coverUrl = coverUrl;
        this.duration = duration;
        this.width = width;
        this.height = height;

    }


}
