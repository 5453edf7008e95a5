/*
 * Extends the chain of key holders by one more layer: V6310Agent inherits every constant of
 * V6300Agent and, through it, of V6220Agent, and adds only public static final String fields of
 * its own. The Javadoc'd keys mostly come in sets for one popup, banner or button, with a show key
 * paired with click keys such as close, enter, open or goknow. The VIP keys are split into a renew
 * set and an expire set, and the daily popup keys come in new and old variants. Keys without
 * Javadoc follow the same naming, where each value is the field name in lower case.
 */
package com.eltaria.mobagent;

/**
 * Writing the modifiers as final static or as static final means the same in Java, so the two
 * styles mixed here behave alike. As with the parent, each field is a compile-time constant, so a
 * change to a value's text reaches other classes only once they are recompiled. The voice-limit
 * and picture-limit popup keys each come as a set of three: show, close and goknow. The VIP renew
 * and VIP expire sets each hold six keys, made of show, close and enter for a popup and the same
 * three for a banner.
 */
public class V6310Agent extends V6300Agent{

	/**
	 * 私聊-切换语音 进行点击时
	 */
	public final static String XQD_CLICK_CHAT_SWITCHVOICE = "xqd_click_chat_switchvoice";

	/**
	 * 群聊-切换语音 进行点击时
	 */
	public final static String XQD_CLICK_GROUPCHAT_SWITCHVOICE = "xqd_click_groupchat_switchvoice";

	/**
	 * 发送语音受限时展示弹窗
	 */
	public final static String XQD_SHOW_CHAT_SENDVOICE_LIMITATION_POPUP= "xqd_show_chat_sendvoice_limitation_popup";

	/**
	 * 发送语音受限弹窗点击关闭按钮
	 */
	public final static String XQD_CLICK_CHAT_SENDVOICE_LIMITATION_POPUP_CLOSE= "xqd_click_chat_sendvoice_limitation_popup_close";

	/**
	 * 发送语音受限弹窗点击去了解按钮
	 */
	public final static String XQD_CLICK_CHAT_SENDVOICE_LIMITATION_POPUP_GOKNOW= "xqd_click_chat_sendvoice_limitation_popup_goknow";

	/**
	 * 私聊 点击加号时
	 */
	public final static String XQD_CLICK_CHAT_PLUS= "xqd_click_chat_plus";

	/**
	 * 私聊 点击加号中的图片时
	 */
	public final static String XQD_CLICK_CHAT_PLUS_PICTURE= "xqd_click_chat_plus_picture";

	/**
	 * 群聊 点击加号时
	 */
	public final static String XQD_CLICK_GROUPCHAT_PLUS= "xqd_click_groupchat_plus";

	/**
	 * 群聊 点击加号中的图片时
	 */
	public final static String XQD_CLICK_GROUPCHAT_PLUS_PICTURE= "xqd_click_groupchat_plus_picture";

	/**
	 * 发送图片受限时展示弹窗
	 */
	public final static String XQD_SHOW_CHAT_SENDPICTURE_LIMITATION_POPUP= "xqd_show_chat_sendpicture_limitation_popup";

	/**
	 * 发送图片受限弹窗点击关闭按钮
	 */
	public final static String XQD_CLICK_CHAT_SENDPICTURE_LIMITATION_POPUP_CLOSE= "xqd_click_chat_sendpicture_limitation_popup_close";

	/**
	 * 发送图片受限弹窗点击去了解按钮
	 */
	public final static String XQD_CLICK_CHAT_SENDPICTURE_LIMITATION_POPUP_GOKNOW= "xqd_click_chat_sendpicture_limitation_popup_goknow";

	/**
	 * Has no Javadoc; its value is the field name in lower case, and it shares its prefix with the
	 * next key.
	 */
	public final static String WODE_LIWUQIANG_JIESUO = "wode_liwuqiang_jiesuo";

	/**
	 * Extends the previous key's text with a further segment, so the two values differ and a
	 * reader matching on exact text can tell them apart.
	 */
	public final static String WODE_LIWUQIANG_JIESUOBINGGOUMAI = "wode_liwuqiang_jiesuobinggoumai";

	/**
	 * Its value ends in _click, like the other click keys; the jinrimingxingshezhi segment also
	 * appears in the key at 413, under a different middle segment.
	 */
	public final static String QUNZU_QUNZHUTANCHUANG_JINRIMINGXINGSHEZHI_CLICK = "qunzu_qunzhutanchuang_jinrimingxingshezhi_click";

	/**
	 * Starts a group of six keys that share the qunzu_qunrenwu prefix: this one ends in _click,
	 * and the five after it each add their own distinct ending.
	 */
	public final static String QUNZU_QUNRENWU_CLICK = "qunzu_qunrenwu_click";
	public final static String QUNZU_QUNRENWU_SONGXIAOXIONG = "qunzu_qunrenwu_songxiaoxiong";
	public final static String QUNZU_QUNRENWU_SONGDUJIAOSHOU = "qunzu_qunrenwu_songdujiaoshou";
	public final static String QUNZU_QUNRENWU_SONGMANGHE = "qunzu_qunrenwu_songmanghe";
	public final static String QUNZU_QUNRENWU_SONGNAICHA = "qunzu_qunrenwu_songnaicha";
	public final static String QUNZU_QUNRENWU_FENXIANGGUIZI = "qunzu_qunrenwu_fenxiangguizi";

