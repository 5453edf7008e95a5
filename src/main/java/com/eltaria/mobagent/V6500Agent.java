package com.eltaria.mobagent;

/**
 * 6.5.0版本埋点监测
 *
 */

public class V6500Agent extends V6420Agent {

    /* 展现 亮点埋点  */
    //全部群聊
    public static final String XQD_SHOW_ALLGROUPPAGES = "xqd_show_allgrouppages";
    //首页 - 群聊专区
    public static final String XQD_CLICK_HOMEPAGE_GROUPAREA = "xqd_click_homepage_grouparea";
    //群分类
    public static final String XQD_SHOW_ALLGROUPPAGES_GROUPCLASSIFICATION_PAGE = "xqd_show_allgrouppages_groupclassification_page";
    //话题热门
    public static final String XQD_SHOW_ALLGROUPPAGES_HOTPAGE = "xqd_show_allgrouppages_hotpage";
    //话题热门 推荐
    public static final String XQD_CLICK_ALLGROUPPAGES_HOTPAGE_RECOMMEND = "xqd_click_allgrouppages_hotpage_recommend";
    //话题热门 最新
    public static final String XQD_CLICK_ALLGROUPPAGES_HOTPAGE_LAST = "xqd_click_allgrouppages_hotpage_last";
    //话题热门 达人
    public static final String XQD_CLICK_ALLGROUPPAGES_HOTPAGE_TABULATION = "xqd_click_allgrouppages_hotpage_tabulation";
    //话题热门 达人加群
    public static final String XQD_CLICK_ALLGROUPPAGES_HOTPAGE_TABULATION_JOIN = "xqd_click_allgrouppages_hotpage_tabulation_join";
    //达人
    public static final String XQD_CLICK_ALLGROUPPAGES_TABULATION = "xqd_click_allgrouppages_tabulation";
    //达人更多
    public static final String XQD_CLICK_ALLGROUPPAGES_TABULATION_MORE = "xqd_click_allgrouppages_tabulation_more";
    //达人加群
    public static final String XQD_CLICK_ALLGROUPPAGES_TABULATION_JOIN = "xqd_click_allgrouppages_tabulation_join";
    //排行榜
    public static final String XQD_CLICK_ALLGROUPPAGES_DAILYRANKING = "xqd_click_allgrouppages_dailyranking";
    //排行榜更多
    public static final String XQD_CLICK_ALLGROUPPAGES_DAILYRANKING_MORE = "xqd_click_allgrouppages_dailyranking_more";
    //创建群聊
    public static final String XQD_CLICK_ALLGROUPPAGES_CREATEGROUP = "xqd_click_allgrouppages_creategroup";
    //我的群聊
    public static final String XQD_CLICK_ALLGROUPPAGES_MYGROUP = "xqd_click_allgrouppages_mygroup";
    //群分类 - 最新
    public static final String XQD_CLICK_GROUPCLASSIFICATION_LAST = "xqd_click_groupclassification_last";
    //群分类 - 推荐
    public static final String XQD_CLICK_GROUPCLASSIFICATION_RECOMMEND = "xqd_click_groupclassification_recommend";
    //群分类 - 达人
    public static final String XQD_CLICK_GROUPCLASSIFICATION_TABULATION = "xqd_click_groupclassification_tabulation";
    //群分类 - 达人加群
    public static final String XQD_CLICK_GROUPCLASSIFICATION_TABULATION_JOIN = "xqd_click_groupclassification_tabulation_join";
    //群分类 - 排行榜
    public static final String XQD_CLICK_GROUPCLASSIFICATION_DAILYRANKING = "xqd_click_groupclassification_dailyranking";
    //群聊天界面
    public static final String XQD_CLICK_GROUPCHAT_SPONSORSHIPFUNDS_NOTICE = "xqd_click_groupchat_sponsorshipfunds_notice";
    //群聊天-气泡埋点
    public static final String XQD_SHOW_GROUPCHAT_SPONSORSHIPFUNDS_NOTICE = "xqd_show_groupchat_sponsorshipfunds_notice";
    //群通知界面 - 赞助气泡
    public static final String XQD_CLICK_GROUPNOTICE_SPONSORSHIPFUNDS_NOTICE = "xqd_click_groupnotice_sponsorshipfunds_notice";
    //赠送坐骑 发送坐骑
    public static final String XQD_COIN_SHOW_NOTICE_SEND_EXPOSURE = "xqd_coin_show_notice_send_exposure";
    //赠送坐骑 发送坐骑 - 确定发送
    public static final String XQD_COIN_SHOW_NOTICE_SEND__SURE = "xqd_coin_show_notice_send__sure";
    //赠送坐骑 发送坐骑 - 取消按钮
    public static final String XQD_COIN_SHOW_NOTICE_SEND_CANCEL = "xqd_coin_show_notice_send_cancel";
    //赠送坐骑 购买坐骑
    public static final String XQD_COIN_SHOW_NOTICE_BUY_EXPOSURE = "xqd_coin_show_notice_buy_exposure";
    //赠送坐骑 购买坐骑 - 确定
    public static final String XQD_COIN_SHOW_NOTICE_BUY_SURE = "xqd_coin_show_notice_buy_sure";
    //赠送坐骑 购买坐骑 - 取消按钮
    public static final String XQD_COIN_SHOW_NOTICE_BUY_CANCEL = "xqd_coin_show_notice_buy_cancel";
    //进入直播界面 - 播放PPT或者img
    public static final String XQD_LIVE_MORE_PLAYSET_GIFT = "xqd_live_more_playset_gift";
    //进入直播界面 - 播放mp4
    public static final String XQD_LIVE_MORE_PLAYSET_CAR = "xqd_live_more_playset_car";
    //主播（大主播）排榜标签 - 点击
    public static final String XQD_LIVE_MCSETTING_TAG_CLICK = "xqd_live_mcsetting_tag_click";
    //主播（大主播）排榜标签 - 曝光
    public static final String XQD_LIVE_MCSETTING_TAG_EXPOSURE = "xqd_live_mcsetting_tag_exposure";
    //个人页面 - 发布和动态之间
    public static final String XQD_MINE_TASK_NOTICE_RELEASE = "xqd_mine_task_notice_release";
    //任务气泡的音效气泡 - 曝光
    public static final String XQD_MINE_TASK_NOTICE_LEVELBTN_EXPOSURE = "xqd_mine_task_notice_levelbtn_exposure";
    //任务气泡的音效气泡 - 点击
    public static final String XQD_MINE_TASK_NOTICE_LEVELBTN_CLICK = "xqd_mine_task_notice_levelbtn_click";
    //点赞界面
    public static final String XQD_SHOW_SELECTPAGE_PRAISE = "xqd_show_selectpage_praise";
    //点赞界面 - 筛选
    public static final String XQD_CLICK_SELECTPAGE_PRAISE_DETERMINE = "xqd_click_selectpage_praise_determine";
    //个人主页 - 添加备注
    public static final String XQD_CLICK_MYPAGE_NOTES = "xqd_click_mypage_notes";
    //添加备注界面曝光
    public static final String XQD_SHOW_NOTES_POPUP = "xqd_show_notes_popup";
    //添加备注 - 完成
    public static final String XQD_CLICK_NOTES_POPUP_COMPLETE = "xqd_click_notes_popup_complete";
    //群聊界面 - 发送喇叭 - 群喇叭公告
    public static final String XQD_CLICK_GROUPCHAT_TRENDS = "xqd_click_groupchat_trends";
    //群聊天 - 直播入口 - 曝光
    public static final String XQD_SHOW_LIVEBROADCAST_REDENVELOPE_POPUP = "xqd_show_livebroadcas_redenvelope_popup";
    //群聊天 - 直播入口 - 点击
    public static final String XQD_CLICK_LIVEBROADCAST_REDENVELOPE_POPUP = "xqd_click_livebroadcas_redenvelope_popup";
    //群聊天 - 直播入口 - 曝光
    public static final String XQD_SHOW_LIVEBROADCAST_REDENVELOPE = "xqd_show_livebroadcas_redenvelope";
    //群聊天 - 直播入口 - 点击
    public static final String XQD_CLICK_LIVEBROADCAST_REDENVELOPE = "xqd_click_livebroadcas_redenvelope";
    //直播中 - 红包币 - 曝光
    public static final String XQD_SHOW_LIVEBROADCAST_REDENVELOPE_OPEN_ISSUE = "xqd_show_livebroadcas_redenvelope_open";
    //直播中 - 红包币 - 点击
    public static final String XQD_CLICK_LIVEBROADCAST_REDENVELOPE_OPEN_ISSUE = "xqd_click_livebroadcas_redenvelope_open_issue";
    //大喇叭 - 红包币 - 曝光
    public static final String XQD_SHOW_LIVEBROADCAST_REDENVELOPE_FLOATINGSCREEN = "xqd_show_livebroadcast_redenvelope_floatingscreen";
    //大喇叭 - 红包币 - 点击
    public static final String XQD_CLICK_LIVEBROADCAST_REDENVELOPE_FLOATINGSCREEN = "xqd_click_livebroadcast_redenvelope_floatingscreen";
    //群聊天页 - 频道列表打开的
    public static final String XQD_CLICK_GROUPCHAT_LIST = "xqd_click_groupchat_list";
    //群聊天 - 聊天
    public static final String XQD_CLICK_GROUPCHAT_CHAT = "xqd_click_groupchat_chat";
    //群聊天 - 兑换谷豆
    public static final String XQD_CLICK_GROUPCHAT_EDIT = "xqd_click_groupchat_edit";
    //群聊天 - 币动
    public static final String XQD_CLICK_GROUPCHAT_ACCELERATE = "xqd_click_groupchat_accelerate";
    //群聊天 - 趣任务
    public static final String XQD_CLICK_GROUPCHAT_TASK = "xqd_click_groupchat_task";
    //群聊天 - 趣玩法
    public static final String XQD_CLICK_GROUPCHAT_FUN = "xqd_click_groupchat_fun";
    //群聊天 - 更多
    public static final String XQD_CLICK_GROUPCHAT_MORE = "xqd_click_groupchat_more";
    //群聊天 - 趣玩法 - 等我翻牌
    public static final String XQD_CLICK_CHATWINDOW_NOTES = "xqd_click_chatwindow_notes";
    //个人主页 - 趣玩法 - 等我翻牌
    public static final String XQD_MINE_USERPROFILE_ZHUAJUMIN_NOTICE = "xqd_mine_userprofile_zhuajumin_notice";
    //赞助资金
    public static final String XQD_CLICK_SPONSORSHIPFUNDS = "xqd_click_sponsorshipfunds";
    //赞助资金 - 赞助
    public static final String XQD_CLICK_SPONSORSHIPFUNDS_SPONSORSHIP = "xqd_click_sponsorshipfunds_sponsorship";
    //群聊天 - 趣玩法 - 任务 - 点赞
    public static final String XQD_CLICK_GROUPTASK_PRAISE = "xqd_click_grouptask_praise";
    //玩法 - 点赞
    public static final String XQD_CLICK_GROUPCHAT_USERCARD_PRAISE = "xqd_click_groupchat_usercard_praise";
    //首页 - 追加频道
    public static final String XQD_CLICK_HOMEPAGE_ADDITIVEGROUP = "xqd_click_homepage_additivegroup";
    //首页 - 热门话题
    public static final String XQD_SHOW_HOMEPAGE_POPULAR_TOPIC = "xqd_show_homepage_popular_topic";
    //首页 - 热门话题
    public static final String XQD_CLICK_HOMEPAGE_POPULAR_TOPIC = "xqd_click_homepage_popular_topic";
    //首页 - 喇叭
    public static final String XQD_CLICK_HOMEPAGE_TRUMPET = "xqd_click_homepage_trumpet";
    //首页 - 热门直播
    public static final String XQD_SHOW_HOMEPAGE_POPULAR_LIVESTREAMING = "xqd_show_homepage_popular_livestreaming";
    //首页 - 热门直播 - 点击
    public static final String XQD_CLICK_HOMEPAGE_POPULAR_LIVESTREAMING = "xqd_click_homepage_popular_livestreaming";
    //首页 - 推荐群聊
    public static final String XQD_CLICK_HOMEPAGE_GROUPLIST = "xqd_click_homepage_grouplist";
    //首页 - 推荐群聊 - 加群聊天
    public static final String XQD_CLICK_HOMEPAGE_GROUPLIST_JOIN = "xqd_click_homepage_grouplist_join";
    //礼物墙包裹
    public static final String XQD_MINE_GIFTWALL_LUCKYTAG_MYSTERYGIFT = "xqd_mine_giftwall_luckytag_mysterygift";
    //礼物控制按钮点击历史日志 - 购买白色背包
    public static final String XQD_GIFT_MARKET_CONTROL_BUY = "xqd_gift_market_control_buy";
    //礼物控制按钮点击历史日志 - 充值方舟币
    public static final String XQD_GIFT_MARKET_CONTROL_RECHARGE = "xqd_gift_market_control_recharge";
    //礼物控制按钮点击历史日志 - 出售方舟币
    public static final String XQD_GIFT_MARKET_CONTROL_SOLD = "xqd_gift_market_control_sold";
    //礼物控制按钮点击历史日志 - 非房管 只显示送
    public static final String XQD_GIFT_MARKET_CONTROL_SEND = "xqd_gift_market_control_send";
    //礼物控制按钮点击历史日志 - 市场tab
    public static final String XQD_GIFT_CONTROL_MARKETTAB = "xqd_gift_control_markettab";
    //礼物控制按钮点击历史日志 - 礼物tab全部
    public static final String XQD_GIFT_CONTROL_GIFTTAB_ALL = "xqd_gift_control_gifttab_all";
    //礼物控制按钮曝光历史日志 - 送
    public static final String XQD_GIFT_MARKET_CONTROL_EXPOSURE = "xqd_gift_market_control_exposure";
    //右乐包- 点赞 - 关闭
    public static final String XQD_CLICK_PRAISE_CARD_BUTTON = "xqd_click_praise_card_button";
    //右乐包- 点赞 - 兑换 点击->弹出兑换方舟币页面
    public static final String XQD_CLICK_PRAISE_CARD_REWARD = "xqd_click_praise_card_reward";
    //右乐包- 点赞 - 领取 - 兑换方舟币页面的确定
    public static final String XQD_CLICK_PRAISE_CARD_REWARDPOPUP_CONFIRM = "xqd_click_praise_card_rewardpopup_confirm";
    //右乐包- 点赞
    public static final String XQD_SHOW_PRAISE_CARD = "xqd_show_praise_card";
    //右乐包- 点赞 - 弹出兑换方舟币页面
    public static final String XQD_SHOW_PRAISE_CARD_REWARDPOPUP = "xqd_show_praise_card_rewardpopup";
    //左乐包- 点赞
    public static final String XQD_SHOW_POPULARITY_PAGE = "xqd_show_popularity_page";
    //左乐包- 点赞 - 填写支付宝信息
    public static final String XQD_SHOW_POPULARITY_PAGE_CASHPAYMENT = "xqd_show_popularity_page_cashpayment";
    //左乐包- 点赞 - 填写支付宝信息 - 填写
    public static final String XQD_CLICK_POPULARITY_PAGE_CASHPAYMENT_BUY = "xqd_click_popularity_page_cashpayment_buy";
    //左乐包- 点赞 - 信息完善- 暂时不填
    public static final String XQD_CLICK_POPULARITY_PAGE_INFORMATION_POPUP_REFUSE = "xqd_click_popularity_page_information_popup_refuse";
    //左乐包- 点赞 - 信息完善弹窗
    public static final String XQD_SHOW_POPULARITY_PAGE_INFORMATION_POPUP = "xqd_show_popularity_page_information_popup";
    //左乐包- 点赞 - 信息完善- 填写
    public static final String XQD_CLICK_POPULARITY_PAGE_INFORMATION_POPUP_IMPROVE = "xqd_click_popularity_page_information_popup_improve";
    //左乐包- 点赞 - 超级卡
    public static final String XQD_CLICK_POPULARITY_PAGE_SUPERCARD = "xqd_click_popularity_page_supercard";
    //左乐包- 点赞 - 普通卡
    public static final String XQD_CLICK_POPULARITY_PAGE_CARD = "xqd_click_popularity_page_card";
    //左乐包- 点赞
    public static final String XQD_CLICK_POPULARITY = "xqd_click_popularity";
    //群聊天 - 红色喇叭页 - 赠送好友提示换人
    public static final String XQD_CLICK_PRAISE_POPUP_CHANGEPEOLPE = "xqd_click_praise_popup_changepeolpe";
    //群聊天 - 红色喇叭页 - 赠送好友提示换词
    public static final String XQD_CLICK_PRAISE_POPUP_CHANGECHARACTERS = "xqd_click_praise_popup_changecharacters";
    //群聊天 - 红色喇叭页 - 赠送好友提示发送
    public static final String XQD_CLICK_PRAISE_POPUP_SEND = "xqd_click_praise_popup_send";
    //群聊天 - 红色喇叭页 - 赠送好友
    public static final String XQD_SHOW_PRAISE_POPUP = "xqd_show_praise_popup";
    //支付宝输入界面 - 提交按钮 - 提交成功
    public static final String XQD_CLICK_WITHDRAWABLE_GIFT = "xqd_click_withdrawable_gift";
    //告诉乐票提现时间 - 我明白了
    public static final String XQD_CLICK_WITHDRAWABLE_GIFT_GUIDE = "xqd_click_withdrawable_gift_guide";
    //弹出告诉乐票提现时间界面
    public static final String XQD_SHOW_WITHDRAWABLE_GIFT_GUIDE = "xqd_show_withdrawable_gift_guide";
    //首页 - 群聊更多
    public static final String XQD_CLICK_HOMEPAGE_GROUP_MORE = "xqd_click_homepage_group_more";
    //首页 - 群聊tab
    public static final String XQD_CLICK_HOMEPAGE_GROUPTAB = "xqd_click_homepage_grouptab";
    //首页 - 匹配
    public static final String XQD_CLICK_HOMEPAGE_MATE = "xqd_click_homepage_mate";
    //首页 - 搜索
    public static final String XQD_CLICK_HOMEPAGE_SEARCH = "xqd_click_homepage_search";
    //首页 - 趣任务
    public static final String XQD_CLICK_HOMEPAGE_TASK = "xqd_click_homepage_task";
    //消息页 - 推荐更多
    public static final String XQD_CLICK_RECOMMENDEDGROUPS_MORE = "xqd_click_recommendedgroups_more";
    //官方consumer通知
    public static final String XQD_CLICK_CHATPAGE_OFFICIAL_NOTIFICATION = "xqd_click_chatpage_officia_notification";
}
