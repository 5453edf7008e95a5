/*
 * Holds the fixed values shared between the native app and its H5 pages: an int client type, the
 * action codes in H5JS and the callback names in CALLH5JS. H5JS values are decimal strings, apart
 * from the two key names TYPE and PARAMS. CALLH5JS values are names of functions on the page side.
 * The class has no methods and no mutable state, and every field is a public static final
 * constant, so callers read values directly and no call order applies. When adding an action, pick
 * a string not already used, because the values, not the field names, are what tell one action
 * from another.
 */
package com.eltaria.h5;

/**
 * All members are static constants in nested static classes, so nothing needs an instance;
 * CLIENT_TYPE is the only int here, and every other value is a String.
 */
public class Constants {
    /**
     * 客户端类型  android =1
     */
    public final static int CLIENT_TYPE = 1;

    /**
     * 点击事件
     */
    public static class H5JS {
        /**
         * TYPE's value is a plain word, so it cannot collide with any of the numeric codes that
         * follow, even though they share one class.
         */
        public final static String TYPE = "type";
        public final static String PARAMS = "params";
        /**
         * Codes are strings, so matching has to use string equality: "1" equals LOGIN, but an int
         * 1 or a padded "01" would not.
         */
        public final static String LOGIN = "1";//登录
        public final static String TO_OLD_PHOTO_MAIN = "2";//跳转老相册首页
        public final static String NEW_URL_LOAD = "3";//加载新的地址
        public final static String SHARE = "4";//分享
        /**
         * BACKTOAPP and OPEN_WX_XCX have no description, so only their codes, "5" and "6",
         * identify them; keep those values unchanged if the names are edited.
         */
        public final static String BACKTOAPP = "5";
        public final static String OPEN_WX_XCX = "6";
        public final static String IMAGE_PREVIEW = "7";//图片预览

        public final static String EXIT = "8";//退出应用
        public final static String SHOW_TITLE_BAR = "9";//显示标题
        public final static String HIDE_TITLE_BAR = "10";//隐藏标题
        public final static String SET_TITLE_BAR = "11";//设置标题

        public final static String LOGOUT = "12";//退出登录
        public final static String ALBUM_SHARE = "13";//相册分享
        public final static String HEALTH_SYNC = "14";//健康相册同步数据
        public final static String ENTER_JD = "15";//jd

        /**
         * Codes run without a gap from "1" to "15". "16" is not assigned, and after "17" the next
         * code is "51", so "18" to "50" are also free.
         */
        public final static String JUMP_TO_DISCOVERY = "17";//跳转发现

