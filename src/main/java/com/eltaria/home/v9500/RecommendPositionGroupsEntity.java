/*
 * Serializable holder pairing a title with a list of IslandBean groups.
 */
package com.eltaria.home.v9500;

import com.eltaria.bean.IslandBean;

import java.io.Serializable;
import java.util.List;

public class RecommendPositionGroupsEntity implements Serializable {

    public String title;
    public List<IslandBean> groups;

}
