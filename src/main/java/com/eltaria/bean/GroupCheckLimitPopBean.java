/*
 * Holds a description string and an integer sign status through plain getters and setters; unlike
 * most beans here, it is not Serializable.
 */
package com.eltaria.bean;

public class GroupCheckLimitPopBean {
    private String desc;
    private int signStatus;

    public String getDesc() {
        return desc;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }
}