        public final static String VIDEO_MAKE = "51";//跳转作品
        public final static String UPLOAD = "52";//上传
        public final static String NEW_GATHER_COUNT = "53";//部落未读条数
        public final static String TO_RECOMEND_GATHER = "54";//推荐部落
        public final static String UPLOAD_HEADER = "55";//上传头像
        public final static String SAVE_IMAGE = "56";//保存图片到本地
        public final static String JUMP_MAIN = "57";//跳转主页
        public final static String CHECK_CLIPBOARD = "58";//查询剪切板
        public final static String REEDIT_FAMILY_BOOK = "59";//家谱再编辑
        public final static String EDIT_FAMILY_BOOK = "60";//编辑家谱
        public final static String SHARE_ALTERNATIVE = "61";//分享选秀
        public final static String PLAY_VIDEO = "62";//播放视频
        public final static String PCARD = "63";//获取用户身份信息
        public final static String FAMILYBOOK = "64";//进入家谱首页
        public final static String JUMP_DISCOVER_MAIM = "65";//jump to discover main
        public final static String JUMP_TOPIC_DETAIL = "66";//跳转话题详情
        public final static String SHARE_DISCOVER = "67";//分享同城分享
        public final static String SHARE_JIFEN_MAIN = "68";//分享积分商城
        //jump to publish
        public final static String JUMP_PUBLISH = "70";//跳转
        /**
         * FETCH_DATA ("71") and H5_GET_CACHE_DATA ("157") are both described as fetching data, yet
         * they are two separate codes, and only H5_GET_CACHE_DATA has a matching setter code,
         * H5_SET_CACHE_DATA ("156").
         */
        public final static String FETCH_DATA = "71";//获取数据
        public final static String JUMP_ALBUM = "72";//跳转本地相册
        public final static String ALBUM_CHOOSE = "73";//本地相册选择文件
        public final static String GO_BACK = "74";//返回
        public final static String PHOTO_ALBUM_SEND = "75";//传递数据并返回
        public final static String SHOP = "76";//跳转商店
        public final static String SHOW_DISCOVERY_COMMENT_DIALOG = "77";//跳转评论弹框
        /**
         * PLAY_MUSIC ("78") and STOP_MUSIC ("79") are adjacent codes; CALLH5JS has its own
         * separate names for stopping music, CLOSE_MUSIC and H5_STOP_MUSIC.
         */
        public final static String PLAY_MUSIC = "78";//播放音乐
        public final static String STOP_MUSIC = "79";//关闭短信息音乐
        public final static String ALBUM_NOT_SHOW_BACK = "80";//是否允许返回
        public final static String JUMP_ISLAND_DETAIL = "81";//跳转岛详情
        public final static String H5_DYNAMIC_INFO_TO_NATIVE = "82";//动态信息
        public final static String H5_TO_REPORT = "83";//动态举报
        public final static String JUMP_CUSTOMER_SERVICE = "84";//跳转客服
        public final static String H5_PLAY_AUDIO = "85";//语音播放
        /**
         * Code "86" is skipped: H5_PLAY_AUDIO is "85" and this is "87". Likewise "89" is skipped
         * before SEND_FLOWER.
         */
        public final static String H5_SHARE_HONG_BAO = "87";//分享红包
        public final static String DOWNLOAD_BBMM_APP = "88";//下载APP
        public final static String SEND_FLOWER = "90";//赠送鲜花
        public final static String JUMP_MYALBUM = "91";//跳转相册
        public final static String H5_RECORD_VOICE = "92";//录音
        public final static String H5_TING_OPEN_NATIVE = "93";//听电台详情
        public final static String ALBUM_DELETE = "94";//相册删除
        public final static String H5_SHOW_DYNAMIC_GUIDE = "95";//显示动态引导
        public final static String H5_DELETE_DYNAMIC = "96";//动态删除
        public final static String H5_WARN_DIALOG = "97";//提示弹框
        public final static String H5_SEND_GIFT = "98";//动态送礼物
        public final static String H5_JUMP_COINS = "99";//跳转金币
        public final static String H5_JUMP_PUBLISH = "100";//跳转发布
        public final static String H5_JUMP_DYNAMIC_DETAIL = "101";//跳转圈子详情
        public final static String H5_JUMP_BONUS_RECORD = "102";//跳转收红包记录
        public final static String H5_JUMP_GOLD_RECORD = "103";//跳转金豆记录
        public final static String H5_GRADE_TASK = "104";//等级任务
        public final static String GROUP_SEND_BONUS = "105";//跳转部落发红包
        public final static String RECHARGE_ACTIVITY = "106";//跳转首充活动
        public final static String H5_JUMP_PROMOTION = "107";//跳转金豆币推广
        public final static String H5_JUMP_GRADE = "108";//跳转等级
        public final static String H5_JUMP_CHAT_LIST = "109";//跳转聊天列表
        public final static String H5_SELECT_COMMODITY = "110";//选择商品 for 互粉
        public final static String NEW_USER_TASK = "111";//新手任务
        public final static String H5_MEDAL_JUMP = "112";//徽章
        public final static String OPEN_AD_PREVIEW_GIFT = "113";//第三方变现预览礼物分享
        public final static String OPEN_AD_SHARE = "114";//第三方变现红包分享
        public final static String H5_JUMP_GUARD_SETTING = "115";//守护设置
        public final static String H5_JUMP_GROUP_LARGE_BONUS = "116";//部落筛选大额红包
        public final static String H5_JUMP_ACTIVITY = "117";//活动详情
        public final static String H5_JUMP_DISCOVERY_EDITOR = "118";//分享随拍
        public final static String H5_JUMP_GROUP_AND_START_GAME = "119";//跳转部落并开始游戏
        public final static String H5_CHECK_MY_CHARM = "120";//查看我的魅力值
        public final static String H5_MULTIPLE_THANK_SEND_GIFT = "121";//轮询生成打赏礼物
        public final static String H5_GAME_LOOK_AD = "122";//游戏看广告
        public final static String H5_GAME_TASK = "123";//游戏任务
        public final static String H5_IMAGE_TASK = "124";//图片任务
        public final static String H5_SHOPPING_MALL_PURCHASE = "125";//商城购买商品
        public final static String H5_BLIND_PROPAGANDA = "126";//盲盒宣传页面
        public final static String H5_BLIND_EXPOSURE = "127";//盲盒曝光页面
        public final static String H5_XQ_SCHOOL = "128";//学堂
        public final static String H5_PURCHASED_COURSE = "129";//购买课程
        public final static String H5_FIRST_JOIN_PUBLICIZE_WORDS = "130";//初次加入的宣传
        public final static String H5_CHECK_MY_WEALTH = "131";//查看我的财富
        public final static String H5_AIGC_AVATAR = "132";//AIGC头像
        public final static String H5_JUMP_USER_INFO_DISCOVERY = "133";//跳转用户信息+发现
        public final static String H5_JUMP_GROUP_COVER = "134";//跳转部落封面
        public final static String H5_OPEN_GROUP_PROMOTION = "135";//打开部落拓粉
        public final static String H5_OPEN_CHAT_BOX = "136";//打开聊天功能
        public final static String H5_C2C_CHAT = "137";//C2C对话功能
        public final static String H5_RANK_SHARE = "138";//排行榜分享功能
        public final static String H5_SYNC_STEP = "139";//同步今天的步数
        public final static String H5_GROUP_SIGN = "140";//群打卡
        public final static String H5_CALL_PHONE = "141";//拨打电话
        public final static String H5_GROUP_VOTE = "142";//部落投票
        public final static String H5_HOT_DETAILS = "143";//热门详情
        //邀请加入部落
        public final static String H5_RANK_INVITE_GROUP = "144";
        public final static String H5_FIRST_RECHARGE_INDEX = "145";//首次充值
        public final static String H5_MG_ADS = "146";//广告
        public final static String H5_DYNAMIC_PHOTO = "147";
        public final static String H5_JOIN_GROUP = "148";//加入部落
        public final static String H5_JUMP_BIRTHDAY_TOPIC = "149";//跳转话题
        /**
         * After "149" the codes resume at "152", so "150" and "151" are unassigned.
         */
        public final static String H5_DECORATION_WEAR_SUCCESS = "152";//装扮佩戴成功
        public final static String H5_OFFLINE_ACTIVITY_COMMENT = "153";
        public final static String H5_OFFLINE_ACTIVITY_EDIT = "154";
        public final static String H5_SELECT_GOODS_INFO = "155";//商品详情
        public final static String H5_SET_CACHE_DATA = "156";//设置缓存数据
        public final static String H5_GET_CACHE_DATA = "157";//获取数据
        public final static String H5_VIP_PURCHASE = "158";//购买VIP
        /**
         * H5_START_SHAKE ("159") and H5_STOP_SHAKE ("160") are the highest codes; a new action
         * would take "161" or a free value from the gaps noted above.
         */
        public final static String H5_START_SHAKE = "159";//开始震动
        public final static String H5_STOP_SHAKE = "160";//停止震动
    }

