/*
 * Adds a group-chat click, a live-room entry and private-chat events. All are static final
 * literals and therefore compile-time constants.
 */
package com.eltaria.mobagent;

public class V9210Agent extends V9200Agent {
    public static final String XQD_GROUPCHAT_QYSJGBXJP_CLICK = "xqd_groupchat_qysjgbxjp_click";

    // 直播入口
    public static final String XQD_LIVE_HUIMAILBRK_CLICK = "xqd_live_huimailbrk_click";
    /**
     * The live-room entry has both a click string and an exposure string, as does the private-chat
     * entry below it.
     */
    public static final String XQD_LIVE_HUIMAILBRK_EXPOSURE = "xqd_live_huimailbrk_exposure";

    public static final String XQD_PRIVATECHAT_ZDDLFZWD_CLICK = "xqd_privatechat_zddlfzwd_click";
    public static final String XQD_PRIVATECHAT_ZDDLFZWD_EXPOSURE = "xqd_privatechat_zddlfzwd_exposure";
    public static final String XQD_PRIVATECHAT_QUICKACCESS_CLICK = "xqd_privatechat_quickaccess_click";

}
