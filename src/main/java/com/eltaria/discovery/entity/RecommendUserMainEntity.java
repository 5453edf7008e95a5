/*
 * Wraps a list of RecommendUserBean entries that starts empty, so iterating it needs no null
 * check.
 */
package com.eltaria.discovery.entity;

import com.eltaria.island.bean.RecommendUserBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @explain 推荐关注
 *
 */

public class RecommendUserMainEntity implements Serializable {

    public List<RecommendUserBean> list = new ArrayList<>();


}
