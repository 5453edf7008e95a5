/*
 * Plain data holder for an activity notice: an int activity id and page type, plus title, content
 * and page path strings. It does not implement Serializable.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

public class MessageActivityNotice {
    /**
     * The int fields default to 0 when never set, so 0 cannot be told apart from a missing id or
     * page type.
     */
    private int activityId;
    private String content;
    private String pagePath;
    private int pageType;
    private String title;

    public int getActivityId() {
        return this.activityId;
    }

    public String getContent() {
        return this.content;
    }

    public String getPagePath() {
        return this.pagePath;
    }

    public int getPageType() {
        return this.pageType;
    }

    public String getTitle() {
        return this.title;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
