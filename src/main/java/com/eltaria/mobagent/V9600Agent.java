/*
 * Adds another batch of exposure and click event-name constants on top of V9500Agent, so code
 * referring to V9600Agent sees these plus every inherited name. The values come in sets per
 * element: one _exposure string for when a popup or entry appears, and one or more _click strings
 * for the actions taken in it.
 */
package com.eltaria.mobagent;

public class V9600Agent extends V9500Agent {
    public static final String XQD_HYGN_PEEKATYOUTC_EXPOSURE = "xqd_hygn_peekatyoutc_exposure";//好友功能窥那你弹窗曝光
    public static final String XQD_HYGN_PEEKATYOUTC_CLICK = "xqd_hygn_peekatyoutc_click";//好友功能窥那你弹窗点击
    public static final String XQD_XRBDCARD_TJSY_EXPOSURE = "xqd_xrbdcard_tjsy_exposure";//你可能感兴趣弹窗曝光
    public static final String XQD_XRBDCARD_TJSY_CLICK = "xqd_xrbdcard_tjsy_click";//你可能感兴趣弹窗查看TA
    public static final String XQD_XRBDCARD_RELEASEPAGE_EXPOSURE = "xqd_xrbdcard_releasepage_exposure";//你可能感兴趣弹窗发布页弹窗出现曝光
    public static final String XQD_XRBDCARD_RELEASEPAGEFB_CLICK = "xqd_xrbdcard_releasepagefb_click";//你可能感兴趣弹窗发布页弹窗出现发帖
    /**
     * This popup has one exposure event and three click events, one per action it offers, so each
     * action can be counted separately.
     */
    public static final String XQD_COMMUNITY_DAILYFDTTC_EXPOSURE = "xqd_community_dailyfdttc_exposure";//每日发弹推弹窗出现 曝光
    public static final String XQD_COMMUNITY_DAILYFDTTC_CLICK = "xqd_community_dailyfdttc_click";//每日发弹推去弹窗出现点击
    public static final String XQD_COMMUNITY_DAILYFDTTCYJHFB_CLICK = "xqd_community_dailyfdttcyjhfb_click";//每日发弹推弹窗出现点一键互粉
    public static final String XQD_COMMUNITY_DAILYFDTTCSPFB_CLICK = "xqd_community_dailyfdttcspfb_click";//每日发弹推弹窗出现点视频发布
    public static final String XQD_DATA_MODIFYAGE_EXPOSURE = "xqd_data_modifyage_exposure";//游乐圈修改年龄弹出 曝光
    public static final String XQD_DATA_MODIFYAGE_CLICK = "xqd_data_modifyage_click";//游乐圈修改年龄弹出 点重新填写
    public static final String XQD_NEWCOMER_LARGEFONTTC_EXPOSURE = "xqd_newcomer_largefonttc_exposure";//新人大字号弹窗引导出现曝光
    public static final String XQD_NEWCOMER_LARGEFONTTCQD_CLICK = "xqd_newcomer_largefonttcqd_click";//新人大字号弹窗引导出现去签到
}
