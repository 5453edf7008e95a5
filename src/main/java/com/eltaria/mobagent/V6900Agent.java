package com.eltaria.mobagent;

/**
 * V6.9.0的数据埋点
 * 
 */
public class V6900Agent {
    // <editor-fold desc="V6.9.0">
    /**
     * 全量用户-点击
     */
    public static final String XQD_CLICK_HOME_GROUP = "xqd_click_home_group";
    /**
     * 真实用户-点击
     */
    public static final String XQD_CLICK_HOME_MATCH = "xqd_click_home_match";
    /**
     * 真心话-点击
     */
    public static final String XQD_CLICK_HOME_CARD = "xqd_click_home_card";
    /**
     * 鸡尾酒-点击
     */
    public static final String XQD_CLICK_HOME_CHATROOM = "xqd_click_home_chatroom";
    /**
     * 红豆相思-点击
     */
    public static final String XQD_CLICK_HOME_DATING = "xqd_click_home_dating";
    /**
     * 足迹-点击
     */
    public static final String XQD_CLICK_HOME_VISITOR = "xqd_click_home_visitor";
    /**
     * 陌生人页面展示social
     */
    public static final String XQD_SHOW_HOME_SOCIAL = "xqd_show_home_social";
    /**
     * "举报主播” 点击并提交成功
     */
    public static final String XQD_CLICK_MATCHED_SESSIONWINDOW_REPORTBUTTON_REPORT = "xqd_click_matched_sessionwindow_reportbutton_report";
    /**
     * “拉黑主播"点击并提交成功
     */
    public static final String XQD_CLICK_MATCHED_SESSIONWINDOW_REPORTBUTTON_BLOCK = "xqd_click_matched_sessionwindow_reportbutton_block";
    /**
     * “举报”点击
     */
    public static final String XQD_CLICK_MATCHED_SESSIONWINDOW_REPORTBUTTON = "xqd_click_matched_sessionwindow_reportbutton";
    /**
     * 展示
     */
    public static final String XQD_SHOW_POPULARITY_PAGE_CASHPAYMENT_MONTHLYSUPERCARD = "xqd_show_popularity_page_cashpayment_monthlysupercard";
    /**
     * 展示
     */
    public static final String XQD_SHOW_POPULARITY_PAGE_CASHPAYMENT_MONTHLYCARD = "xqd_show_popularity_page_cashpayment_monthlycard";
    /**
     * 带人气值升级
     */
    public static final String XQD_CLICK_POPULARITY_PAGE_MONTHLYSUPERCARD = "xqd_click_popularity_page_monthlysupercard";
    /**
     * 带人气值升级
     */
    public static final String XQD_CLICK_POPULARITY_PAGE_MONTHLYCARD = "xqd_click_popularity_page_monthlycard";
    /**
     * 现金升级
     */
    public static final String XQD_CLICK_POPULARITY_PAGE_CASHPAYMENT_BUY_MONTHLYSUPERCARD = "xqd_click_popularity_page_cashpayment_buy_monthlysupercard";
    /**
     * 现金升级
     */
    public static final String XQD_CLICK_POPULARITY_PAGE_CASHPAYMENT_BUY_MONTHLYCARD = "xqd_click_popularity_page_cashpayment_buy_monthlycard";
    /**
     * 照片墙-弹窗-展示
     */
    public static final String XQD_SHOW_PHOTOWALLPAGE_POPUP = "xqd_show_photowallpage_popup";
    /**
     * 照片墙-弹窗-锁定图片
     */
    public static final String XQD_CLICK_PHOTOWALLPAGE_POPUP_LOCK = "xqd_click_photowallpage_popup_lock";
    /**
     * 他人魅力页-弹窗-展示
     */
    public static final String XQD_SHOW_OTHERCHARMPAGE_POPUP = "xqd_show_othercharmpage_popup";
    /**
     * 他人魅力页-弹窗-点击隐藏
     */
    public static final String XQD_CLICK_OTHERCHARMPAGE_POPUP_HIDE = "xqd_click_othercharmpage_popup_hide";
    /**
     * 礼物记录-弹窗-展示
     */
    public static final String XQD_SHOW_GIFTRECORDPAGE_POPUP = "xqd_show_giftrecordpage_popup";
    /**
     * 礼物记录-弹窗-点击隐藏
     */
    public static final String XQD_CLICK_GIFTRECORDPAGE_POPUP_HIDE = "xqd_click_giftrecordpage_popup_hide";
    /**
     * 对方不开启隐私/对方拒绝跟你分享隐私-展示
     */
    public static final String XQD_SHOW_OTHERPAGE_PRIVACYHIDE_POPUP = "xqd_show_otherpage_privacyhide_popup";
    /**
     * 对方不开启隐私/对方拒绝跟你分享隐私-点击
     */
    public static final String XQD_CLICK_OTHERPAGE_PRIVACYHIDE_POPUP_HIDE = "xqd_click_otherpage_privacyhide_popup_hide";
    /**
     * 匹配页面-底部人气值banner-点击-提升人气值
     */
    public static final String XQD_CLICK_CHATPAGE_POPULARITY_BANNER_IMPROVE = "xqd_click_chatpage_popularity_banner_improve";
    /**
     * 匹配页面-底部人气值banner-点击-关闭按钮
     */
    public static final String XQD_CLICK_CHATPAGE_POPULARITY_BANNER_CLOSE = "xqd_click_chatpage_popularity_banner_close";
    /**
     * 匹配页面-底部人气值banner-展示
     */
    public static final String XQD_SHOW_CHATPAGE_POPULARITY_BANNER = "xqd_show_chatpage_popularity_banner";
    /**
     * 注册个人信息编辑页面-点击-游戏
     */
    public static final String XQD_REGISTER_PLAY_COMPLETE = "xqd_register_play_complete";
    /**
     * 注册个人信息编辑页面-点击-恋爱
     */
    public static final String XQD_REGISTER_LOVE_COMPLETE = "xqd_register_love_complete";
    /**
     * 注册个人信息编辑页面-点击-认识朋友
     */
    public static final String XQD_REGISTER_INTEREST_COMPLETE = "xqd_register_interest_complete";
    /**
     * 注册用户标签页（完成编辑按钮）-点击-游戏
     */
    public static final String XQD_REGISTER_USERPURPOSE_PLAY = "xqd_register_userpurpose_play";
    /**
     * 注册用户标签页（完成编辑按钮）-点击-恋爱
     */
    public static final String XQD_REGISTER_USERPURPOSE_LOVE = "xqd_register_userpurpose_love";
    /**
     * 注册用户标签页（完成编辑按钮）-点击-认识朋友
     */
    public static final String XQD_REGISTER_USERPURPOSE_INTEREST = "xqd_register_userpurpose_interest";
    /**
     * 相亲页面banner-点击
     */
    public static final String XQD_CLICK__DATAPAGE_BLINDDATE = "xqd_click__datapage_blinddate";
    /**
     * 相亲页面banner-展示
     */
    public static final String XQD_SHOW_DATAPAGE_BLINDDATE = "xqd_show_datapage_blinddate";
    /**
     * 群设置-点击收藏
     */
    public static final String XQD_CLICK_GROUPSET_COLLECT = "xqd_click_groupset_collect";
    /**
     * 斗地主-点击奖励
     */
    public static final String XQD_CLICK_DDZ_REWARDS = "xqd_click_ddz_rewards";
    /**
     * 提交匹配成功
     */
    public static final String XQD_CLICK_DDZ_START_SUCCESS = "xqd_click_ddz_start_success";
    /**
     * 提交匹配
     */
    public static final String XQD_CLICK_DDZ_START = "xqd_click_ddz_start";
    // </editor-fold>
}
