package com.eltaria.matchmaking.bean;

import java.io.Serializable;

public class FaceIdentifyBean implements Serializable {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
