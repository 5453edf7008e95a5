/*
 * Holds an id, a cover URL and two avatar URLs (sender and receiver) for a custom message, as
 * plain strings that stay null until set.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

public class MessageOfflineSucessMark {

    /**
     * Id : string
     * coverUrl : string
     * fromUidAvatar : string
     * toUidAvatar : string
     */

    private String Id;
    private String coverUrl;
    private String fromUidAvatar;
    private String toUidAvatar;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getFromUidAvatar() {
        return fromUidAvatar;
    }

    public String getId() {
        return Id;
    }

    public String getToUidAvatar() {
        return toUidAvatar;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setFromUidAvatar(String fromUidAvatar) {
        this.fromUidAvatar = fromUidAvatar;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setToUidAvatar(String toUidAvatar) {
        this.toUidAvatar = toUidAvatar;
    }
}
