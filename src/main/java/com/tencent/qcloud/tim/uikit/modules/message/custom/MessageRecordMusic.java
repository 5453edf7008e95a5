/*
 * Describes a recorded music item (title, URL, duration and music id) as a Serializable bean. The
 * only constructor requires all four values, and setters can change them afterwards.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

public class MessageRecordMusic implements Serializable {
    private String title;
    private String url;
    /**
     * An int with no unit fixed here; it holds whatever the caller passes.
     */
    private int duration;
    private String musicId;


    /**
     * The parameter order (title, duration, url, musicId) differs from the field order. Because no
     * other constructor is declared, there is no no-argument form.
     */
    public MessageRecordMusic(String title, int duration, String url, String musicId) {
        this.title = title;
        this.duration = duration;
        this.url = url;
        this.musicId = musicId;
    }

    public int getDuration() {
        return duration;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
