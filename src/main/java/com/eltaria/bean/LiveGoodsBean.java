/*
 * One entry of LiveDetailBean.goodsList: product identity, points and money price, sort order,
 * sold count, stock data and an isExplaining flag.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class LiveGoodsBean implements Serializable {

    public int id;

    public String icon;
    public String name;
    public int points;
    public String costRmb;
    public int sort;

    public int soldNum;

    public boolean isExplaining;
    public int stock;
    public int hasStockLimit;
    public int isVirtual;
}
