/*
 * Serializable holder for a user's uid, role, identity string and identity end time, with plain
 * accessors.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class GroupUserInfoBean implements Serializable {
    /**
     * Held as a String here, while GroupDayRankBean holds uid as an int, so comparing the two
     * needs a conversion.
     */
    private String uid;
    private int role;
    private String identity; //身份
    /**
     * A long that defaults to 0 when unset.
     */
    private long identityEndedAt;

    public String getIdentity() {
        return identity;
    }

    public long getIdentityEndedAt() {
        return identityEndedAt;
    }

    public int getRole() {
        return role;
    }

    public String getUid() {
        return uid;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIdentityEndedAt(long identityEndedAt) {
        this.identityEndedAt = identityEndedAt;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
