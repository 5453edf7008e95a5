/*
 * Adds event-name strings for membership pages, live-room course actions and private chat to the
 * chain started by V8500Agent. It extends V8500Agent, and V8700Agent extends it in turn. Each
 * field repeats its string value inside the Javadoc above it, so a changed value must also be
 * changed there to keep the comment accurate. The fields are static and not final, so they are
 * read at run time and reach every subclass unchanged.
 */
package com.eltaria.mobagent;

/**
 * Declares no constructor or methods, so only the default constructor exists. Instances carry no
 * state, and callers use the fields through the class name. None of the names here matches one in
 * V8500Agent, so nothing inherited is hidden.
 */
public class V8600Agent extends V8500Agent {
    /**
     * VIP会员主页面曝光
     * xqd_member_home_exposure
     */
    public static String XQD_MEMBER_HOME_EXPOSURE = "xqd_member_home_exposure";
    /***
     * 会员页面顶部-开通按钮
     * xqd_member_topopensvip_click
     */
    public static String XQD_MEMBER_TOPOPENSVIP_CLICK = "xqd_member_topopensvip_click";

    /**
     * 会员页面-底部开通按钮
     * xqd_member_bottomopen_click
     */
    public static String XQD_MEMBER_BOTTOMOPEN_CLICK = "xqd_member_bottomopen_click";
    /**
     * 会员页面-底部立即结算
     * xqd_member_bottomljjs_click
     */
    public static String XQD_MEMBER_BOTTOMLJJS_CLICK = "xqd_member_bottomljjs_click";

    /**
     * 直播页面开播按钮点击
     * xqd_live_kbszskyk_click
     */
    public static String XQD_LIVE_KBSZSKYK_CLICK = "xqd_live_kbszskyk_click";

    /**
     * 直播页面-主持赠送名片课程-点击
     * xqd_livecourse_zbzsmkc_click
     */
    public static String XQD_LIVECOURSE_ZBZSMKC_CLICK = "xqd_livecourse_zbzsmkc_click";

    /**
     * 直播页面-送课技能-购买课程-曝光
     * xqd_livecourse_skjsgmkc_exposure
     */
    public static String XQD_LIVECOURSE_SKJSGMKC_EXPOSURE = "xqd_livecourse_skjsgmkc_exposure";

    /**
     * 直播页面-送课技能-购买课程-立即购买
     * xqd_livecourse_skjsgmkc_click
     */
    public static String XQD_LIVECOURSE_SKJSGMKC_CLICK = "xqd_livecourse_skjsgmkc_click";

    /**
     * 会员页面顶部-切换
     * xqd_member_topswitch_click
     */
    public static String XQD_MEMBER_TOPSWITCH_CLICK = "xqd_member_topswitch_click";
    /**
     *vip页面-顶部开通按钮
     * xqd_vip_topopenvip_click
     */
    public static String XQD_VIP_TOPOPENVIP_CLICK = "xqd_vip_topopenvip_click";

    /**
     * svip 页面-vip升级svip按钮点击
     * xqd_svip_vipupgradesvip_click
     */
    public static String XQD_SVIP_VIPUPGRADESVIP_CLICK = "xqd_svip_vipupgradesvip_click";

    /**
     * svip 页面-vip升级svip曝光
     * xqd_svip_vipupgradesvip_exposure
     */
    public static String XQD_SVIP_VIPUPGRADESVIP_EXPOSURE = "xqd_svip_vipupgradesvip_exposure";

    /**
     * 聊天页面-送礼感谢语句-点击
     * xqd_privatechat_giftthank_click
     */
    public static String XQD_PRIVATECHAT_GIFTTHANK_CLICK = "xqd_privatechat_giftthank_click";

    /**
     * 聊天页面-点击
     * xqd_privatechat_qmdjsdkp_click
     */
    public static String XQD_PRIVATECHAT_QMDJSDKP_CLICK = "xqd_privatechat_qmdjsdkp_click";

    /**
     * 聊天页面-生活印象-点击
     * xqd_privatechat_shyslkl_click
     */
    public static String XQD_PRIVATECHAT_SHYSLKL_CLICK = "xqd_privatechat_shyslkl_click";

    /**
     * 聊天页面-生活印象-点击生活印象
     * xqd_privatechat_shyzdshy_click
     */
    public static String XQD_PRIVATECHAT_SHYZDSHY_CLICK = "xqd_privatechat_shyzdshy_click";

    /**
     * 聊天页面-置顶弹窗-曝光
     * xqd_privatechat_zdtc_exposure
     */
    public static String XQD_PRIVATECHAT_ZDTC_EXPOSURE = "xqd_privatechat_zdtc_exposure";
}
