package com.eltaria.mobagent;

/**
 * V7.2.0的数据埋点
 * 
 */
public class V7200Agent extends V7100Agent {
    // <editor-fold desc="V7.2.0">
    /**
     * 群聊页面-点箭头
     */
    public static final String XQD_CLICK_GROUP_NOTICE_ICON = "xqd_click_group_notice_icon";
    /**
     * 群公告图标-展示
     */
    public static final String XQD_SHOW_GROUP_NOTICE_ICON = "xqd_show_group_notice_icon";
    /**
     * 群公告提示-展示
     */
    public static final String XQD_SHOW_GROUP_NOTICE_PROMPT = "xqd_show_group_notice_prompt";
    /**
     * 群公告提示-点击
     */
    public static final String XQD_CLICK_GROUP_NOTICE_PROMPT = "xqd_click_group_notice_prompt";
    /**
     * 广告banner曝光
     */
    public static final String XQD_SHOW_AD_VIP_BANNER = "xqd_show_ad_vip_banner";
    /**
     * 广告banner点击
     */
    public static final String XQD_CLICK_AD_VIP_BANNER = "xqd_click_ad_vip_banner";
    /**
     * 操作--提示框点击
     */
    public static final String XQD_CLICK_GROUP_NOTICE_BANNER = "xqd_click_group_notice_banner";
    /**
     * 操作--提示框展示
     */
    public static final String XQD_SHOW_GROUP_NOTICE_BANNER = "xqd_show_group_notice_banner";
    /**
     * 展示-群组发布公告弹窗
     */
    public static final String XQD_SHOW_GROUP_RELEASE_NOTICE_POPUP = "xqd_show_group_release_notice_popup";
    /**
     * 确认-群组发布公告弹窗
     */
    public static final String XQD_CLICK_GROUP_RELEASE_NOTICE_POPUP_YES = "xqd_click_group_release_notice_popup_yes";

    /**
     * 评分页-点击确认
     */
    public static final String XQD_CLICK_SCORE_PAGE_YES = "xqd_click_score_page_yes";
    /**
     * 评分页-点击修改
     */
    public static final String XQD_CLICK_SCORE_PAGE_MODIFY = "xqd_click_score_page_modify";
    /**
     * 评分页-曝光
     */
    public static final String XQD_SHOW_SCORE_PAGE = "xqd_show_score_page";
    /**
     * 群组-送礼按钮点击
     */
    public static final String XQD_CLICK_GROUP_SENDGIFT_BUTTON = "xqd_click_group_sendgift_button";
    /**
     * “打开”生日礼物
     */
    public static final String XQD_CLICK_GROUP_BIRTHDAYGIFT_BANNER = "xqd_click_group_birthdaygift_banner";
    /**
     * 生日banner关闭
     */
    public static final String XQD_CLICK_GROUP_BIRTHDAY_BANNER_CLOSE = "xqd_click_group_birthday_banner_close";
    /**
     * 生日banner曝光
     */
    public static final String XQD_SHOW_GROUP_BIRTHDAY_BANNER = "xqd_show_group_birthday_banner";
    /**
     * 匹配优化-聊天室弹窗
     */
    public static final String XQD_SHOW_POPULARITY_PAGE_SCORE_CARD = "xqd_show_popularity_page_score_card";
    /**
     * 匹配优化-聊天室弹窗点击确定
     */
    public static final String XQD_CLICK_POPULARITY_PAGE_SCORE_CARD = "xqd_click_popularity_page_score_card";
    /**
     * 匹配优化-聊天室弹窗点击按钮关闭
     */
    public static final String XQD_CLICK_POPULARITY_PAGE_SCORE_CARD_CLOSE = "xqd_click_popularity_page_score_card_close";
    /**
     * 匹配优化-聊天中弹窗
     */
    public static final String XQD_SHOW_POPULARITY_PAGE_INFORMATION_CARD = "xqd_show_popularity_page_information_card";
    /**
     * 匹配优化-聊天中弹窗点击确定
     */
    public static final String XQD_CLICK_POPULARITY_PAGE_INFORMATION_CARD = "xqd_click_popularity_page_information_card";

    /**
     * 私密空间-展示
     */
    public static final String XQD_SHOW_PRIVATESPACE = "xqd_show_privatespace";
    /**
     * 编辑-点击
     */
    public static final String XQD_CLICK_PRIVATESPACE_MODIFYBACKGROUND = "xqd_click_privatespace_modifybackground";
    /**
     * 开始发表-点击
     */
    public static final String XQD_CLICK_PRIVATESPACE_RELEASE = "xqd_click_privatespace_release";
    /**
     * 右上角“...”-展示
     */
    public static final String XQD_SHOW_CHAT_PRIVATESPACE_BUTTON = "xqd_show_chat_privatespace_button";
    /**
     * 右上角“...”-点击
     */
    public static final String XQD_CLICK_CHAT_PRIVATESPACE_BUTTON = "xqd_click_chat_privatespace_button";
    /**
     * “开通会员”-点击-亲密度界面
     */
    public static final String XQD_CLICK_CHAT_INTIMACY_LEVELPAGE_VIPBUTTON = "xqd_click_chat_Intimacy_levelpage_vipbutton";
    /**
     * 清空足迹-展示
     */
    public static final String XQD_SHOW_VISITOR_DELETE_POPUP = "xqd_show_visitor_delete_popup";
    /**
     * “清空”-点击
     */
    public static final String XQD_CLICK_VISITOR_DELETE_POPUP_YES = "xqd_click_visitor_delete_popup_yes";
    /**
     * 清空TA的浏览历史-展示
     */
    public static final String XQD_SHOW_VISITOR_OTHER_DELETE_POPUP = "xqd_show_visitor_other_delete_popup";
    /**
     * “清空”-点击
     */
    public static final String XQD_CLICK_VISITOR_OTHER_DELETE_POPUP_YES = "xqd_click_visitor_other_delete_popup_yes";

    // </editor-fold>
}
