package com.eltaria.bean;

import java.io.Serializable;

public class HealthSignCardBean implements Serializable {
    private int type;
    private String pointStr;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPointStr() {
        return pointStr;
    }

    public void setPointStr(String pointStr) {
        this.pointStr = pointStr;
    }
}
