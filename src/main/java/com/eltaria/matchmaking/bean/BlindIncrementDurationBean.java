/*
 * Holds one selectable option with a top title, a title and a value, plus a selection flag that
 * starts false and changes only through setSelected.
 */
package com.eltaria.matchmaking.bean;

public class BlindIncrementDurationBean {
    private String topTitle;
    private String title;
    private String value;

    private boolean isSelected;

    public BlindIncrementDurationBean() {
    }

    public String getTitle() {
        return title;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Sets the three strings but leaves isSelected false, so a default choice must be marked with
     * setSelected(true).
     */
    public BlindIncrementDurationBean(String topTitle, String title, String value) {
        this.topTitle = topTitle;
        this.title = title;
        this.value = value;
    }
}
