/*
 * Extends the event keys of V6600Agent with more public string constants: private chat praise
 * cards, chat limitation popups, group exposure cards, chat page tabs, red packet notices,
 * popularity cards, live voice change, danmu, live tabs and ranking, mine page games, level tasks,
 * the gift wall, profile editing, AI comments and a group chat anniversary popup. Like its parent
 * it has no methods or state. Each field is a compile-time constant, so classes that use one get
 * an edited value only after recompiling.
 */
package com.eltaria.mobagent;

/**
 * The chain V6500Agent, V6600Agent, V6700Agent lets code naming this class read every public key
 * from all three; a field here with an inherited name would hide the parent's field for that code.
 */
public class V6700Agent extends V6600Agent {


    /**
     * Uses the chatpage segment that the tab keys further down also use.
     */
    public static final String XQD_CLICK_CHATPAGE_VOICECHATROOM  = "xqd_click_chatpage_voicechatroom";         //私聊进语音房

    /**
     * Praise keys split into card keys under chatwindow_praise_card, popup keys under
     * chatwindow_praise_popup, and an entry key under chatwindow_plus_praise, so the segment after
     * praise tells which surface the event came from.
     */
    public static final String XQD_SHOW_CHATWINDOW_PRAISE_CARD                 = "xqd_show_chatwindow_praise_card";                        //展示赞赏卡片
    public static final String XQD_CLICK_CHATWINDOW_PRAISE_CARD_REWARD         = "xqd_click_chatwindow_praise_card_reward";                //赞赏-点击打赏
    public static final String XQD_CLICK_CHATWINDOW_PRAISE_CARD_BUTTON         = "xqd_click_chatwindow_praise_card_button";                //赞赏-点击赞赏按钮
    public static final String XQD_SHOW_CHATWINDOW_PRAISE_POPUP                = "xqd_show_chatwindow_praise_popup";                       //展示赞赏选词弹窗
    public static final String XQD_CLICK_CHATWINDOW_PRAISE_POPUP_SEND          = "xqd_click_chatwindow_praise_popup_send";                 //赞赏选词弹窗-点击赞赏
    public static final String XQD_CLICK_CHATWINDOW_PRAISE_POPUP_CHANGECHARACTERS = "xqd_click_chatwindow_praise_popup_changecharacters";   //赞赏选词弹窗-点击换一批
    public static final String XQD_CLICK_CHATWINDOW_PLUS_PRAISE                = "xqd_click_chatwindow_plus_praise";                       //点击赞赏
    /**
     * The rewardpopup show key and its _confirm click both extend the praise_card stem, so they
     * stay grouped with the card that opened them.
     */
    public static final String XQD_SHOW_CHATWINDOW_PRAISE_CARD_REWARDPOPUP     = "xqd_show_chatwindow_praise_card_rewardpopup";            //展示打赏弹窗
    public static final String XQD_CLICK_CHATWINDOW_PRAISE_CARD_REWARDPOPUP_CONFIRM = "xqd_click_chatwindow_praise_card_rewardpopup_confirm"; //点击打赏

    public static final String XQD_WODE_LIWUQIANG_BUYMYSELF = "wode_liwuqiang_buymyself";  //礼物墙-自己购买


    /**亲密度引导*/
    public static final String XQD_CLICK_CHAT_INTIMACY_GUIDE = "xqd_click_chat_Intimacy_guide";  //点击亲密度引导
    /**私聊受限*/
    public static final String XQD_CLICK_CHAT_CALLE_LIMITATION_POPUP_CLOSE = "xqd_click_chat_call_limitation_popup_close";//私聊受限-点击关闭
    /**
     * Goes with the close key above and the show key below; all three share
     * chat_call_limitation_popup, with the final segment naming the action.
     */
    public static final String XQD_CLICK_CHAT_CALL_LIMITATION_POPUP_GOKNOW      = "xqd_click_chat_call_limitation_popup_goknow";            //点击了解更多信用体系
    public static final String XQD_SHOW_CHAT_CALL_LIMITATION_POPUP             = "xqd_show_chat_call_limitation_popup";                   //展示私聊被限制弹窗


