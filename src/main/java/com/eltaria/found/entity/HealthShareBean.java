/*
 * Flat holder of share data: two ints (continuationDay, stepNumber) and three strings (picture,
 * title, type), each read and written through a plain getter and setter pair with no checks.
 */
package com.eltaria.found.entity;

public class HealthShareBean {

    /**
     * The int fields default to 0 and the String fields to null until set.
     */
    private int continuationDay;
    private String picture;
    private int stepNumber;
    private String title;
    private String type;

    public int getContinuationDay() {
        return continuationDay;
    }

    public String getPicture() {
        return picture;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setContinuationDay(int continuationDay) {
        this.continuationDay = continuationDay;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