	/**
	 * Shares the jinrimingxing segment with the keys at 402 and 413 but ends in songli_click, so
	 * its value is distinct from both.
	 */
	public final static String QUNZU_JINRIMINGXING_SONGLI_CLICK = "qunzu_jinrimingxing_songli_click";

	/**
	 * Same trailing jinrimingxingshezhi_click as the key at 402, told apart only by the qunziliao
	 * middle segment.
	 */
	public final static String QUNZU_QUNZILIAO_JINRIMINGXINGSHEZHI_CLICK = "qunzu_qunziliao_jinrimingxingshezhi_click";

	/**
	 * Its value differs from the key on the next line only in the final word, click against
	 * exposure, forming a pair for the same system-message element.
	 */
	public final static String XQD_CHAT_SYSTEMMESSAGE_GOODS_CLICK = "xqd_chat_systemmessage_goods_click";
	/**
	 * The exposure half of the pair started on the line above; both keep the field name in lower
	 * case as their value.
	 */
	public final static String XQD_CHAT_SYSTEMMESSAGE_GOODS_EXPOSURE = "xqd_chat_systemmessage_goods_exposure";


	/**
	 * 直播-礼物清单
	 */
	public final static String XQD_LIVE_GIFTLIST = "xqd_live_giftlist";

	/**
	 * 直播-用户清单
	 */
	public final static String XQD_LIVE_USERLIST = "xqd_live_userlist";


	//vip续订
	/**
	 * VIP续订浮层展示
	 */
	public static final String XQD_SHOW_MYPAGE_VIP_RENEW_POPUP = "xqd_show_mypage_vip_renew_popup";

	/**
	 * VIP续订浮层关闭
	 */
	public static final String XQD_CLICK_MYPAGE_VIP_RENEW_POPUP_CLOSE = "xqd_click_mypage_vip_renew_popup_close";

	/**
	 * VIP续订浮层点击
	 */
	public static final String XQD_CLICK_MYPAGE_VIP_RENEW_POPUP_ENTER = "xqd_click_mypage_vip_renew_popup_enter";

	/**
	 * VIP续订banner展示
	 */
	public static final String XQD_SHOW_MYPAGE_VIP_RENEW_BANNER = "xqd_show_mypage_vip_renew_banner";

	/**
	 * VIP续订banner关闭
	 */
	public static final String XQD_CLICK_MYPAGE_VIP_RENEW_BANNER_CLOSE = "xqd_click_mypage_vip_renew_banner_close";

	/**
	 * VIP续订banner点击
	 */
	public static final String XQD_CLICK_MYPAGE_VIP_RENEW_BANNER_ENTER = "xqd_click_mypage_vip_renew_banner_enter";


	//vip过期续费

	/**
	 * VIP续费展示弹窗
	 */
	public static final String XQD_SHOW_MYPAGE_VIP_EXPIRE_POPUP = "xqd_show_mypage_vip_expire_popup";

	/**
	 * VIP续费点击弹窗关闭按钮
	 */
	public static final String XQD_CLICK_MYPAGE_VIP_EXPIRE_POPUP_CLOSE = "xqd_click_mypage_vip_expire_popup_close";

	/**
	 * VIP续费点击去续费按钮
	 */
	public static final String XQD_CLICK_MYPAGE_VIP_EXPIRE_POPUP_ENTER = "xqd_click_mypage_vip_expire_popup_enter";

	/**
	 * VIP续费展示BANNER
	 */
	public static final String XQD_SHOW_MYPAGE_VIP_EXPIRE_BANNER = "xqd_show_mypage_vip_expire_banner";

	/**
	 * VIP续费点击BANNER关闭按钮
	 */
	public static final String XQD_CLICK_MYPAGE_VIP_EXPIRE_BANNER_CLOSE = "xqd_click_mypage_vip_expire_banner_close";

	/**
	 * VIP续费点击BANNER中的去续费
	 */
	public static final String XQD_CLICK_MYPAGE_VIP_EXPIRE_BANNER_ENTER = "xqd_click_mypage_vip_expire_banner_enter";


	//开启主页隐身
	/**
	 * 开启主页隐身弹窗展示
	 */
	public static final String XQD_SHOW_MYHOMEPAGE_HIDDEN_INFORMATION_POPUP = "xqd_show_myhomepage_hidden_information_popup";

	/**
	 * 开启主页隐身弹窗点击关闭按钮
	 */
	public static final String XQD_CLICK_MYHOMEPAGE_HIDDEN_INFORMATION_POPUP_CLOSE = "xqd_click_myhomepage_hidden_information_popup_close";

