/*
 * Extends V8100Agent with keys for greetings, heartthrob-mode search and pool pages, group exits
 * and a few community and live actions. All are literal public static final Strings. One of them
 * reuses a field name already declared in V7700Agent.
 */
package com.eltaria.mobagent;

public class V8200Agent extends V8100Agent {

    public static final String XQD_PERSONPAGE_FIRSTSAYHI_CLICK = "xqd_personpage_firstsayhi_click";//私聊-聊天页-点击招呼语
    public static final String XQD_HOMETAB_FINDFRIENDS_CLICK = "xqd_hometab_findfriends_click";//首页Tab有界（找朋友）玩法自动卡片

    //=======================盲盒玩法上线=====================
    public static final String XQD_HEARTTHROB_YJSTOMYHEART_CLICK = "xqd_heartthrob_yjstomyheart_click";//心动模式-有界搜索-去我的心动池点击
    /**
     * This redeclares the V7700Agent field with the identical string, so it hides the inherited
     * one. Code naming V8200Agent or a subclass binds here, code naming V7700Agent binds there,
     * and both yield the same text.
     */
    public static final String XQD_HEARTTHROB_YJSOPENVIP_CLICK = "xqd_heartthrob_yjsopenvip_click";//心动模式-有界搜索-开通能聊会员点击
    public static final String XQD_HEARTTHROB_YJSMYHEART_CLICK = "xqd_heartthrob_yjsmyheart_click";//心动模式-有界搜索-我的心动池点击点击
    public static final String XQD_HEARTTHROB_TOMYHEARTCHAT_CLICK = "xqd_heartthrob_tomyheartchat_click";//心动模志-心动池页面-去聊天页点击
    public static final String XQD_HEARTTHROB_MYHEARTGIFT_CLICK = "xqd_heartthrob_myheartgift_click";//心动模志-心动池页面-暖通话礼包点击


    /**
     * The two exit keys differ only in their stem segment.
     */
    public static final String XQD_GROUPCHAT_EXITYJJR_CLICK = "xqd_groupchat_exityjjr_click";//退出语聚家人
    public static final String XQD_GROUPCHAT_EXITFXXQ_CLICK = "xqd_groupchat_exitfxxq_click";//退出风雪星期
    public static final String XQD_FINDFRIENDS_LIVECARD_CLICK  = "xqd_findfriends_livecard_click";//近期开播的直播卡片
    public static final String XQD_COMMUNITY_ARTICLEKJSLSXH_CLICK  = "xqd_community_articlekjslsxh_click";//社区-文章-开宝箱入口(狮虎溪环)
    public static final String XQD_NEWHOME_ZYXYJYLIST_CLICK  = "xqd_newhome_zyxyjylist_click";//交友-聚友广场的自营-点击
    public static final String XQD_LIVE_CLOSETHANK_CLICK  = "xqd_live_closethank_click";//下播答谢
}
