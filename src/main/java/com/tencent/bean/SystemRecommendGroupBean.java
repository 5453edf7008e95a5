package com.tencent.bean;

import com.eltaria.bean.IslandBean;

import java.io.Serializable;
import java.util.List;

/**
 * *******************************
 * 功    能：系统推荐的群
 * *******************************
 **/
public class SystemRecommendGroupBean implements Serializable {

    /**
     * A null group means no list was set. It is returned without being replaced by an empty list.
     */
    private List<IslandBean> group;

    public List<IslandBean> getGroup() {
        return group;
    }

    public void setGroup(List<IslandBean> group) {
        this.group = group;
    }
}
