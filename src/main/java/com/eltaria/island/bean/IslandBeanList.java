/*
 * Carries two IslandBean lists, member groups and recommended groups, as plain fields with no
 * defaults, so either getter returns null until its setter runs.
 */
package com.eltaria.island.bean;

import com.eltaria.bean.IslandBean;

import java.util.List;

public class IslandBeanList {

    private List<IslandBean> memberGroups;

    private List<IslandBean> recommendGroups;

    public List<IslandBean> getMemberGroups() {
        return memberGroups;
    }

    public List<IslandBean> getRecommendGroups() {
        return recommendGroups;
    }

    public void setMemberGroups(List<IslandBean> memberGroups) {
        this.memberGroups = memberGroups;
    }

    public void setRecommendGroups(List<IslandBean> recommendGroups) {
        this.recommendGroups = recommendGroups;
    }
}
