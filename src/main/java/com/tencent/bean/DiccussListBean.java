/*
 * Serializable holder for one entry with gid, name, peopleNumber and avatar; it has no logic.
 */
package com.tencent.bean;

import java.io.Serializable;

public class DiccussListBean implements Serializable {
    private String gid;
    private String name;
    private int peopleNumber;
    private String avatar;

    /**
     * Leaves the strings null and peopleNumber 0, for callers that fill the entry through setters.
     */
    public DiccussListBean() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    /**
     * Sets all four fields at once in declaration order. Arguments are stored as given, without
     * null or range checks.
     */
    public DiccussListBean(String gid, String name, int peopleNumber, String avatar) {
        this.gid = gid;
        this.name = name;
        this.peopleNumber = peopleNumber;
        this.avatar = avatar;
    }


}
