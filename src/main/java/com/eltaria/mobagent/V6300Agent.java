/*
 * Holds one more layer of fixed string keys on top of V6220Agent, with no methods and no state
 * beyond compile-time constants. Each key's Javadoc names a screen and an action, mostly a click
 * or an exposure, and many keys come in show and click pairs for the same element. V6310Agent
 * extends this class, so code that names V6310Agent or this class can reach all these keys along
 * with the inherited ones. Because every field is a public static final String set from a literal,
 * Java copies its text into each class that uses it at compile time.
 */
package com.eltaria.mobagent;

/**
 * Adds to the keys inherited from V6220Agent; if a field here reused a parent's name, it would
 * hide the parent's field for anyone reading it through this class or V6310Agent. No two fields in
 * this class share a value, so no two actions listed here report the same key. The _ID and _MONEY
 * keys sit next to the level-task click and exposure keys that their Javadoc ties them to. The
 * intimacy level page keys carry the level in a word suffix such as _one, _two, _four or _five,
 * matching the level named in each Javadoc.
 */
public class V6300Agent extends V6220Agent{
	
	/**
	 * 私聊-聊天背景页-完成-点击
	 */
	public static final String XQD_CLICK_CHAT_CHATBACKGROUND_PAGE_COMPLETE = "xqd_click_chat_chatbackground_page_complete";
	
	/**
	 * 新公园：点击开房间
	 */
	public static final String NEW_GONGYUAN_KAIFANGJAIN = "new_gongyuan_kaifangjain";
	
	/**
	 * 新公园：点击开直播
	 */
	public static final String NEW_GONGYUAN_KAIZHIBO = "new_gongyuan_kaizhibo";
	
	/**
	 * 新公园：TAB-点击聊天房
	 */
	public static final String NEW_GONGYUAN_TAB_LIAOTIANFANG = "new_gongyuan_tab_liaotianfang";
	
	/**
	 * 新公园：TAB-点击直播房
	 */
	public static final String NEW_GONGYUAN_TAB_ZHIBOFANG = "new_gongyuan_tab_zhibofang";
	
	/**
	 * 新公园：推荐-进入聊天-点击
	 */
	public static final String NEW_GONGYUAN_TUIJAIN_JINRULIAOTIAN = "new_gongyuan_tuijain_jinruliaotian";
	
	/**
	 * 新公园：推荐-进入直播-点击
	 */
	public static final String NEW_GONGYUAN_TUIJAIN_JINRUZHIBO = "new_gongyuan_tuijain_jinruzhibo";

	/**
	 * 新公园：推荐-进入唱歌-点击
	 */
	public static final String NEW_GONGYUAN_TUIJAIN_JINRUCHANGGE = "new_gongyuan_tuijain_jinruchangge";

	/**
	 * 新公园：我的-进入聊天-点击
	 */
	public static final String NEW_GONGYUAN_WODE_JINRULIAOTIAN = "new_gongyuan_wode_jinruliaotian";
	
	/**
	 * 新公园：我的-进入直播-点击
	 */
	public static final String NEW_GONGYUAN_WODE_JINRUZHIBO = "new_gongyuan_wode_jinruzhibo";

	/**
	 * 新公园：我的-进入唱歌-点击
	 */
	public static final String NEW_GONGYUAN_WODE_JINRUCHANGGE= "new_gongyuan_wode_jinruchangge";

	/**
	 * 新个人空间：聊天-点击
	 */
	public static final String NEW_GERENKONGJAIN_CHAT = "new_gerenkongjain_chat";
	
	/**
	 * 新个人空间：关注-点击
	 */
	public static final String NEW_GERENKONGJAIN_GUANZHU = "new_gerenkongjain_guanzhu";
	
	/**
	 * 新个人空间：送礼-点击
	 */
	public static final String NEW_GERENKONGJAIN_GIFT = "new_gerenkongjain_gift";

	/**
	 * 首页-我的-等级页-任务tab-【立即升级】按钮点击
	 */
	public static final String XQD_MINE_LEVELTASK_CLICK = "xqd_mine_leveltask_click";

	/**
	 * 首页-我的-等级页-任务tab-【立即升级】按钮点击-任务id
	 */
	public static final String XQD_MINE_LEVELTASK_CLICK_ID = "xqd_mine_leveltask_click_id";

	/**
	 *首页-我的-等级页-任务tab-【立即升级】按钮点击-点击任务按钮的蜗蜗数
	 */
	public static final String XQD_MINE_LEVELTASK_CLICK_MONEY = "xqd_mine_leveltask_click_money";

	/**
	 * 首页-我的-等级页-任务tab-【立即升级】按钮曝光
	 */
	public static final String XQD_MINE_LEVELTASK_EXPOSURE = "xqd_mine_leveltask_exposure";

	/**
	 *首页-我的-等级页-任务tab-【立即升级】按钮曝光-任务id
	 */
	public static final String XQD_MINE_LEVELTASK_EXPOSURE_ID = "xqd_mine_leveltask_exposure_id";
	
