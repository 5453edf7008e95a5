/*
 * Describes an invite link target: its status, name, avatar, group id and people count. It is a
 * Serializable bean with plain accessors.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class GroupInviteLinkBean implements Serializable {
    /**
     * Stored as a raw int with no named values in this class, so callers interpret it; 0 is also
     * the unset default.
     */
    private int linkStatus;
    private String name;
    private String avatar;
    private int gid;
    private int peopleNumber;

    public String getAvatar() {
        return avatar;
    }

    public int getGid() {
        return gid;
    }

    public int getLinkStatus() {
        return linkStatus;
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

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setLinkStatus(int linkStatus) {
        this.linkStatus = linkStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }
}
