/*
 * Extends V8200Agent with keys for the daily popup, home coin float, topic details, group-chat
 * background pages and a live PK button. Each key is a literal public static final String equal to
 * the lower-cased constant name.
 */
package com.eltaria.mobagent;

public class V8300Agent extends V8200Agent {
    /**
     * The dailyyf popup has one exposure key and two click keys. The seyhello spelling also
     * appears in V8400Agent's XQD_HOME_SEYHELLOTSBJB_CLICK.
     */
    public static final String XQD_DAILYYF_POP_EXPOSURE = "xqd_dailyyf_pop_exposure";//每日艳福弹窗曝光
    public static final String XQD_DAILYYF_CLOSE_CLICK = "xqd_dailyyf_close_click";//每日艳福弹窗点击叉叉
    public static final String XQD_DAILYYF_SEYHELLO_CLICK = "xqd_dailyyf_seyhello_click";//今日招呼任务悬浮窗进入按钮点击
    /**
     * The getcoins click and exposure keys share one stem.
     */
    public static final String XQD_NEWHOME_GETCOINS_CLICK = "xqd_newhome_getcoins_click";//首页Tab当中-交友菜单-右侧赚金币悬浮点击
    public static final String XQD_NEWHOME_GETCOINS_EXPOSURE = "xqd_newhome_getcoins_exposure";//首页Tab当中-交友菜单-右侧赚金币悬浮曝光
    public static final String XQD_TOPICSXQ_JOINGROUPCHAT_CLICK = "xqd_topicsxq_joingroupchat_click";//话题详情页-参与群聊交流点击
    public static final String XQD_GROUPCHAT_QFMREDFLAGXZ_CLICK = "xqd_groupchat_qfmredflagxz_click";//群聊背管页面-红旗下载背管弹窗点击
    public static final String XQD_GROUPCHAT_TOPICBANNER_CLICK = "xqd_groupchat_topicbanner_click";//群聊背管页面-搭讪话题banner点击发朋友圈太空
    public static final String XQD_GROUPCHAT_WELFAREGGRJRA_CLICK = "xqd_groupchat_welfareggrjra_click";//群聊热门悬浮窗-个人情侣福利广场点击
    public static final String XQD_GROUPCHAT_JYWEEKLYCHART_CLICK = "xqd_groupchat_jyweeklychart_click";//群聊交友栏-声音猜猜看点击
    /**
     * The three showgroup keys share redflagxz with XQD_GROUPCHAT_QFMREDFLAGXZ_CLICK but use a
     * different screen prefix.
     */
    public static final String XQD_SHOWGROUP_REDFLAGXZMORE_CLICK = "xqd_showgroup_redflagxzmore_click";//群聊封面页-红旗下载背管查看更多点击
    public static final String XQD_SHOWGROUP_REDFLAGXZJOIN_CLICK = "xqd_showgroup_redflagxzjoin_click";//群聊封面页-红旗下载背管加群点击
    public static final String XQD_SHOWGROUP_REDFLAGXZCARD_CLICK = "xqd_showgroup_redflagxzcard_click";//群聊封面页-红旗下载背管云信息点击
    public static final String XQD_LIVE_FANSPK_CLICK = "xqd_live_fanspk_click";//直播间-粉丝PK+按钮点击
}
