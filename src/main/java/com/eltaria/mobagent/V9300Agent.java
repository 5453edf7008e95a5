/*
 * Adds a chat click and three live-room bottom-entry clicks as compile-time constants. It extends
 * V9210Agent, and V9400Agent extends it in turn.
 */
package com.eltaria.mobagent;

public class V9300Agent extends V9210Agent {
    public static final String XQD_CHAT_ZDSHDJSZ_CLICK = "xqd_chat_zdshdjsz_click";

    /** 直播底部入口点击 */
    public static final String XQD_LIVE_ZBDBLMRK_CLICK = "xqd_live_zbdblmrk_click";
    /** 直播底部PK入口点击 */
    public static final String XQD_LIVE_ZBDBPKRK_CLICK = "xqd_live_zbdbpkrk_click";
    /** 直播底部入口点击 */
    public static final String XQD_LIVE_ZBDBZBRK_CLICK = "xqd_live_zbdbzbrk_click";

}
