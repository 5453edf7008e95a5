package com.eltaria.common.constants;

/**
 * Function keys shared by click and menu callbacks; values must stay unique, since callers switch
 * on the int. The 100, 200 and 300 bands group article edit, article detail and album pages.
 */
public class FuncType {
    /**
     * Keys 1 to 40 are one contiguous run; a new general key should take the next free number
     * below 100 so it cannot collide with a page band.
     */
    public static final int SKIP = 1;
    public static final int PRAISE = 2;
    public static final int COMMENT = 3;
    public static final int SHARE = 4;
    public static final int REMOVE = 5;
    public static final int TOPIC = 6;
    public static final int VOTE = 7;
    public static final int FOLLOW = 8;
    public static final int TOPIC_LIST = 9;
    /**
     * These first ten keys carry no per-key comment, so their meaning rests on the constant names
     * alone.
     */
    public static final int ISLAND = 10;
    //视频评论
    public static final int VIDEO_COMMENT = 11;
    //key= 12 热门岛屿
    public static final int ISLAND_RECOMMEND = 12;
    //key= 13 用户推荐
    public static final int USER_RECOMMEND = 13;
    //key= 14 广告分享
    public static final int SHARE_ADS = 14;
    //key=  15 精华话题
    public static final int ESSENCE_TOPIC = 15;
    //key=  16 跳过广告
    public static final int SKIP_ADS = 16;
    //key=  17 视频静音
    public static final int VIDEO_MUTE = 17;
    //key=  18 语音评论
    public static final int VOICE_COMMENT = 18;

    //key= 19 动态设置（顶部菜单）
    public static final int DYNAMIC_MORE = 19;
    //key= 20 支持回包
    public static final int LIVEPACKBACK = 20;
    //key= 21 送礼物（播放eva播放礼物动效场景）
    public static final int LIVEGIFT = 21;
    //key= 22 选择共演者列表
    public static final int CHOOSE_EDITOR = 22;
    //key= 23 支持回包----直播间观众端接收邀请上麦
    public static final int LIVE_AUDIENCE_BACK = 23;
    //key= 24 支持举手上麦
    public static final int LIVE_MIC_UP = 24;
    //key= 25 支持变声和贴纸
    public static final int LIVE_MIC_TYPE_CHANGE = 25;
    //key= 26 发现更多
    public static final int DISCOVERY_MORE = 26;
    //key= 27 支持快捷送礼
    public static final int LIVE_AUDIENCE_FAST_GIFT = 27;
    //key= 28 直播间发送喇叭
    public static final int LIVE_SEND_HORN = 28;
    //key= 29 直播间打开美颜面板
    public static final int LIVE_BEAUTY = 29;
    //key= 30 直播间动画设置
    public static final int LIVE_ANIM_SET = 30;
    //key= 31 观众端更多直播间
    public static final int LIVE_AUDIENCE_MORE_LIVE = 31;
    //key= 32 开始聊天
    public static final int CHAT = 32;
    //key= 33 加入群聊
    public static final int JOIN_GROUP = 33;
    //key= 34 打招呼点击头像
    public static final int LIVE_AUDIENCE_CLICK_AVATAR = 34;
    //key= 35 点击了打招呼
    public static final int HELLO_USER = 35;
    //key= 36 直播流快捷送礼
    public static final int LIVE_STREAM_QUICK_GIFT = 36;
    //key= 37 粉丝团入口
    public static final int LIVE_FAN_CLUB = 37;
    //key= 38 加入直播间
    public static final int LIVE_JOIN = 38;
    //key= 39 支出
    public static final int LIVE_EXPENSE = 39;
    //key= 40 连麦好友推荐
    public static final int FRIEND_CARD_RECOMMEND = 40;

    /**
     * 文章编辑页面点击操作key值
     */
    //key= 100 编辑页面，长按，移除数据
    public static final int ARTICLE_EDIT_ITEM_REMOVE = 100;
    //key= 101 编辑页面，长按，上移数据
    public static final int ARTICLE_EDIT_ITEM_MOVE_UP = 101;
    //key= 102 编辑页面，长按，下移数据
    public static final int ARTICLE_EDIT_ITEM_MOVE_DOWN = 102;
    //key= 103 编辑页面，长按，设置为封面
    public static final int ARTICLE_EDIT_ITEM_SETTING_COVER = 103;
    //key= 104 编辑页面，单击，编辑文本
    public static final int ARTICLE_EDIT_CLICK_CONTENT = 104;
    //key= 105 编辑页面，点击，编辑图片
    public static final int ARTICLE_EDIT_CLICK_IMG = 105;
    //key= 106 编辑页面，点击，编辑视频
    public static final int ARTICLE_EDIT_CLICK_VIDEO = 106;

    /**
     * 文章详情页面点击操作key值
     */
    //key= 200 分享到朋友圈
    public static final int ARTICLE_DETAIL_SHARE_MOMENT = 200;
    //key= 201 点击分享到微信好友
    public static final int ARTICLE_DETAIL_SHARE_WECHAT = 201;

    /**
     * 相册文章数据选择页面点击操作key值
     */
    //key= 300 点击更多按钮详情
    public static final int ALBUM_ARTICLE_ITEM_MORE = 300;
    //key=  301 选择每条item进行展示数据
    public static final int ALBUM_ARTICLE_ITEM_SELECT = 301;

}
