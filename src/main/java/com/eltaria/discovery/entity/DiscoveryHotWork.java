package com.eltaria.discovery.entity;

import java.io.Serializable;

/**
 *      热门回显
 * <p>
 */
public class DiscoveryHotWork implements Serializable {
    /**
     * A hot item. type picks class (0) or work (1).
     */
    public String id;
    public String coverImg;
    public String title;
    public boolean isDefaultCover;
    public int type; //0 班级 1作品
    public int worksType;  //worksType  0 图文 1视频专属
}