    /**
     * Click and show keys for the group exposure card differ only in the verb after xqd_.
     */
    public static final String XQD_CLICK_GROUP_EXPOSURECARD                    = "xqd_click_group_exposurecard";                  //圈子-点击曝光卡片
    public static final String XQD_SHOW_GROUP_EXPOSURECARD                     = "xqd_show_group_exposurecard";                   //圈子-展示曝光卡片

    /** 冒险卡页列表-点击购买 */
    public static final String XQD_CLICK_ADVENTURECARDPAGE_LIST_BUY            = "xqd_click_adventurecardpage_list_buy";

    /** 主页改版 tab等 */
    public static final String XQD_CLICK_CHATPAGE_MATE                         = "xqd_click_chatpage_mate";           //匹配
    /**
     * Chat page keys all start with xqd_click_chatpage_ and differ only in the final segment
     * naming the button.
     */
    public static final String XQD_CLICK_CHATPAGE_COLLECT                      = "xqd_click_chatpage_collect";        //心动模式
    public static final String XQD_CLICK_CHATPAGE_SET                          = "xqd_click_chatpage_set";            //左边按钮
    public static final String XQD_CLICK_CHATPAGE_ACCOMPANYCHATTING            = "xqd_click_chatpage_accompanychatting";    //快速陪聊

    /**
     * Adds a tab segment to the collect key above, so the tab tap and the button tap are separate
     * strings.
     */
    public static final String XQD_CLICK_CHATPAGE_COLLECTTAB                   = "xqd_click_chatpage_collecttab";      //点击消息页TAB-心动模式


    /**
     * The two redpacket notice keys share one stem and differ only in the limit segment, each
     * reporting that its notice was shown.
     */
    public static final String XQD_COMMUNITY_RELEASE_REDPACKET_NOTICE_LEAST1W_EXPOSURE     = "xqd_community_release_redpacket_notice_least1w_exposure"; //小于1w提示
    public static final String XQD_COMMUNITY_RELEASE_REDPACKET_NOTICE_LEAST100EACH_EXPOSURE = "xqd_community_release_redpacket_notice_least100each_exposure"; //小于100提示

    /**个人页人气卡 */
    public static final String XQD_CLICK_MYPAGE_POPULARITY_ENTER                 = "xqd_click_mypage_popularity_enter"; //个人页点击人气入口
    /**
     * Show and click keys for the popularity card recommendation form a pair; the mypage key above
     * reports the entry tap.
     */
    public static final String XQD_SHOW_POPULARITYCARD_RECOMMEND                 = "xqd_show_popularitycard_recommend"; //人气卡推荐展示
    public static final String XQD_CLICK_POPULARITYCARD_RECOMMEND                = "xqd_click_popularitycard_recommend"; //点击人气卡推荐


    /**直播-变声 */
    public static final String XQD_LIVE_MORE_INVITEMIC_CHOOSE_VIDEO            = "xqd_live_more_invitemic_choose_video";               //点击变声按钮
    /**
     * Each key in this voice change group extends the one before: choose_video, then _buy,
     * _buy_success and _buy_success_done, so the key length follows the step reached.
     */
    public static final String XQD_LIVE_MORE_INVITEMIC_CHOOSE_VIDEO_CANCEL     = "xqd_live_more_invitemic_choose_video_cancel";       //变声弹窗点击取消
    public static final String XQD_LIVE_MORE_INVITEMIC_CHOOSE_VIDEO_BUY        = "xqd_live_more_invitemic_choose_video_buy";           //点击购买变声
    public static final String XQD_LIVE_MORE_INVITEMIC_CHOOSE_VIDEO_BUY_EXPOSURE = "xqd_live_more_invitemic_choose_video_buy_exposure";       //背包浮现
    public static final String XQD_LIVE_MORE_INVITEMIC_CHOOSE_VIDEO_BUY_SUCCESS = "xqd_live_more_invitemic_choose_video_buy_success";       //购买弹窗成功浮现
    public static final String XQD_LIVE_MORE_INVITEMIC_CHOOSE_VIDEO_BUY_SUCCESS_DONE = "xqd_live_more_invitemic_choose_video_buy_success_done"; //点击成功弹窗完成

