package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

/**
 * Payload of a system notice: text, images, a main and an optional second button each opening a
 * page (path, id, type), and the post or question it is about.
 */
public class MessageSystem implements Serializable {

    private String title;
    private String content;
    private String img;
    private String images;
    private String button;
    private String pagePath;
    private String pageId;
    private String pageType;
    private String pageDesc;
    private String otherButton;
    private String otherPagePath;
    private String otherPageId;
    private String senderMark;
    private String lineUid;
    private String lineNickname;
    private String hornSenderAvatar;
    private String hornSenderNickname;
    private Works works;
    private Question question;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getPagePath() {
        return pagePath;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getPageDesc() {
        return pageDesc;
    }

    public String getOtherButton() {
        return otherButton;
    }

    public String getOtherPagePath() {
        return otherPagePath;
    }

    public void setOtherPagePath(String otherPagePath) {
        this.otherPagePath = otherPagePath;
    }

    public String getOtherPageId() {
        return otherPageId;
    }

    public String getSenderMark() {
        return senderMark;
    }

    public String getLineUid() {
        return lineUid;
    }

    public String getLineNickname() {
        return lineNickname;
    }

    public String getHornSenderAvatar() {
        return hornSenderAvatar;
    }

    public String getHornSenderNickname() {
        return hornSenderNickname;
    }

    public Works getWorks() {
        return works;
    }

    public void setWorks(Works works) {
        this.works = works;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    /**
     * The post a notice is about.
     */
    public static class Works implements Serializable {
        private String wid;
        private String title;
        private String coverUrl;
        private String releaseTime;

        public String getWid() {
            return wid;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getReleaseTime() {
            return releaseTime;
        }
    }

    /**
     * The question a notice is about; talkNum is its number of answers, coin its reward.
     */
    public static class Question implements Serializable {
        private String id;
        private String title;
        private int talkNum;
        private int coin;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getTalkNum() {
            return talkNum;
        }

        public int getCoin() {
            return coin;
        }
    }

}
