/*
 * Adds another layer of event keys to the inheritance chain, grouped under the banner comments.
 * V7800Agent extends this class, so every constant here stays visible through later classes. Most
 * keys end in _click or _exposure, and each exposure key below has a click partner on the same
 * stem.
 */
package com.eltaria.mobagent;

public class V7700Agent extends V7600Agent {
    //就要首页FCM改版

    public static final String XQD_NEWHOME_CHATROOM_CLICK = "xqd_newhome_chatroom_click";//聊天室Tab点击
    /**
     * The tab keys differ only in their stem segment (chatroom, interestgroup, heartthrob), so
     * each must stay a distinct string or the tab events could not be told apart.
     */
    public static final String XQD_NEWHOME_INTERESTGROUP_CLICK = "xqd_newhome_interestgroup_click";//语音群聊Tab点击
    public static final String XQD_NEWHOME_HEARTTHROB_CLICK = "xqd_newhome_heartthrob_click";//心动模式Tab点击


    //===================首页Tab当中===============//
    public static final String XQD_NEWHOME_ZJTCBIRTHDAY_EXPOSURE = "xqd_newhome_zjtcbirthday_exposure";//首页Tab当中-想要这么瓜悬浮窗近期生日曝光
    public static final String XQD_NEWHOME_ZJTCBIRTHDAY_CLICK = "xqd_newhome_zjtcbirthday_click";//首页Tab当中-想要这么瓜悬浮窗近期生日点击

    public static final String XQD_NEWHOME_HYBIRTHDAY_EXPOSURE = "xqd_newhome_hybirthday_exposure";//首页Tab当中-好友今日生日悬浮窗曝光
    public static final String XQD_NEWHOME_HYBIRTHDAY_CLICK = "xqd_newhome_hybirthday_click";//首页Tab当中-好友今日生日点击


    //=================语音群聊Tab当中================//
    public static final String XQD_SQBANNER_MORETOPICS_CLICK = "xqd_sqbanner_moretopics_click";//语音群聊-BANNER话题广场点击

    /**
     * The sqrmbanner prefix is separate from the sqbanner prefix of XQD_SQBANNER_MORETOPICS_CLICK,
     * so these carousel and more-topics keys do not collide with it.
     */
    public static final String XQD_SQRMBANNER_CAROUSELTOPICS_EXPOSURE = "xqd_sqrmbanner_carouseltopics_exposure";//语音群聊话题广场中热门话题banner轮播话题曝光
    public static final String XQD_SQRMBANNER_CAROUSELTOPICS_CLICK = "xqd_sqrmbanner_carouseltopics_click";//语音群聊话题广场中热门话题banner轮播话题点击

    public static final String XQD_SQRMBANNER_MORETOPICS_CLICK = "xqd_sqrmbanner_moretopics_click";//语音群聊话题广场中热门话题更多点击

    public static final String XQD_COMMUNITY_CONTENTTOPICS_CLICK = "xqd_community_contenttopics_click";//品论-品论内容中话题的文案点击

    //===============列表页========================//

    public static final String XQD_COMMENT_HF_CLICK = "xqd_comment_hf_click";//列表页-点击回复

    /**
     * The list-page keys share the xqd_comment_ prefix. Only the segment before _click separates
     * the reply, chat and shhx events.
     */
    public static final String XQD_COMMENT_CHAT_CLICK = "xqd_comment_chat_click";//列表页-点击私聊

    public static final String XQD_COMMENT_SHHX_CLICK = "xqd_comment_shhx_click";//列表页-点击社会合相


    //============动态============//

    public static final String XQD_LIKE_LMHX_CLICK = "xqd_like_lmhx_click";//动态-点击立马合相

    public static final String XQD_LIKE_QBHX_CLICK = "xqd_like_qbhx_click";//动态-点击全部合相

    public static final String XQD_LIKE_CHAT_CLICK = "xqd_like_chat_click";//动态-点击私聊按钮


    //====================个人页心动模式改版=========//

    public static final String XQD_HEARTTHROB_PASS_CLICK = "xqd_heartthrob_pass_click";//个人主页-心动模式-点击Icon给Ta筛选"PASS"

    public static final String XQD_HEARTTHROB_HEADPHOTO_CLICK = "xqd_heartthrob_headphoto_click";//个人主页-心动模式-点击Icon查看头像（除第1张之外）

    /**
     * The yjsnomember and yjsmember exposures are two separate keys whose stems differ only by the
     * "no" segment.
     */
    public static final String XQD_HEARTTHROB_YJSNOMEMBER_EXPOSURE = "xqd_heartthrob_yjsnomember_exposure";//个人主页-心动模式-点击Icon戳TA一下_没开能聊曝光

    public static final String XQD_HEARTTHROB_YJSMEMBER_EXPOSURE = "xqd_heartthrob_yjsmember_exposure";//个人主页-心动模式-点击Icon戳TA一下_开能聊曝光

    /**
     * V8200Agent declares a field with this name and the same string. That field hides this one
     * for code that names V8200Agent or a later class, but both resolve to identical text.
     */
    public static final String XQD_HEARTTHROB_YJSOPENVIP_CLICK = "xqd_heartthrob_yjsopenvip_click";//个人主页-心动模式-点击Icon戳TA一下_开通能聊会员


    //===================挚友生日卡====================//

    public static final String XQD_HYBIRTHDAY_GIFT_CLICK = "xqd_hybirthday_gift_click";//挚友生日卡-亲密礼物推荐曝光挚友生日卡-亲密礼物推荐点击

    public static final String XQD_HYBIRTHDAY_SGTGIFT_CLICK = "xqd_hybirthday_sgtgift_click";//挚友生日卡-送瓜挺价格推荐曝光挚友生日卡-送瓜挺价格推荐点击

    public static final String XQD_HYBIRTHDAY_MANYGIFT_CLICK = "xqd_hybirthday_manygift_click";//挚友生日卡-多礼物推荐卡曝光挚友生日卡-多礼物推荐卡点击

    //==============个人中心改版================//

    public static final String XQD_MINE_CHANGEPHOTO_EXPOSURE = "xqd_mine_changephoto_exposure";//个人中心-更换照片曝光

    /**
     * Completes the changephoto exposure/click pair. XQD_MINE_CZLGTOPICTITLE_CLICK has no exposure
     * partner in this class.
     */
    public static final String XQD_MINE_CHANGEPHOTO_CLICK = "xqd_mine_changephoto_click";//个人中心-更换照片点击

    public static final String XQD_MINE_CZLGTOPICTITLE_CLICK = "xqd_mine_czlgtopictitle_click";//个人中心-充值领瓜拉新文案点击

}
