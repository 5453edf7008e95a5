/*
 * Holds event-name strings as public static fields, grouped by page under banner comments, so
 * callers can write a name like V8500Agent.XQD_NEWHOME_SEARCH_CLICK instead of repeating the
 * literal. It extends V8410Agent. Each later agent class in this package extends the one before
 * it, so a field declared here can also be reached through V8600Agent and every class down to
 * V9400Agent. Static fields are not copied into subclasses, so every such path names the same
 * single field. There are no methods and no instance state, so nothing has to be constructed or
 * called in any order. The fields here are not final, so they are not compile-time constants: they
 * are read at run time, cannot serve as switch case labels, and an assignment to one is seen by
 * every reader.
 */
package com.eltaria.mobagent;

/**
 * Names that are not declared here are looked up in V8410Agent. A field added here with the same
 * name as one there would hide it for every reference made through this class or its subclasses.
 * The string a field holds does not always follow its name: XQD_NEWHOME_RMHTXQ_VIEW_CLICK holds
 * "xqd_newhome_rmhtckxq_click". When tracing an event, search by the string itself.
 */
public class V8500Agent extends V8410Agent {
    /***************************************************8.5.0***********************************************/
    // 交友党-发现-热门话题查看详情点击
    public static String XQD_NEWHOME_RMHTXQ_VIEW_CLICK = "xqd_newhome_rmhtckxq_click";
    // 交友党-发现-大V关注点击
    public static String XQD_NEWHOME_DRJSATTENTION_CLICK = "xqd_newhome_drjsattention_click";
    // 交友党-发现-大V送礼点击
    public static String XQD_NEWHOME_DRJSGIFT_CLICK = "xqd_newhome_drjsgift_click";
    // 交友党-发现-大V打招呼点击
    public static String XQD_NEWHOME_DRJSSAYHELLO_CLICK = "xqd_newhome_drjssayhello_click";
    // 交友党-发现-筛选人群点击
    public static String XQD_NEWHOME_FILTERPEOPLE_CLICK = "xqd_newhome_filterpeople_click";
    // 交友党-发现-喇叭点击
    public static String XQD_NEWHOME_SPEAKER_CLICK = "xqd_newhome_speaker_click";
    // 交友党-发现-搜索点击
    public static String XQD_NEWHOME_SEARCH_CLICK = "xqd_newhome_search_click";
    // 交友党-发现-附近/关注/精品tab点击
    public static String XQD_NEWHOME_LISTTAG_CLICK = "xqd_newhome_listtag_click";
    // 交友党-发现-交友tag标签点击
    public static String XQD_NEWHOME_JYTAG_CLICK = "xqd_newhome_jytag_click";
    // 交友党-发现-全站tag标签点击
    public static String XQD_NEWHOME_QZTAG_CLICK = "xqd_newhome_qztag_click";
    // 交友党-发现-全部tab曝光（聚合栏目曝光）
    public static String XQD_NEWHOME_ALLCARD_EXPOSURE = "xqd_newhome_allcard_exposure";
    // 交友党-发现-全部tab点击（聚合栏目点击）
    public static String XQD_NEWHOME_ALLCARD_CLICK = "xqd_newhome_allcard_click";
    // 交友党-发现-视频聊天点赞点击
    public static String XQD_NEWHOME_SPDTLIKE_CLICK = "xqd_newhome_spdtlike_click";
    // 交友党-发现-视频聊天送礼点击
    public static String XQD_NEWHOME_SPDTGIFT_CLICK = "xqd_newhome_spdtgift_click";
    // 交友党-发现-视频聊天打招呼点击
    public static String XQD_NEWHOME_SPDTSAYHELLO_CLICK = "xqd_newhome_spdtsayhello_click";
    // 交友党-发现-视频聊天分享点击
    public static String XQD_NEWHOME_SPDTSHARE_CLICK = "xqd_newhome_spdtshare_click";
    // 交友党-发现-视频聊天评论点击
    public static String XQD_NEWHOME_SPDTCOMMENT_CLICK = "xqd_newhome_spdtcomment_click";
    /***************************************************8.5.0***********************************************/


    /** 微信服务号 - 新版金币礼包页面 */
    // 微信服务号 - 新版金币礼包页面 - 金币/现金顶部tab切换
    public static String XQD_COINS_GIFT_TYPETAB = "xqd_coins_gift_typetab";


    /** 微信小程序 - 斗地主小程序首页 */
    // 微信小程序 - 斗地主小程序首页 - 首页活动轮播图点击
    public static String XQD_NEWLANDLORDS_BANNER_CLICK = "xqd_newlandlords_banner_click";
    // 微信小程序 - 斗地主小程序首页 - 钻石按钮点击
    public static String XQD_NEWLANDLORDS_DIAMOND_CLICK = "xqd_newlandlords_diamond_click";
    // 微信小程序 - 斗地主小程序首页 - 开始游戏按钮点击
    public static String XQD_NEWLANDLORDS_STARTGAME_CLICK = "xqd_newlandlords_startgame_click";
    // 微信小程序 - 斗地主小程序首页 - 排行榜按钮点击
    public static String XQD_NEWLANDLORDS_RANKINGLIST_CLICK = "xqd_newlandlords_rankinglist_click";
    // 微信小程序 - 斗地主小程序首页 - 首页曝光
    public static String XQD_NEWLANDLORDS_HOMEPAGE_EXPOSURE = "xqd_newlandlords_homepage_exposure";


    /** 微信小程序 - 月享权小程序钱包页面 */
    // 微信小程序 - 月享权小程序钱包页面 - 首页banner栏点击
    public static String XQD_GIFTBOX_BANNER_CLICK = "xqd_giftbox_banner_click";
    // 微信小程序 - 月享权小程序钱包页面 - 立即开通按钮点击
    public static String XQD_GIFTBOX_OPENMONEYCARD_CLICK = "xqd_giftbox_openmoneycard_click";
    // 微信小程序 - 月享权小程序钱包页面 - 开启礼包按钮点击
    public static String XQD_GIFTBOX_GIFTOPEN_CLICK = "xqd_giftbox_giftopen_click";

    /** 微信服务号 - 月享权首页 */
    // 微信服务号 - 月享权首页 - 滑动曝光
    public static String XQD_MONEYCARD_HOMEPAGE_EXPOSURE = "xqd_moneycard_homepage_exposure";
    // 微信服务号 - 月享权首页 - 购买按钮点击
    public static String XQD_MONEYCARD_PURCHASE_CLICK = "xqd_moneycard_purchase_click";
}
