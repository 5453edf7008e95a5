package com.eltaria.bean;

import java.io.Serializable;

public class SocketSessionBean implements Serializable {
    private int uid;
    private int num;
    private int gid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }
}
