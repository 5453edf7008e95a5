/*
 * These three keys are public static but not final, so they are not compile-time constants. They
 * are read at run time, cannot be switch case labels, and any code can reassign them.
 */
package com.eltaria.mobagent;

public class V8400Agent extends V8300Agent {
    public static String XQD_HOME_SEYHELLOTSBJB_CLICK = "xqd_home_seyhellotsbjb_click";//右上角聚友显示让人心动的TA数量与金币数量点击
    public static String XQD_COMMUNITY_FREETYRK_CLICK = "xqd_community_freetyrk_click";//生活圈顶部按钮-生活圈顶部按钮-最右侧为“免费体验”点击
    public static String XQD_FREETYRK_EXPERIENCEGOOD_CLICK = "xqd_freetyrk_experiencegood_click";//所有物品列表-所有物品列表顶部banner-免费体验列表点击
}
