/*
 * Pairs a date string with an integer sign status. GroupSignResultBean keeps a list of these, so
 * this class is Serializable too.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class GroupSignDateBean implements Serializable {
    private String date;
    private int signStatus;

    public String getDate() {
        return date;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }
}
