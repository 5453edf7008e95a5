/*
 * Serializable banner item held as public fields: id, banner type, jump address, cover URL, title
 * and ad id.
 */
package com.eltaria.discovery.entity;

import java.io.Serializable;

public class DiscoverBannerEntity implements Serializable {

    public int id;
    public int banner_type;
    public String jump_address;
    public String cover_url;
    public String title;
    public String adId;
}
