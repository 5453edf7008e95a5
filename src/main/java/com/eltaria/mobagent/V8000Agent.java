/*
 * Extends V7900Agent with keys for video badges, chat-restriction popup ads, swipe actions, live
 * recharge cards and the group qysj panels. Each key is a literal public static final String. Most
 * keys follow the lower-cased-name pattern with the action at the end, but the four popup-ad keys
 * put the action word first.
 */
package com.eltaria.mobagent;

public class V8000Agent extends V7900Agent {


    /**
     * The liveprofilep segment is shared by the newuserpage and chatpage keys. Only the leading
     * screen segment tells them apart.
     */
    public static final String XQD_NEWUSERPAGE_LIVEPROFILEP_CLICK = "xqd_newuserpage_liveprofilep_click";//新个人页-视频标识点击
    public static final String XQD_CHATPAGE_LIVEPROFILEP_CLICK  = "xqd_chatpage_liveprofilep_click";//聊天-视频标识点击

    /**
     * In these four keys, click or show comes straight after xqd_ instead of at the end, and a
     * reply_ segment marks the reply variant. Copy this order when adding a partner key, because
     * the strings must match exactly.
     */
    public static final String XQD_CLICK_CHATRESTRICTIONS_POPUP_AD_NEWOPEN = "xqd_click_chatrestrictions_popup_ad_newopen"; //发起聊天- 收到弹窗页面的广告点击
    public static final String XQD_CLICK_REPLY_CHATRESTRICTIONS_POPUP_AD_NEWOPEN = "xqd_click_reply_chatrestrictions_popup_ad_newopen"; //回复聊天- 收到弹窗页面的广告点击
    public static final String XQD_SHOW_CHATRESTRICTIONS_POPUP_AD_NEWOPEN = "xqd_show_chatrestrictions_popup_ad_newopen"; //发起聊天-收到弹窗页面的广告曝光
    public static final String XQD_SHOW_REPLY_CHATRESTRICTIONS_POPUP_AD_NEWOPEN = "xqd_show_reply_chatrestrictions_popup_ad_newopen"; //回复聊天-收到弹窗页面的广告曝光


    public static final String XQD_COMMUNITY_TJLBANNER_CLICK = "xqd_community_tjlbanner_click";//评论-内页banner指定留存功能点击
    public static final String XQD_CONFESSIONWALL_LTRK_CLICK = "xqd_confessionwall_ltrk_click";//表白墙-话题-感情问答-入口点击

    /**
     * All four zyxy keys end in _click, including the leftslide and rightswipe gesture events,
     * which are not button taps.
     */
    public static final String XQD_ZYXY_BELOWDISLIKE_CLICK = "xqd_zyxy_belowdislike_click";//自营星悦-下方不喜欢点击
    public static final String XQD_ZYXY_BELOWRIGHTHEART_CLICK = "xqd_zyxy_belowrightheart_click";//自营星悦-下方右侧爱心点击
    public static final String XQD_ZYXY_LEFTSLIDEDISLIKE_CLICK = "xqd_zyxy_leftslidedislike_click";//自营星悦-左滑不喜欢
    public static final String XQD_ZYXY_RIGHTSWIPELIKE_CLICK = "xqd_zyxy_rightswipelike_click";//自营星悦-右滑喜欢

    public static final String XQD_LANGUAGEROOM_CREATE_CLICK = "xqd_languageroom_create_click";//直播点击开通直播按钮
    /**
     * The firstrechargetc and threeminutestc cards each have an _exposure and a _click key on the
     * same stem.
     */
    public static final String XQD_LIVE_FIRSTRECHARGETC_EXPOSURE = "xqd_live_firstrechargetc_exposure";//下播界面首次充值特惠卡片曝光
    public static final String XQD_LIVE_FIRSTRECHARGETC_CLICK = "xqd_live_firstrechargetc_click";//下播界面点击首次充值特惠卡片
    public static final String XQD_LIVE_THREEMINUTESTC_EXPOSURE = "xqd_live_threeminutestc_exposure";//直播间顶部3分钟充值特惠卡片曝光
    public static final String XQD_LIVE_THREEMINUTESTC_CLICK = "xqd_live_threeminutestc_click";//直播间顶部3分钟充值特惠卡片点击
    /**
     * The two click keys that follow differ only by the extra dj segment, so they are easy to swap
     * by mistake.
     */
    public static final String XQD_GROUPQYSJ_NOTGROUP_EXPOSURE = "xqd_groupqysj_notgroup_exposure";//拉群弹窗曝光
    public static final String XQD_GROUPQYSJ_NOTGROUPJQ_CLICK = "xqd_groupqysj_notgroupjq_click";//拉群弹窗点击加入群聊
    public static final String XQD_GROUPQYSJ_NOTGROUPJQDJ_CLICK = "xqd_groupqysj_notgroupjqdj_click";//拉群弹窗点击叉叉关闭
    public static final String XQD_GROUPCHAT_PLUSQYSJRK_CLICK = "xqd_groupchat_plusqysjrk_click";//群聊加号-全域数据入口点击
    public static final String XQD_GROUPCHAT_QYSJSYBANANA_CLICK = "xqd_groupchat_qysjsybanana_click";//群聊显示全域数据香蕉点击
    public static final String XQD_GROUPCHAT_QYSJSYDAILYTASKS_CLICK = "xqd_groupchat_qysjsydailytasks_click";//群聊显示全域数据每日任务
    public static final String XQD_GROUPCHAT_QYSJSYSTEAL_CLICK = "xqd_groupchat_qysjsysteal_click";//群聊显示全域数据出手
    /**
     * The banana and steal groups mirror each other with advert, buy, gold and one more action
     * (repel or hand). In each group the buy key is an exposure and the others are clicks.
     */
    public static final String XQD_GROUPQYSJ_BANANAADVERT_CLICK = "xqd_groupqysj_bananaadvert_click";//群全域数据-战况板块-侮辱广告栏
    public static final String XQD_GROUPQYSJ_BANANABUY_EXPOSURE = "xqd_groupqysj_bananabuy_exposure";//群全域数据-战况板块-侮辱盟主购买按钮曝光
    public static final String XQD_GROUPQYSJ_BANANAGOLD_CLICK = "xqd_groupqysj_bananagold_click";//群全域数据-战况板块-侮辱盟主胁迫栏
    public static final String XQD_GROUPQYSJ_BANANAREPEL_CLICK = "xqd_groupqysj_bananarepel_click";//群全域数据-战况板块-侮辱盟主侮辱栏
    public static final String XQD_GROUPQYSJ_STEALADVERT_CLICK = "xqd_groupqysj_stealadvert_click";//群全域数据-战况板块-偷塔盟主广告栏
    public static final String XQD_GROUPQYSJ_STEALBUY_EXPOSURE = "xqd_groupqysj_stealbuy_exposure";//群全域数据-战况板块-偷塔盟主购买按钮曝光
    public static final String XQD_GROUPQYSJ_STEALGOLD_CLICK = "xqd_groupqysj_stealgold_click";//群全域数据-战况板块-偷塔盟主胁迫栏
    public static final String XQD_GROUPQYSJ_STEALHAND_CLICK = "xqd_groupqysj_stealhand_click";//群全域数据-战况板块-偷塔盟主让位栏
    /**
     * This exposure key is separate from the groupchat qysj click keys above, even though they
     * share the qysj stem.
     */
    public static final String XQD_GROUPCHAT_GROUPQYSJSY_EXPOSURE = "xqd_groupchat_groupqysjsy_exposure";//群聊显示全域数据曝光
}
