/*
 * Wraps a single list of FoundGroupBean entries; the list stays null until setGroups runs.
 */
package com.eltaria.found.entity;

import java.util.List;

public class FoundHomeInterestedGroupBean {

    private List<FoundGroupBean> groups;

    public List<FoundGroupBean> getGroups() {
        return groups;
    }

    public void setGroups(List<FoundGroupBean> groups) {
        this.groups = groups;
    }
}
