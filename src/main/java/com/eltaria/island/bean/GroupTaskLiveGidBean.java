package com.eltaria.island.bean;

/**
 * Holds the group a live room is being opened for from the group task page: set before
 * navigating, read and cleared (set to 0) by the live room when it starts.
 */
public class GroupTaskLiveGidBean {
    private static int gid;

    public static int getGid() {
        return gid;
    }

    public static void setGid(int gid) {
        GroupTaskLiveGidBean.gid = gid;
    }
}
