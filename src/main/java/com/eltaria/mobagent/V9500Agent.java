/*
 * Holds event-name string constants, each paired with a comment describing the screen element
 * whose exposure or click it tags. Extending V9400Agent and being extended by V9600Agent chains
 * the groups, so the newest subclass reaches every constant.
 */
package com.eltaria.mobagent;

public class V9500Agent extends V9400Agent {

    /**
     * Every value here starts with xqd_ and ends in _exposure or _click, with the area and element
     * in between.
     */
    public static final String XQD_NEWHOME_FEEDALLCARD_EXPOSURE = "xqd_newhome_feedallcard_exposure";//新首页本地游动态流卡片曝光
    public static final String XQD_NEWHOME_NEARBY_NMPP_CLICK = "xqd_newhome_nearby_nmpp_click";//新首页本地"女ミ怕"点击
    public static final String XQD_NEWHOME_FIND_JYNMPP_EXPOSURE = "xqd_newhome_find_jynmpp_exposure";//新首页发现页女ミ怕曝光
    public static final String XQD_NEWHOME_FIND_JYNMPP_CLICK = "xqd_newhome_find_jynmpp_click";//新首页发现页女ミ怕点击
    public static final String XQD_NEWGROUP_QZFLICON_CLICK = "xqd_newgroup_qzflicon_click";//新圈组页群子分类Icon点击
    public static final String XQD_NEWGROUP_TJICON_CLICK = "xqd_newgroup_tjicon_click";//新圈组页群推荐Icon点击
    public static final String XQD_AIGAME_MINEJWXBT_EXPOSURE = "xqd_aigame_minejwxbt_exposure";//个人中心那我未信半挑男/女角色菜单曝光
    public static final String XQD_AIGAME_MINEJWXBT_CLICK = "xqd_aigame_minejwxbt_click";//个人中心那我未信半挑男/女角色菜单点击
}
