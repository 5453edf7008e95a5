/*
 * Serializable pair of public lists, GroupBannerBean banners and ParkGameBean games, both null
 * until assigned.
 */
package com.eltaria.found.entity;

import com.eltaria.island.bean.GroupBannerBean;

import java.io.Serializable;
import java.util.List;

public class ParkHomeGameBean implements Serializable {
    public List<GroupBannerBean> banner;
    public List<ParkGameBean> list;
}
