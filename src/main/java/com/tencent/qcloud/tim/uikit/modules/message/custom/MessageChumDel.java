/*
 * Serializable holder with title, desc, rule and chumLock strings, each read and written through a
 * plain getter and setter with no validation.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

/**
 * 删除好友
 */
public class MessageChumDel implements Serializable {
    /**
     * chumLock is a String, not a boolean, and how its value is read is left to the calling code.
     */
    private String chumLock;
    private String desc;
    private String rule;
    private String title;

    public String getChumLock() {
        return this.chumLock;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getRule() {
        return this.rule;
    }

    public String getTitle() {
        return this.title;
    }

    public void setChumLock(String chumLock) {
        this.chumLock = chumLock;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
