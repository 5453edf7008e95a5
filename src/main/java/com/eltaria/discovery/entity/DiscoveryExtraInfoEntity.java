package com.eltaria.discovery.entity;

import java.io.Serializable;

/**
 * 功  能：额外配置信息
 * <p>
 */
public class DiscoveryExtraInfoEntity implements Serializable {

    // 文章封面相关
    public int coverRelationId; // 作用中的封面id
    /**
     * Extra settings for an article cover.
     */
    public int picNum; //图片数量
}
