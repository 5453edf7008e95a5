package com.eltaria.mobagent;

/**
 * V7.0.0的数据埋点
 * 
 */
public class V7000Agent extends V6900Agent {
    // <editor-fold desc="V7.0.0">
    /**
     * 包含未支付的用户
     */
    public static final String XQD_OPTION_UNPAID = "xqd_option_unpaid";
    /**
     * 未支付的用户弹框
     */
    public static final String XQD_SHOW_UNPAID_NOTIFICATION = "xqd_show_unpaid_notification";
    /**
     * 首页tab页展示--陌生人
     */
    public static final String XQD_SHOW_HOMEPAGE_NEWSTAB_ENTERGROUP = "xqd_show_homepage_newstab_entergroup";
    /**
     * 首页tab页点击--陌生人
     */
    public static final String XQD_CLICK_HOMEPAGE_NEWSTAB_ENTERGROUP = "xqd_click_homepage_newstab_entergroup";
    /**
     * 公屏聊天窗口展示--文字
     */
    public static final String XQD_SHOW_REPLY_CHATRISTRICTIONS_MASSAGE = "xqd_show_reply_chatrestrictions_massage";
    /**
     * 公屏聊天窗口点击--文字
     */
    public static final String XQD_CLICK_REPLY_CHATRISTRICTIONS_MASSAGE = "xqd_click_reply_chatrestrictions_massage";
    /**
     * 公屏聊天窗口展示--广告
     */
    public static final String XQD_SHOW_REPLY_CHATRISTRICTIONS_AD_POPUP = "xqd_show_reply_chatrestrictions_ad_popup";
    /**
     * 公屏聊天窗口点击--广告
     */
    public static final String XQD_CLICK_REPLY_CHATRISTRICTIONS_POPUP_AD_OPEN = "xqd_click_reply_chatrestrictions_popup_ad_open";
    /**
     * 公屏聊天窗口点击--广告关闭
     */
    public static final String XQD_CLICK_REPLY_CHATRISTRICTIONS_AD_POPUP_CLOSE = "xqd_click_reply_chatrestrictions_ad_popup_close";
    /**
     * 影视tab-点击-陌生人
     */
    public static final String XQD_CLICK_HOME_DJFILM = "xqd_click_home_djfilm";
    /**
     * 影视tab_短视频tab-展示-陌生人
     */
    public static final String XQD_SHOW_ENTERTAINMENT_SHORT = "xqd_show_entertainment_short";
    /**
     * 影视tab_短剧tab-展示-陌生人
     */
    public static final String XQD_SHOW_ENTERTAINMENT_DJFILM = "xqd_show_entertainment_djfilm";
    /**
     * 影视tab_电影tab-展示-陌生人
     */
    public static final String XQD_SHOW_ENTERTAINMENT_FILMLIST = "xqd_show_entertainment_filmlist";
    /**
     * 影视tab_热播tab-展示-陌生人
     */
    public static final String XQD_SHOW_ENTERTAINMENT_STORY = "xqd_show_entertainment_story";
    /**
     * 影视tab_直播tab-展示-陌生人
     */
    public static final String XQD_SHOW_ENTERTAINMENT_STREAM = "xqd_show_entertainment_stream";
    /**
     * 群红包弹窗-展示
     */
    public static final String XQD_SHOW_GROUP_REDENVELOPE_POPUP = "xqd_show_group_redenvelope_popup";
    /**
     * 群红包弹窗-点击
     */
    public static final String XQD_CLICK_GROUP_REDENVELOPE_POPUP = "xqd_click_group_redenvelope_popup";
    /**
     * 相册-点击
     */
    public static final String XQD_CLICK_ZPSC_ALBUM = "xqd_click_zpsc_album";
    /**
     * 拍照-点击
     */
    public static final String XQD_CLICK_ZPSC_SNAP = "xqd_click_zpsc_snap";
    /**
     * 相册1-点击
     */
    public static final String XQD_CLICK_ZPSC_ALBUM1 = "xqd_click_zpsc_album1";
    /**
     * 推荐用户卡片展示
     */
    public static final String XQD_SHOW_NEWUSERPAGE_USERRECOMMEND_CARD = "xqd_show_newuserpage_userrecommend_card";
    /**
     * 推荐用户卡片点击
     */
    public static final String XQD_CLICK_NEWUSERPAGE_USERRECOMMEND_CARD = "xqd_click_newuserpage_userrecommend_card";
    /**
     * 推荐用户卡片点击打招呼
     */
    public static final String XQD_CLICK_NEWUSERPAGE_USERRECOMMEND_SAYHI = "xqd_click_newuserpage_userrecommend_sayhi";
    /**
     * 更多用户Banner展示
     */
    public static final String XQD_SHOW_NEWUSERPAGE_MOREUSER_BANNER = "xqd_show_newuserpage_moreuser_banner";
    /**
     * 更多用户Banner点击
     */
    public static final String XQD_CLICK_NEWUSERPAGE_MOREUSER_BANNER = "xqd_click_newuserpage_moreuser_banner";

    // </editor-fold>
}
