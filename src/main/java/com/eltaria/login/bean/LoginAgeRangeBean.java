package com.eltaria.login.bean;

import java.io.Serializable;

public class LoginAgeRangeBean implements Serializable {
    private String ageRange;
    private boolean selected;

    public String getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
