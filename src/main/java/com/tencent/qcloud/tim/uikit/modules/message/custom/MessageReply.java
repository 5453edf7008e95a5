/*
 * Holds a voice reply: a sound URL, its duration, and the ids and names of the user replied to and
 * the user replying. Setters store values without checks. toString renders all six fields for
 * logging.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

public class MessageReply {
    /**
     * soundUrl : string
     * duration : 0
     * replyUserId : string
     * replyUserName : string
     * fromUserId : string
     * fromUserName : string
     */


    private String soundUrl;
    /**
     * A long that defaults to 0; its unit is whatever the caller stores.
     */
    private long duration;
    /**
     * The reply-side and from-side fields are separate pairs, so swapping them reverses who
     * appears as author and addressee.
     */
    private String replyUserId;
    private String replyUserName;
    private String fromUserId;
    private String fromUserName;

    public long getDuration() {
        return duration;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    @Override
    public String toString() {
        // Prints soundUrl under the label "soundPath", so any text search of this output must use
        // that label. Null strings appear as "null" inside the quotes.
        return "MessageReply{" +
                "soundPath='" + soundUrl + '\'' +
                ", duration=" + duration +
                ", replyUserId='" + replyUserId + '\'' +
                ", replyUserName='" + replyUserName + '\'' +
                ", fromUserId='" + fromUserId + '\'' +
                ", fromUserName='" + fromUserName + '\'' +
                '}';
    }
}
