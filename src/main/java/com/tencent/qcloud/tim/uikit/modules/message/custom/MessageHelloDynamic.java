/*
 * Serializable holder for a greeting message tied to a dynamic post: the MessageDynamic itself, a
 * topic name, free text and a hasSameOption flag. It has no logic beyond accessors.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

public class MessageHelloDynamic implements Serializable {

    private MessageDynamic messageDynamic;
    /**
     * Starts as an empty string, so getTopicname returns "" rather than null until setTopicname
     * replaces it.
     */
    private String topicname = "";
    private String text;
    private boolean hasSameOption;

    public MessageDynamic getMessageDynamic() {
        return messageDynamic;
    }

    public void setMessageDynamic(MessageDynamic messageDynamic) {
        this.messageDynamic = messageDynamic;
    }

    public String getTopicname() {
        return topicname;
    }

    public void setTopicname(String topicname) {
        this.topicname = topicname;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isHasSameOption() {
        return hasSameOption;
    }

    public void setHasSameOption(boolean hasSameOption) {
        this.hasSameOption = hasSameOption;
    }
}
