package com.eltaria.home.bean;

import java.io.Serializable;

public class ChooseHeartUserBean implements Serializable {
    private int isMutual;
    private String message;
    private int rate;

    public int getIsMutual() {
        return isMutual;
    }

    public void setIsMutual(int isMutual) {
        this.isMutual = isMutual;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
