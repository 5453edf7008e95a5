package com.eltaria.mobagent;

/**
 * V6.8.0的数据埋点
 */
public class V6800Agent extends V6710Agent {
    /**
     * 弹窗-展示-封禁群组
     */
    public static final String XQD_SHOW_BAN_GROUP_POPUP = "xqd_show_ban_group_popup";
    /**
     * 弹窗-点击-退出，跳转首页
     */
    public static final String XQD_CLICK_BAN_GROUP_POPUP_EXIT = "xqd_click_ban_group_popup_exit";
    /**
     * 弹窗-展示-群组等级
     */
    public static final String XQD_SHOW_GROUP_UPGRADE_NOTICE = "xqd_show_group_upgrade_notice";
    /**
     * 弹窗-点击-群组等级
     */
    public static final String XQD_CLICK_GROUP_UPGRADE_NOTICE_BUTTON = "xqd_click_group_upgrade_notice_button";
    /**
     * 群组-展示-升级卡
     */
    public static final String XQD_SHOW_GROUP_UPGRADE_CARD = "xqd_show_group_upgrade_card";
    /**
     * 群组-点击-升级卡
     */
    public static final String XQD_CLICK_GROUP_UPGRADE_CARD = "xqd_click_group_upgrade_card";
    /**
     * 群组-展示-升级进度卡
     */
    public static final String XQD_SHOW_GROUP_PROGRESSIVE_CARD = "xqd_show_group_progressive_card";
    /**
     * 群组-点击-升级进度卡
     */
    public static final String XQD_CLICK_GROUP_PROGRESSIVE_CARD = "xqd_click_group_progressive_card";
}
