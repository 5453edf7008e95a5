package com.eltaria.bean;

import java.io.Serializable;

public class ChumUnbindResultBean implements Serializable {
    private String tips;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
