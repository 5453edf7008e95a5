/*
 * Holds one interest filter choice: a display title, the interest value string, and a checked flag
 * for the selection state.
 */
package com.eltaria.home.bean;

public class HomeScreenInterestBean {

    private String title;
    /**
     * Starts false; neither constructor sets it, so only setChecked changes it.
     */
    private boolean isChecked;
    private String checkInterest;

    public HomeScreenInterestBean() {

    }

    /**
     * Sets title and checkInterest only, leaving isChecked at false.
     */
    public HomeScreenInterestBean(String title, String checkInterest) {
        this.title = title;
        this.checkInterest = checkInterest;

    }

    public String getCheckInterest() {
        return checkInterest;
    }

    public void setCheckInterest(String checkInterest) {
        this.checkInterest = checkInterest;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
