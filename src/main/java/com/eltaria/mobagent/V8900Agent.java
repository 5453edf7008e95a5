/*
 * Adds event-name strings for a publish page, its publish-type buttons and a membership prompt
 * shown there. It also adds several chat, personal-page and community clicks. A line comment
 * before each field repeats its string. The class extends V8800Agent and is extended by
 * V9000Agent, so these fields reach every class down to V9400Agent.
 */
package com.eltaria.mobagent;

/**
 * The two mine-page fields declared below hide the V8800Agent fields of the same name. Both pairs
 * hold equal strings, but they are separate static fields. A value assigned through one class is
 * therefore not seen through the other, and a name looked up through this class or any subclass
 * resolves to the field here.
 */
public class V8900Agent extends V8800Agent {
//    发布页曝光  xqd_release_dynamics_exposure
    public static String XQD_RELEASE_DYNAMICS_EXPOSURE = "xqd_release_dynamics_exposure";

//   图片发布    xqd_release_picture_click
    public static String XQD_RELEASE_PICTURE_CLICK = "xqd_release_picture_click";
//   信纸发布   xqd_release_stationery_click
    public static String XQD_RELEASE_STATIONERY_CLICK = "xqd_release_stationery_click";

    //   人气发布   xqd_release_popularity_click
    public static String XQD_RELEASE_POPULARITY_CLICK = "xqd_release_popularity_click";
    //   文章发布   xqd_release_article_click
    public static String XQD_RELEASE_ARTICLE_CLICK = "xqd_release_article_click";

    //   问答发布   xqd_release_qa_click
    public static String XQD_RELEASE_QA_CLICK = "xqd_release_qa_click";

    //   题目发布   xqd_release_subject_click
    public static String XQD_RELEASE_SUBJECT_CLICK = "xqd_release_subject_click";

//    AI发布 xqd_release_aibx_click
    public static String XQD_RELEASE_AIBX_CLICK = "xqd_release_aibx_click";
//     AI工具   xqd_release_aicxsc_click
    public static String XQD_RELEASE_AICXSC_CLICK = "xqd_release_aicxsc_click";

//    AI发布   xqd_release_airs_click
    public static String XQD_RELEASE_AIRS_CLICK = "xqd_release_airs_click";

//    地址发布    xqd_release_address_click
    public static String XQD_RELEASE_ADDRESS_CLICK = "xqd_release_address_click";

//  弹出开通vip弹窗曝光   xqd_release_aiopenvip_exposure
    public static String XQD_RELEASE_AIOPENVIP_EXPOSURE = "xqd_release_aiopenvip_exposure";

//  点击开通会员按钮 xqd_release_aiopenvipbutton_click
    public static String XQD_RELEASE_AIOPENVIPBUTTON_CLICK = "xqd_release_aiopenvipbutton_click";

//  快速直达快速打招呼  xqd_privatechat_quickgreetings_click
    public static String XQD_PRIVATECHAT_QUICKGREETINGS_CLICK = "xqd_privatechat_quickgreetings_click";

//  快速直达 xqd_privatechat_quickkkt_click
    public static String XQD_PRIVATECHAT_QUICKKKT_CLICK = "xqd_privatechat_quickkkt_click";

//   个人主页点击 xqd_personpage_lwqdyflw_click
    public static String XQD_PERSONPAGE_LWQDYFLW_CLICK = "xqd_personpage_lwqdyflw_click";

//   我的页面-回答点击 xqd_mine_mqcsanswer_click
    public static String XQD_MINE_MQCSANSWER_CLICK = "xqd_mine_mqcsanswer_click";

//   我的页面-设置点击 xqd_mine_mqcssetup_click
    public static String XQD_MINE_MQCSSETUP_CLICK = "xqd_mine_mqcssetup_click";

//   社区话题点击 xqd_community_dgdtopic_click
    public static String XQD_COMMUNITY_DGDTOPIC_CLICK = "xqd_community_dgdtopic_click";

//   社区话题点击 xqd_community_topicgdht_click
    public static String XQD_COMMUNITY_TOPICGDHT_CLICK = "xqd_community_topicgdht_click";

}
