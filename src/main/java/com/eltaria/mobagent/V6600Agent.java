/*
 * Declares string keys for click, show and exposure events as public static final fields, in
 * blocks for the home feed, blinddate cards, withdrawable gifts, notification pushes, free-gift
 * ads, quick gifts, live lucky gifts, the landlord mini game, truewords cards, chat gift entries
 * and live saving. The class has no methods or state and only adds these keys on top of what
 * V6500Agent declares, so code that names V6600Agent or a subclass reaches both sets. Each field
 * is a String initialized with a literal, which makes it a compile-time constant: referencing
 * classes copy the literal at compile time and see an edited value only after they are recompiled.
 */
package com.eltaria.mobagent;

/**
 * Static fields are inherited, so callers can read V6500Agent keys through this class name too; a
 * field declared here with the same name as an inherited one would hide it for any code that names
 * this class, which changes the value that code gets.
 */
public class V6600Agent extends V6500Agent {

    /**
     * This value is the stem of the block: each of the ten keys after it appends one segment, e.g.
     * xqd_click_homepage_newstab plus _like gives the value of XQD_CLICK_HOMEPAGE_NEWSTAB_LIKE, so
     * editing the stem means editing all ten to keep the shared prefix.
     */
    public static final String XQD_CLICK_HOMEPAGE_NEWSTAB                       = "xqd_click_homepage_newstab";                             //首页经典流 Tab点击
    public static final String XQD_CLICK_HOMEPAGE_NEWSTAB_HEADPIC               = "xqd_click_homepage_newstab_headpic";                     //点击头像
    public static final String XQD_CLICK_HOMEPAGE_NEWSTAB_CONTENT               = "xqd_click_homepage_newstab_content";                     //点击帖子
    public static final String XQD_CLICK_HOMEPAGE_NEWSTAB_GROUPBUTTON           = "xqd_click_homepage_newstab_groupbutton";                 //点击关联圈子
    /**
     * The join and follow keys both extend the interestedpeople segment, giving two actions on one
     * block that the show key below reports as displayed.
     */
    public static final String XQD_CLICK_HOMEPAGE_NEWSTAB_INTERESTEDPEOPLE_JOIN = "xqd_click_homepage_newstab_interestedpeople_join";       //点击感兴趣的人组队
    public static final String XQD_CLICK_HOMEPAGE_NEWSTAB_INTERESTEDPEOPLE_FOLLOW = "xqd_click_homepage_newstab_interestedpeople_follow";   //点击关注
    public static final String XQD_CLICK_HOMEPAGE_NEWSTAB_INTERESTEDGROUP        = "xqd_click_homepage_newstab_interestedgroup";             //点击感兴趣的圈子
    public static final String XQD_CLICK_HOMEPAGE_NEWSTAB_REWARD                 = "xqd_click_homepage_newstab_reward";                     //点击打赏
    public static final String XQD_CLICK_HOMEPAGE_NEWSTAB_COMMENT                = "xqd_click_homepage_newstab_comment";                   //点击评论
    public static final String XQD_CLICK_HOMEPAGE_NEWSTAB_LIKE                   = "xqd_click_homepage_newstab_like";                        //点赞
    public static final String XQD_CLICK_HOMEPAGE_NEWSTAB_SHARE                  = "xqd_click_homepage_newstab_share";                      //分享

    /**
     * This join key sits directly under homepage, without the newstab segment that the surrounding
     * click keys carry.
     */
    public static final String XQD_CLICK_HOMEPAGE_GROUP_JOIN                   = "xqd_click_homepage_group_join";                   //加入
    public static final String XQD_SHOW_HOMEPAGE_NEWSTAB_INTERESTEDPEOPLE      = "xqd_show_homepage_newstab_interestedpeople";      //感兴趣的人
    /**
     * Show and click keys for the same block differ only in the verb segment after xqd_, as this
     * key and XQD_CLICK_HOMEPAGE_NEWSTAB_INTERESTEDGROUP do, so one pair gives a displayed count
     * and a tapped count for one element.
     */
    public static final String XQD_SHOW_HOMEPAGE_NEWSTAB_INTERESTEDGROUP       = "xqd_show_homepage_newstab_interestedgroup";       //感兴趣的圈子
    public static final String XQD_SHOW_HOMEPAGE_NEWSTABULATION                = "xqd_show_homepage_newstabulation";                //新首页列表

