package com.eltaria.home.bean;

import java.io.Serializable;

public class HomeMessageSetBean implements Serializable {
    private String title;
    private boolean selected;
    private int type;

    public HomeMessageSetBean() {
    }

    public HomeMessageSetBean(String title, int type) {
        this.title = title;
        this.type = type;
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
