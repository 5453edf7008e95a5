/*
 * Same shape as IslandBeanList: two IslandBean lists, for member and recommended groups, each
 * stored by reference with no default, so each getter yields null until its setter has been
 * called.
 */
package com.eltaria.island.bean;

import com.eltaria.bean.IslandBean;

import java.util.List;

public class IslandBeanList1 {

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