	/**
	 * 首页-我的-等级页-任务tab-【立即升级】按钮曝光-曝光任务按钮的蜗蜗数
	 */
	public static final String XQD_MINE_LEVELTASK_EXPOSURE_MONEY = "xqd_mine_leveltask_exposure_money";

	/**
	 * 私聊-进度条-曝光
	 */
	public static final String XQD_SHOW_CHAT_PROGRESSBAR = "xqd_show_chat_progressbar";

	/**
	 * 私聊-进度条-点击
	 */
	public static final String XQD_CLICK_CHAT_PROGRESSBAR = "xqd_click_chat_progressbar";

	/**
	 * 私聊页-访客-曝光
	 */
	public static final String XQD_SHOW_CHATPAGE_VISTOR = "xqd_show_chatpage_vistor";

	/**
	 * 私聊页-访客-点击
	 */
	public static final String XQD_CLICK_CHATPAGE_VISTOR = "xqd_click_chatpage_vistor";

	/**
	 * 群任务页-任务-曝光
	 */
	public static final String XQD_SHOW_GROUPTASK_PAGE_TASK = "xqd_show_grouptask_page_task";

	/**
	 * 群任务页-任务-曝光，任务id
	 */
	public static final String XQD_SHOW_GROUPTASK_PAGE_TASK_ID = "xqd_show_grouptask_page_task_id";

	/**
	 * 群任务页-任务-点击
	 */
	public static final String XQD_CLICK_GROUPTASK_PAGE_TASK = "xqd_click_grouptask_page_task";

	/**
	 * 群任务页-任务-点击，任务id
	 */
	public static final String XQD_CLICK_GROUPTASK_PAGE_TASK_ID = "xqd_click_grouptask_page_task_id";

	/**
	 * 访客页-可见状态-曝光
	 */
	public static final String XQD_SHOW_VISTOR_PAGE_VISIBLESTATE = "xqd_show_vistor_page_visiblestate";

	/**
	 * 访客页-可见状态-点击
	 */
	public static final String XQD_CLICK_VISTOR_PAGE_VISIBLESTATE = "xqd_click_vistor_page_visiblestate";

	/**
	 * 他人访客页-可见状态-曝光
	 */
	public static final String XQD_SHOW_VISTOROTHER_PAGE_VISIBLESTATE = "xqd_show_vistorother_page_visiblestate";

	/**
	 * 他人访客页-可见状态-点击
	 */
	public static final String XQD_CLICK_VISTOROTHER_PAGE_VISIBLESTATE = "xqd_click_vistorother_page_visiblestate";

	/**
	 * 首页-排行榜-封面
	 */
	public static final String XQD_HOMEPAGE_RANKING_COVER = "xqd_homepage_ranking_cover";

	/**
	 * 我的主页-他人视角-曝光
	 */
	public static final String XQD_SHOW_MYHOMEPAGE_OTHERS_WATCHING = "xqd_show_myhomepage_others_watching";

	/**
	 * 私聊-亲密度文案-曝光
	 */
	public static final String XQD_SHOW_CHAT_INTIMACYTEXT = "xqd_show_chat_Intimacytext";

	/**
	 * 私聊-亲密度文案-点击
	 */
	public static final String XQD_CLICK_CHAT_INTIMACYTEXT = "xqd_click_chat_Intimacytext";

	/**
	 * 私聊-聊天背景页-曝光
	 */
	public static final String XQD_SHOW_CHAT_CHATBACKGROUND_PAGE = "xqd_show_chat_chatbackground_page";

	/**
	 * 他人视角-模式-点击
	 */
	public static final String XQD_CLICK_MYHOMEPAGE_OTHERS_WATCHING_MODE = "xqd_click_myhomepage_others_watching_mode";

	/**
	 * 他人视角-大图
	 */
	public static final String XQD_CLICK_MYHOMEPAGE_OTHERS_WATCHING_LARGEIMAGE = "xqd_click_myhomepage_others_watching_largeimage";

	/**
	 * 他人视角-常规
	 */
	public static final String XQD_CLICK_MYHOMEPAGE_OTHERS_WATCHING_CONVENTION = "xqd_click_myhomepage_others_watching_convention";

	/**
	 * 他人视角-IslandCompanion
	 */
	public static final String XQD_CLICK_MYHOMEPAGE_OTHERS_WATCHING_ISLANDCOMPANION = "xqd_click_myhomepage_others_watching_Islandcompanion";

	/**
	 * 私聊-亲密度等级卡片-点击
	 */
	public static final String XQD_CLICK_CHAT_INTIMACY_LEVELCARD = "xqd_click_chat_Intimacy_levelcard";

	/**
	 * 私聊-亲密度等级卡片-曝光
	 */
	public static final String XQD_SHOW_CHAT_INTIMACY_LEVELCARD = "xqd_show_chat_Intimacy_levelcard";

	/**
	 *亲密度等级页-曝光
	 */
	public static final String XQD_SHOW_CHAT_INTIMACY_LEVELPAGE = "xqd_show_chat_Intimacy_levelpage";

