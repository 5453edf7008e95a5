package com.eltaria.login.bean;

import java.io.Serializable;

public class LoginRecommendNickBean implements Serializable {
    private String nickName;
    private boolean selected;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
