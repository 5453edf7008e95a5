package com.eltaria.bean;

import java.io.Serializable;

/**
 * Content of the private-chat gift reminder message: icon, text and the button caption.
 */
public class C2CGiftNotifyBean implements Serializable {
    private String icon;
    private String msg;
    private String button;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }
}
