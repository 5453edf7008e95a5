package com.eltaria.mine.entity;

import java.io.Serializable;

public class EditIdentityChoiceBean implements Serializable {
    private boolean checked;
    private String title;
    private String introduce;
    private int role;

    public EditIdentityChoiceBean() {
    }

    public EditIdentityChoiceBean(int role, String title, String introduce) {
        this.role = role;
        this.title = title;
        this.introduce = introduce;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
