/*
 * Serializable record for an audio station card: id, title, content, cover icon, play id and from
 * value, all strings. It can be built empty and filled through setters, or filled at once by the
 * six-argument constructor.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

/**
 * 语音台
 */

public class MessageAudioStation implements Serializable {
    private String asId;  //语音台ID
    private String content; //语音台介绍或者标签
    private String from;
    private String icon; //语音台封面地址
    private String playId;
    private String title;//主题

    public String getAsId() {
        return this.asId;
    }

    public String getContent() {
        return this.content;
    }

    public String getFrom() {
        return this.from;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getPlayId() {
        return this.playId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAsId(String asId) {
        this.asId = asId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves every field null. It is needed because declaring the six-argument constructor removes
     * the implicit default one.
     */
    public MessageAudioStation() {

    }

    /**
     * Arguments come in title, content, icon, asId, playId, from order, which differs from the
     * field order. All six are Strings, so swapped arguments still compile without warning.
     */
    public MessageAudioStation(String title, String content, String icon, String asId, String playId, String from) {
        this.title =title;
        this.content =content;
        this.icon =icon;
        this.asId =asId;
        this.playId =playId;
        this.from =from;
    }



}
