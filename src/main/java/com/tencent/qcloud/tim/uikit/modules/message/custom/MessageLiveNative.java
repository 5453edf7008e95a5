/*
 * Holds a title, live id and icon string for a custom message, as a Serializable bean with plain
 * getters and setters that store values without any checks; each field is null until set.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

public class MessageLiveNative implements Serializable {
    private String title;
    private String liveId;
    private String icon;

    public String getIcon() {
        return icon;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
