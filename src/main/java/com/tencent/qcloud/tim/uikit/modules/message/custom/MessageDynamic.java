package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

/**
 * Payload of a shared post (dynamic, work or album) message: the post id, its kind, title, text,
 * cover and link, and for albums the author.
 */
public class MessageDynamic implements Serializable {

    private String dynamicId;
    private int contentType;
    private int contentUnType;
    private String title;
    private String content;
    private String icon;
    private String url;
    private String author;
    private String authorAvatar;
    private String topicName;
    private int topicUnType;

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getContentUnType() {
        return contentUnType;
    }

    public void setContentUnType(int contentUnType) {
        this.contentUnType = contentUnType;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setTopicUnType(int topicUnType) {
        this.topicUnType = topicUnType;
    }
}
