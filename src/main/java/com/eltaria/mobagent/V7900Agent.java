/*
 * Extends V8000Agent's parent chain by one step, adding keys for the blind-box popup, chat top
 * actions and group-chat notices. All are literal public static final Strings equal to the
 * lower-cased constant names. Exactly two keys are exposures and the rest are clicks.
 */
package com.eltaria.mobagent;

public class V7900Agent extends V7800Agent {

    /**
     * The popup's single exposure key and its two button clicks share the fateblindbox_ prefix.
     */
    public static final String XQD_FATEBLINDBOX_MHPOP_EXPOSURE = "xqd_fateblindbox_mhpop_exposure";//缘分盲盒-魔盒弹窗-曝光
    public static final String XQD_FATEBLINDBOX_MFKMH_CLICK = "xqd_fateblindbox_mfkmh_click";//缘分盲盒-魔盒弹窗-免费开魔盒点击
    public static final String XQD_FATEBLINDBOX_MFSGYYR_CLICK = "xqd_fateblindbox_mfsgyyr_click";//缘分盲盒-魔盒弹窗-免费送给有缘人点击

    public static final String XQD_NEWHOME_ZYXYBANNER_CLICK = "xqd_newhome_zyxybanner_click";//交友-BANNER中的自营星悦点击

    public static final String XQD_ZYXY_XQYALBUM_CLICK = "xqd_zyxy_xqyalbum_click";//兴趣页-全部服务中的选择相册点击
    public static final String XQD_LIVE_SHORTCUTPZ_CLICK = "xqd_live_shortcutpz_click";//直播间-无内容提示，快捷拍照点击

    public static final String XQD_SINGLECHAT_ZDKTWYBY_CLICK = "xqd_singlechat_zdktwyby_click";//聊天-顶部开通高级魅力表白点击
    public static final String XQD_SINGLECHAT_ZDMFKGG_CLICK = "xqd_singlechat_zdmfkgg_click";//聊天-顶部免费开启广告点击
    public static final String XQD_SINGLECHAT_GIFTTHANK_CLICK = "xqd_singlechat_giftthank_click";//聊天-礼物答谢点击

    public static final String XQD_GROUPCHAT_DTQZBH_CLICK = "xqd_groupchat_dtqzbh_click";//群聊-动态群组通知-背后模糊显示点击
    public static final String XQD_GROUPCHAT_DTQZZD_CLICK = "xqd_groupchat_dtqzzd_click";//群聊-动态群组通知-加群主点击
    public static final String XQD_GROUPCHAT_DTWYZD_CLICK = "xqd_groupchat_dtwyzd_click";//群聊-动态网友通知-点击
    /**
     * Exposure and click for the same notice card share the mine_groupchatjq stem.
     */
    public static final String XQD_MINE_GROUPCHATJQ_EXPOSURE = "xqd_mine_groupchatjq_exposure";//个人中心-群聊通知-卡片曝光
    public static final String XQD_MINE_GROUPCHATJQ_CLICK = "xqd_mine_groupchatjq_click";//个人中心-群聊通知-卡片点击


    /**
     * The newinformation, newdynamics and newinvite keys share the groupchat_new prefix. The extra
     * space before = does not affect the value.
     */
    public static final String XQD_GROUPCHAT_NEWINFORMATION_CLICK  = "xqd_groupchat_newinformation_click";//群聊-群信息点击
    public static final String XQD_GROUPCHAT_NEWDYNAMICS_CLICK  = "xqd_groupchat_newdynamics_click";//群聊-动态点击
    public static final String XQD_GROUPCHAT_NEWINVITE_CLICK  = "xqd_groupchat_newinvite_click";//群聊-邀请点击
}