    public static final String XQD_CLICK_HOMEPAGE_BLINDDATECARD       = "xqd_click_homepage_blinddatecard";         //首页点击相亲贴

    public static final String XQD_CLICK_HOMEPAGE_BLINDDATECARD_IWANT       = "xqd_click_homepage_blinddatecard_iwant";         //首页点击我喜欢点击
    /**
     * Pairs with XQD_CLICK_HOMEPAGE_BLINDDATECARD: the strings differ only in show versus click.
     */
    public static final String XQD_SHOW_HOMEPAGE_BLINDDATECARD       = "xqd_show_homepage_blinddatecard";         //首页展示相亲贴
    /**
     * The homepage and otherpage keys for the iwant button differ only in the page segment, so the
     * page is what keeps the two reports of one button apart.
     */
    public static final String XQD_CLICK_OTHERPAGE_BLINDDATECARD_IWANT       = "xqd_click_otherpage_blinddatecard_iwant";         //个人页点击我喜欢点击
    public static final String XQD_CLICK_OTHERPAGE_BLINDDATE_INFORMATION       = "xqd_click_otherpage_blinddate_information";         //点击填写相亲资料
    public static final String XQD_CLICK_OTHERPAGE_BLINDDATE_ALBUM       = "xqd_click_otherpage_blinddate_album";         //点击相册
    /**
     * The payment click and the show key below share the otherpage_blinddate_paypopup stem, one
     * reporting the popup as displayed and one reporting the tap on its payment button.
     */
    public static final String XQD_CLICK_OTHERPAGE_BLINDDATE_PAYPOPUP_PAYMENT      = "xqd_click_otherpage_blinddate_paypopup_payment";         //点击付款
    public static final String XQD_SHOW_OTHERPAGE_BLINDDATE_PAYPOPUP      = "xqd_show_otherpage_blinddate_paypopup";         //展示支付浮层


    public static final String XQD_CLICK_GOURP_WITHDRAWABLE_GIFT_GUIDE       = "xqd_click_gourp_withdrawable_gift_guide";         //点击查看提现规则
    /**
     * Show and click keys for the withdrawable-gift guide form a pair for the same prompt.
     */
    public static final String XQD_SHOW_GROUP_WITHDRAWABLE_GIFT_GUIDE       = "xqd_show_group_withdrawable_gift_guide";         //展示可提现礼物提示

    public static final String XQD_CLICK_COMMUNITY_BLINDDATE_POST       = "xqd_click_community_blinddate_post";         //点击发布相亲贴
    /**
     * Pairs with the post click key above; both end in community_blinddate_post.
     */
    public static final String XQD_SHOW_COMMUNITY_BLINDDATE_POST       = "xqd_show_community_blinddate_post";         //展示发布相亲贴按钮

    public static final String XQD_CLICK_GROUPCHAT_WITHDRAWABLE_GIFT       = "xqd_click_groupchat_withdrawable_gift";         //点击可提现礼物
    /**
     * This key names the description block of the group more page, apart from the groupchat gift
     * key above it.
     */
    public static final String XQD_CLICK_GROUP_MOREPAGE_ACTIVE_DESCRIPTION       = "xqd_click_group_morepage_active_description";         //点击圈子描述模块

    /**
     * These five keys put the verb last (_click, _exposure) instead of right after xqd_ as in the
     * blocks above, so for them the verb has to be read from the final segment.
     */
    public static final String XQD_SIG_NOTMORE_CLICK            = "xqd_sig_notmore_click";  //通知栏点击不再通知
    public static final String XQD_RECHARGE_NOTICE_EXPOSURE     = "xqd_recharge_notice_exposure";   //通知栏弹窗浮现
    public static final String XQD_RECHARGE_NOTICE_CLICK        = "xqd_recharge_notice_click";  //点击通知栏弹窗
    public static final String XQD_SIG_NOTMORE_NOTICE_EXPOSURE  = "xqd_sig_notmore_notice_exposure";    //关闭前通知浮现
    public static final String XQD_SIG_NOTMORE_NOTICE_CLICK     = "xqd_sig_notmore_notice_click";   //关闭后通知栏点击

