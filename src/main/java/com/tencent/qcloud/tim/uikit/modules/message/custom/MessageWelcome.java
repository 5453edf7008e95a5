/*
 * Plain data holder for a welcome message that names a user by uid and nickname, with the welcome
 * text and an int vipCard value; it has no behaviour beyond its constructors and accessors.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

public class MessageWelcome {

    private String nickname;

    private String uid;

    private String welcomeMessage;

    private int vipCard;

    public MessageWelcome() {
    }

    /**
     * Fills all four fields at once, while the no-argument constructor leaves the strings null and
     * vipCard 0.
     */
    public MessageWelcome(String uid, String nickname, String welcomeMessage, int vipCard) {
        this.uid = uid;
        this.nickname = nickname;
        this.welcomeMessage = welcomeMessage;
        this.vipCard = vipCard;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public int getVipCard() {
        return vipCard;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVipCard(int vipCard) {
        this.vipCard = vipCard;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }
}
