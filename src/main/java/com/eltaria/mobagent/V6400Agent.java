/*
 * Declares a flat set of public string constants, each naming a UI event such as a popup shown or
 * a button clicked, with no methods and no state. It extends V6310Agent, so callers reaching
 * constants through V6400Agent or a later subclass also see keys declared further up the chain.
 * Each value is the constant's own name in lower case, and a new key should follow that rule so
 * name and value keep matching. Being compile-time constants, the values are copied into calling
 * classes, so changing one needs those callers recompiled.
 */
package com.eltaria.mobagent;

/**
 * V6.4.0 添加，修改和删除记录
 */

public class V6400Agent extends V6310Agent {
	//道聊-遭遇页面
	public static final String XQD_DANLIAO_ZHUAJUMIN = "xqd_danliao_zhuajumin";	//遭遇页面-抓住座愿红点
	
	// 喇叭招贤
	public static final String XQD_SHOW_LIVE_TRUMPET_RECRUIT = "xqd_show_live_trumpet_recruit";	//直播间喇叭延迟4秒显示招贤弹窗
	/**
	 * The trumpet recruit keys come in sets of four per place: a show key for the delayed popup,
	 * then click keys for the popup, the trumpet page and its banner. The live room set starts
	 * with the show key above.
	 */
	public static final String XQD_CLICK_LIVE_TRUMPET_RECRUIT  = "xqd_click_live_trumpet_recruit";	//直播间喇叭招贤弹窗对话
	public static final String XQD_CLICK_LIVE_MORE_TRUMPET  = "xqd_click_live_more_trumpet";	//直播间底部喇叭页面
	public static final String XQD_CLICK_LIVE_TRUMPET_RECRUIT_BANNER  = "xqd_click_live_trumpet_recruit_banner";	//直播间喇叭页面招贤banner
	
	/**
	 * The LIVEHOUSE set repeats the live room set with livehouse in place of live, keeping the
	 * same order of show, popup click, page click and banner click.
	 */
	public static final String XQD_SHOW_LIVEHOUSE_TRUMPET_RECRUIT = "xqd_show_livehouse_trumpet_recruit"; 	//LIVEHOUSE喇叭延迟4秒显示招贤弹窗
	public static final String XQD_CLICK_LIVEHOUSE_TRUMPET_RECRUIT  = "xqd_click_livehouse_trumpet_recruit";	//LIVEHOUSE喇叭招贤弹窗对话
	public static final String XQD_CLICK_LIVEHOUSE_MORE_TRUMPET  = "xqd_click_livehouse_more_trumpet";	//LIVEHOUSE底部喇叭页面
	public static final String XQD_CLICK_LIVEHOUSE_TRUMPET_RECRUIT_BANNER  = "xqd_click_livehouse_trumpet_recruit_banner";	//LIVEHOUSE喇叭页面招贤banner
	
	/**
	 * The group chat set follows the same four-key pattern.
	 */
	public static final String XQD_SHOW_GROUPCHAT_TRUMPET_RECRUIT = "xqd_show_groupchat_trumpet_recruit"; 	//群组喇叭延迟4秒显示招贤弹窗
	public static final String XQD_CLICK_GROUPCHAT_TRUMPET_RECRUIT  = "xqd_click_groupchat_trumpet_recruit";	//群组喇叭招贤弹窗对话
	/**
	 * Unlike the live and LIVEHOUSE page keys, this one uses plus instead of more.
	 */
	public static final String XQD_CLICK_GROUPCHAT_PLUS_TRUMPET  = "xqd_click_groupchat_plus_trumpet"; 	//群组更多按钮页面
	public static final String XQD_CLICK_GROUPCHAT_TRUMPET_RECRUIT_BANNER  = "xqd_click_groupchat_trumpet_recruit_banner";	//群组喇叭页面招贤banner
	
	/**
	 * This chat page key stands alone, with no show, popup or banner key beside it.
	 */
	public static final String XQD_CLICK_CHAT_PLUS_TRUMPET  = "xqd_click_chat_plus_trumpet";	//聊天页面更多按钮喇叭
	
