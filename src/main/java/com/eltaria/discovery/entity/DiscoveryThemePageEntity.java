/*
 * Holds one page for a topic: the topic's own info, the dynamic entries listed under it, a share
 * link and an int type. All of it sits behind plain getters and setters with no logic between
 * them.
 */
package com.eltaria.discovery.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题聚合朋友圈实体类
 */
public class DiscoveryThemePageEntity {
    private DiscoveryThemeEntity info;
    /**
     * Starts as an empty list, so getList gives a non-null list until setList stores null.
     */
    private List<DiscoveryDynamicEntity> list=new ArrayList<>();
    private String shareUrl;
    private int type;

    public DiscoveryThemeEntity getInfo() {
        return info;
    }

    public List<DiscoveryDynamicEntity> getList() {
        return list;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getType() {
        return type;
    }

    public void setInfo(DiscoveryThemeEntity info) {
        this.info = info;
    }

    public void setList(List<DiscoveryDynamicEntity> list) {
        this.list = list;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
