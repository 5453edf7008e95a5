package com.eltaria.island.bean;

import java.io.Serializable;

public class DiscussGidBean implements Serializable {
    private String gid;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