    // 首充礼包
    public static final String XQD_GIFT_UNLOCK_NOTICE_EXPOSURE  = "xqd_gift_unlock_notice_exposure";    //解锁首充推送浮现
    /**
     * Shares the gift_unlock_notice stem with the exposure key above it, so the push gets one key
     * when it appears and one when it is acted on.
     */
    public static final String XQD_GIFT_UNLOCK_NOTICE_DONE      = "xqd_gift_unlock_notice_done";

    /**
     * The four freegift keys share the xqd_ad_notice_freegift_ stem and differ only in the last
     * segment: close, watch, getgift and exposure.
     */
    public static final String XQD_AD_NOTICE_FREEGIFT_CLOSE     = "xqd_ad_notice_freegift_close";
    public static final String XQD_AD_NOTICE_FREEGIFT_WATCH     = "xqd_ad_notice_freegift_watch";
    public static final String XQD_AD_NOTICE_FREEGIFT_GETGIFT   = "xqd_ad_notice_freegift_getgift";
    public static final String XQD_AD_NOTICE_FREEGIFT_EXPOSURE  = "xqd_ad_notice_freegift_exposure";    //免费看广告得免费礼物


    /**
     * The five quickgift keys share the xqd_community_content_detail_quickgift_ stem; only the
     * final segment names the step, from exposure through click, notice, cancel and send.
     */
    public static final String XQD_COMMUNITY_CONTENT_DETAIL_QUICKGIFT_EXPOSURE = "xqd_community_content_detail_quickgift_exposure"; //秒送福利浮现
    public static final String XQD_COMMUNITY_CONTENT_DETAIL_QUICKGIFT_CLICK    = "xqd_community_content_detail_quickgift_click";
    public static final String XQD_COMMUNITY_CONTENT_DETAIL_QUICKGIFT_NOTICE   = "xqd_community_content_detail_quickgift_notice";
    public static final String XQD_COMMUNITY_CONTENT_DETAIL_QUICKGIFT_CANCEL   = "xqd_community_content_detail_quickgift_cancel";
    public static final String XQD_COMMUNITY_CONTENT_DETAIL_QUICKGIFT_SEND     = "xqd_community_content_detail_quickgift_send";

    public static final String XQD_LIVE_LUCKYGIFT_CLICK             = "xqd_live_luckygift";        //幸运礼物点击
    public static final String XQD_LIVE_LUCKYGIFT_EXPOSURE          = "xqd_live_luckygift_exposure";     //幸运礼物浮现
    /**
     * The _1 and _10 keys, like the 1more and 10more keys below, carry the quantity in the key
     * itself, so each quantity is a separate event string.
     */
    public static final String XQD_LIVE_LUCKYGIFT_1                 = "xqd_live_luckygift_1";            //幸运礼物1
    public static final String XQD_LIVE_LUCKYGIFT_10                = "xqd_live_luckygift_10";           //幸运礼物10
    public static final String XQD_LIVE_LUCKYGIFT_CLOSE             = "xqd_live_luckygift_close";        //幸运礼物关闭
    public static final String XQD_LIVE_LUCKYGIFT_RECHARGE          = "xqd_live_luckygift_recharge";     //幸运礼物点充值
    /**
     * The sendsuccess keys extend the lucky gift stem with one more segment, which keeps
     * XQD_LIVE_LUCKYGIFT_SENDSUCCESS_CLOSE apart from XQD_LIVE_LUCKYGIFT_CLOSE although both end
     * in _close.
     */
    public static final String XQD_LIVE_LUCKYGIFT_SENDSUCCESS_EXPOSURE     = "xqd_live_luckygift_sendsuccess_exposure"; //幸运礼物送出成功后浮现
    public static final String XQD_LIVE_LUCKYGIFT_SENDSUCCESS_CLOSE        = "xqd_live_luckygift_sendsuccess_close"; //幸运礼物关闭
    public static final String XQD_LIVE_LUCKYGIFT_SENDSUCCESS_1MORE        = "xqd_live_luckygift_sendsuccess_1more"; //幸运礼物再送一个
    public static final String XQD_LIVE_LUCKYGIFT_SENDSUCCESS_10MORE       = "xqd_live_luckygift_sendsuccess_10more"; //幸运礼物再送十个