	// 查看PK次数
	public static final String XQD_PKMEICISHU_SHICIGOUMAI = "xqd_pkmeicishu_shicigoumai";	//限制日弹窗主动拾起查看PK弹窗
	/**
	 * The PK count keys cover two popups, each with a shicigoumai and a dancigoumai variant,
	 * giving four keys in all.
	 */
	public static final String XQD_PKMEICISHU_DANCIGOUMAI = "xqd_pkmeicishu_dancigoumai";	//限制日弹窗单次购买查看PK弹窗
	public static final String XQD_CHAKANPKCISHU_SHICIGOUMAI = "xqd_chakanpkcishu_shicigoumai";	//查看PK次数弹窗查看主动拾起动态
	public static final String XQD_CHAKANPKCISHU_DANCIGOUMAI = "xqd_chakanpkcishu_dancigoumai";	//查看PK次数弹窗单次购买查看PK按钮首次
	
	// 个人主页小镇
	public static final String XQD_TADE_XIAOZHEN_PKSHIZHANG = "xqd_tade_xiaozhen_pkshizhang";	//他的皇后镇PK时长轮播条
	/**
	 * Per their comments, keys with tade in the name belong to another user's town and keys with
	 * wode to the user's own town.
	 */
	public static final String XQD_TADE_XIAOZHEN_JUMINKONGJIAN = "xqd_tade_xiaozhen_juminkongjian";	//他的皇后镇居民轮播条点击居民空间
	public static final String XQD_TADE_XIAOZHEN_JUMINZHENGDUO = "xqd_tade_xiaozhen_juminzhengduo";	//他的皇后镇居民已点亮全部悬浮按钮
	public static final String XQD_WODE_XIAOZHEN_JUMINKONGJIAN = "xqd_wode_xiaozhen_juminkongjian";	//我的皇后镇居民空间
	public static final String XQD_WODE_XIAOZHEN_JUMINSHIFANG = "xqd_wode_xiaozhen_juminshifang";	//我的皇后镇居民释放
	public static final String XQD_WODE_XIAOZHEN_SONGCHUSHIFANGLIWU = "xqd_wode_xiaozhen_songchushifangliwu";	//我的皇后镇送出释放礼物
	public static final String XQD_WODE_XIAOZHEN_JIEJIUZIJI = "xqd_wode_xiaozhen_jiejiuziji";	//我的皇后镇接济自己
	public static final String XQD_WODE_XIAOZHEN_JUMINSONGLI = "xqd_wode_xiaozhen_juminsongli";	//我的皇后镇居民送礼
	
	// 我的页面金币充值未支付内容
	public static final String XQD_WODE_JINBICHONGZHI_WEIZHIFUNEIRONG  = "xqd_wode_jinbichongzhi_weizhifuneirong";	//我的页面完成充值
	
	// 二级页面社区
	public static final String XQD_LEFTPAGE_COMMUNITY_CONTENLIST = "xqd_leftpage_community_contenlist";	//二级页面展开社区唤起列表
	/**
	 * The community keys come in content and article pairs for the secondary page, the community
	 * page, the list tabs and the release buttons.
	 */
	public static final String XQD_LEFTPAGE_COMMUNITY_ARTICLELIST = "xqd_leftpage_community_articlelist";	//二级页面展开资讯唤起列表
	public static final String XQD_PAGE_COMMUNITY_CONTENLIST = "xqd_page_community_contenlist";	//社区页面社区切换动态
	public static final String XQD_PAGE_COMMUNITY_ARTICLELIST = "xqd_page_community_articlelist";	//社区资讯切换动态
	public static final String XQD_COMMUNITY_CONTENTAB = "xqd_community_contentab";	//唤起列表社区列表
	public static final String XQD_COMMUNITY_ARTICLETAB = "xqd_community_articletab";	//唤起列表资讯动态
	/**
	 * The release keys keep the same pairing: the record button sits on the content side and the
	 * write button on the article side.
	 */
	public static final String XQD_COMMUNITY_RELEASE_RECORDBTN = "xqd_community_release_recordbtn";	//发布页面录制按钮
	public static final String XQD_COMMUNITY_RELEASE_ARTICLEBTN = "xqd_community_release_articlebtn";	//发布页面写资讯按钮
	
