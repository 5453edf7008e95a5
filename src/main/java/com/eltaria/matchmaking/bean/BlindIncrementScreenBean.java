/*
 * Holds one selectable option as a title string and a value string, with a selection flag that
 * starts false.
 */
package com.eltaria.matchmaking.bean;

public class BlindIncrementScreenBean {
    private String screenTitle;
    private String screenValue;

    private boolean isSelected;

    public BlindIncrementScreenBean() {
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public String getScreenValue() {
        return screenValue;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setScreenTitle(String screenTitle) {
        this.screenTitle = screenTitle;
    }

    public void setScreenValue(String screenValue) {
        this.screenValue = screenValue;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Assigns both strings only; isSelected stays false until setSelected(true) is called.
     */
    public BlindIncrementScreenBean(String screenTitle, String screenValue) {
        this.screenTitle = screenTitle;
        this.screenValue = screenValue;
    }
}
