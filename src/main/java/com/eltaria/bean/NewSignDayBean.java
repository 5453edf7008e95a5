package com.eltaria.bean;

import java.io.Serializable;

/**
 * One day of the sign-in calendar: the reward (type, e.g. "flower", and num), its icon, and done 1 once signed.
 */
public class NewSignDayBean implements Serializable {
    private String type;
    private int num;
    private String icon;
    private int done;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }
}