    /**直播-弹幕 */
    public static final String XQD_LIVE_COMMENT_DANMU                  = "xqd_live_comment_danmu";                   //点击发送弹幕
    public static final String XQD_LIVE_COMMENT_DANMU_ROOM_EXPOSURE    = "xqd_live_comment_danmu_room_exposure";     //直播间弹幕浮现
    public static final String XQD_LIVE_COMMENT_DANMU_CANCEL           = "xqd_live_comment_danmu_cancel";            //点击取消弹幕
    public static final String XQD_LIVE_COMMENT_DANMU_SEND             = "xqd_live_comment_danmu_send";              //点击发送
    /**
     * The besure keys add a segment to the danmu stem for the popup after sending, keeping its
     * cancel and send apart from the earlier cancel and send.
     */
    public static final String XQD_LIVE_COMMENT_DANMU_BESURE_EXPOSURE  = "xqd_live_comment_danmu_besure_exposure";      //发送后弹窗浮现
    public static final String XQD_LIVE_COMMENT_DANMU_BESURE_CANCEL    = "xqd_live_comment_danmu_besure_cancel";        //弹窗取消
    public static final String XQD_LIVE_COMMENT_DANMU_BESURE_SEND      = "xqd_live_comment_danmu_besure_send";         //弹窗确定
    public static final String XQD_LIVE_COMMENT_DANMU_RECHARGE         = "xqd_live_comment_danmu_recharge";              //点击去充值
    public static final String XQD_LIVE_COMMENT_DANMU_25WORD           = "xqd_live_comment_danmu_25word";              //充值弹窗浮现
    /**
     * Follows the key plus _done pattern used for the 25word popup above it.
     */
    public static final String XQD_LIVE_COMMENT_DANMU_25WORD_DONE       = "xqd_live_comment_danmu_25word_done";        //充值浮窗完成

    /**直播-直播间活动 */
    public static final String XQD_LIVE_ACTIVE_CLICK                   = "xqd_live_active_click";                      //点击直播间活动
    /**直播-直播间视频 */
    public static final String XQD_LIVE_VIDEO_TAB                      = "xqd_live_video_tab";                         //点击视频
    /**直播-直播间音频 */
    public static final String XQD_LIVE_AUDIO_TAB                      = "xqd_live_audio_tab";                         //点击音频

    /**直播-直播间人气榜 */
    public static final String XQD_LIVE_RANK_CLICK                     = "xqd_live_rank_click";                        //点击人气榜

    /**主页红点游戏上线 */
    public static final String XQD_MINE_GAME_CHICKEN_CLICK             = "xqd_mine_game_chicken_click";
    /**
     * Each game has a click and an exposure key under xqd_mine_game_, so the game name sits
     * between the stem and the verb.
     */
    public static final String XQD_MINE_GAME_CHICKEN_EXPOSURE          = "xqd_mine_game_chicken_exposure";
    public static final String XQD_MINE_GAME_LANDLORD_CLICK            = "xqd_mine_game_landlord_click";
    public static final String XQD_MINE_GAME_LANDLORD_EXPOSURE         = "xqd_mine_game_landlord_exposure";

    /**点击个人页等级任务 */
    public static final String XQD_MINE_LEVELTASK_CLICK_170             = "xqd_mine_leveltask_click_170";
    /**
     * The click and exposure keys share the leveltask stem and both end in _170.
     */
    public static final String XQD_MINE_LEVELTASK_EXPOSURE_170          = "xqd_mine_leveltask_exposure_170";

