package com.tencent.bean;

import java.io.Serializable;

/**
 * Setting row with a title and an on/off state. isClick starts false, and the two-argument
 * constructor leaves it false.
 */
public class SystemMessageSettingBean implements Serializable {
    private String title;
    private boolean open;
    private boolean isClick = false;

    public SystemMessageSettingBean() {
    }

    /**
     * Only title and open are set here.
     */
    public SystemMessageSettingBean(String title, boolean open) {
        this.open = open;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isClick() {
        return isClick;
    }

    public boolean isOpen() {
        return open;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
