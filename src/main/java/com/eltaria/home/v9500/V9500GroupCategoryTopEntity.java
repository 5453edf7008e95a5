/*
 * Serializable holder for a day-rank list of IslandBean groups.
 */
package com.eltaria.home.v9500;

import com.eltaria.bean.IslandBean;

import java.io.Serializable;
import java.util.List;

public class V9500GroupCategoryTopEntity implements Serializable {

    public List<IslandBean> dayRank;

}
