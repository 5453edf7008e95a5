/*
 * Holds one selectable purpose entry for a dialog: an id, a name, a description, an int purposeRes
 * and a selection flag.
 */
package com.eltaria.bean;

public class DialogPurposeBean {
    /**
     * The field keeps the is prefix while its accessors are isSelected and setSelected; it starts
     * false.
     */
    private boolean isSelected;
    private String purposeDesc;
    private String purposeId;
    private String purposeName;
    private int purposeRes;

    public String getPurposeDesc() {
        return purposeDesc;
    }

    public String getPurposeId() {
        return purposeId;
    }

    public String getPurposeName() {
        return purposeName;
    }

    public int getPurposeRes() {
        return purposeRes;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setPurposeDesc(String purposeDesc) {
        this.purposeDesc = purposeDesc;
    }

    public void setPurposeId(String purposeId) {
        this.purposeId = purposeId;
    }

    public void setPurposeName(String purposeName) {
        this.purposeName = purposeName;
    }

    public void setPurposeRes(int purposeRes) {
        this.purposeRes = purposeRes;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
