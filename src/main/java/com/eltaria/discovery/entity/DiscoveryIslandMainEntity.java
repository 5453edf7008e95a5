/*
 * Both lists have no default, so each stays null until set.
 */
package com.eltaria.discovery.entity;

import com.eltaria.bean.IslandBean;

import java.util.List;

/**
 * 功  能：我的岛，推荐岛
 */
public class DiscoveryIslandMainEntity {
    public List<IslandBean> myGroups;
    public List<IslandBean> recommendGroups;

}
