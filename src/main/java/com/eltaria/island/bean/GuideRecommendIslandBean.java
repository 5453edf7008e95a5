package com.eltaria.island.bean;

import com.eltaria.bean.IslandBean;

import java.io.Serializable;
import java.util.List;

public class GuideRecommendIslandBean implements Serializable {
    private List<IslandBean> list;

    public List<IslandBean> getList() {
        return list;
    }

    public void setList(List<IslandBean> list) {
        this.list = list;
    }
}