	//群组头像悬浮按钮
	public static final String XQD_QUNZU_TOUXIANG_JINRUKONGJIAN = "xqd_qunzu_touxiang_jinrukongjian";	//群组头像悬浮按钮点击进入空间
	/**
	 * Each floating avatar key shares the qunzu_touxiang prefix and stands for one action on that
	 * button, starting with entering the space above.
	 */
	public static final String XQD_QUNZU_TOUXIANG_SONGLI = "xqd_qunzu_touxiang_songli";	//群组头像悬浮按钮点击送礼
	public static final String XQD_QUNZU_TOUXIANG_DANLIAO = "xqd_qunzu_touxiang_danliao";	//群组头像悬浮按钮点击聊天
	public static final String XQD_QUNZU_TOUXIANG_ZHUAJUMIN = "xqd_qunzu_touxiang_zhuajumin";	//群组头像悬浮按钮点击抓捕居民
	public static final String XQD_QUNZU_TOUXIANG_DIANJITOUXIANG = "xqd_qunzu_touxiang_dianjitouxiang";	//群组头像悬浮按钮点击头像
	
	// 赠送vip合充值成功tips
	public static final String XQD_RECHARGE_SUCCEED_NOTICE_MINE_EXPOSURE = "xqd_recharge_succeed_notice_mine_exposure"; //我的界面展现充值成功通知
	/**
	 * The recharge success notice keys come in threes per surface: an exposure key when the notice
	 * shows, a later key for postponing, and a third key for that surface's own action, here the
	 * mall.
	 */
	public static final String XQD_RECHARGE_SUCCEED_NOTICE_MINE_LATER = "xqd_recharge_succeed_notice_mine_later";//我的界面点击稍后处理
	public static final String XQD_RECHARGE_SUCCEED_NOTICE_MINE_MALL = "xqd_recharge_succeed_notice_mine_mall";//我的界面点击前往商城
	
	/**
	 * On the red packet surface the third key is send, for paying with diamonds.
	 */
	public static final String XQD_RECHARGE_SUCCEED_NOTICE_REDPACKET_EXPOSURE = "xqd_recharge_succeed_notice_redpacket_exposure"; //发起红包展现充值成功通知
	public static final String XQD_RECHARGE_SUCCEED_NOTICE_REDPACKET_LATER = "xqd_recharge_succeed_notice_redpacket_later";//发起红包界面点击稍后处理
	public static final String XQD_RECHARGE_SUCCEED_NOTICE_REDPACKET_SEND = "xqd_recharge_succeed_notice_redpacket_send";//发起红包页面点击钻石支付
	
	/**
	 * On the gift page the third key is send, for sending a gift.
	 */
	public static final String XQD_RECHARGE_SUCCEED_NOTICE_GIFT_EXPOSURE = "xqd_recharge_succeed_notice_gift_exposure"; //礼物页面展现充值成功通知
	public static final String XQD_RECHARGE_SUCCEED_NOTICE_GIFT_LATER = "xqd_recharge_succeed_notice_gift_later";//礼物页点击稍后处理
	public static final String XQD_RECHARGE_SUCCEED_NOTICE_GIFT_SEND = "xqd_recharge_succeed_notice_gift_send";//礼物页面点击发送礼物
	
	/**
	 * On the mystery box surface the third key is send, for giving a mystery box.
	 */
	public static final String XQD_RECHARGE_SUCCEED_NOTICE_MYSTERYBOX_EXPOSURE = "xqd_recharge_succeed_notice_mysterybox_exposure"; //神秘宝箱展现充值成功通知
	public static final String XQD_RECHARGE_SUCCEED_NOTICE_MYSTERYBOX_LATER = "xqd_recharge_succeed_notice_mysterybox_later";//神秘宝箱界面点击稍后处理
	public static final String XQD_RECHARGE_SUCCEED_NOTICE_MYSTERYBOX_SEND = "xqd_recharge_succeed_notice_mysterybox_send";//神秘宝箱页面点击赠送神秘宝箱
}
