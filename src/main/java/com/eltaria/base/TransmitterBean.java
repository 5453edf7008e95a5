package com.eltaria.base;

import java.io.Serializable;

public class TransmitterBean implements Serializable {
    private String key;
    private Object obj;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
