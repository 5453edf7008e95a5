/*
 * Serializable holder for a message and an integer sub-tab value; both are set and read through
 * plain accessors without checks.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class GroupHonorBean implements Serializable {
    private String msg;
    private int subTab;

    public String getMsg() {
        return msg;
    }

    public int getSubTab() {
        return subTab;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSubTab(int subTab) {
        this.subTab = subTab;
    }

}
