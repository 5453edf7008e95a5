package com.eltaria.login.bean;

import java.io.Serializable;

public class PurposeBean implements Serializable {
    private String purposeId;
    private String purposeName;
    private String purposeDesc;
    private boolean selected;
    private int purposeRes;

    public String getPurposeId() {
        return purposeId;
    }

    public void setPurposeId(String purposeId) {
        this.purposeId = purposeId;
    }

    public String getPurposeName() {
        return purposeName;
    }

    public void setPurposeName(String purposeName) {
        this.purposeName = purposeName;
    }

    public String getPurposeDesc() {
        return purposeDesc;
    }

    public void setPurposeDesc(String purposeDesc) {
        this.purposeDesc = purposeDesc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPurposeRes() {
        return purposeRes;
    }

    public void setPurposeRes(int purposeRes) {
        this.purposeRes = purposeRes;
    }
}