	/**
	 * 开启主页隐身弹窗点击立即开启按钮
	 */
	public static final String XQD_CLICK_MYHOMEPAGE_HIDDEN_INFORMATION_POPUP_OPEN = "xqd_click_myhomepage_hidden_information_popup_open";

	/**
	 * 隐身访问-首页按钮展示
	 */
	public static final String XQD_SHOW_HOMEPAGE_INVISIBLEACCESS_BUTTON = "xqd_show_homepage_Invisibleaccess_button";

	/**
	 * 隐身访问-首页弹窗曝光
	 */
	public static final String XQD_SHOW_HOMEPAGE_INVISIBLEACCESS_POPUP = "xqd_show_homepage_Invisibleaccess_popup";

	/**
	 * 隐身访问-首页弹窗点击关闭
	 */
	public static final String XQD_CLICK_HOMEPAGE_INVISIBLEACCESS_POPUP_CLOSE = "xqd_click_homepage_Invisibleaccess_popup_close";

	/**
	 * 隐身访问-首页弹窗点击开启
	 */
	public static final String XQD_CLICK_HOMEPAGE_INVISIBLEACCESS_POPUP_OPEN = "xqd_click_homepage_Invisibleaccess_popup_open";

	/**
	 * 隐身访问-首页点击按钮
	 */
	public static final String XQD_CLICK_HOMEPAGE_INVISIBLEACCESS_BUTTON = "xqd_click_homepage_Invisibleaccess_button";

	/**
	 * homepage -提高banner展示
	 */
	public static final String XQD_SHOW_HOMEPAGE_IMPROVING_BANNER = "xqd_show_homepage_Improving_banner";

	/**
	 * homepage -点击提高banner
	 */
	public static final String XQD_CLICK_HOMEPAGE_IMPROVING_BANNER_VIEW = "xqd_click_homepage_Improving_banner_view";

	/**
	 * homepage -关闭提高banner
	 */
	public static final String XQD_CLICK_HOMEPAGE_IMPROVING_BANNER_CLOSE = "xqd_click_homepage_Improving_banner_close";

	/**
	 * homepage -人气banner展示
	 */
	public static final String XQD_SHOW_HOMEPAGE_POPULARITY_BANNER = "xqd_show_homepage_popularity_banner";


	/**
	 * homepage -关闭人气banner
	 */
	public static final String XQD_CLICK_HOMEPAGE_POPULARITY_BANNER_CLOSE = "xqd_click_homepage_popularity_banner_close";

	/**
	 * homepage -人气banner提高人气
	 */
	public static final String XQD_CLICK_HOMEPAGE_POPULARITY_BANNER_IMPROVE = "xqd_click_homepage_popularity_banner_improve";


	/**
	 * homepage -升级成功banner展示
	 */
	public static final String XQD_SHOW_HOMEPAGE_UPGRADECOMPLETED_BANNER = "xqd_show_homepage_upgradecompleted_banner";


	/**
	 * homepage -关闭升级成功banner
	 */
	public static final String XQD_CLICK_HOMEPAGE_UPGRADECOMPLETED_BANNER_CLOSE = "xqd_click_homepage_upgradecompleted_banner_close";

	/**
	 * homepage -升级成功banner提高人气
	 */
	public static final String XQD_CLICK_HOMEPAGE_UPGRADECOMPLETED_BANNER_IMPROVE = "xqd_click_homepage_upgradecompleted_banner_improve";

	/**
	 * mine -我的访客浮层展示
	 */
	public static final String XQD_SHOW_MY_VISITOR_FLOATINGLAYER = "xqd_show_my_visitor_floatinglayer";

	/**
	 * mine -我的访客浮层-点击
	 */
	public static final String XQD_CLICK_MY_VISITOR_FLOATINGLAYER = "xqd_click_my_visitor_floatinglayer";

	/**
	 * 每日缘分弹窗展示-新用户
	 */
	public final static String XQD_SHOW_DAILYFATE_POPUP_NEW = "xqd_show_dailyfate_popup_new";

	/**
	 * 每日缘分弹窗展示-老用户
	 */
	public final static String XQD_SHOW_DAILYFATE_POPUP_OLD = "xqd_show_dailyfate_popup_old";

	/**
	 * 每日缘分弹窗点击打招呼-新用户
	 */
	public final static String XQD_CLICK_DAILYFATE_POPUP_SAYHELLO_NEW = "xqd_click_dailyfate_popup_sayhello_new";

	/**
	 * 每日缘分弹窗点击错过-新用户
	 */
	public final static String XQD_CLICK_DAILYFATE_POPUP_MISS_NEW = "xqd_click_dailyfate_popup_miss_new";

	/**
	 * 每日缘分弹窗点击打招呼-老用户
	 */
	public final static String XQD_CLICK_DAILYFATE_POPUP_SAYHELLO_OLD = "xqd_click_dailyfate_popup_sayhello_old";

	/**
	 * 每日缘分弹窗点击错过-老用户
	 */
	public final static String XQD_CLICK_DAILYFATE_POPUP_MISS_OLD = "xqd_click_dailyfate_popup_miss_old";
}
