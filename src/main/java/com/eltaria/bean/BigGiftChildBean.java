/*
 * Describes one gift inside a lucky bag, with id, icon, value, name, quantity and charm all kept
 * as strings behind plain accessors; BigGiftParentBean collects these in its giftList.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class BigGiftChildBean implements Serializable {

    private String giftId; //福袋Id
    private String giftIcon; //福袋icon
    /**
     * Value, quantity and charm are strings, not numbers, so a caller must parse them before doing
     * any arithmetic; nothing here checks their format.
     */
    private String giftMoney; //价值
    private String giftName;  //名称
    private String giftNumber;// 数量
    private String giftCharm; // 魅力值

    public String getGiftCharm() {
        return giftCharm;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftMoney() {
        return giftMoney;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftNumber() {
        return giftNumber;
    }

    public void setGiftCharm(String giftCharm) {
        this.giftCharm = giftCharm;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftMoney(String giftMoney) {
        this.giftMoney = giftMoney;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
    }
}