	/**
	 *亲密度等级页-送礼-点击
	 */
	public static final String XQD_CLICK_CHAT_INTIMACY_LEVELPAGE_GIVEGIFT = "xqd_click_chat_Intimacy_levelpage_givegift";

	/**
	 *亲密度等级页-领取礼物(四级)-点击
	 */
	public static final String XQD_CLICK_CHAT_INTIMACY_LEVELPAGE_RECEIVEGIFTS_FOUR = "xqd_click_chat_Intimacy_levelpage_receivegifts_four";

	/**
	 *亲密度等级页-礼物-点击
	 */
	public static final String XQD_CLICK_CHAT_INTIMACY_LEVELPAGE_GIFT = "xqd_click_chat_Intimacy_levelpage_gift";

	/**
	 *亲密度等级页-使用专属气泡(二级)-点击
	 */
	public static final String XQD_CLICK_CHAT_INTIMACY_LEVELPAGE_USEBUBBLE_TWO = "xqd_click_chat_Intimacy_levelpage_usebubble_two";

	/**
	 *亲密度等级页-使用背景(一级)-点击
	 */
	public static final String XQD_CLICK_CHAT_INTIMACY_LEVELPAGE_USEBACKGROUND_ONE = "xqd_click_chat_Intimacy_levelpage_usebackground_one";

	/**
	 *亲密度等级页-取消专属气泡(二级)-点击
	 */
	public static final String XQD_CLICK_CHAT_INTIMACY_LEVELPAGE_CANCELBUBBLE_TWO = "xqd_click_chat_Intimacy_levelpage_cancelbubble_two";

	/**
	 *亲密度等级页-取消伴侣(五级)-点击
	 */
	public static final String XQD_CLICK_CHAT_INTIMACY_LEVELPAGE_CANCELCOMPANION_FIVE = "xqd_click_chat_Intimacy_levelpage_cancelcompanion_five";

	/**
	 *亲密度等级页-取消背景(一级)-点击
	 */
	public static final String XQD_CLICK_CHAT_INTIMACY_LEVELPAGE_CANCELBACKGROUND_ONE = "xqd_click_chat_Intimacy_levelpage_cancelbackground_one";

	/**
	 *亲密度等级页-Islandcompanion(五级)-点击
	 */
	public static final String XQD_CLICK_CHAT_INTIMACY_LEVELPAGE_ISLANDCOMPANION_FIVE = "xqd_click_chat_Intimacy_levelpage_Islandcompanion_five";

	/**
	 *亲密度等级页-说明-点击
	 */
	public static final String XQD_CLICK_CHAT_INTIMACY_LEVELPAGE_ILLUSTRATE = "xqd_click_chat_Intimacy_levelpage_illustrate";

	/**
	 * 私聊-加速-点击
	 */
	public static final String XQD_CLICK_CHAT_ACCELERATE = "xqd_click_chat_accelerate";

	/**
	 * 私聊-群状态-关闭-点击
	 */
	public static final String XQD_CLICK_CHAT_GROUPSTATE_CLOSE = "xqd_click_chat_groupstate_close";

	/**
	 * 私聊-资料卡片-点击
	 */
	public static final String XQD_CLICK_CHAT_INFORMATION_CARD = "xqd_click_chat_information_card";

	/**
	 * 直播间-送花
	 */
	public static final String XQD_LIVEHOUSE_ROOM_FLOWER = "XQD_LIVEHOUSE_ROOM_FLOWER";

	/**
	 * 直播间-送花提示-取消
	 */
	public static final String XQD_LIVEHOUSE_ROOM_FLOWER_NOTICE_CANCEL = "xqd_livehouse_room_flower_notice_cancel";

	/**
	 * 直播间-送花提示-曝光
	 */
	public static final String XQD_LIVEHOUSE_ROOM_FLOWER_NOTICE_EXPOSURE = "xqd_livehouse_room_flower_notice_exposure";

	/**
	 * 直播间-送花提示-发送
	 */
	public static final String XQD_LIVEHOUSE_ROOM_FLOWER_NOTICE_SEND = "xqd_livehouse_room_flower_notice_send";

	/**
	 * 直播间-快捷礼物
	 */
	public static final String XQD_LIVEHOUSE_ROOM_QUICKGIFT = "XQD_LIVEHOUSE_ROOM_QUICKGIFT";

	/**
	 * 直播间-快捷礼物提示-取消
	 */
	public static final String XQD_LIVEHOUSE_ROOM_QUICKGIFT_NOTICE_CANCEL = "xqd_livehouse_room_quickgift_notice_cancel";

	/**
	 * 直播间-快捷礼物提示-曝光
	 */
	public static final String XQD_LIVEHOUSE_ROOM_QUICKGIFT_NOTICE_EXPOSURE = "xqd_livehouse_room_quickgift_notice_exposure";

	/**
	 * 直播间-快捷礼物提示-发送
	 */
	public static final String XQD_LIVEHOUSE_ROOM_QUICKGIFT_NOTICE_SEND = "xqd_livehouse_room_quickgift_notice_send";


}
