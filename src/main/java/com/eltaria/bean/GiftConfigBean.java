/*
 * Holds one gift configuration record (gid, icon, animation, name, money, number and story)
 * through plain getters and setters with no validation. Unset ints stay 0 and unset strings stay
 * null.
 */
package com.eltaria.bean;

/**
 * Unlike Gift, it implements neither Serializable nor Cloneable.
 */
public class GiftConfigBean {
    /**
     * gid : 54
     * icon :
     * animation :
     * name : 名字
     * money : 1
     * number : 5
     * story : 生成类型以及扣费概率
     */

    private int gid;
    private String icon;
    private String animation;
    private String name;
    private int money;
    private int number;
    private String story;

    public String getAnimation() {
        return animation;
    }

    /**
     * gid is an int here while Gift.id is a String, so matching the two needs a conversion.
     */
    public int getGid() {
        return gid;
    }

    public String getIcon() {
        return icon;
    }

    public int getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public String getStory() {
        return story;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setStory(String story) {
        this.story = story;
    }
}
