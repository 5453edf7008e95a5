/*
 * Holds string constants that serve as custom event keys; the class has no state and no methods.
 * Each value is its constant's name in lower case, and the keys fall into families by prefix, xqd_
 * or new_, with segments joined by underscores. Callers pick a constant instead of typing the key,
 * which keeps every use of an event spelled the same way.
 */
package com.eltaria.mobagent;

/**
 * 新增用户自定义的点击事件
 */
public class V6220Agent {

    /**
     * Click and show keys for the same chat element form a pair that differs only in the verb
     * segment.
     */
    public static final String XQD_CLICK_CHAT_INVITEFOLLOW = "xqd_click_chat_invitefollow";
    public static final String XQD_SHOW_CHAT_INVITEFOLLOW = "xqd_show_chat_invitefollow";
    //点击搜索上报点
    public static final String XQD_CLICK_CHATPAGE_SEARCH = "xqd_click_chatpage_search";
    //点击搜索结果上报点位
    public static final String XQD_CLICK_CHATPAGE_SEARCHPAGE_SEARCH = "xqd_click_chatpage_searchpage_search";
    //点击搜索结果个人上报点位
    public static final String XQD_CLICK_CHATPAGE_SEARCHPAGE_USERCARD = "xqd_click_chatpage_searchpage_usercard";


    /**
     * Like XQD_LIVEHOUSE_ROOM_OUT and XQD_LIVEDETAILS_OUT further down, this key ends in _out.
     */
    public static final String XQD_GAME_LANDLORD_OUT = "xqd_game_landlord_out";

    /**
     * The new_ keys use the same lower-case, underscore-joined form as the xqd_ keys, with each
     * segment kept exactly as spelled.
     */
    public static final String NEW_QUNLIAO_DONGTAI = "new_qunliao_dongtai";
    public static final String NEW_LIAOTIAN_SOUSUO = "new_liaotian_sousuo";
    public static final String NEW_JIAOYOU_MEIRIRENWU = "new_jiaoyou_meirirenwu";
    public static final String NEW_QUNZILIAO_QUANYUANZILIAO = "new_qunziliao_quanyuanziliao";
    public static final String NEW_QUNZILIAO_QUNPAIMING = "new_qunziliao_qunpaiming";
    public static final String NEW_QUNZILIAO_TUIQUN = "new_qunziliao_tuiqun";
    public static final String NEW_QUNZILIAO_QUNRENWU = "new_qunziliao_qunrenwu";
    public static final String NEW_QUNZILIAO_QUNBANGDAN = "new_qunziliao_qunbangdan";

    /**
     * The trailing 1 and 2 make these two separate keys that share one stem.
     */
    public static final String NEW_WODE_LIWUQIANG_DAZAO1 = "new_wode_liwuqiang_dazao1";
    public static final String NEW_WODE_LIWUQIANG_DAZAO2 = "new_wode_liwuqiang_dazao2";
    public static final String NEW_QUNZILIAO_BIANJI = "new_qunziliao_bianji";

    /**
     * Another numbered pair. Each value repeats its constant's spelling letter for letter, so
     * renaming either side produces a different key.
     */
    public static final String NEW_QUNZILIAO_QUANBUCHENGYAUN1 = "new_qunziliao_quanbuchengyaun1";
    public static final String NEW_QUNZILIAO_QUANBUCHENGYAUN2 = "new_qunziliao_quanbuchengyaun2";

    public static final String NEW_LIAOTIAN_TOUXIANG = "new_liaotian_touxiang";
    public static final String NEW_QUNZILIAO_SONGLI = "new_qunziliao_songli";

    public static final String NEW_QUNZILIAO_XIAOXIMIANDARAO = "new_qunziliao_xiaoximiandarao";
    public static final String NEW_QUNZILIAO_ZHIDING = "new_qunziliao_zhiding";
    public static final String NEW_QUNTUIJIAN_JIANQUN = "new_quntuijian_jianqun";
    public static final String NEW_QUNTUIJIAN_JIANQUN_HUIYUAN = "new_quntuijian_jianqun_huiyuan";


    public static final String NEW_WODE_CHANPINDENGJI = "new_wode_chanpindengji";
    public static final String NEW_WODE_BIAOQIAN = "new_wode_biaoqian";
    public static final String NEW_WODE_TUJIAN = "new_wode_tujian";
    public static final String NEW_WODE_QUNZU_JIANQUN = "new_wode_qunzu_jianqun";


    public static final String NEW_QUNQIANDAO_JIASUKA_HUIYUAN = "new_qunqiandao_jiasuka_huiyuan";
    public static final String XQD_LIVEHOUSE_ROOM_OUT= "xqd_livehouse_room_out";


    /**
     * Show and click keys for the trumpet popup share one stem; the selectgiver keys extend that
     * stem by one segment.
     */
    public static final String XQD_SHOW_TRUMPET_POPUP = "xqd_show_trumpet_popup";
    //选择用户
    public static final String XQD_CLICK_TRUMPET_POPUP_USER = "xqd_click_trumpet_popup_user";
    public static final String XQD_SHOW_TRUMPET_POPUP_SELECTGIVER = "xqd_show_trumpet_popup_selectgiver";
    //点击匿名按钮
    public static final String XQD_CLICK_TRUMPET_POPUP_ANONYMOUS= "xqd_click_trumpet_popup_anonymous";
    //点击发送
    public static final String XQD_CLICK_TRUMPET_POPUP_SEND = "xqd_click_trumpet_popup_send";


    /**
     * Inserting custom before trumpet makes this key distinct from XQD_CLICK_TRUMPET_POPUP_SEND.
     */
    public static final String XQD_CLICK_CUSTOM_TRUMPET_POPUP_SEND= "xqd_click_custom_trumpet_popup_send";
    public static final String XQD_CLICK_TRUMPET_POPUP_SELECTGIVER_SELECT = "xqd_click_trumpet_popup_selectgiver_select";


    /**
     * Exposure and return keys come in parallel sets for the mystery-box and gift IM items; their
     * click keys follow a few lines below.
     */
    public static final String XQD_IM_MYSTERYBOXIM_EXPOSURE = "xqd_im_mysteryboxim_exposure";
    public static final String XQD_IM_MYSTERYBOXIM_RETURN = "xqd_im_mysteryboxim_return";
    public static final String XQD_IM_GIFTIM_EXPOSURE = "xqd_im_giftim_exposure";
    public static final String XQD_IM_GIFTIM_RETURN = "xqd_im_giftim_return";

    /**
     * The chat gift keys mirror the IM keys above, but under a chat prefix.
     */
    public static final String XQD_CHAT_GIFT_MYSTERYBOX_EXPOSURE = "xqd_chat_gift_mysterybox_exposure";
    public static final String XQD_CHAT_GIFT_MYSTERYBOX_RETURN = "xqd_chat_gift_mysterybox_return";
    public static final String XQD_CHAT_GIFT_RETURN = "xqd_chat_gift_return";
    public static final String XQD_IM_MYSTERYBOXIM_CLICK = "xqd_im_mysteryboxim_click";
    public static final String XQD_IM_GIFTIM_CLICK = "xqd_im_giftim_click";

    public static final String XQD_MYSTERYBOX_CONTROL_RECHARGE = "xqd_mysterybox_control_recharge";

    public static final String XQD_LIVEDETAILS_OUT = "xqd_livedetails_out";


    /**
     * This is the longest key here, and like the rest it matches its constant name in lower case.
     */
    public static final String XQD_LIVE_REDPACKET_DETAIL_OPENLIST_RETURN= "xqd_live_redpacket_detail_openlist_return";
}
