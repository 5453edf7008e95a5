package com.eltaria.island.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryRankTopBean implements Serializable {
    private List<IslandFind6500Bean.DayRankGroupsBean> dayRank;

    public List<IslandFind6500Bean.DayRankGroupsBean> getDayRank() {
        return dayRank;
    }

    public void setDayRank(List<IslandFind6500Bean.DayRankGroupsBean> dayRank) {
        this.dayRank = dayRank;
    }
}
