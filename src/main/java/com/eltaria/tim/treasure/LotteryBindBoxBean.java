/*
 * Holds one blind-box prize: an id, icon and animation references, a display name, a long money
 * value and a story text. Each field has a getter and a setter with no checks, so any field stays
 * null or zero until it is set.
 */
package com.eltaria.tim.treasure;

public class LotteryBindBoxBean {

    private int gid;
    private String icon;
    private String animation;
    private String name;
    private long money;
    private String story;

    public String getAnimation() {
        return animation;
    }

    public int getGid() {
        return gid;
    }

    public String getIcon() {
        return icon;
    }

    public long getMoney() {
        return money;
    }

    public String getName() {
        return name;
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

    public void setMoney(long money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStory(String story) {
        this.story = story;
    }
}
