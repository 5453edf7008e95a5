/*
 * Adds constants for chat, for the nearby and find pages of the home screen, and for a
 * verification page. It extends V9300Agent, so a caller going through V9400Agent reaches every
 * name declared from V8500Agent onward. The two names declared twice resolve to V8900Agent's
 * fields.
 */
package com.eltaria.mobagent;

public class V9400Agent extends V9300Agent {
    public static final String XQD_CHAT_MORECQ_CLICK = "xqd_chat_morecq_click";

    /**
     * The nearby and find pages each get their own ktsvip click string, so clicks from the two
     * pages stay distinct.
     */
    public static final String XQD_NEWHOME_NEARBY_KTSVIP_CLICK = "xqd_newhome_nearby_ktsvip_click";

    public static final String XQD_NEWHOME_FIND_KTSVIP_CLICK = "xqd_newhome_find_ktsvip_click";

    public static final String XQD_NEWHOME_NEARBY_MYQG_CLICK = "xqd_newhome_nearby_myqg_click";

    /* 发现-送花点击 */
    public static final String XQD_NEWHOME_FIND_JYDATUFLOWER_CLICK = "xqd_newhome_find_jydatuflower_click";

    /* 发现-名片点击 */
    public static final String XQD_NEWHOME_FIND_JYDATUCARD_CLICK = "xqd_newhome_find_jydatucard_click";

    /* 发现-头像本人认证点击 */
    public static final String XQD_NEWHOME_FIND_JYTXBRRZ_CLICK = "xqd_newhome_find_jytxbrrz_click";

    /* 发现-上传头像点击 */
    public static final String XQD_NEWHOME_FIND_JYPLOADAVATAR_CLICK = "xqd_newhome_find_jyploadavatar_click";

    // 认证首页曝光
    public static final String XQD_TXBRRZ_RZHOME_EXPOSURE = "xqd_txbrrz_rzhome_exposure";
    // 认证首页立即认证点击
    public static final String XQD_TXBRRZ_RZHOMELJRZ_CLICK = "xqd_txbrrz_rzhomeljrz_click";

}
