package com.eltaria.base.common;

/**
 * Ad slot code ids (穿山甲 code ids). They belong to the ad account of a release build, so this
 * tree names them like the other ad slots (see ChatInterceptAdHelper); the ad SDK is a stand-in.
 */
public class Constants {
    //信息流广告
    public static final String AB_INFORMATION_FLOW_ID = "AB_INFORMATION_FLOW_ID";
    //收益任务激励视频
    public static final String AD_INCOME_TASK = "AD_INCOME_TASK";
    //双倍奖励激励视频
    public static final String ADS_DOUBLE_AWARD = "ADS_DOUBLE_AWARD";

    private Constants() {
    }
}
