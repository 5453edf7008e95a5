package com.eltaria.mobagent;

/**
 * V6.7.1的数据埋点
 */
public class V6710Agent extends V6700Agent {
    /**
     * 弹窗-展示-排名
     */
    public static final String XQD_SHOW_POPULARITY_CARD = "xqd_show_popularity_card";
    /**
     * 弹窗-点击-排名
     */
    public static final String XQD_CLICK_POPULARITY_CARD = "xqd_click_popularity_card";
    /**
     * 弹窗-展示-聊天受限
     */
    public static final String XQD_SHOW_CHATRESTRICTIONS_POPUP = "xqd_show_chatrestrictions_popup";
    /**
     * 弹窗-点击-打开，点击链接或关注公众号
     */
    public static final String XQD_CLICK_CHATRESTRICTIONS_POPUP_OPEN = "xqd_click_chatrestrictions_popup_open";
    /**
     * 弹窗-点击-关闭，点击关闭、返回（硬件或系统）
     */
    public static final String XQD_CLICK_CHATRESTRICTIONS_POPUP_CLOSE = "xqd_click_chatrestrictions_popup_close";
    /**
     * 弹窗-展示-聊天受限-广告
     */
    public static final String XQD_SHOW_CHATRESTRICTIONS_AD_POPUP = "xqd_show_chatrestrictions_ad_popup";
    /**
     * 弹窗-点击-打开，点击链接或关注公众号
     */
    public static final String XQD_CLICK_CHATRESTRICTIONS_POPUP_AD_OPEN = "xqd_click_chatrestrictions_popup_ad_open";
    /**
     * 弹窗-点击-关闭，点击关闭、返回（硬件或系统）
     */
    public static final String XQD_CLICK_CHATRESTRICTIONS_AD_POPUP_CLOSE = "xqd_click_chatrestrictions_ad_popup_close";
}
