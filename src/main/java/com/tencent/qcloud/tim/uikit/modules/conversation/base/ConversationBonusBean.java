package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import java.io.Serializable;

/**
 * A red packet in a group's list of packets the user has not opened: who sent it and when, its
 * kind (type; typeName), title and total, and whether the user got it (isGet) or it is over
 * (status 1).
 */
public class ConversationBonusBean implements Serializable {

    private String sendAvatar;
    private String sendNickname;
    private String createdAt;
    private int type;
    private String typeName;
    private String title;
    private String total;
    private boolean isGet;
    private int status;

    public String getSendAvatar() {
        return sendAvatar;
    }

    public String getSendNickname() {
        return sendNickname;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal() {
        return total;
    }

    public boolean isGet() {
        return isGet;
    }

    public int getStatus() {
        return status;
    }
}
