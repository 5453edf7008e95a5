/*
 * Holds one gender filter choice: a display title, the gender value string, and a checked flag for
 * the selection state.
 */
package com.eltaria.home.bean;

public class HomeScreenGenderBean {

    private String title;
    /**
     * Starts false; neither constructor sets it, so only setChecked changes it.
     */
    private boolean isChecked;
    private String checkGender;

    public HomeScreenGenderBean() {

    }

    /**
     * Sets title and checkGender only, leaving isChecked at false.
     */
    public HomeScreenGenderBean(String title, String checkGender) {
        this.title = title;
        this.checkGender = checkGender;

    }

    public String getCheckGender() {
        return checkGender;
    }

    public void setCheckGender(String checkGender) {
        this.checkGender = checkGender;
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
