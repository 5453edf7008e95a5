package com.eltaria.matchmaking.bean;

import java.io.Serializable;

public class BlindSaveBean implements Serializable {
    private int blindDateAuthStatus;

    public int getBlindDateAuthStatus() {
        return blindDateAuthStatus;
    }

    public void setBlindDateAuthStatus(int blindDateAuthStatus) {
        this.blindDateAuthStatus = blindDateAuthStatus;
    }
}
