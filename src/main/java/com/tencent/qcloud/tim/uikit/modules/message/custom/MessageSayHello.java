/*
 * Plain data class for a greeting message: who sent it (id, nickname, avatar), its text and a
 * numeric timestamp. Fields are public and also exposed through getters and setters, and toString
 * prints every field for logging or debugging.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

public class MessageSayHello {
    public String fromUid;
    public String fromNickname;
    public String fromAvatar;
    public String content;
    public long timestamp;

    /**
     * Leaves the strings null and timestamp 0 until fields are assigned.
     */
    public MessageSayHello() {
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes while timestamp is not; a null field prints as the
        // word null, e.g. fromUid "a" with everything else unset gives fromUid='a',
        // fromNickname='null', …, timestamp=0.
        return "MessageSayHello{" +
                "fromUid='" + fromUid + '\'' +
                ", fromNickname='" + fromNickname + '\'' +
                ", fromAvatar='" + fromAvatar + '\'' +
                ", content='" + content + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
