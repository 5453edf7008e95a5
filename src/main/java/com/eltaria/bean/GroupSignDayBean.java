/*
 * Describes one day slot in a sign record by date, sign status and day index. Its constructors
 * build either a full entry or an entry with only an index.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class GroupSignDayBean implements Serializable {
    private int signStatus;
    private String date;
    private int dayIndex;

    public GroupSignDayBean() {
    }

    public GroupSignDayBean(String date, int signStatus, int dayIndex) {
        this.date = date;
        this.signStatus = signStatus;
        this.dayIndex = dayIndex;
    }

    /**
     * The index-only form leaves date null and signStatus 0, so the status reads as 0 until
     * setSignStatus is called.
     */
    public GroupSignDayBean(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public String getDate() {
        return date;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }
}
