/*
 * Data holder for one offline activity as it appears in a list, filled and read by fastjson
 * through its mutable properties. The image fields hold plain strings. The isCreate property
 * carries JSONField on its field, getter and setter, so its JSON key stays "isCreate" instead of a
 * name derived from its accessors.
 */
package com.eltaria.offline_activity

import com.alibaba.fastjson.annotation.JSONField

/**
 * Open, with a default constructor and defaults on every property, so absent JSON keys leave zero
 * or null values.
 */
open class OfflineActivityBean {
    /**
     * 主键
     */
    var id: Int? = 0

    /**
     * 作品id
     */
    var worksId: Int = 0

    /**
     * 活动名称
     */
    var name: String? = null

    /**
     * 活动地址
     */
    var address: String? = null

    /**
     * 活动详情
     */
    var desc: String? = null

    /**
     * 跳转链接
     */
    var jumpUrl: String? = null

    /**
     * 宣传图
     */
    var publicityImages: List<String>? = null

    /**
     * 介绍图
     */
    var introduceImages: List<String>? = null

    /**
     * 活动状态
     */
    var status: Int = 0

    /**
     * 原价
     */
    var originalPrice: Double = 0.0

    /**
     * 赞币
     */
    var point: Long = 0

    /**
     * 元
     */
    var money: Double = 0.0

    /**
     * 城市编码
     */
    var cityCode: String? = null

    /**
     * 城市名称
     */
    var cityName: String? = null

    /**
     * 人数
     */
    var peopleNumber: Int = 0

    /**
     * 经度
     */
    var lng: String? = null

    /**
     * 纬度
     */
    var lat: String? = null

    /**
     * 用户id
     */
    var uid: Int = 0

    /**
     * 当前状态
     */
    var nowStatus: Int = 0

    /**
     * 是否填写赞言
     */
    @field:JSONField(name = "isCreate")
    @get:JSONField(name = "isCreate")
    @set:JSONField(name = "isCreate")
    var isCreate: Int = 0

    /**
     * 活动开始时间
     */
    var startedAt: Long = 0

    /**
     * 活动结束时间
     */
    var endedAt: Long = 0
}
