/*
 * Carries one gift reference (giftId, giftName, giftIcon) with a count and two display texts,
 * intro and title, through plain getters and setters without checks.
 */
package com.eltaria.bean;

import java.io.Serializable;

/**
 * @功能:邀请上麦拥有的指定礼物数量
 */
public class GiftInviteBean implements Serializable {

    /**
     * gift_id : 20104
     * intro :
     * number : 10
     * title :
     * gift_icon :
     * gift_name :
     */

    private int giftId;
    private String intro;
    private int number;
    private String title;
    private String giftIcon;
    private String giftName;

    public String getGiftIcon() {
        return giftIcon;
    }

    /**
     * giftId is an int here, unlike Gift.id, which is a String.
     */
    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * No lower bound is enforced; 0 or a negative number is stored as given.
     */
    public int getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
