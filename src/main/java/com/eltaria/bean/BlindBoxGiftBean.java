/*
 * Holds one blind box gift entry: a message, a nickname and uid, the gift id and name, money,
 * charm and power values, and icon, moveIcon and animation strings. Every field is private with a
 * plain getter and setter and no checks. Unlike most beans in this package, it does not implement
 * Serializable.
 */
package com.eltaria.bean;

public class BlindBoxGiftBean {

    private String message;
    private String nickName;
    private String uid;
    /**
     * gid is an int while uid is a string, so the two ids cannot be compared directly.
     */
    private int gid;
    private String name;
    private int money;
    private int charm;
    private int power;
    private String icon;
    /**
     * icon, moveIcon and animation are separate strings, and none of them is derived from another.
     */
    private String moveIcon;
    private String animation;

    public String getAnimation() {
        return animation;
    }

    public int getCharm() {
        return charm;
    }

    public int getGid() {
        return gid;
    }

    public String getIcon() {
        return icon;
    }

    public String getMessage() {
        return message;
    }

    public int getMoney() {
        return money;
    }

    public String getMoveIcon() {
        return moveIcon;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPower() {
        return power;
    }

    public String getUid() {
        return uid;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setMoveIcon(String moveIcon) {
        this.moveIcon = moveIcon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
