package com.tencent.bean;

import java.io.Serializable;

/**
 * *******************************
 * 功    能：系统的未读消息
 * *******************************
 **/
public class SystemUnreadBean implements Serializable {

    private String conversationId;
    /**
     * 未读消息数
     */
    private int unReadCount;
    /**
     * 最后一条消息的时间
     */
    private long lastTime;
    /**
     * 系统消息的标题
     */
    private String title;
    /**
     * 系统消息的内容
     */
    private String content;

    /**
     * Full constructor that sets every field.
     */
    public SystemUnreadBean(String conversationId, int unReadCount, long lastTime, String title, String content) {
        this.conversationId = conversationId;
        this.unReadCount = unReadCount;
        this.lastTime = lastTime;
        this.title = title;
        this.content = content;
    }

    /**
     * Sets only the count and the time. conversationId, title and content stay null.
     */
    public SystemUnreadBean(int unReadCount, long lastTime) {
        this.unReadCount = unReadCount;
        this.lastTime = lastTime;
    }

    /**
     * Leaves every field at its default: counts at 0 and strings at null.
     */
    public SystemUnreadBean() {
    }

    public String getContent() {
        return content;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getLastTime() {
        return lastTime;
    }

    public String getTitle() {
        return title;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