    public static final String XQD_LIVE_BLACKLIST_NOTICE            = "xqd_live_blacklist_notice";   //直播间黑名单提示


    /**
     * The solostart key stands alone, while the room_small trio covers exposure, click and close
     * of the same entry.
     */
    public static final String XQD_GAME_LANDLORD_ROOM_SOLOSTART     = "xqd_game_landlord_room_solostart";   //直播间斗地主单人开始
    public static final String XQD_GAME_LANDLORD_ROOM_SMALL_EXPOSURE = "xqd_game_landlord_room_small_exposure"; //直播间小游戏浮现
    public static final String XQD_GAME_LANDLORD_ROOM_SMALL_CLICK   = "xqd_game_landlord_room_small_click"; //直播间小游戏点击
    public static final String XQD_GAME_LANDLORD_ROOM_SMALL_CLOSE   = "xqd_game_landlord_room_small_close"; //直播间小游戏关闭


    /**
     * Truewords keys start with xqd_show_ or xqd_click_ followed by group_ and then either
     * truewords_ or a plus, play or ame segment before truewords, so the segment after group_
     * tells where the action started.
     */
    public static final String XQD_SHOW_GROUP_TRUEWORDS_CARD                    = "xqd_show_group_truewords_card";                      //圈子有新的“真心话”卡片浮现
    public static final String XQD_CLICK_GROUP_TRUEWORDS_CARD                   = "xqd_click_group_truewords_card";                     //点击“真心话”卡片
    public static final String XQD_SHOW_GROUP_TRUEWORDS_PAGE                    = "xqd_show_group_truewords_page";                      //浮现-真心话页面
    public static final String XQD_CLICK_GROUP_TRUEWORDS_PAGE_ISSUE             = "xqd_click_group_truewords_page_issue";               //切换使用的题目-更换本期题目
    public static final String XQD_CLICK_GROUP_TRUEWORDS_PAGE_ILLUSTRATE        = "xqd_click_group_truewords_page_illustrate";          //查看真心话图文说明
    public static final String XQD_CLICK_GROUP_TRUEWORDS_PAGE_OTHERISSUES       = "xqd_click_group_truewords_page_otherissues";         //查看过往期真心话卡片
    public static final String XQD_SHOW_GROUP_TRUEWORDS_CANDIDATE_PAGE          = "xqd_show_group_truewords_candidate_page";            //浮现-真心话候选题目选择页
    public static final String XQD_CLICK_GROUP_TRUEWORDS_CANDIDATE_PAGE_DETERMINE = "xqd_click_group_truewords_andidate_page_determine";   //确定
    public static final String XQD_CLICK_GROUP_TRUEWORDS_OTHERISSUES_SWITCH     = "xqd_click_group_truewords_otherissues_switch";       //查看真心话过往期卡片-切换期数
    public static final String XQD_SHOW_GROUP_TRUEWORDS_ANSWERPAGE              = "xqd_show_group_truewords_answerpage";                //浮现-真心话回答页
    public static final String XQD_CLICK_GROUP_TRUEWORDS_ANSWERPAGE_REWARD      = "xqd_click_group_truewords_answerpage_reward";        //回答-点击打赏。
    public static final String XQD_CLICK_GROUP_TRUEWORDS_ANSWERPAGE_PAYVIEW     = "xqd_click_group_truewords_answerpage_payview";       //回答-查看全部回答。
    /**
     * Keys ending in _popup_yes extend the key of the action they confirm, e.g.
     * XQD_CLICK_GROUP_TRUEWORDS_ANSWERPAGE_PAYVIEW plus _popup_yes gives this value, so a
     * confirmation is reported apart from the first tap.
     */
    public static final String XQD_CLICK_GROUP_TRUEWORDS_ANSWERPAGE_PAYVIEW_POPUP_YES = "xqd_click_group_truewords_answerpage_payview_popup_yes";   //查看全部回答。
    public static final String XQD_CLICK_GROUP_TRUEWORDS_ANSWERPAGE_SUBMIT      = "xqd_click_group_truewords_answerpage_submit";        //回答-提交回答。
    public static final String XQD_CLICK_GROUP_TRUEWORDS_ANSWERPAGE_SUBMIT_POPUP_YES = "xqd_click_group_truewords_answerpage_submit_popup_yes";    //立即领取
    public static final String XQD_SHOW_GROUP_TRUEWORDS_ANSWERCARD              = "xqd_show_group_truewords_answercard";                 //浮现-真心话回答卡片
    public static final String XQD_CLICK_GROUP_TRUEWORDS_ANSWERCARD             = "xqd_click_group_truewords_answercard";                //点击-真心话回答卡片。
    public static final String XQD_CLICK_GROUP_PLUS_TRUEWORDS                   = "xqd_click_group_plus_truewords";                      //发布-发布新的真心话。
    public static final String XQD_CLICK_GROUP_PLUS_TRUEWORDS_POPUP             = "xqd_click_group_plus_truewords_popup";                //查看真心话题目候选
    public static final String XQD_CLICK_GROUP_PLAY_TRUEWORDS                   = "xqd_click_group_play_truewords";                      //点击玩真心话
    /**
     * The ame show and click keys repeat the card pair above with an added ame segment, keeping
     * those card events apart.
     */
    public static final String XQD_SHOW_GROUP_AME_TRUEWORDS_CARD                = "xqd_show_group_ame_truewords_card";                     //ame首页真心话卡片
    public static final String XQD_CLICK_GROUP_AME_TRUEWORDS_CARD               = "xqd_click_group_ame_truewords_card";                    //ame首页真心话卡片



