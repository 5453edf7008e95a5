/*
 * Mutable holder for one leave-group reason: its text, its numeric id and a selection flag that
 * starts false and changes only through setSelected.
 */
package com.eltaria.bean;

public class LeaveGroupReasonBean {

    private String reason;
    private int reasonId;
    private boolean isSelected = false;

    public String getReason() {
        return reason;
    }

    public int getReasonId() {
        return reasonId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


}
