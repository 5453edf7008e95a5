/*
 * Plain holder for a batch-welcome group message: one description text and one nickname, set and
 * read only through accessors.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

public class MessageGroupBatchWelcome {
    private String desc;
    private String nickname;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
