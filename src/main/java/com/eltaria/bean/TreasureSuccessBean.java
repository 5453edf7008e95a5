package com.eltaria.bean;

import java.io.Serializable;

public class TreasureSuccessBean implements Serializable {
    private String icon;
    private String name;
    private int number;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
