/*
 * Describes a linked goods item with a type, a title, an image, a URL and a price kept as a
 * string.
 */
package com.eltaria.discovery.entity;

import java.io.Serializable;

public class TopicGoodsInfo implements Serializable {
    public int type;
    public String title;
    public String image;
    public String url;
    public String price;
}
