/*
 * Carries three description strings; each getter returns what its setter last stored, and null if
 * that setter was never called.
 */
package com.eltaria.bean;

public class RiskControlBindWeChatBean {
    private String desc;
    private String expDesc;
    private String pointDesc;

    public String getDesc() {
        return desc;
    }

    public String getExpDesc() {
        return expDesc;
    }

    public String getPointDesc() {
        return pointDesc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExpDesc(String expDesc) {
        this.expDesc = expDesc;
    }

    public void setPointDesc(String pointDesc) {
        this.pointDesc = pointDesc;
    }
}
