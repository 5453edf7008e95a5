package com.eltaria.home.bean;

import java.io.Serializable;

public class HomeFindFriendRangeBean implements Serializable {
    private String title;
    private String desc;
    private boolean selected;
    private int type;

    public HomeFindFriendRangeBean() {
    }

    public HomeFindFriendRangeBean(String title, String desc, int type) {
        this.title = title;
        this.desc = desc;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
