/*
 * Holds the live id, title, cover picture, content text and timestamp of a custom message, with
 * plain getters and setters and no validation. Unlike several sibling beans, it does not implement
 * Serializable.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

public class MessageLiveSub {

    /**
     * liveId : string
     * title : string
     * coverPic : string
     * content : string
     */

    private String liveId;
    private String title;
    private String coverPic;
    private String content;
    /**
     * Not in the field listing above; it is 0 until setTimestamp is called, and its unit is
     * whatever the caller stores.
     */
    private long timestamp;

    public String getContent() {
        return content;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getLiveId() {
        return liveId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
