/*
 * Serializable pair of a group id and a list of user ids.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class DiscussMemberResultBean implements Serializable {
    private String gid;
    private List<String> uids;

    public DiscussMemberResultBean() {
    }

    /**
     * Takes the list first and the gid second. The list reference is stored as given, so later
     * changes to it show through getUids.
     */
    public DiscussMemberResultBean(List<String> uids, String gid) {
        this.uids = uids;
        this.gid = gid;
    }

    public String getGid() {
        return gid;
    }

    public List<String> getUids() {
        return uids;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setUids(List<String> uids) {
        this.uids = uids;
    }
}
