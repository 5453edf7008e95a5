package com.eltaria.bean;

import java.io.Serializable;

public class AmbassChatedResultBean implements Serializable {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
