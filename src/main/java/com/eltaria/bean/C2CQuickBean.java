package com.eltaria.bean;

import java.io.Serializable;

/**
 * Quick-access item of the private chat bar that sends a flower; quickText is the caption under it.
 */
public class C2CQuickBean implements Serializable {
    private Gift flower;
    private String quickText;

    public Gift getFlower() {
        return flower;
    }

    public void setFlower(Gift flower) {
        this.flower = flower;
    }

    public String getQuickText() {
        return quickText;
    }

    public void setQuickText(String quickText) {
        this.quickText = quickText;
    }
}
