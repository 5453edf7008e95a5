/*
 * Adds event-name strings for an AI chat, article comment and share clicks, a live-room lucky-bag
 * feature, and daily-card and greeting clicks. It extends V9000Agent, and the fields are static
 * and not final, as in the classes before it.
 */
package com.eltaria.mobagent;

public class V9100Agent extends V9000Agent {
    // AI单聊 xqd_ai_xq_daily_single_chat
    public static String XQD_AI_XQ_DAILY_SINGLE_CHAT = "xqd_ai_xq_daily_single_chat";

//   内容评论
    public static String XQD_COMMUNITY_CONTENT_COMMENT = "xqd_community_content_comment";
//    文章分享点击
    public static String XQD_COMMUNITY_CONTENTFXLT_CLICK = "xqd_community_contentfxlt_click";
//     文章分享微信点击
    public static String XQD_COMMUNITY_CONTENTFXWX_CLICK = "xqd_community_contentfxwx_click";
//    文章分享朋友圈点击
    public static String XQD_COMMUNITY_CONTENTFXPYQ_CLICK = "xqd_community_contentfxpyq_click";

    /**
     * Another article-share click, grouped with the three above by the shared contentfx segment.
     */
    public static String XQD_COMMUNITY_CONTENTFXSQ_CLICK = "xqd_community_contentfxsq_click";

    public static String XQD_YXQ_DAILY_CARD_CLICK="xqd_yxq_daily_card_click";

//    直播福袋
    public static String XQD_LIVE_LUCKYBAG_ZBKQ_CLICK = "xqd_live_luckybag_zbkq_click";

    public static String XQD_LIVE_LUCKYBAG_YHCY_CLICK = "xqd_live_luckybag_yhcy_click";

//    福袋弹窗

    public static String XQD_LIVE_LUCKYBAG_YHCYTC_CLICK = "xqd_live_luckybag_yhcytc_click";

    public static String XQD_YXQ_RECOMMEND_GREETING_CLICK = "xqd_yxq_recommend_greeting_click";

}
