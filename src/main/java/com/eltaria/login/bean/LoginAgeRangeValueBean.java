package com.eltaria.login.bean;

import java.io.Serializable;

public class LoginAgeRangeValueBean implements Serializable {
    private int userAge;
    private boolean selected;

    public int getUserAge() {
        return userAge;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
