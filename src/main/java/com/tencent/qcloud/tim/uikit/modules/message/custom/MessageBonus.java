package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

/**
 * Payload of a red packet message. type is the packet kind as text ("1" web packet, "2", "7" and "8"
 * show the opening animation, "9" a question packet, "14" a packet whose state is fetched first).
 */
public class MessageBonus implements Serializable {

    private String secret;
    private String type;
    private String typeName;
    private String title;
    private String total;
    private String avatar;
    private String cover;
    private String smallCover;
    private String illustrate;
    private String groupActiveDesc;
    private String taskLuckSecret;

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSmallCover() {
        return smallCover;
    }

    public String getIllustrate() {
        return illustrate;
    }

    public String getGroupActiveDesc() {
        return groupActiveDesc;
    }

    public void setGroupActiveDesc(String groupActiveDesc) {
        this.groupActiveDesc = groupActiveDesc;
    }

    public String getTaskLuckSecret() {
        return taskLuckSecret;
    }

    public void setTaskLuckSecret(String taskLuckSecret) {
        this.taskLuckSecret = taskLuckSecret;
    }
}
