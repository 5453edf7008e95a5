/*
 * Carries a chat context (chatType code, pageName, sourceTitle, chatId and userGold) through plain
 * getters and setters without checks.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class GiftTreasureBundleBean implements Serializable {


    /**
     * chat_type : 1       1 私信 2 群聊 3 陌生人 4 粉丝团私信
     * page_name : im_user
     * source_title : social
     * chat_id :
     * user_gold :
     */

    private int chatType;
    private String pageName;
    private String sourceTitle;
    private String chatId;
    /**
     * userGold is a long, so balances beyond the int range fit.
     */
    private long userGold;

    public String getChatId() {
        return chatId;
    }

    public int getChatType() {
        return chatType;
    }

    public String getPageName() {
        return pageName;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public long getUserGold() {
        return userGold;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    /**
     * Stores any int; the chat type codes listed in the comment above are not enforced.
     */
    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public void setUserGold(long userGold) {
        this.userGold = userGold;
    }
}
