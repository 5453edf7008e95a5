/*
 * Carries a goods card's title, image, link, price as text and an int type.
 */
package com.eltaria.discovery.entity;

import java.io.Serializable;

public class DynamicGoodsInfo implements Serializable {
    public String title;
    public String image;
    public String url;
    public String price;
    public int type;
}
