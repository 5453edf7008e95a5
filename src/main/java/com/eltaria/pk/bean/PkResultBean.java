package com.eltaria.pk.bean;

import java.io.Serializable;

public class PkResultBean implements Serializable {
    private int surplusPkNumber;
    private int winStatus;

    public int getSurplusPkNumber() {
        return surplusPkNumber;
    }

    public void setSurplusPkNumber(int surplusPkNumber) {
        this.surplusPkNumber = surplusPkNumber;
    }

    public int getWinStatus() {
        return winStatus;
    }

    public void setWinStatus(int winStatus) {
        this.winStatus = winStatus;
    }
}
