package com.eltaria.bean;

import java.io.Serializable;

public class MorningEarnestMoneyBean implements Serializable {
    private String name;
    private boolean selected;
    private int point;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