    /**个人页礼物墙 */
    public static final String XQD_LEFTPAGE_MINE_GIFTWALL               = "xqd_leftpage_mine_giftwall";          // 个人页浮现 //统计点击主页头像跳过去的人数
    /**
     * Gift wall keys under xqd_mine_giftwall_mine_ name list controls, while the leftpage and page
     * keys report the pages being shown.
     */
    public static final String XQD_PAGE_MINE_GIFTWALL                   = "xqd_page_mine_giftwall";              // 礼物墙浮现
    public static final String XQD_MINE_GIFTWALL_MINE_WALLTAB           = "xqd_mine_giftwall_mine_walltab";      // 礼物墙列表 点击礼物墙tab
    public static final String XQD_MINE_GIFTWALL_MINE_LUCKYTAB          = "xqd_mine_giftwall_mine_luckytab";     // 礼物墙列表 点击幸运礼物tab
    public static final String XQD_MINE_GIFTWALL_MINE_SORT              = "xqd_mine_giftwall_mine_sort";         // 礼物墙列表 点击排序键
    public static final String XQD_MINE_GIFTWALL_MINE_EMPTY_GETGIFT     = "xqd_mine_giftwall_mine_empty_getgift";// 礼物墙为空时，点击获取礼物
    public static final String XQD_MINE_GIFTWALL_SAVE                   = "xqd_mine_giftwall_save";              // 礼物墙 保存

    /**首页直播入口 */
    public static final String XQD_HOME_TAB_LIVE                        = "xqd_home_tab_live";                   //首页-直播tab

    /**我的页编辑资料精彩内容封面更多 更多 */
    public static final String XQD_MINE_DRAFT_MORE                      = "xqd_mine_draft_more";                 //查看草稿夹
    /**
     * The three more keys share the xqd_mine_ stem and the _more ending, with the middle segment
     * naming the section.
     */
    public static final String XQD_MINE_CONTENT_MORE                    = "xqd_mine_content_more";               //查看更多精彩内容
    public static final String XQD_MINE_COLUMN_MORE                     = "xqd_mine_column_more";                //查看更多发表专栏
    public static final String XQD_MINE_EDIT_PROFILE                    = "xqd_mine_edit_profile";               //编辑资料
    /**我的页编辑资料精彩内容浮现 */
    public static final String XQD_MINE_PROFILE_EDIT_PHOTO              = "xqd_mine_profile_edit_photo";         //点击个人信息封面照片
    /**
     * Extends the edit photo key with _upload, separating the upload layer from the tap on the
     * cover photo.
     */
    public static final String XQD_MINE_PROFILE_EDIT_PHOTO_UPLOAD       = "xqd_mine_profile_edit_photo_upload";  //触发上传照片浮层
    public static final String XQD_MINE_PROFILE_EDIT_PREVIEW            = "xqd_mine_profile_edit_preview";       //点击个人信息-资料预览


    /**评论 ai发言*/
    public static final String XQD_COMMUNITY_COMMENT_AICOMM_EXPOSURE    = "xqd_community_comment_aicomm_exposure"; //ai评论浮现
    /**
     * Exposure and click keys for the AI comment share the aicomm stem.
     */
    public static final String XQD_COMMUNITY_COMMENT_AICOMM_CLICK       = "xqd_community_comment_aicomm_click";    //点击ai评论

    /**群聊周年活动浮层 */
    public static final String XQD_SHOW_GROUPCHAT_ANNIVERSARY_POPUP = "xqd_show_groupchat_anniversary_popup";     //周年活动浮层展示
    /**
     * The anniversary popup keys share the groupchat_anniversary_popup stem after the verb; the
     * show key reports display and the three click keys name close, blessingbag and thank.
     */
    public static final String XQD_CLICK_GROUPCHAT_ANNIVERSARY_POPUP_CLOSE    = "xqd_click_groupchat_anniversary_popup_close";     //关闭周年活动浮层
    public static final String XQD_CLICK_GROUPCHAT_ANNIVERSARY_POPUP_BLESSINGBAG  = "xqd_click_groupchat_anniversary_popup_blessingbag"; //点击福袋
    public static final String XQD_CLICK_GROUPCHAT_ANNIVERSARY_POPUP_THANK    = "xqd_click_groupchat_anniversary_popup_thank";     //点击感谢按钮

}