    // 秒送礼
    public static final String XQD_CLICK_QUICKFLOWER            = "xqd_click_quickflower";          //秒送礼动作发生
    /**
     * The popup show key and its _yes click share the quickflower_popup stem, while the plain
     * quickflower show and click keys cover the action outside the popup.
     */
    public static final String XQD_SHOW_QUICKFLOWER_POPUP       = "xqd_show_quickflower_popup";         //秒送礼弹窗浮现
    public static final String XQD_CLICK_QUICKFLOWER_POPUP_YES  = "xqd_click_quickflower_popup_yes";        //秒送礼弹窗点确定
    public static final String XQD_SHOW_QUICKFLOWER             = "xqd_show_quickflower";           //秒送礼浮现

    //群聊礼物相关
    public static final String XQD_CLICK_GROUPCHAT_PLUS_SHAREGIFTS      = "xqd_click_groupchat_plus_sharegifts";                    //点击分享免费礼物
    /**
     * The segment after groupchat or chatwindow gives the entry point, plus or quickbar, so
     * scratchcard appears as both XQD_CLICK_GROUPCHAT_PLUS_SCRATCHCARD and
     * XQD_CLICK_CHATWINDOW_QUICKBAR_SCRATCHCARD.
     */
    public static final String XQD_CLICK_GROUPCHAT_QUICKBAR_BIGGIFT_PACKS = "xqd_click_groupchat_quickbar_biggift_packs";            //点击大礼包
    public static final String XQD_CLICK_GROUPCHAT_PLUS_SCRATCHCARD     = "xqd_click_groupchat_plus_scratchcard";                     //点击刮刮卡

    /**
     * Private chat keys use the chatwindow page segment, the group chat keys above use groupchat,
     * and the two share the plus and quickbar entry segments.
     */
    public static final String XQD_CLICK_CHATWINDOW_PLUS_SENDVIP         = "xqd_click_chatwindow_plus_sendvip";                       //点击送你会员入口
    public static final String XQD_CLICK_CHATWINDOW_PLUS_TREASUREHUNT    = "xqd_click_chatwindow_plus_treasurehunt";                  //点击私聊掉落礼物寻宝
    public static final String XQD_CLICK_CHATWINDOW_QUICKBAR_SCRATCHCARD = "xqd_click_chatwindow_quickbar_scratchcard";               //点击私聊快捷礼物刮刮卡
    public static final String XQD_CLICK_CHATWINDOW_QUICKBAR_VIDEO       = "xqd_click_chatwindow_quickbar_video";                     //点击video快捷栏入口
    public static final String XQD_CLICK_CHATWINDOW_QUICKBAR_ALBUM       = "xqd_click_chatwindow_quickbar_album";                     //点击相册快捷栏入口



    /**直播间 */
    public static final String XQD_MCLIVE_SAVE_LIVE_CLICK = "xqd_mclive_savelive_click";             //收藏直播点击

}
