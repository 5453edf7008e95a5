/*
 * Adds event-name strings for a share image, a poetry entry on detail pages, three publish buttons
 * with their page exposure, and a free-trial claim. Like the earlier classes, the fields are
 * static and not final.
 */
package com.eltaria.mobagent;

/**
 * None of the names here is declared in a superclass, so every inherited field stays visible
 * through this class.
 */
public class V9000Agent extends V8900Agent {
    // 分享图页面点击分享  xqd_dynamicfx_fxt_click
    public static String XQD_DYNAMICFX_FXT_CLICK = "xqd_dynamicfx_fxt_click";

    // 动态详情页诗词入口曝光   xqd_dynamicxq_poetryrk_exposure
    public static String XQD_DYNAMICXQ_POETRYRK_EXPOSURE = "xqd_dynamicxq_poetryrk_exposure";

    // 动态详情页诗词入口点击   xqd_dynamicxq_poetryrk_click
    public static String XQD_DYNAMICXQ_POETRYRK_CLICK = "xqd_dynamicxq_poetryrk_click";

    // 诗词发布点击   xqd_czrelease_poetryfbfb_click
    public static String XQD_CZRELEASE_POETRYFBFB_CLICK = "xqd_czrelease_poetryfbfb_click";

//    文章发布     xqd_release_jhyarticle_click
    public static String XQD_RELEASE_JHYARTICLE_CLICK = "xqd_release_jhyarticle_click";

    // 动态发布    xqd_release_jhydynamics_click
    public static String XQD_RELEASE_JHYDYNAMICS_CLICK = "xqd_release_jhydynamics_click";

    // 诗词发布    xqd_release_jhypoetry_click
    public static String XQD_RELEASE_JHYPOETRY_CLICK = "xqd_release_jhypoetry_click";

//    发布曝光     xqd_release_jhy_exposure
    public static String XQD_RELEASE_JHY_EXPOSURE = "xqd_release_jhy_exposure";

    // 领取七日免费体验  xqd_7_day_free_trial_click
    public static String XQD_7_DAY_FREE_TRIAL_CLICK = "xqd_7_day_free_trial_click";
}
