package com.eltaria.bean;

import java.io.Serializable;

/**
 * Series info. The id is a String here, although the samples show a number.
 */
public class GiftSeriesBean implements Serializable {

    /**
     * id : 4126
     * intro : 没有联动的一级图标礼物典藏展示
     * title : 自定义：服礼
     */

    public String id;
    public String intro;
    public String title;

}
