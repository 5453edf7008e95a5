package com.eltaria.found.entity;

import java.io.Serializable;

public class DrinkHomeBean implements Serializable {
    private int number;
    private String tips;
    private int days;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
