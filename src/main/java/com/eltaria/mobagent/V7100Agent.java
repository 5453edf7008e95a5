package com.eltaria.mobagent;

/**
 * V7.1.0的数据埋点
 * 
 */
public class V7100Agent extends V7000Agent {
    // <editor-fold desc="V7.1.0">
    /**
     * 游离小游戏展示
     */
    public static final String XQD_SHOW_ENTERTAINMENT_GAME = "xqd_show_entertainment_game";
    /**
     * 游离小游戏点击
     */
    public static final String XQD_CLICK_HOME_GAME = "xqd_click_home_game";
    /**
     * 群名称页面展示
     */
    public static final String XQD_SHOW_GROUP_NAMEPAGE = "xqd_show_group_namepage";
    /**
     * 点击确认
     */
    public static final String XQD_CLICK_GROUP_NAMEPAGE_CONFIRM = "xqd_click_group_namepage_confirm";
    /**
     * 手动弹窗展示
     */
    public static final String XQD_SHOW_GROUP_OBJECTIVE_POPUP = "xqd_show_group_objective_popup";
    /**
     * 手动弹窗点击
     */
    public static final String XQD_CLICK_GROUP_OBJECTIVE_POPUP = "xqd_click_group_objective_popup";
    /**
     * 营地banner展示
     */
    public static final String XQD_SHOW_ALLGROUPPAGES_RECRUIT_BANNER = "xqd_show_allgrouppages_recruit_banner";
    /**
     * 营地banner点击
     */
    public static final String XQD_CLICK_ALLGROUPPAGES_RECRUIT_BANNER = "xqd_click_allgrouppages_recruit_banner";
    /**
     * 曝光芒果SDK的广告
     */
    public static final String XQD_SHOW_AD_MANGO = "xqd_show_ad_mango";
    // </editor-fold>
}