    /**
     * 回调H5接口
     */
    public static class CALLH5JS {
        /**
         * Unlike H5JS, these values are names, not numbers, and several are mixed-case. A name has
         * to match the page's function exactly, since JavaScript identifiers are case-sensitive.
         */
        public final static String GET_TOPIC_DETAIL = "getTopicDetail"; //跳转到动态详情页
        public final static String CONCAT_DAYS_INCLIST = "concatDaysincList";//增加以来天数
        public final static String NEW_CONCAT_DAYS_INCLIST = "newConcatDaysincList";//增加以来天数
        public final static String GOTO_DETAIL = "jumpDetail";//通知跳转到详 动态详情页
        public final static String GOTO_HOME = "jumpHome";//通知跳转到主页
        public final static String SHARE_CALLBACK = "shareCallback";//分享完成回调

        public final static String H5_PHONE_SHAKE = "startPhoneShake";//震动
        public final static String H5_PAY_CHANGE = "payStatusChange";//支付回调

        /**
         * Values come in two forms: bare names such as payStatusChange above, and names already
         * followed by "()" such as this one. A caller building a script string must add
         * parentheses or arguments only to the bare form, or the result would read
         * payCoinSuccess()().
         */
        public final static String H5_PAY_SUCCESS_NOTIFY = "payCoinSuccess()";//支付完成回调
        public final static String AFTER_FAMILY_PORTRAIT = "afterFamilyPortrait";//家谱画像后生成
        public final static String AFTER_SAVE_IMAGE = "afterSavePic";//保存到相册

        /**
         * CLOSE_MUSIC and H5_STOP_MUSIC both concern stopping music but differ in form: the first
         * is a bare name, while the second already includes "()".
         */
        public final static String CLOSE_MUSIC = "closeMusic";//关闭背景音乐
        public final static String COMMENT_SEND_BTN = "h5SendBtn";//评论发送btn 就是获取焦点回调

        //评论
        public final static String GET_COMMENT_SUCCESS = "getCommentSuccess()";

        public final static String H5_GAME_AD_SUCCESS = "endAdvertise()";//看广告完成回调
        public final static String H5_STOP_MUSIC = "h5StopMusic()";//关闭H5音乐

        public final static String H5_MULTIPLE_SEND_GIFT = "sendGiftsSuccess()";
        public final static String H5_END_ADVERTISE_ANSWER = "endAdvertiseAnswer()";//分享问答完成回调
        public final static String H5_GET_NEW_GUARD_LIST = "getNewGuardList()";//请求接口更新守护列表
        public final static String OPEN_SHOP_MASK = "openShopMask";//打开底部 互粉的二级商城
    }
}
