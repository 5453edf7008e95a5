package com.eltaria.found.entity;

/**
 * 编辑家族 图片跳转实体类
 */

public class GroupDynamicTopBean {

    /**
     * uid : 25184
     * wid : 22556
     */

    public int uid;
    public String avatar;
    public int wid;


    public String cover;
    /**
     * Public fields with no accessors; type 1 means a network image and 2 a photo taken with the
     * camera.
     */
    public int type;  // 1 网络图片 2 拍照
}
