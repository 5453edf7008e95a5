package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

/**
 * Payload of a link card: the message text, the linked page (url, title, description, icons),
 * extra data for the page, and the user the text mentions.
 */
public class MessageLink implements Serializable {

    private String text;
    private String icon;
    private String largeIcon;
    private String title;
    private String content;
    private String url;
    private String extraData;
    private User user;

    public MessageLink() {
    }

    public MessageLink(String text, String icon, String title, String content) {
        this.text = text;
        this.icon = icon;
        this.title = title;
        this.content = content;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * The user mentioned in the text.
     */
    public static class User implements Serializable {
        private String uid;
        private String userName;

        public User(String uid, String userName) {
            this.uid = uid;
            this.userName = userName;
        }

        public String getUid() {
            return uid;
        }

        public String getUserName() {
            return userName;
        }
    }
}
