/*
 * Adds event-name strings for group pages, group rank and recommendation cards, home-page tabs and
 * the nearby feed, community clicks and an AI chat entry. Unlike the classes up to V9100Agent,
 * every field here is static final and set from a literal, which makes it a compile-time constant.
 * The compiler copies such a string into every class that uses it, so changing a value means
 * recompiling the callers. In return, these names can be used as switch case labels.
 */
package com.eltaria.mobagent;

/**
 * Besides its own constants, it exposes every non-final name inherited from the earlier classes.
 * The fields in this class and its subclasses are constants; the inherited ones are not.
 */
public class V9200Agent extends V9100Agent {
    /**
     * Writing the modifiers as final static means the same as static final, so this field is a
     * constant like the rest.
     */
    public final static String XQD_NEWHOME_RELEASERK_CLICK = "xqd_newhome_releaserk_click";

    // 群详情页面曝光
    public static final String XQD_GROUP_DETAIL_PAGE_VIEW = "xqd_group_detail_page_view";
    //  群详情-开始聊天点击
    public static final String XQD_GROUP_DETAIL_STARTCHAT_CLICK = "xqd_group_detail_startchat_click";
    /**
     * The group detail page clicks run from here to XQD_GROUP_MANAGE_ITEM_CLICK, and each string
     * is the field name in lower case.
     */
    public static final String XQD_GROUP_ACTIVITY_MORE_CLICK = "xqd_group_activity_more_click";
    public static final String XQD_GROUP_ACTIVITY_POSTER_CLICK = "xqd_group_activity_poster_click";
    public static final String XQD_GROUP_MOMENT_ITEM_CLICK = "xqd_group_moment_item_click";
    public static final String XQD_GROUP_MOMENT_MORE_CLICK = "xqd_group_moment_more_click";
    public static final String XQD_GROUP_RECRUIT_CLAIM_CLICK = "xqd_group_recruit_claim_click";
    public static final String XQD_GROUP_MANAGE_ALL_CLICK = "xqd_group_manage_all_click";
    public static final String XQD_GROUP_MANAGE_ITEM_CLICK = "xqd_group_manage_item_click";

    // 群曝光
    public static final String XQD_GROUP_PAGE_VIEW = "xqd_group_page_view";
    // 创建群点击
    public static final String XQD_GROUP_CREATEGROUP_CLICK = "xqd_group_creategroup_click";
    // 群排行榜点击
    public static final String XQD_GROUP_RANK_JOIN_CLICK = "xqd_group_rank_join_click";
    /**
     * The rank and recommend lists each pair a card click with a join click, and the recommend
     * list adds a more click.
     */
    public static final String XQD_GROUP_RANK_CARD_CLICK = "xqd_group_rank_card_click";
    public static final String XQD_GROUP_RECOMMEND_MORE_CLICK = "xqd_group_recommend_more_click";
    public static final String XQD_GROUP_RECOMMEND_CARD_CLICK = "xqd_group_recommend_card_click";
    public static final String XQD_GROUP_RECOMMEND_JOIN_CLICK = "xqd_group_recommend_join_click";
    // 发现-顶部tab点击
    public static final String XQD_NEWHOME_BDCFB_CLICK = "xqd_newhome_bdcfb_click";
    /**
     * These form one family of home-page top-tab clicks together with XQD_NEWHOME_BDCFB_CLICK, all
     * sharing the bd segment.
     */
    public static final String XQD_NEWHOME_BDMLB_CLICK = "xqd_newhome_bdmlb_click";
    public static final String XQD_NEWHOME_BDMRT_CLICK = "xqd_newhome_bdmrt_click";
    public static final String XQD_NEWHOME_BDQZB_CLICK = "xqd_newhome_bdqzb_click";
    public static final String XQD_NEWHOME_BDZBB_CLICK = "xqd_newhome_bdzbb_click";

    // 附近曝光
    public static final String XQD_NEWHOME_NEARBY_EXPOSURE = "xqd_newhome_nearby_exposure";
    //  附近-进群聊天点击
    public static final String XQD_NEWHOME_NEARBYJQLT_CLICK = "xqd_newhome_nearbyjqlt_click";
    // 附近点击
    public static final String XQD_NEWHOME_NEARBY_CLICK = "xqd_newhome_nearby_click";
    public static final String XQD_NEWHOME_NEARBZDZH_CLICK = "xqd_newhome_nearbdzh_click";
    public static final String XQD_GROUP_SEARCH_CLICK = "xqd_group_search_click";
    public static final String XQD_GROUP_MYGROUP_CLICK = "xqd_group_mygroup_click";

    // 社区-关注点击
    public static final String XQD_COMMUNITY_SELECTEDGZ_CLICK = "xqd_community_selectedgz_click";
    // 社区-点击
    public static final String XQD_COMMUNITY_SELECTEDSL_CLICK = "xqd_community_selectedsl_click";

    // 群详情 - 未进群曝光
    public static final String XQD_GROUPQYSJ_NOTGROUP_EXPOSURE = "xqd_groupqysj_notgroup_exposure";
    /**
     * A click on the not-yet-joined group page. The field after it is a separate click on the same
     * page with its own string.
     */
    public static final String XQD_GROUPQYSJ_NOTGROUPJQ_CLICK = "xqd_groupqysj_notgroupjq_click";

    public static final String XQD_GROUPQYSJ_NOTGROUPJQDJ_CLICK = "xqd_groupqysj_notgroupjqdj_click";

    /**
     * The home-page clicks from here through XQD_NEWHOME_NEARBYJGRZY_CLICK cover a channel list,
     * three findsx filters, a feed card and nearby entries, each as an independent constant.
     */
    public static final String XQD_NEWHOME_MORECHANNELS_CLICK = "xqd_newhome_morechannels_click";
    public static final String XQD_NEWHOME_FINDSXLB_CLICK = "xqd_newhome_findsxlb_click";
    public static final String XQD_NEWHOME_FINDSXSL_CLICK = "xqd_newhome_findsxsl_click";
    public static final String XQD_NEWHOME_FINDSXDT_CLICK = "xqd_newhome_findsxdt_click";
    public static final String XQD_NEWHOME_FEEDALLCARD_CLICK = "xqd_newhome_feedallcard_click";
    public static final String XQD_NEWHOME_NEARBYJQZ_CLICK = "xqd_newhome_nearbyjqz_click";
    public static final String XQD_NEWHOME_NEARBYJGRZY_CLICK = "xqd_newhome_nearbyjgrzy_click";

    //  发现-频道话题点击
    public static final String XQD_NEWHOME_FIND_CHANNELHT_CLICK = "xqd_newhome_find_channelht_click";

    public static final String XQD_NEWHOME_FIND_SECONDARYTAG_CLICK = "xqd_newhome_find_secondarytag_click";

    /**
     * The follow and find clicks sit together and carry the newhome prefix.
     */
    public static final String XQD_NEWHOME_FOLLOW_CLICK = "xqd_newhome_follow_click";
    public static final String XQD_NEWHOME_FIND_CLICK = "xqd_newhome_find_click";
    // AI聊天点击
    public static final String XQD_NEWHOME_AICHAT_CLICK = "xqd_newhome_aichat_click";

}
