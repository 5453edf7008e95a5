/*
 * Banner image URL, tracking id and jump target for the activity holder.
 */
package com.eltaria.home.v8500.entity;

public class HomeBannerEntity {

    public String feedUrl;
    public int id;
    public String jumpUrl;
}
