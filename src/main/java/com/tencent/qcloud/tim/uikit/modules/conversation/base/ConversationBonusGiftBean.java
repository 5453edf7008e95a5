/*
 * Carries one user's bonus and gift totals, keyed by uid, as a serializable bean that is filled
 * through its setters and read through its getters.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import java.io.Serializable;

public class ConversationBonusGiftBean implements Serializable  {

    /**
     * Both totals are int and read 0 until set, while uid reads null until set.
     */
    private int bonusTotal;
    private int giftTotal;
    private String uid;

    public int getBonusTotal() {
        return bonusTotal;
    }

    public int getGiftTotal() {
        return giftTotal;
    }

    public String getUid() {
        return uid;
    }

    public void setBonusTotal(int bonusTotal) {
        this.bonusTotal = bonusTotal;
    }

    public void setGiftTotal(int giftTotal) {
        this.giftTotal = giftTotal;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
