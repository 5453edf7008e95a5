/*
 * Holds one IslandBean list with no default value, so getGroups returns null until setGroups is
 * called.
 */
package com.eltaria.island.bean;

import com.eltaria.bean.IslandBean;

import java.util.List;

public class RedFlagGroupBean {
    private List<IslandBean> groups;

    public List<IslandBean> getGroups() {
        return groups;
    }

    public void setGroups(List<IslandBean> groups) {
        this.groups = groups;
    }
}
