/*
 * Declares more UI event key constants on top of V6400Agent, grouped by feature with one comment
 * per key, and like its parent it has no methods or state. Each value again equals the constant's
 * name in lower case, so code comparing against literal values must use these exact strings.
 */
package com.eltaria.mobagent;

/**
 * V6.4.2 添加，修改和删除记录
 * 
 */
public class V6420Agent extends V6400Agent{
	//购买VIP引导用户使用回城卡
	public static final String XQD_SHOW_VIP_RECALLCARD = "xqd_show_vip_recallcard";	//首次购买vip后显示使用回城卡弹窗
	/**
	 * The recall card keys run in display order: one show key for the popup after the first VIP
	 * purchase, then one click key per button.
	 */
	public static final String XQD_CLICK_VIP_RECALLCARD_BUY = "xqd_click_vip_recallcard_buy";	//使用回城卡弹窗点击购买回城卡
	public static final String XQD_CLICK_VIP_RECALLCARD_CLOSE = "xqd_click_vip_recallcard_close";//使用回城卡弹窗点击关闭
	
	//直播间控制按钮点击
	public static final String XQD_MCLIVE_MICSWITCH_CLICK = "xqd_mclive_micswitch_click";	//直播间控制按钮点击
	/**
	 * The voice room key differs from the live room key only by the voice segment, which keeps the
	 * two rooms apart.
	 */
	public static final String XQD_MCLIVE_VOICE_MICSWITCH_CLICK = "xqd_mclive_voice_micswitch_click";	//语音房控制按钮点击
	public static final String XQD_MCLIVE_REDPACKET_SET_COMMENTSCHECK = "xqd_mclive_redpacket_set_commentscheck";	//直播间红包设置控制按钮点击
	
	//群组公告
	public static final String XQD_MCLIVE_SETTINGS_GROUPINFORM_EXPOSURE = "xqd_mclive_settings_groupinform_exposure";	//进入群组界面,有新公告，小红点暴露
	/**
	 * The group notice keys pair one exposure with two clicks, one opening the notice and one
	 * hiding it from then on.
	 */
	public static final String XQD_MCLIVE_SETTINGS_GROUPINFORM_INFORM = "xqd_mclive_settings_groupinform_inform";	//群组界面现有新公告，点击公告通知
	public static final String XQD_MCLIVE_SETTINGS_GROUPINFORM_CANCEL = "xqd_mclive_settings_groupinform_cancel";	//群组界面有新公告，点击不再显示公告通知
	
	//用户数据卡片
	public static final String XQD_SHOW_HOMEPAGE_USER_DATACARD_FOURSECONDS = "xqd_show_homepage_user_datacard_fourseconds";	//群组界面停留某人头像4秒
	public static final String XQD_SHOW_USER_DATACARD = "xqd_show_user_datacard";	//展示数据卡片
	/**
	 * The top recommended live keys form an exposure, accept and close triple.
	 */
	public static final String XQD_CHAT_TOPRECOMMENDLIVE_EXPOSURE = "xqd_chat_toprecommendlive_exposure";	//聊天窗口的顶部推荐直播间暴露
	public static final String XQD_CHAT_TOPRECOMMENDLIVE_ACCEPT = "xqd_chat_toprecommendlive_accept";	//聊天窗口的顶部推荐直播间确定
	public static final String XQD_CHAT_TOPRECOMMENDLIVE_CLOSE = "xqd_chat_toprecommendlive_close";	//聊天窗口的顶部推荐直播间关闭
	
	//VIP礼包
	public static final String XQD_SHOW_CHATWINDOW_VIPGIFT = "xqd_show_chatwindow_vipgift";	//聊天窗口VIP礼包提示推荐
	/**
	 * The VIP gift keys run in display order: chat window hint, popup with cancel and see buttons,
	 * then the knapsack guide and its claim click.
	 */
	public static final String XQD_SHOW_VIPGIFT_POPUP = "xqd_show_vipgift_popup";	//首次开通vip获得礼包时弹窗告知
	public static final String XQD_CLICK_VIPGIFT_POPUP_CANCEL_BOTTON = "xqd_click_vipgift_popup_cancel_botton";	//弹窗点击取消按钮
	public static final String XQD_CLICK_VIPGIFT_POPUP_SEE_BOTTON = "xqd_click_vipgift_popup_see_botton";	//弹窗点击去查看按钮
	public static final String XQD_SHOW_VIPGIFT_KNAPSACK_GUIDE = "xqd_show_vipgift_knapsack_guide";	//进入背包界面引导弹窗
	public static final String XQD_CLICK_VIPGIFT_KNAPSACK_GUIDE = "xqd_click_vipgift_knapsack_guide";	//背包界面点击前往领取按钮
	
	//快速匹配
	public static final String XQD_CLICK_MATCH = "xqd_click_match";	//首页喇叭消息上的快速匹配
	/**
	 * The match keys begin with the click on the home page trumpet message, then cover the match
	 * page and its explain popup.
	 */
	public static final String XQD_SHOW_MATCHPAGE = "xqd_show_matchpage";	//快速匹配界面暴露
	public static final String XQD_SHOW_MATCHPAGE_EXPLAIN_POPUP = "xqd_show_matchpage_explain_popup";	//快速匹配界面暴露说明弹窗
	public static final String XQD_CLICK_MATCHPAGE_EXPLAIN_BUTTON = "xqd_click_matchpage_explain_button";	//快速匹配界面说明弹窗确定
}
