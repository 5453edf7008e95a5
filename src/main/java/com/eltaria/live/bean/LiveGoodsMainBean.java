/*
 * Goods panel data: the group, the goods count, the id of the goods being explained and the goods
 * list.
 */
package com.eltaria.live.bean;

import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveGoodsBean;

import java.util.ArrayList;
import java.util.List;

public class LiveGoodsMainBean {
    public IslandBean group;
    public int goodsTotal; //商品总数
    public int explainingGoodsId;     //正在讲解的商品id，没有商品的时候传0
    /**
     * Starts empty, so it can be iterated without a null check.
     */
    public List<LiveGoodsBean> lists = new ArrayList<>();  //商品列表
}
