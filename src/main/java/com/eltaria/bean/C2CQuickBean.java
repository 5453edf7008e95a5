package com.eltaria.bean;

import java.io.Serializable;

public class C2CQuickBean implements Serializable {
    private Gift flower;

    public Gift getFlower() {
        return flower;
    }

    public void setFlower(Gift flower) {
        this.flower = flower;
    }
}
