/*
 * Extends V7700Agent with more event keys, mostly about the chat assistant and the chat bottom
 * bar. Every key is a literal public static final String, whose value is the constant name in
 * lower case. Three keys end in _exposure and the rest end in _click. Nothing is computed or
 * stored beyond these constants.
 */
package com.eltaria.mobagent;

public class V7800Agent extends V7700Agent {


    public static final String XQD_JYHOME_CHATASSISTANT_EXPOSURE = "xqd_jyhome_chatassistant_exposure";//交友菜单首页-聊天助手曝光
    /**
     * The home-page keys use open and cancel for the assistant, while the filter page uses open
     * and close. Match the exact string rather than assuming the same verb on every screen.
     */
    public static final String XQD_JYHOME_OPENCHATASSISTANT_CLICK = "xqd_jyhome_openchatassistant_click";//交友菜单首页-开启聊天助手点击
    public static final String XQD_JYHOME_CANCELCHATASSISTANT_CLICK = "xqd_jyhome_cancelchatassistant_click";//交友菜单首页-停用聊天助手点击

    public static final String XQD_HOMEFILTER_OPENCHATASSISTANT_CLICK = "xqd_homefilter_openchatassistant_click";//交友菜单筛选页面-开启聊天助手点击
    public static final String XQD_HOMEFILTER_CLOSECHATASSISTANT_CLICK = "xqd_homefilter_closechatassistant_click";//交友菜单筛选页面-关闭聊天助手点击

    /**
     * The gender, age and city keys share the chatassistant prefix and differ only in the middle
     * segment.
     */
    public static final String XQD_CHATASSISTANT_GENDER_CLICK = "xqd_chatassistant_gender_click";//聊天助手-性别点击
    public static final String XQD_CHATASSISTANT_AGE_CLICK = "xqd_chatassistant_age_click";//聊天助手-年龄点击
    public static final String XQD_CHATASSISTANT_CITY_CLICK = "xqd_chatassistant_city_click";//聊天助手-所在地点击

    public static final String XQD_CHATASSISTANT_CUSTOMIZE_CLICK = "xqd_chatassistant_customize_click";//聊天助手-定制回复点击

    public static final String XQD_CHATASSISTANT_MEMBER_CLICK = "xqd_chatassistant_member_click";//聊天助手-开通能聊会员点击

    public static final String XQD_HEARTTHROB_FIRSTPAGE_EXPOSURE = "xqd_heartthrob_firstpage_exposure";//心动模式-第一页曝光

    /**
     * The mine_szchatassistant keys put the open or close verb in its own segment before _click,
     * unlike the jyhome and homefilter keys, which fold the verb into the stem.
     */
    public static final String XQD_MINE_SZCHATASSISTANT_CLICK = "xqd_mine_szchatassistant_click";//个人中心-设置-聊天助手点击
    public static final String XQD_MINE_SZCHATASSISTANT_OPEN_CLICK = "xqd_mine_szchatassistant_open_click";//设置中心页-打开聊天助手
    public static final String XQD_MINE_SZCHATASSISTANT_CLOSE_CLICK = "xqd_mine_szchatassistant_close_click";//设置中心页-关闭聊天助手

    /**
     * The chat-bar keys share xqd_chat_. The heartthrob key lacks the entrance segment the others
     * carry, and its comment places fsentrance on the top bar.
     */
    public static final String XQD_CHAT_DZENTRANCE_CLICK = "xqd_chat_dzentrance_click";//私聊-底栏-打招呼入口点击
    public static final String XQD_CHAT_HDENTRANCE_CLICK = "xqd_chat_hdentrance_click";//私聊-底栏-话单入口点击
    public static final String XQD_CHAT_PLENTRANCE_CLICK = "xqd_chat_plentrance_click";//私聊-底栏-拍卖入口点击
    public static final String XQD_CHAT_HEARTTHROB_CLICK = "xqd_chat_heartthrob_click";//私聊-底栏-搭讪入口(心动模式)点击
    public static final String XQD_CHAT_KGWENTRANCE_CLICK = "xqd_chat_kgwentrance_click";//私聊-底栏-礼物入口点击
    public static final String XQD_CHAT_FSENTRANCE_CLICK = "xqd_chat_fsentrance_click";//私聊-顶栏设置点击

    /**
     * This key and XQD_GROUPXQY_OPENTREASURECHEST_CLICK are different strings for the chest entry
     * on two screens.
     */
    public static final String XQD_OPENTREASURECHEST_GIFT_CLICK = "xqd_opentreasurechest_gift_click";//开启宝箱-入口点击
    public static final String XQD_GXZB_TJXC_CLICK = "xqd_gxzb_tjxc_click";//更新总榜-替换MP头像UI 推荐相册上传点击

    public static final String XQD_HYDH_COVER_EXPOSURE = "xqd_hydh_cover_exposure";//婚禮紀-选择封面页面的照片曝光
    public static final String XQD_GROUPXQY_OPENTREASURECHEST_CLICK = "xqd_groupxqy_opentreasurechest_click";//群详情页-开宝箱入口点击
}
