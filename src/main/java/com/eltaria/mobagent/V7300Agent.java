package com.eltaria.mobagent;

/**
 * V7.3.0的数据埋点
 * 
 */
public class V7300Agent extends V7200Agent {
    // <editor-fold desc="V7.3.0">
    /**
     * 内容流详情-展示
     */
    public static final String XQD_SHOW_CONTENTFLOW_DETAIL = "xqd_show_contentflow_detail";
    /**
     * 新首页-内容流曝光
     */
    public static final String XQD_NEWHOME_CONTENTFLOW_EXPOSURE = "xqd_newhome_contentflow_exposure";
    /**
     * 新首页-搜索
     */
    public static final String XQD_CLICK_NEWHOME_SEARCH = "xqd_click_newhome_search";
    /**
     * 新首页-海报
     */
    public static final String XQD_CLICK_NEWHOME_BANNER = "xqd_click_newhome_banner";
    /**
     * 新首页-群组组件
     */
    public static final String XQD_CLICK_NEWHOME_GROUP = "xqd_click_newhome_group";
    /**
     * 新首页-聊天室组件
     */
    public static final String XQD_CLICK_NEWHOME_CHATROOM = "xqd_click_newhome_chatroom";
    /**
     * 新首页-短剧
     */
    public static final String XQD_CLICK_NEWHOME_SHORTPLAY = "xqd_click_newhome_shortplay";
    /**
     * 新首页-小游戏
     */
    public static final String XQD_CLICK_NEWHOME_GAME = "xqd_click_newhome_game";
    /**
     * 新首页-任务
     */
    public static final String XQD_CLICK_NEWHOME_TASK = "xqd_click_newhome_task";
    /**
     * 新首页-主播榜
     */
    public static final String XQD_CLICK_NEWHOME_ANCHORRANK = "xqd_click_newhome_anchorrank";
    /**
     * 新首页-魅力榜
     */
    public static final String XQD_CLICK_NEWHOME_CHARMRANK = "xqd_click_newhome_charmrank";
    /**
     * 新首页-财富榜
     */
    public static final String XQD_CLICK_NEWHOME_WEALTHRANK = "xqd_click_newhome_wealthrank";
    /**
     * 新首页-群组榜
     */
    public static final String XQD_CLICK_NEWHOME_GROUPRANK = "xqd_click_newhome_grouprank";
    /**
     * 新首页-用户头像曝光
     */
    public static final String XQD_CLICK_NEWHOME_USER_EXPOSURE = "xqd_click_newhome_user_exposure";
    /**
     * 新首页-用户资料
     */
    public static final String XQD_CLICK_NEWHOME_USERPROFILE = "xqd_click_newhome_userprofile";
    /**
     * 新首页-更多用户入口
     */
    public static final String XQD_CLICK_NEWHOME_MOREUSERS = "xqd_click_newhome_moreusers";
    /**
     * 新首页-内容流作品点击
     */
    public static final String XQD_CLICK_NEWHOME_CONTENTFLOW = "xqd_click_newhome_contentflow";
    /**
     * 新首页-内容流作品点赞
     */
    public static final String XQD_CLICK_NEWHOME_CONTENTFLOW_LIKE = "xqd_click_newhome_contentflow_like";
    /**
     * 新首页-内容流作品取消点赞
     */
    public static final String XQD_CLICK_NEWHOME_CONTENTFLOW_UNLIKE = "xqd_click_newhome_contentflow_unlike";
    /**
     * 新首页-发布
     */
    public static final String XQD_CLICK_NEWHOME_POST = "xqd_click_newhome_post";
    /**
     * 内容流-推荐-正文点赞
     */
    public static final String XQD_CONTENTFLOW_LIKE = "xqd_contentflow_like";
    /**
     * 内容流-推荐-正文评论
     */
    public static final String XQD_CONTENTFLOW_COMMENT = "xqd_contentflow_comment";
    /**
     * 内容流-推荐-正文送礼
     */
    public static final String XQD_CONTENTFLOW_GIFT = "xqd_contentflow_gift";
    /**
     * 内容流页面-头像-点击头像
     */
    public static final String XQD_CLICK_CONTENTFLOW_AVATAR = "xqd_click_contentflow_avatar";
    /**
     * 内容流页面-话题-点击话题
     */
    public static final String XQD_CLICK_CONTENTFLOW_TOPIC = "xqd_click_contentflow_topic";
    /**
     * 内容流页面-图片-点击图片
     */
    public static final String XQD_CLICK_CONTENTFLOW_PICTURE = "xqd_click_contentflow_picture";
    /**
     * 内容流页面-群链接-点击群链接
     */
    public static final String XQD_CLICK_CONTENTFLOW_GROUP = "xqd_click_contentflow_group";
    /**
     * 内容流页面-分享按钮-点击分享按钮
     */
    public static final String XQD_CLICK_CONTENTFLOW_SHARE = "xqd_click_contentflow_share";
    /**
     * 询问弹窗-点击发送按钮
     */
    public static final String XQD_QUESTIONPOPUP_SENDBUTTON_CLICK = "xqd_questionpopup_sendbutton_click";
    /**
     * 内容流-群组曝光
     */
    public static final String XQD_CONTENTFLOW_GROUP_EXPOSURE = "xqd_contentflow_group_exposure";
    /**
     * 内容流-话题曝光
     */
    public static final String XQD_CONTENTFLOW_TOPIC_EXPOSURE = "xqd_contentflow_topic_exposure";
    /**
     * （侧边栏）更多高颜值用户点击聊天
     */
    public static final String XQD_DYFC_HOMEPAGECHAT_CLICK = "xqd_dyfc_homepagechat_click";
    /**
     * （侧边栏）更多高颜值用户点击封面
     */
    public static final String XQD_DYFC_HOMEPAGECOVER_CLICK = "xqd_dyfc_homepagecover_click";
    /**
     * 资料页点击聊天
     */
    public static final String XQD_DYFC_INFORMATIONCHAT_CLICK = "xqd_dyfc_informationchat_click";
    /**
     * 资料页点击封面
     */
    public static final String XQD_DYFC_INFORMATIONCOVER_CLICK = "xqd_dyfc_informationcover_click";
    /**
     * 点击查看更多
     */
    public static final String XQD_DYFC_VIEWMORE_CLICK = "xqd_dyfc_viewmore_click";
    /**
     * 进入详情页
     */
    public static final String XQD_DYFC_DETAILPAGE_ENTER = "xqd_dyfc_detailpage_enter";
    /**
     * 点击换一批
     */
    public static final String XQD_DYFC_CHANGEANOTHER_CLICK = "xqd_dyfc_changeanother_click";
    /**
     * （更多高颜值用户）点击聊天
     */
    public static final String XQD_DYFC_CHAT_CLICK = "xqd_dyfc_chat_click";
    /**
     * （更多高颜值用户）聊天成功返回
     */
    public static final String XQD_DYFC_CHAT_SUCCESS = "xqd_dyfc_chat_success";
    /**
     * 聊天送礼
     */
    public static final String XQD_DYFC_CHATGIFT_SEND = "xqd_dyfc_chatgift_send";
    // </editor-fold>
}
