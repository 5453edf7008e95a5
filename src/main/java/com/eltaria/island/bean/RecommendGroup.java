/*
 * Wraps one public IslandBean list, created empty so it is non-null unless reassigned.
 */
package com.eltaria.island.bean;

import com.eltaria.bean.IslandBean;

import java.util.ArrayList;
import java.util.List;

public class RecommendGroup {
    public List<IslandBean> groups = new ArrayList<>();

}
