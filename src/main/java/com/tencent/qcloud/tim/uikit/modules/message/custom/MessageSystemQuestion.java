/*
 * Holds a system question: an id, a title, and two int counters (coin and talk count) that stay 0
 * until set.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

public class MessageSystemQuestion {
    private int coin;
    /**
     * The id is a string, unlike the int counters beside it.
     */
    private String id;
    private int talkNum;
    private String title;

    public int getCoin() {
        return coin;
    }

    public String getId() {
        return id;
    }

    public int getTalkNum() {
        return talkNum;
    }

    public String getTitle() {
        return title;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTalkNum(int talkNum) {
        this.talkNum = talkNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
