package com.eltaria.mine.entity;

import java.io.Serializable;

public class UserInfoStyleFilterBean implements Serializable {
    private String title;
    private boolean selected;
    private int type;

    public UserInfoStyleFilterBean() {
    }

    public UserInfoStyleFilterBean(int type, String title, boolean selected) {
        this.type = type;
        this.title = title;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
