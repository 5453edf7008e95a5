/*
 * Holds a thanks card as a Serializable bean. The card carries an ambassador's uid and nickname, a
 * gift id and icon, a day count, an animation string, a message, and a nickname. The accessors
 * keep the snake_case field names, such as getGift_id and setAmbassador_uid.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

public class MessageThanksCard implements Serializable {

    /**
     * Field names use underscores, and the accessor names copy them exactly, so renaming a field
     * also means renaming its getter and setter.
     */
    private String ambassador_uid;
    private String gift_id;
    /**
     * The only numeric field; it is 0 until setDays is called.
     */
    private int days;
    private String gift_icon;
    private String animation;
    /**
     * ambassador_nickname and nickname are separate fields, so the ambassador's name and the other
     * nickname never overwrite each other.
     */
    private String ambassador_nickname;
    private String message;
    /**
     * null until setNickname is called; no default is filled in.
     */
    private String nickname;

    public String getAmbassador_nickname() {
        return ambassador_nickname;
    }

    public String getAmbassador_uid() {
        return ambassador_uid;
    }

    public String getAnimation() {
        return animation;
    }

    public int getDays() {
        return days;
    }

    public String getGift_icon() {
        return gift_icon;
    }

    public String getGift_id() {
        return gift_id;
    }

    public String getMessage() {
        return message;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAmbassador_nickname(String ambassador_nickname) {
        this.ambassador_nickname = ambassador_nickname;
    }

    public void setAmbassador_uid(String ambassador_uid) {
        this.ambassador_uid = ambassador_uid;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setGift_icon(String gift_icon) {
        this.gift_icon = gift_icon;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
