package com.eltaria.bean;

import java.io.Serializable;

public class TreasureSuccessBean implements Serializable {
    private String icon;
    private String name;
    private String number;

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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
