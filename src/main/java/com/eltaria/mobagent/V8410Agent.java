/*
 * Like those in V8400Agent, these three keys are static but not final. Any code can reassign them
 * at run time, and they cannot be switch case labels.
 */
package com.eltaria.mobagent;

public class V8410Agent extends V8400Agent {
    public static String XQD_DYJH_SIGNUPCARD_CLICK = "xqd_dyjh_signupcard_click";  //点击报名交友大会
    public static String XQD_COMMUNITY_TOPDYJHRK_CLICK = "xqd_community_topdyjhrk_click"; //交友场景入口点击+社区顶部交友大会入口点击+社区更多按钮中交友大会入口点击
    public static String XQD_GROUPCHAT_MOREDYJHRK_CLICK = "xqd_groupchat_moredyjhrk_click"; //群聊页面+群聊顶部更多按钮-交友大会入口点击
}
