/*
 * Serializable payload holding a DressDetailsBean plus extra, fetchId, gotDressUid, nick name,
 * title, gift count, gift type and type. Only giftNum and nickName have initializers, and every
 * other field starts at its Java default.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import com.eltaria.bean.DressDetailsBean;

import java.io.Serializable;

public class MessageDressTransfer implements Serializable {
    private DressDetailsBean dress;
    private String extra;
    private String fetchId;
    /**
     * Starts at 1, not 0, so a payload that never sets the count still reports one. setGiftNum
     * stores any value, including 0 or negatives.
     */
    private int giftNum = 1;
    private int giftType;
    private String gotDressUid;
    /**
     * Starts as an empty string, so getNickName returns non-null unless setNickName(null) is
     * called.
     */
    private String nickName = "";
    private String title;
    private int type;

    public DressDetailsBean getDress() {
        return this.dress;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getFetchId() {
        return this.fetchId;
    }

    public int getGiftNum() {
        return this.giftNum;
    }

    public int getGiftType() {
        return this.giftType;
    }

    public String getGotDressUid() {
        return this.gotDressUid;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Stores the given bean reference itself, so later changes to that bean show through getDress.
     */
    public void setDress(DressDetailsBean dressDetailsBean) {
        this.dress = dressDetailsBean;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFetchId(String fetchId) {
        this.fetchId = fetchId;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setGotDressUid(String gotDressUid) {
        this.gotDressUid = gotDressUid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
