package com.eltaria.bean;

import java.io.Serializable;

public class LoginScheduleViewBean implements Serializable {
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
