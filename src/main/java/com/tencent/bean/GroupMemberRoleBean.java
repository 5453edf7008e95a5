package com.tencent.bean;

import java.io.Serializable;

/**
 * A group member's role in a group.
 */
public class GroupMemberRoleBean implements Serializable {

    private String uid;
    private int role;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
