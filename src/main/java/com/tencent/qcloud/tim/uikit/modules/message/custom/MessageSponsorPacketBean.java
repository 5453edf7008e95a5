/*
 * Holds a sponsored red packet's long amount and the sender's nickname, with plain accessors;
 * amount is 0 until set.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

/**
 * 赞助红包
 */
public class MessageSponsorPacketBean {

    /**
     * amount : 0
     * nickname : string
     */

    private long amount;
    /**
     * null until setNickname is called.
     */
    private String nickname;

    public long getAmount() {
        return amount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
