/*
 * Defines the string keys under which the app stores its settings, one-time guide flags, cached
 * values and per-user records, plus two store names in the nested SpName class. Almost every
 * member is a static String whose value is the key itself, so an entry is addressed by passing the
 * field rather than retyping the literal. A group of non-final keys is built once, at class
 * initialization, by putting DateUtil.getCurrentDate() in front of a fixed suffix, which gives a
 * separate key for that date. The single instance, created lazily by getInstance, carries a few
 * mutable boolean flags that all callers share in memory.
 */
package com.eltaria.base.common.sp;

import com.eltaria.util.DateUtil;

/**
 * The class has no behavior beyond getInstance, and its key fields are read straight off the
 * class. Fields declared static final with a literal are compile-time constants. Java copies each
 * such string into every class that uses it, so changing one means recompiling its users, and
 * reading one does not initialize this class. Reading any plain static field or calling
 * getInstance does initialize it. That runs every static initializer in textual order, including
 * each DateUtil.getCurrentDate() call. An exception from such a call would surface as
 * ExceptionInInitializerError and leave the class unusable for the rest of the process.
 */
public class SpContants {

    /***************************用户基本信息****************************/
    public static final String UID = "UID";                                 //用户uid
    /**
     * In this group each stored string equals its field name, so the name in code and the name in
     * stored data match. Keep every value as it is: entries already written under a string are
     * found only through that exact string, so editing a value leaves the old data behind unread.
     */
    public static final String NICKNAME = "NICKNAME";                       //用户昵称
    public static final String GENDER = "GENDER";                           //用户性别
    public static final String ZODIA = "ZODIA";                             //用户星座
    public static final String AGE = "AGE";                                 //用户年龄
    public static final String AGETAG = "AGETAG";                      //用户年龄标签
    public static final String AVATAR = "AVATAR";                           //用户头像
    public static final String TOKEN = "TOKEN";                             //用户token
    /**
     * Unlike the final keys around it, this field is not final. Any code can reassign it at
     * runtime, and every later lookup through the field then uses the new string. Because it is
     * not a compile-time constant, reading it initializes the class.
     */
    public static String INTEREST_TAGS_COUNT = "INTEREST_TAGS_COUNT"; //兴趣标签数量
    /***************************用户基本信息****************************/


    public static String USER_RECHARGE_NUMBER = "USER_RECHARGE_NUMBER"; //用户充值相关标识
    /**
     * Kept apart from MEMBER_TYPE, VIP_LEVEL and ENDTIME_VIP, which all use their own strings.
     * Writing one of these entries leaves the others as they were, so code that changes membership
     * state has to update each one it relies on.
     */
    public static final String ISVIP = "ISVIP";//是否是vip
    public static final String MEMBER_TYPE = "MEMBER_TYPE";//开通会员类型
    public static final String REAL_AVATAR = "REAL_AVATAR";      //用户真实头像
    public static final String DEFAULT_AVATAR = "DEFAULT_AVATAR";       //用户默认头像
    public static final String GIFT_DRESS_TO_USER_AVATAR = "GIFT_DRESS_TO_USER_AVATAR"; //礼物装扮到用户头像

    public static final String PHOTOWALL = "PHOTOWALL";                     //用户相册
    public static final String LEVEL = "LEVEL";                       //等级
    public static final String LEVEL_NAME = "LEVEL_NAME";                   //等级名称
    public static final String LEVEL_ICON = "LEVEL_ICON";                   //等级图标
    public static final String POINTS = "POINTS";                       //用户经验
    /**
     * Stored separately from AVATAR_QUALITY and AVATAR_STATUS, whose strings differ from this one.
     * The three entries are independent, and nothing in this class keeps them consistent with one
     * another.
     */
    public static final String IS_HIGH_AVATAR = "IS_HIGH_AVATAR"; //是否高品质的头像
    public static final String HAS_PROMOTION_NEW_FLAG = "HAS_PROMOTION_NEW_FLAG";//标识是否已经建立了新推广关系
    public static final String SELF_HEAT = "SELF_HEAT"; // 个人热度值

    /**
     * The stored string is COMRADES, without the IS_ prefix the field name carries. A search of
     * saved data for IS_COMRADES finds nothing. Use the field, not a literal built from its name.
     */
    public static final String IS_COMRADES = "COMRADES";//是否为老战友
    public static final String ISLANDAGE = "ISLANDAGE";//岛龄
    public static final String ISBANDPHONE = "ISBANDPHONE";//是否绑定手机号
    /**
     * Four city keys sit here and HOME_CITY_CODE sits further down. Each has a distinct string, so
     * each is its own entry, and they do not stay in step unless every one is written.
     */
    public static final String CITYCODE = "CITYCODE";  //常驻地城市地区编码
    public static final String CURRENTCITYNAME = "CURRENTCITYNAME";      //现居地城市名
    public static final String CURRENTCITYCODE = "CURRENTCITYCODE";        //现居地城市地区编码
    public static final String WHETHERCITYCODE = "WHETHERCITYCODE";
    /**
     * The value is lower case, unlike the upper-case keys around it. String keys are matched
     * exactly, so USUAL_CITY and usual_city would name two different entries.
     */
    public static final String USUAL_CITY = "usual_city";  //日常地址 格式：楚雄 北京-延庆
    public static final String CURRENT_FACT_CITY_CODE = "CURRENT_FACT_CITY_CODE";  //实际所在城市code
    public static final String CITYNAME = "CITYNAME";     //常驻地城市名
    public static final String INTRODUCTION = "INTRODUCTION";      //自我介绍文字
    public static final String INTRESTTAG = "INTRESTTAG";       //兴趣标签
    public static final String USER_IS_AMBASSADOR = "USER_IS_AMBASSADOR"; //用户当前是否是大使

    /**
     * Declared final static, which Java treats exactly like static final. These three are still
     * compile-time constants.
     */
    public final static String CLIP_BOARD_CONTENT = "CLIP_BOARD_CONTENT";         //复制的剪切板内容
    public final static String CLICK_COUNTRYSIDE = "CLICK_COUNTRYSIDE";         //老乡关系：是否点击过复选框手动修改状态
    public final static String CLICK_SOLDIERS = "CLICK_SOLDIERS";         //老战友关系：是否点击过复选框手动修改状态


    /**
     * A separate entry from INVITEDCODE and INVITE_CODE, which are declared later. The three
     * strings differ, so a code stored under one is not returned by a read under another.
     */
    public static final String NEWUSER_INVATE = "NEWUSER_INVATE";  //新用户 邀请码
    public static final String NEWUSER_UPLOAD = "NEWUSER_UPLOAD";  //新用户 上传通讯录

    public static final String AVATAR_QUALITY = "AVATAR_QUALITY";        //个人头像质量

    public static final String FIRST_OLD_PHOTO_FUNC_ENTER = "FIRST_OLD_PHOTO_FUNC_ENTER"; //第一次进入老照片修复功能

    public static final String HOME_LIST_TYPE = "HOME_LIST_TYPE";        //首页列表模式 列表或者卡片
    public static final String BLIND_PROPAGANDA_PAGE = "BLIND_PROPAGANDA_PAGE";        //盲盒宣传页的文案


    public static String PLATERIGHTS = "PLATERIGHTS";


    //账户信息
    public static final String BIRTHDAY = "BIRTHDAY";  //用户生日
    /**
     * Separate from the ISBANDPHONE flag above. The phone value and the bound-or-not flag are two
     * entries, and clearing one does not clear the other.
     */
    public static final String PHONE = "PHONE";  //用户手机
    public static final String INVITEDCODE = "INVITEDCODE";   //邀请码
    public static final String ISHASGROUP = "ISHASGROUP";  //是否已加入组织
    public static final String ISHASINTEREST = "ISHASINTEREST";  //是否已设置兴趣标签
    public static final String ISBANDWECHAT = "ISBANDWECHAT";  //是否已绑定微信

    public static final String IS_EDUCATED = "EDUCATED ";
    /**
     * Stored as ASCOUNTRYMEN, dropping the IS_ prefix of the field name. It is also distinct from
     * CLICK_COUNTRYSIDE, which records a different entry under its own string.
     */
    public static final String IS_ASCOUNTRYMEN = "ASCOUNTRYMEN";  //是否是老乡


    //积分信息
    public static final String CREDIT_DATE = "CREDIT_DATE";//用户积分日期

    //用户类型
    public static final String USER_TYPE = "USER_TYPE";        //用户类型

    public static final String PHOTO_WALL_HAS_DATA = "PHOTO_WALL_HAS_DATA";        //照片墙是否有数据

    public static final String MAIN_TAB_TYPE = "MAIN_TAB_TYPE";        //主页tab展示的顺序

    /**
     * Distinct from UPDATE_VERSION_CODE and USER_REGISTER_VERSION further down. Each is stored
     * under its own string, so the three version entries are read and written independently.
     */
    public static final String VERSION_CODE = "VERSION_CODE";    //当前的版本号
    public static final String VERSION_NAME = "VERSION_NAME";    //当前的版本名称

    public static final String FIRST_JOIN_PUBLICIZE_WORDS = "FIRST_JOIN_PUBLICIZE_WORDS"; //首次设置宣传文案
    public static final String FLOWER_ONE_KEY_STIMEP = "FLOWER_ONE_KEY_STIMEP"; //一键献花 时间戳

    public static final String COMMENT_COUNT = "COMMENT_COUNT"; //评论数量
    public static final String PRAISE_COUNT = "PRAISE_COUNT";       //点赞数
    /**
     * These two date entries use different strings. Recording that one tip was shown leaves the
     * other entry's date untouched.
     */
    public static final String DISCOVERY_TAB_FOUND_TIPS_DATE = "DISCOVERY_TAB_FOUND_TIPS_DATE"; //发现TAB提示 上次展示的日期
    public static final String MAIN_TAB_DISCOVERY_TIPS_DATE_NEW = "MAIN_TAB_DISCOVERY_TIPS_DATE_NEW"; //主页发现TAB提示 上次展示的日期

    public static final String USER_INVITE_ID = "USER_INVITE_ID";
    /**
     * The stored string drops the underscores of the field name: INVITE_FAMILIES_URL is kept as
     * INVITEFAMILIESURL. The same pattern appears in several keys below, so data inspected by hand
     * shows the squeezed form.
     */
    public static final String INVITE_FAMILIES_URL = "INVITEFAMILIESURL";   //邀请家庭成员URL
    public static final String JOIN_FAMILY_MESSAGE_TYPE = "JOINFAMILYMESSAGETYPE";   //加入家庭消息类型
    public static final String FLOWER_LEFT_COUNT = "FLOWER_LEFT_COUNT";       //献花剩余数
    public static final String USER_FLOWER_NUM = "USER_FLOWER_NUM";           //用户鲜花数量

    /**
     * A different entry from TOKEN in the user block above. The two tokens never overwrite each
     * other, because their strings differ.
     */
    public final static String JPUSH_TOKEN = "JPUSH_TOKEN";           //极光推送token
    public final static String FLOWER_TOTAL_DAY = "FLOWER_TOTAL_DAY";           //累计赠花天数

    public static final String FIRST_OPEN_GIFT = "FIRST_OPEN_GIFT";        //是否首次打开礼物

    public final static String MESSAGE_RECEIVE_RECEPT = "MESSAGE_RECEIVE_RECEPT";   //是否显示阅读回执

    /**
     * IMEI_MD5 and IMEI use different strings, so they are two entries. Writing one does not
     * update the other.
     */
    public final static String IMEI_MD5 = "IMEI_MD5";           //加密IMEI
    public final static String IMEI = "IMEI";           //IMEI
    /**
     * Kept apart from ANDROID_ID, a non-final key declared further down with its own string. The
     * two are never the same entry.
     */
    public final static String ANDROIDID_MD5 = "ANDROIDID_MD5";           //加密androidId
    public final static String OAID = "OAID";                      //oaid
    public final static String DEVICE_ID = "DEVICE_ID";           //设备号
    public final static String CHANNEL = "CHANNEL";           //渠道号

    //位置信息
    public final static String LOCATIONXY = "LOCATIONXY";
    /**
     * Latitude and longitude each get an entry of their own, separate from LOCATIONXY. Updating
     * one of the three leaves the other two as they were.
     */
    public final static String LAT = "LAT";//纬度
    public final static String LON = "LON";//经度


    //首次启动
    public final static String FIRST_ENTER = "FIRST_ENTER";

    //老乡功能链接
    public final static String RELATION_URL = "RELATIONURL";

    //首页资料更新提示
    public static final String HOME_SET_INFO_RANGE = "HOME_SET_INFO_RANGE";
    public static final String HOME_ADDRESS_UPDATE_INFO = "HOME_ADDRESS_UPDATE_INFO";
    public static final String MINE_SHOW_AVATAR_UPDATE = "MINE_SHOW_AVATAR_UPDATE";
    public static final String HOME_AVATAR_UPDATE = "HOME_AVATAR_UPDATE";
    public static final String HOME_AGE_UPDATE_INFO = "HOME_AGE_UPDATE_INFO";
    public static final String HOME_DON_REMIND_AVATAR_UPDATE = "HOME_DON_REMIND_AVATAR_UPDATE";
    public static final String HOME_HEAT_NOTIFY = "HOME_HEAT_NOTIFY";
    public static final String HOME_CITY_CODE = "HOME_CITY_CODE";

    public static final String HAS_SHOW_BONUS_NEW_TIPS = "HAS_SHOW_BONUS_NEW_TIPS"; //是否展示过奖励金新提示
    /**
     * The three group-filter defaults are stored under separate strings. A reset has to clear each
     * one to return all three to their defaults.
     */
    public static final String GROUP_FILTER_DEFAULT_GENDER = "GROUP_FILTER_DEFAULT_GENDER";
    public static final String GROUP_FILTER_DEFAULT_AGE = "GROUP_FILTER_DEFAULT_AGE";
    public static final String GROUP_FILTER_DEFAULT_INTEREST = "GROUP_FILTER_DEFAULT_INTEREST";
    public static final String IS_SHOW_ISLAND = "IS_SHOW_ISLAND";           //是否显示岛龄
    public static final String KTV_ROOM_CACHE_TITLE = "KTV_ROOM_CACHE_TITLE";           //KTV房间题目缓存
    public static final String CHAT_BTN_STATE = "CHAT_BTN_STATE";           //是否显示群内聊天按钮
    public static final String HAS_SHOW_PRIVATE_DIALOG = "HAS_SHOW_PRIVATE_DIALOG";           //是否展示过限时私密的弹窗
    public static final String C2C_LATELY_CHAT_GROUP = "C2C_LATELY_CHAT_GROUP"; //最近的C2C聊天

    //未成年模式开启状态
    public final static String NONAGE_IS_OPEN = "NONAGE_IS_OPEN";

    /**
     * The value ends in an underscore and, unlike the field name, includes the word PREFIX.
     * Appending an identifier such as 7 gives CHAT_KTV_DIALOG_PREFIX_7, one entry per identifier.
     * The field is not final, so reassigning it changes the prefix for every key built from it
     * afterwards.
     */
    public static String CHAT_KTV_DIALOG = "CHAT_KTV_DIALOG_PREFIX_";  //ktv弹窗key前缀
    public static String SHOW_GROUP_CITY_RIGHT = "SHOW_GROUP_CITY_RIGHT";  // 群定位提示
    public static final String EDITOR_PERMISSION_BIT = "EDITOR_PERMISSION_BIT";  //编辑权限

    // 微信公众号是否已经关注
    public static String IS_SUB_WECHAT = "IS_SUB_WECHAT";

    // 不再提示微信绑定
    public static String NOT_REMIND_WECHAT = "NOT_REMIND_WECHAT";

    // 我的首次点击我的群的时间
    public static String MINE_FIRST_CLICK_GROUP_TIME = "MINE_FIRST_CLICK_GROUP_TIME";

    // 广告开屏是否展示“广告免责声明”
    public static String AD_OPEN_SHOW_DISCLAIMERS = "AD_OPEN_SHOW_DISCLAIMERS";

    // 是否首次弹出广告花
    public static String SHOW_FLOWER_AD = "SHOW_FLOWER_AD";


    // 应用配置数据
    public static String APP_CONFIG_DATA = "APP_CONFIG_DATA";

    // 首次进入刮刮乐展示刮一刮文案
    public static String SHOW_GUA_GUA_INTRO = "SHOW_GUA_GUA_INTRO";

    public static String AMBASSAOR_SEE_NEW_DAY = "AMBASSAOR_SEE_NEW_DAY";      //是否已经查看过了每日新增大使

    public static String IS_EDITOR = "IS_EDITOR";      //用户是否是编辑员
    public static String IS_EDITOR_IMG = "IS_EDITOR_IMG";      //编辑员徽章

    /**
     * Built once, during class initialization, by joining the string returned by
     * DateUtil.getCurrentDate() to a suffix that starts with an underscore. If that call returned
     * D, the key is D_home_birthday_horn_time. The date part is fixed at that moment. The field
     * keeps it until something assigns a new value, so a process still running the next day goes
     * on using the earlier date's key.
     */
    public static String HOME_IS_SEND_HORN = DateUtil.getCurrentDate() + "_home_birthday_horn_time";      //自己今天是否发过生日喇叭
    public static String HOME_IS_CLOSE_RECOMMEND_USER = "HOME_IS_CLOSE_RECOMMEND_USER";     //是否关闭推荐好友卡片


    public static String LIVE_REAL_AUTH = "LIVE_REAL_AUTH"; //直播实名认证
    public static String FRIEND_REAL_AUTH = "FRIEND_REAL_AUTH"; //通用认证身份


    public static String MINE_FIRST_CLICK_DRESS = "MINE_FIRST_CLICK_DRESS";
    public static String MINE_NEW_VIP_EQUITY = "MINE_NEW_VIP_EQUITY";     //个人新版会员特权

    public static final String HOME_SAME_CITY_TIPS = "HOME_SAME_CITY_TIPS";     // 首页同城是否已经展示tips
    public static final String FRIEND_HOME_AB = "FRIEND_HOME_AB";     // AB实验：判断用户是否是新版首页
    public static final String MAIN_FILTER_AUTO = "MAIN_FILTER_AUTO";     //  主页筛选自动

    //  用户设置
    public static final String USER_DESC = "USER_DESC";     //  用户描述

    public static final String USER_REGISTER_TIME = "USER_REGISTER_TIME";     //  用户注册时间


    public static final String DRINK_CALENDAR_TIP = "DRINK_CALENDAR_TIP";     //  喝水日历提示是否已经展示过
    public static final String FIRST_SEND_FLOWER_TIMESTAMP = "FIRST_SEND_FLOWER_TIMESTAMP";           //首次赠花时间戳

    public static final String CHAT_GUIDE_SHOW = "CHAT_GUIDE_SHOW";              //聊天引导是否展示
    public static final String FIRST_MAIN = "FIRST_MAIN";                      //是否首次进入主页面
    /**
     * Non-final, with a lower-case value that differs in case from the field name. Lookups are
     * exact, so TARGET_USER_TYPE spelled in capitals would reach a different entry.
     */
    public static String TARGET_USER_TYPE = "target_user_type"; //目标用户类型

    public static String NEW_MING_GUIDE = "NEW_MING_GUIDE";
    /**
     * The name and the code of searched users are kept as two entries. A history list built from
     * both has to read both keys.
     */
    public final static String HISTORY_SEARCH_USER_NAME = "HISTORY_SEARCH_USER_NAME";//最近搜索过的用户名称
    public final static String HISTORY_SEARCH_USER_CODE = "HISTORY_SEARCH_USER_CODE";//最近搜索过的用户code
    public static final String SHOW_GUIDE_CONVERSATION_LIST = "SHOW_GUIDE_CONVERSATION_LIST";
    public static final String FIRST_SHOW_SAY_HI_INLET_GUIDE = "FIRST_SHOW_SAY_HI_INLET_GUIDE"; //打招呼入口引导是否展示过
    public static final String SHOW_CHAT_NEW_FUNCTION_TIPS = "SHOW_CHAT_NEW_FUNCTION_TIPS"; // 群聊点击+号可以发现新功能 是否展示过
    public static final String SHOW_CHAT_NEW_FUNCTION_USER_TIPS = "SHOW_CHAT_NEW_FUNCTION_USER_TIPS"; // 群聊点击头像可以发现新功能 是否展示过

    public static final String CAR_INFO = "CAR_INFO";//车辆信息
    public static final String CHARMS_LEVEL_INFO = "CHARMS_LEVEL_INFO";//魅力等级
    public static final String WEALTH_LEVEL_INFO = "WEALTH_LEVEL_INFO";//财富等级
    public static String IS_HIDE_MY_GROUP = "IS_HIDE_MY_GROUP";          //是否开启隐藏我的群
    public static String NEW_MIAN_NINE = "NEW_MIAN_NINE";
    public static String TOMORROW_TIME = "TOMORROW_TIME";//明天
    public static String FRIEND_INTENTION_TYPE = "FRIEND_INTENTION_TYPE";//交友意向类型
    public static final String FIRST_SEND_MESSAGE_TIMESTAMP = "FIRST_SEND_MESSAGE_TIMESTAMP";//首次发送消息时间戳

    /**
     * Cover image, cover name and the VIP flag are stored under separate strings for the group and
     * the private-chat variant. That gives six independent entries across this block.
     */
    public static final String VIP_GROUP_BONUS_COVER = "VIP_GROUP_BONUS_COVER";//群红包封面
    public static final String VIP_C2C_BONUS_COVER = "VIP_C2C_BONUS_COVER";//私聊红包封面
    public static final String VIP_GROUP_BONUS_COVER_NAME = "VIP_GROUP_BONUS_COVER_NAME";//群红包封面名称
    public static final String VIP_C2C_BONUS_COVER_NAME = "VIP_C2C_BONUS_COVER_NAME";//私聊红包封面名称
    public static final String VIP_GROUP_BONUS_COVER_IS_VIP = "VIP_GROUP_BONUS_COVER_IS_VIP";//群红包封面是否vip
    /**
     * This value differs from VIP_GROUP_BONUS_COVER_IS_VIP, so the private-chat and group flags
     * are stored as separate entries.
     */
    public static final String VIP_C2C_BONUS_COVER_IS_VIP = "VIP_C2C_BONUS_COVER_IS_VIP";//私聊红包封面是否vip
    /**
     * The two keys ending in 7100 use strings different from VIP_GROUP_BONUS_COVER and
     * VIP_C2C_BONUS_COVER. They are separate entries, and writing one pair does not change the
     * other.
     */
    public static final String VIP_GROUP_BONUS_COVER_7100 = "VIP_GROUP_BONUS_COVER_7100";//群红包封面
    public static final String VIP_C2C_BONUS_COVER_7100 = "VIP_C2C_BONUS_COVER_7100";//私聊红包封面
    public static String IS_FIRST_FOCUS = "IS_FIRST_FOCUS";//是否首次关注
    public static final String LIVE_VD_OPEN = "LIVE_VD_OPEN";
    public static final String MAIN_FLOAT_VIEW_SHOW = "MAIN_FLOAT_VIEW_SHOW";    // 是否显示主页悬浮窗
    public static String COMMUNITY_RECOMMEND_SET = "COMMUNITY_RECOMMEND_SET";    // 社区推荐设置状态
    public static String DAILY_RECOMMEND_SET = "DAILY_RECOMMEND_SET";    // 每日推荐设置状态

    public static final String SHOW_MAKE_FRIEND_DIALOG = "SHOW_MAKE_FRIEND_DIALOG";//交友弹窗

    public static final String SHOW_VISITOR_GUIDE_MINE_DIALOG = "SHOW_VISITOR_GUIDE_MINE_DIALOG";
    public static final String SHOW_WITH_OUT_7DAY_DIALOG = "SHOW_WITH_OUT_7DAY_DIALOG";

    /**
     * Declared final static, the same as static final, so this run of keys is made up of
     * compile-time constants, except for the last one, which is not final.
     */
    public final static String CLOSE_SLEEP_CARD_REMIND = "CLOSE_SLEEP_CARD_REMIND";//关闭睡眠卡片提醒
    public final static String NO_DISTURB = "NO_DISTURB";//是否开启消息免打扰
    public final static String CHAT_SETTING = "CHAT_SETTING";//聊天设置
    /**
     * A prefix ending in an underscore. Appending an identifier such as 42 gives
     * CHAT_SELECT_BG_PREFIX_42, so each identifier gets its own entry. Being non-final, the prefix
     * can be swapped at runtime for every later key built from it.
     */
    public static String CHAT_SELECT_BG_PREFIX = "CHAT_SELECT_BG_PREFIX_";//聊天背景选择key前缀

    public static String TODAY_FIRST_ANSWER = "TODAY_FIRST_ANSWER";//今日首次回答问题
    public static String IS_AB_TEST_USER = "IS_AB_TEST_USER";//是否是A/B实验组的用户


    public static final String SHOW_NEW_VISITOR_GUIDE_DIALOG = "SHOW_NEW_VISITOR_GUIDE_DIALOG";

    public static String NEW_GOLD_GUIDE = "NEW_GOLD_GUIDE";//首次点击金币按钮引导

    public final static String LAND_FIRST_SHOW = "LAND_FIRST_SHOW";
    public final static String FISSION_URL = "FISSION_URL";//裂变url
    public final static String HAS_SHOW_FIND_FRIEND_RECOMMEND_TIPS = "HAS_SHOW_FIND_FRIEND_RECOMMEND_TIPS";//展示过发现好友推荐的引导
    public static String USER_VERIFIED = "USER_VERIFIED";//用户是否验证身份

    public static final String V9000_PRIVILEGE_DIALOG_SVIP_SOURCE = "V9000_PRIVILEGE_DIALOG_SVIP_SOURCE";//特权弹窗SVIP来源
    public static String KTV_FIRST_JOIN_ROOM = "KTV_FIRST_JOIN_ROOM";//首次加入KTV房间引导
    public static String KTV_FIRST_GUEST = "KTV_FIRST_GUEST";//首次嘉宾引导

    /**
     * The stored string ends with an underscore that the field name lacks, which leaves room for a
     * suffix: appending 3 gives V9200_COMMUNITY_TAB_RED_DOT_CLICKED_3. Since the field is final
     * with a literal, callers compiled against it hold their own copy of the string.
     */
    public static final String V9200_COMMUNITY_TAB_RED_DOT_CLICKED = "V9200_COMMUNITY_TAB_RED_DOT_CLICKED_";//社区tab红点是否点击过
    public static final String V9200_DISCOVERY_SCROLL_GUIDE_SHOWN = "V9200_DISCOVERY_SCROLL_GUIDE_SHOWN";//发现页滑动引导是否展示过
    public static final String V9210_ANTI_FRAUD_LEARNED = "V9210_ANTI_FRAUD_LEARNED";//仅展示一次防诈骗教育

    public static final String V9300_FONT_GROUP_SETTING_GUIDE = "V9300_FONT_GROUP_SETTING_GUIDE";//群设置字体引导
    public static final String V9300_ISLAND_GUIDE_SHOWN = "V9300_ISLAND_GUIDE_SHOWN";//岛引导是否展示过
    public static String USER_BLIND_VERIFIED = "USER_BLIND_VERIFIED";//用户是否验证盲盒身份

    // 新用户表白弹框
    public static String V9600_NEW_PEOPLE_REPORT_POP = "V9600_NEW_PEOPLE_REPORT_POP";
    // 生日出岛年龄
    public static String V9600_BIRTHDAY_OUT_AGE_POP = "V9600_BIRTHDAY_OUT_AGE_POP";
    // 字体优化
    public static String V9600_FONT_OPTIMIZE_POP = "V9600_FONT_OPTIMIZE_POP";

    // 是否从设置页跳转到提现的授权页面
    public boolean isWeChatWithdrawAuthorize;
    // 是否从设置页跳转到提现的设置支付密码的页面
    public boolean isWeChatWithdrawUpdatePwd;
    // 风控用户绑定微信弹窗标识
    public boolean isRiskControlUserBindWeChat;
    // 是否已绑定微信
    public boolean isBandWeChat;
    // 是否显示更新头像弹窗
    public boolean isShowUpdateAvatarDialog = false;
    // 是否显示更新现居地址弹窗
    public boolean isShowUpdateCurrentAddressDialog = false;
    // 是否显示更新生日弹窗
    public boolean isShowUpdateBirthdayDialog = false;
    // 是否显示选择月日弹窗
    public boolean isShowPickMonthDayDialog = false;

    // 从群组公告列表进入群详情,再次返回公告列表展示selected标识
    public final static String SPECIAL_GROUP_INFO = "SPECIAL_GROUP_INFO";


    public static String FIRST_OPEN_WITHDRAW = "FIRST_OPEN_WITHDRAW"; //首次进入提现
    public static String FIRST_OPEN_EXCHANGE_GOLD = "FIRST_OPEN_EXCHANGE_GOLD"; //首次进入兑换金币

    public final static String SURPLUS_AD_NUM = "SURPLUS_AD_NUM"; //广告剩余次数
    public final static String PHOTO_WALL_LOCK = "PHOTO_WALL_LOCK"; //照片墙加锁状态

    public final static String AVATAR_STATUS = "AVATAR_STATUS"; //头像状态

    public final static String CHAT_RECOMMEND_USER_CARD = "CHAT_RECOMMEND_USER_CARD"; //群聊推荐个人卡片

    public final static String FOLLOWER_COUNT = "FOLLOWER_COUNT"; //粉丝数量

    public final static String IS_FIRST_DIALOG = "IS_FIRST_DIALOG"; //是否第一次弹出提示弹窗

    /**
     * One of several INVISIBLE_ keys spread through the class, along with the fans, follow, visit,
     * trumpet and group-birthday ones below. Each has a distinct string and is a separate entry.
     */
    public final static String INVISIBLE_GROUP = "INVISIBLE_GROUP";
    public final static String INVISIBLE_SHOW_GIFT_SIZE = "INVISIBLE_SHOW_GIFT_SIZE";
    public final static String INVISIBLE_SHOW_GIFT_WALL = "INVISIBLE_SHOW_GIFT_WALL";
    public final static String INVISIBLE_CHARM = "INVISIBLE_CHARM";
    public final static String INVISIBLE_WEALTH = "INVISIBLE_WEALTH";


    public final static String FIRST_CLICK_REPLACE = "FIRST_CLICK_REPLACE"; //第一次点击替换


    public final static String ACTIVATE_CACHE_DATA = "ACTIVATE_CACHE_DATA"; //激活缓存数据


    /**
     * These four values are lower case, while their field names are upper case. Stored data shows
     * the lower-case form, and the match is case-sensitive.
     */
    public static String CAPTURE_TAB_POINT = "capture_tab_point"; //拍摄tab红点
    public static String FILTER_EFFECT_TAB_POINT = "filter_effect_tab_point"; //滤镜tab红点
    public static String FILTER_REMOVE_TAG = "filter_remove_tag";
    public static String MAKE_UP_TAB_POINT = "make_up_tab_point"; //美妆tab红点

    public final static String FIRST_SHOW_PUBLISH_FAMILY_BOOK_DIALOG = "FIRST_SHOW_PUBLISH_FAMILY_BOOK_DIALOG";//首次展示发布家谱弹窗
    public final static String FIRST_FAMILY_BOOK = "FIRST_FAMILY_BOOK";//家谱 首次
    public final static String FIRST_PUBLISH_FAMILY_BOOK = "FIRST_PUBLISH_FAMILY_BOOK";//家谱 首次发布
    /**
     * Stored as CURRENTFAMILIESCOUNT, with the underscores of the field name removed.
     */
    public final static String CURRENT_FAMILIES_COUNT = "CURRENTFAMILIESCOUNT";    //家庭成员数
    public static String OLD_PHTOTO_COURSE_FROM = "old_photo_course_from";//老照片修复教程的来源

    public final static String FIRST_FAMILY_BOOK_INTRODUCE = "FIRST_FAMILY_BOOK_INTRODUCE";//家谱 首次进入介绍

    public final static String OLD_PHOTO_DIALOG_HAS_SHOWN = "OLD_PHOTO_DIALOG_HAS_SHOWN";//老照片提示是否显示过

    /**
     * Another value with the field name's underscores removed: the entry is kept as
     * OLDPHOTOCANBEREPAIREDCOUNT.
     */
    public final static String OLD_PHOTO_CAN_BE_REPAIRED_COUNT = "OLDPHOTOCANBEREPAIREDCOUNT";//可用的修复老照片次数

    public final static String SHOW_BONUS_GUIDE = "SHOW_BONUS_GUIDE"; //是否展示过奖金引导

    public final static String LOGIN_CHARACTER = "LOGIN_CHARACTER"; //登录人设

    /**
     * Despite TO_DAY in its name, this is one fixed key with no date in it. Any per-day behavior
     * has to come from the value stored under it, not from the key.
     */
    public final static String RANK_BOOST_TO_DAY_SHOW = "RANK_BOOST_TO_DAY_SHOW";//今天是否展示过 排行榜提升弹框

    public final static String FREE_MINUTES = "FREE_MINUTES";//剩余免费时长

    public static String VIP_GROUP_ACTIVE_IMG = "VIP_GROUP_ACTIVE_IMG";//  vip群活跃度图标
    public final static String FIRST_PCARD_ENTER = "FIRST_PCARD_ENTER";//  首次进入pcard
    public static String FINDFRIEND_STYLE_TYPE = "FINDFRIEND_STYLE_TYPE";//  发现好友样式类型


    public static String GOLD_GUIDE = "GOLD_GUIDE";//  首次金币进入引导页

    public static String LOAD_LAUNCH_OPEN_AD = "LOAD_LAUNCH_OPEN_AD";     // 开屏广告是否加载

    //字体大小调整
    public static String ADJUST_FONT_SHOW = "adjust_font_show";
    /**
     * Lower case, like ADJUST_FONT_SHOW just above it. The two font entries are separate.
     */
    public static String ADJUST_FONT_SIZE = "adjust_font_size";

    public final static String FIRST_SCAN_LIVE = "FIRST_SCAN_LIVE";// 首次查看直播

    public static String SHOW_MARKETING_DIALOG = "SHOW_MARKETING_DIALOG";// 是否展示过营销弹窗


    public static String GRADE_SEND_GIFT_TIPS = "grade_send_gift_tips";// 等级赠送礼物提示


    public final static String FIRST_GATHER_TODAY = "FIRST_GATHER_TODAY";// 当天是否已精选过照片

    public static String CURRENT_OPEN_GROUP_ID = "CURRENT_OPEN_GROUP_ID";// 当前打开的群id
    public static String CURRENT_OPEN_C2C_ID = "CURRENT_OPEN_C2C_ID";// 当前打开的C2C聊天id

    public final static String ALBUM_HAS_CLICKED_OLD_PHOTO_CARD = "ALBUM_HAS_CLICKED_OLD_PHOTO_CARD";// 相册中点击过老照片修复卡片


    public static String VIDEO_SCORE_RECORD = "video_score_record";// 视频评分记录

    /**
     * Both album keys are final and lower case. The count and the last date are independent
     * entries.
     */
    public final static String ALBUM_NEW_GATHER_LAST_DATETAKEN = "album_new_gather_last_datetaken";// 相册精选最后拍摄时间
    public final static String ALBUM_NEW_GATHER_COUNT = "album_new_gather_count";// 相册精选数量


    public final static String GOLD_IMG_BANNER = "GOLD_IMG_BANNER";// 金币页横幅图片

    public final static String HOME_TAB_LEHUO_CLICK = "HOME_TAB_LEHUO_CLICK";// 点击了首页乐活tab

    public final static String TREASURE_HIDE_USER = "TREASURE_HIDE_USER"; //寻宝隐藏用户

    //首次引导
    public static final String FIRST_HEALTH = "FIRST_HEALTH";
    public static final String FIRST_GALLERY = "FIRST_GALLERY";
    public static final String FIRST_GAME = "FIRST_GAME";
    public static final String FIRST_CHUNJIE = "FIRST_CHUNJIE";
    public static final String FIRST_INVALID = "FIRST_INVALID";
    public static final String FIRST_SHOP = "FIRST_SHOP";               //商城引导
    public static final String PHOTO_LOCK_UID = "PHOTO_LOCK_UID";           //照片墙锁  lock_uid
    public static final String FILTER_DISTANCE = "FILTER_DISTANCE";           //筛选  距离


    public static final String FIRST_LITTLE_SURPRISE = "FIRST_LITTLE_SURPRISE";  //小惊喜引导
    public static final String FIRST_SCAN_VIDEOS = "FIRST_SCAN_VIDEOS";  //查看视频
    public static final String FIRST_SCAN_NICE_PHOTO = "FIRST_SCAN_NICE_PHOTO";  //查看照片

    public static final String FIRST_IMPORT_WX_MEDIAS = "FIRST_IMPORT_WX_MEDIAS";  //当前用户是否第一次导入微信媒体
    /**
     * Non-final and date-prefixed, with no separator between the date and the suffix. If
     * DateUtil.getCurrentDate() returned D at class initialization, the key reads
     * DV8300_DYNAMIC_DETAIL_TIMER_COUNT, and that date stays in the key until the field is
     * reassigned.
     */
    public static String V8300_DYNAMIC_DETAIL_TIMER_COUNT = DateUtil.getCurrentDate() + "V8300_DYNAMIC_DETAIL_TIMER_COUNT";   // 动态详情计时次数


    public static String V8400_IS_SHOW_LIVE_FLOAT = "V8400_IS_SHOW_LIVE_FLOAT";             // 是否展示直播悬浮窗
    public static String V8400_PROGRAM_LIST_COLLAPSE_TIP = "V8400_PROGRAM_LIST_COLLAPSE_TIP";             // 节目单折叠tips
    public static String V8400_DYNAMIC_PUBLISH_POPULARITY_GUIDE = "V8400_DYNAMIC_PUBLISH_POPULARITY_GUIDE";             //是否展示动态发布人气值引导

    /**
     * The stored string ends in _NEW, which the field name lacks. Entries written under
     * LAST_PHOTO_DATE_STAMP without that suffix are not found through this field.
     */
    public static final String LAST_PHOTO_DATE_STAMP = "LAST_PHOTO_DATE_STAMP_NEW"; //最后查看相册日期时间
    public static String BLIND_FILL_BLINDDATE_INFO = "blind_fill_blinddate_info";    //盲盒填写的信息
    public static String BLIND_MY_AUTHENTICATE_STATUS = "blind_my_authenticate_status"; //盲盒认证状态


    /**
     * BLIND_CONFIG and GET_BLIND_CONFIG_DATE are two entries. Refreshing the cached list does not
     * update the date unless the second key is also written.
     */
    public static final String BLIND_CONFIG = "BLIND_CONFIG";         //盲盒设置项目列表
    public static final String GET_BLIND_CONFIG_DATE = "GET_BLIND_CONFIG_DATE";          //上次获取盲盒列表的日期

    public static final String OLD_PHOTO_REPAIR_NOT_FIRST_IN = "OLD_PHOTO_REPAIR_NOT_FIRST_IN";  //老照片修复 非首次进入
    public static final String OLD_PHOTO_CRAFT_NOT_FIRST_IN = "OLD_PHOTO_CRAFT_NOT_FIRST_IN";  //老照片工具箱 非首次进入
    public static final String OLD_PHOTO_GUIDE_NEVER_TIPS = "OLD_PHOTO_GUIDE_NEVER_TIPS";      //老照片引导不再提醒
    public static final String REPAIRED_OLD_PHOTO_COUNT = "REPAIRED_OLD_PHOTO_COUNT";      //老照片修复图片数量
    public static final String OLD_PHOTO_URL_SHARE_TO_UNLOCK = "OLD_PHOTO_URL_SHARE_TO_UNLOCK"; //老照片修复分享解锁url

    public static String V7800_IS_SHOW_TREASURE_HUNT_GUIDE = "V7800_IS_SHOW_TREASURE_HUNT_GUIDE"; //是否展示寻宝引导
    public static String V7900_IS_SHOW_TODAY_SURPRISE_BOX = "V7900_IS_SHOW_TODAY_SURPRISE_BOX"; //今天是否展示惊喜盒子
    public static String V7900_IS_SHOW_LEFT_RIGHT_MEET = "V7900_IS_SHOW_LEFT_RIGHT_MEET"; //是否展示左右相遇

    // 直播开播时间
    public static String LIVE_ANCHOR_TIME = "LIVE_ANCHOR_TIME";
    public static String KTV_ANCHOR_TIME = "KTV_ANCHOR_TIME";

    public static String AD_FREQUENCY = "AD_FREQUENCY"; //广告总频控
    public static String AD_TIME_INTERVAL = "AD_TIME_INTERVAL"; //广告时间间隔

    //====================================基本信息===================================
    public static final String TIPS_FILL_USER_INFO_TIMESTAMP = "TIPS_FILL_USER_INFO_TIMESTAMP";//完善用户信息Tips提示弹框
    /**
     * The step count and its date are stored separately, so a reader that needs both must read
     * both keys. Nothing here ties one to the other.
     */
    public static final String SENSOR_STEP_NUMBER = "SENSOR_STEP_NUMBER";   //传感器步数
    public static final String SENSOR_STEP_DATE = "SENSOR_STEP_DATE";   //传感器步数的日期
    public static final String LIVE_BONUS_MARK = "LIVE_BONUS_MARK"; //直播间奖励金标识

    //====================================基本信息===================================

    //====================================设置项目===================================
    public static final String SHOW_GROUP_NOTICE = "SHOW_GROUP_NOTICE"; //群消息/通知
    /**
     * The stored string is SHOW_IN_RECOMMEND_LIST, which shares no wording with the field name
     * DIS_RECOMMEND. Look up this field, not its name, when tracing stored data.
     */
    public static final String DIS_RECOMMEND = "SHOW_IN_RECOMMEND_LIST"; //允许被推荐
    public static final String SHOW_ONLINE_INVISIBLE = "SHOW_ONLINE_INVISIBLE"; //在线隐身

    /**
     * A prefix ending in _CHAT_ID_. Appending a chat identifier such as 9 gives
     * CHAT_INTIMACY_DECORATION_CHAT_ID_9. Non-final, so reassigning it changes the prefix for
     * later keys.
     */
    public static String CHAT_INTIMACY_DECORATION = "CHAT_INTIMACY_DECORATION_CHAT_ID_"; //聊天亲密装扮key前缀
    public static final String HISTORY_SEARCH_CHAT_USER_TAG = "HISTORY_SEARCH_CHAT_USER_TAG"; //聊天用户历史搜索

    //====================================设置项目===================================

    //====================================发现模块===================================
    public static final String SHOW_HELLO_BONUS_TIPS = "SHOW_HELLO_BONUS_TIPS"; // 是否展示打招呼红包tips
    public static final String FRIEND_HELLO_STIMEP = "FRIEND_HELLO_STIMEP"; // 打招呼时间戳
    public static final String FRIEND_HELLO_NEVER_WAKE = "FRIEND_HELLO_NEVER_WAKE"; // 打招呼不再提醒
    public static final String SHOW_HOME_LIST_TYPE_TIPS = "SHOW_HOME_LIST_TYPE_TIPS"; //首页列表模式提示
    public static final String INVISIBLE_VISIT = "INVISIBLE_VISIT"; //隐藏来访
    //====================================发现模块===================================


    public static final String KEFU_URL = "KEFU_URL";               //在线客服信息

    //====================================登录模块===================================
    public static final String NEED_REFRESH = "NEEDREFRESH";            //是否需要刷新首页数据
    public static final String LOGIN_UPLOAD_AVATAR_PLAN = "LOGIN_UPLOAD_AVATAR_PLAN";            //登录页面头像文案
    //====================================登录模块===================================

    //====================================家园模块===================================
    public static final String XIAOE_HOME_URL = "XIAOE_HOME_URL";               //小鹅家园
    public static final String SIGN_POPUP_FIRST = "SIGN_POPUP_FIRST";       //用户首次签到
    /**
     * The stored string has NEW inside it, SIGN_POPUP_NEW_EVERYDAY, which the field name lacks. It
     * is also a fixed key, so it carries no date of its own.
     */
    public static final String SIGN_POPUP_EVERYDAY = "SIGN_POPUP_NEW_EVERYDAY";    //用户每天是否首次签到
    public static final String HOME_TODAY_SHOW_SIGN_FIRST = "HOME_TODAY_SHOW_SIGN_FIRST";    //用户首次弹签到
    //====================================家园模块===================================

    //====================================消息模块===================================
    public static final String HISTORY_SEARCH_ISLAND = "HISTORY_SEARCH_ISLAND";           //历史搜索 岛名
    public static final String IM_MESSAGE_RECEIVE_SOUND_STATE = "IM_MESSAGE_RECEIVE_SOUND_STATE";           //消息接收声音状态
    public static final String TASK_FINISH_SOUND_CLOSE_STATE = "TASK_FINISH_SOUND_CLOSE_STATE";           //任务完成声音关闭状态
    public static final String IM_BOTTOM_CHARGE_TIPS = "IM_BOTTOM_CHARGE_TIPS";           //聊天底部扣费提示
    public static String NEW_MEDAL_TIP = "NEW_MEDAL_TIP";           //我的新徽章提示
    public static String IS_HIDE_MY_CHARM = "IS_HIDE_MY_CHARM";//是否隐藏自己的魅力等级
    public static String IS_HIDE_MY_GIFT_ILLUSTRATION = "IS_HIDE_MY_GIFT_ILLUSTRATION";//是否隐藏自己礼物图鉴
    public static String SHOW_MINOR_MODE_DIALOG = "SHOW_MINOR_MODE_DIALOG";           //是否弹了开启青少年模式弹窗

    /**
     * Non-final, so any code can point this field at another string at runtime.
     */
    public static String PHOTO_WALL_MAX_COUNT = "PHOTO_WALL_MAX_COUNT";//照片墙上限

    public static final String SHOW_GREET_HEAD_TIPS = "SHOW_GREET_HEAD_TIPS";           //问候引导 头部
    public static final String SHOW_FIRST_GREET = "SHOW_FIRST_GREET";           //首次问候

    //====================================消息模块===================================

    //====================================直播模块===================================
    public static final String SHOW_BIG_GIFT_GUIDE = "SHOW_BIG_GIFT_GUIDE";           //是否弹了大礼物引导
    //====================================直播模块===================================

    //====================================我的界面===================================
    public static String IS_AB_TEST_PUB_WORK = "IS_AB_TEST_PUB_WORK";//是否是发作品A/B实验组的用户
    public static String SHOW_BIG_GIFT_INTRO = "SHOW_BIG_GIFT_INTRO";           //大礼物介绍
    public static String SHOW_BIG_GIFT_TIPS = "SHOW_BIG_GIFT_TIPS";           //大礼物提示
    public static String ARTICLE_EDIT_CONTENT_TIPS = "ARTICLE_EDIT_CONTENT_TIPS";           //文章编辑内容提示
    public static String ISLAND_FIND_6500_AB_TEST = "ISLAND_FIND_6500_AB_TEST";//岛发现A/B实验

    //====================================我的界面===================================

    //====================================登录页面===================================
    public static final String USER_UPLOAD_PLAN_TYPE = "USER_UPLOAD_PLAN_TYPE";           //  用户通讯录上传方案类型
    //====================================登录页面===================================

    public static final String USER_GAME_NOTICE_STATE = "USER_GAME_NOTICE_STATE";       //游戏通知状态
    public static final String FIRST_PUBLISH = "FIRST_PUBLISH";       //首次发布动态
    public static final String FIRST_CREDIT = "FIRST_CREDIT";       //首次进入积分页面
    public static final String FIRST_REGISTER = "FIRST_REGISTER";       //首次注册

    public static final String HOME_FESTIVAL_PARTICLE_TO_DAY_SHOW = "HOME_FESTIVAL_PARTICLE_TO_DAY_SHOW";       //今天是否展示过节日粒子效果
    public static final String USER_LEVEL_ICON = "USER_LEVEL_ICON";       //用户等级icon缓存
    public static final String USER_MEANS_INFO = "USER_MEANS_INFO";       //用户资产信息
    public static final String CLOSE_CHAT_TRUNK_MSG = "CLOSE_CHAT_TRUNK_MSG";       //关闭聊天置顶消息

    //====================================隐藏相关===================================
    public static final String CHAT_WORDS_GUIDE_SHOW = "CHAT_WORDS_GUIDE_SHOW";

    public static final String INVISIBLE_FANS = "INVISIBLE_FANS";
    public static final String INVISIBLE_FOLLOW = "INVISIBLE_FOLLOW";
    //====================================隐藏相关===================================

    //====================================群聊相关===================================
    public static final String TIP_OFF_LIST = "TIP_OFF_LIST";          //群聊举报列表
    public static final String INVISIBLE_GROUP_BIRTHDAY_TIP = "INVISIBLE_GROUP_BIRTHDAY_TIP"; //群成员生日通知
    public static final String INVISIBLE_TRUMPET = "INVISIBLE_TRUMPET"; //喇叭消息
    public static final String INVISIBLE_TRUMPET_BIRTHDAY_TIP = "INVISIBLE_TRUMPET_BIRTHDAY_TIP"; //生日提示
    public static final String BIND_WX_CHANNER_AB = "BIND_WX_CHANNER_AB";//绑定微信渠道AB实验
    public static final String SHOW_SINCERE_TIPS = "SHOW_SINCERE_TIPS";           //  是否展示过诚意tips
    //====================================群聊相关===================================


    //====================================好友相关===================================
    public static final String MAIN_FISSION_SHOW = "MAIN_FISSION_SHOW";         //  主页是否展示裂变弹窗
    //====================================好友相关===================================

    //====================================待定相关===================================
    public static final String SHOW_GUAGUA_GUIDE = "SHOW_GUAGUA_GUIDE"; //刮刮乐
    /**
     * SHOW_CREDIT_DATE, SHOW_CREDIT_DIALOG, CREDIT_DATE and CREDIT_POP_ISSHOWING are four separate
     * entries. Updating one leaves the rest as they were.
     */
    public static final String SHOW_CREDIT_DATE = "SHOW_CREDIT_DATE";//积分弹窗上次弹起日期
    public static final String SHOW_CREDIT_DIALOG = "SHOW_CREDIT_DIALOG";//积分弹窗
    /**
     * INVITE_CODE differs from INVITEDCODE by one letter in both name and value. They are two
     * entries.
     */
    public static final String INVITE_CODE = "INVITE_CODE";//邀请码
    public static final String GIFT_MARRY_TYPE = "GIFT_MARRY_TYPE";//婚姻礼物类型
    public static final String MINE_NEW_VERSION_TIP_HIDDEN = "MINE_NEW_VERSION_TIP_HIDDEN"; //隐藏新版本升级提示
    public static final String SHOW_VIP = "SHOW_VIP";
    public static final String SHOW_VIP_AD = "SHOW_VIP_AD";
    public static final String SHOW_VIP_CARD = "SHOW_VIP_CARD";
    public static final String SHOW_VIP_GROUP_CARD = "SHOW_VIP_GROUP_CARD";
    public static final String SHOW_VIP_NICK = "SHOW_VIP_NICK";
    public static final String SKIN_CARE_INFO = "SKIN_CARE_INFO";  //护肤品数据
    public static final String SHOW_FRIEND_ONLINE = "SHOW_FRIEND_ONLINE"; //显示好友在线
    //待定相关


    public static String IS_OPEN_NOTIFCATION_DIALOG = "IS_OPEN_NOTIFCATION_DIALOG";//是否开启通知弹窗

    public static String CLOSE_TODAY_SHOW_POPULARITY = "CLOSE_TODAY_SHOW_POPULARITY";//今天不再展示人气值弹框

    /**
     * This key and the ones suffixed _1 and _2 are three distinct strings, so they are three
     * independent entries.
     */
    public static String HIDE_FRIEND_POPULAR_TIP = "HIDE_FRIEND_POPULAR_TIP";

    public static String HIDE_FRIEND_POPULAR_TIP_1 = "HIDE_FRIEND_POPULAR_TIP_1";

    public static String HIDE_FRIEND_POPULAR_TIP_2 = "HIDE_FRIEND_POPULAR_TIP_2";

    public static String USER_UNPAID_ORDER = "USER_UNPAID_ORDER";//  未支付订单

    public static String CHAT_READING_DELETE_STATUS = "CHAT_READING_DELETE_STATUS";

    /**
     * A non-final key distinct from ANDROIDID_MD5. Its value matches its field name.
     */
    public static String ANDROID_ID = "ANDROID_ID";

    public static String PK_FIRST_CLICK = "PK_FIRST_CLICK";
    public static String PK_TODAY_FREE_NUMBER = "PK_TODAY_FREE_NUMBER";

    public static String COMBO_LIVE_SEND_GIFT_NUMBER = "COMBO_LIVE_SEND_GIFT_NUMBER";
    public static String USER_GIFT_VIP_FREE_GIFT_GUIDE = "USER_GIFT_VIP_FREE_GIFT_GUIDE";

    /**
     * A fixed key despite TO_DAY in the name. Unlike the date-prefixed keys, it is the same string
     * on every day.
     */
    public static String VIP_POP_IM_DIALOG_SHOW_TO_DAY = "VIP_POP_IM_DIALOG_SHOW_TO_DAY";

    /**
     * Date-prefixed with no separator. If DateUtil.getCurrentDate() returned D at class
     * initialization, the key reads DRECHARGE_GUIDE_DIALOG_SHOW_TODAY. It stays that way until the
     * field is reassigned.
     */
    public static String RECHARGE_GUIDE_DIALOG_SHOW_TODAY = DateUtil.getCurrentDate() + "RECHARGE_GUIDE_DIALOG_SHOW_TODAY";

    public static String NOT_REMINDER_SIGN_DIALOG = "NOT_REMINDER_SIGN_DIALOG";// 不再提醒签到弹窗

    /**
     * Date-prefixed like the one two lines up. The key for D is DTODAY_FIRST_LAUNCH_APP, so each
     * date seen at class initialization maps to a new entry.
     */
    public static String TODAY_FIRST_LAUNCH_APP = DateUtil.getCurrentDate() + "TODAY_FIRST_LAUNCH_APP";//今日首次启动app
    public static String MINE_RECHARGE_USER_AWARD_TIP = "MINE_RECHARGE_AWARD_TIP"; //充值奖励提示
    public static String MINE_RECHARGE_LIVE_AWARD_TIP = "MINE_RECHARGE_AWARD_TIP"; //充值奖励提示
    public final static String IS_CLICK_RECORD = "IS_CLICK_RECORD";            //录音是否已经点击过

    public static String AD_TIME_TOMORROW_TIME = "AD_TIME_TOMORROW_TIME"; //广告明天的时间戳
    public final static String RECOMMEND_SHARE_URL = "RECOMMEND_SHARE_URL"; //分享链接
    public final static String RECOMMEND_SUCCESS_DIALOG = "RECOMMEND_SUCCESS_DIALOG"; //推荐成功弹窗
    public final static String RECOMMEND_SUCCESS_AVATAR_DIALOG = "RECOMMEND_SUCCESS_AVATAR_DIALOG"; //头像推荐成功弹窗


    public static String MINE_WORKS_NUM_V6700 = "MINE_WORKS_NUM_V6700";
    public static String MINE_ALBUM_NUM_V6700 = "MINE_ALBUM_NUM_V6700";
    public static String MINE_DRAFT_WORKS_NUM_V6700 = "MINE_DRAFT_WORKS_NUM_V6700";
    public static String DYNAMIC_BONUS_MIN_COIN = "DYNAMIC_BONUS_MIN_COIN";
    public static String DYNAMIC_DIVIDED_BONUS_SINGLE_MIN_COIN = "DYNAMIC_DIVIDED_BONUS_SINGLE_MIN_COIN";


    public static String GIFT_SORT_DATA = "GIFT_SORT_DATA";

    public static String HIDE_WALL_LOCK_6900_TIP = "HIDE_WALL_LOCK_6900_TIP";    //照片墙加锁tip
    public static String HIDE_GIFT_RECORD_6900_TIP = "HIDE_GIFT_RECORD_6900_TIP";  //礼物记录tip
    public static String HIDE_CHARMS_INFO_6900_TIP = "HIDE_CHARMS_INFO_6900_TIP";  //魅力等级tip
    public static String HIDE_POPULARITY_CARD_6900_TIP = "HIDE_POPULARITY_CARD_6900_TIP";   //人气值卡片tip
    /**
     * Date-prefixed, unlike HIDE_POPULARITY_CARD_6900_TIP just above, which is a fixed string. The
     * tip entry persists across dates, while this one is replaced by a new key for each date the
     * class is initialized on.
     */
    public static String HIDE_POPULARITY_CARD_6900_TODAY = DateUtil.getCurrentDate() + "HIDE_POPULARITY_CARD_6900_TODAY";//今天隐藏人气值卡片


    public static String V7100_POPULAR_CLOSE_STATUS = "V7100_POPULAR_CLOSE_STATUS";    //人气值关闭状态
    public static String V7100_FINISH_POPULAR_CLOSE_STATUS = "V7100_FINISH_POPULAR_CLOSE_STATUS"; //完成人气值关闭状态
    /**
     * Date-prefixed with no separator: for D the key reads DV7200_TODAY_SHOW_POPULARITY_SCORE.
     */
    public static String V7200_TODAY_SHOW_POPULARITY_SCORE = DateUtil.getCurrentDate() + "V7200_TODAY_SHOW_POPULARITY_SCORE"; //今日是否展示人气值分数

    public static String V7300_AD_RANDOM_COIN_COUNT = "V7300_AD_RANDOM_COIN_COUNT";  //广告随机金币次数


    //生日
    public static String USER_IS_BIRTHDAY = "USER_IS_BIRTHDAY";  // 是否今天生日
    public static String USER_BIRTHDAY_JUMP_URL = "USER_BIRTHDAY_JUMP_URL";  // 跳转url


    /**
     * Date-prefixed the same way. For D the key is DV7500_POPULAR_CARD_CLOSE_MAX_TIP, built once
     * during class initialization.
     */
    public static String V7500_POPULAR_CARD_CLOSE_MAX_TIP = DateUtil.getCurrentDate() + "V7500_POPULAR_CARD_CLOSE_MAX_TIP";


    //个人中心装扮引导
    public static String V7800_IS_OPEN_PERSONAL_DECORATION_GUIDE = "V7800_IS_OPEN_PERSONAL_DECORATION_GUIDE";
    //今日是否展示过寻宝弹窗
    public static String V7800_TODAY_SHOW_TREASURE_HUNT_DIALOG = DateUtil.getCurrentDate() + "V7800_TODAY_SHOW_TREASURE_HUNT_DIALOG";


    public final static String SHOW_NORMAL_UPGRADE_DIALOG = "SHOW_NORMAL_UPGRADE_DIALOG";

    public static final String FIRST_ENTER_GUIDE_PCARD = "FIRST_ENTER_GUIDE_PCARD";

    public static final String LAST_MODE = "LAST_MODE";

    //====================================其他===================================
    public static final String AUTO_RECEIVE_FLOWER = "AUTO_RECEIVE_FLOWER";
    public static final String AVATAR_DECORATION = "AVATAR_DECORATION";
    public static final String CANRECEIVEDAILYGREETINGS = "CANRECEIVEDAILYGREETINGS";
    public static final String CHAT_KTV_TAG_HAS_SHOWN = "CHAT_KTV_TAG_HAS_SHOWN";
    public static final String CHAT_RECOMMEND_GROUP_CARD = "CHAT_RECOMMEND_GROUP_CARD";
    public static final String CHAT_RECOMMEND_KTV_LIVE_CARD = "CHAT_RECOMMEND_KTV_LIVE_CARD";
    public static final String CREDIT_POP_ISSHOWING = "CREDIT_POP_ISSHOWING";
    public static final String DECORATE_REMINDER_HAS_SHOW = "DECORATE_REMINDER_HAS_SHOW";
    public static final String DISCOVERY_FOLLOW_TIMER = "DISCOVERY_FOLLOW_TIMER";
    public static final String DISCOVERY_MINE_FOLLOW_TIMER = "DISCOVERY_MINE_FOLLOW_TIMER";
    public static final String DISCOVERY_SAME_CITY_AB = "DISCOVERY_SAME_CITY_AB";
    public static final String DIS_RECOMMEND_SUCCESS_DIALOG = "DIS_RECOMMEND_SUCCESS_DIALOG";
    /**
     * This key and the next two are non-final with lower-case values. Their stored strings differ
     * from the upper-case field names only in case.
     */
    public static String DYNAMIC_COMMENT_GUIDE_SHOW = "dynamic_comment_guide_show";
    public static String DYNAMIC_PRAISE_GUIDE_SHOW = "dynamic_praise_guide_show";
    public static String DYNAMIC_PUBLISH_GUIDE_SHOW = "dynamic_publish_guide_show";
    public static final String EDITOR_TODAY_SHOW_TASK_DIALOG = "EDITOR_TODAY_SHOW_TASK_DIALOG";
    public static final String EMPTY_GTOUP_IS_SHOW_TODAY_FATE = "EMPTY_GTOUP_IS_SHOW_TODAY_FATE";
    public static final String ENDTIME_VIP = "ENDTIME_VIP";
    public static final String FILTER_CONDITION = "FILTER_CONDITION";
    public static final String FILTER_FRIEND_INTENTION = "FILTER_FRIEND_INTENTION";
    public static final String FIRST_APP = "FIRST_APP";
    public static final String FIRST_CALENDAR = "FIRST_CALENDAR";
    public static final String FIRST_CLICK_USER_SPECS = "FIRST_CLICK_USER_SPECS";
    public static final String FIRST_ENTER_GUIDE_WX = "FIRST_ENTER_GUIDE_WX";
    /**
     * Stored as FIRSTENTERINVIDE, with no underscores, as are FIRSTINPREVIEWWITHINFO, LIFESHOWNAME
     * and LIFESHOWNAMEISEDIT a few lines below.
     */
    public static final String FIRST_ENTER_INVIDE = "FIRSTENTERINVIDE";
    public static final String FIRST_ENTER_PHOTO = "FIRST_ENTER_PHOTO";
    public static final String FIRST_IN_PREVIEW_WITH_INFO = "FIRSTINPREVIEWWITHINFO";
    public static final String FIRST_MATCHMAKING = "FIRST_MATCHMAKING";
    public static String FIRST_PUBLISH_DYNAMIC = "first_publish_dynamic";
    public static String FIRST_PUBLISH_INTO = "first_publish_into";
    public static final String FIRST_SHOW_FIND_TASK_GUIDE_DIALOG = "FIRST_SHOW_FIND_TASK_GUIDE_DIALOG";
    public static final String FIRST_SHOW_FINISHACCOUNTINFO_DIALOG = "FIRST_SHOW_FINISHACCOUNTINFO_DIALOG";
    public static final String FIRST_SHOW_FINISHINFO_DIALOG = "FIRST_SHOW_FINISHINFO_DIALOG";
    public static final String FIRST_SHOW_MINE_UPLOAD_HEAD = "FIRST_SHOW_MINE_UPLOAD_HEAD";
    public static String FIRST_TING_ALBUM_SHARE = "first_ting_album_share";
    public static final String GOOD_FRIENDS_AVATAR = "GOOD_FRIENDS_AVATAR";
    public static final String GOOD_FRIENDS_TIPS = "GOOD_FRIENDS_TIPS";
    public static final String GROUP_UPDATE_NICKNAME_CARD_GUIDE_INFO = "GROUP_UPDATE_NICKNAME_CARD_GUIDE_INFO";
    public static final String GROUP_UPDATE_NICKNAME_CARD_GUIDE_MORE = "GROUP_UPDATE_NICKNAME_CARD_GUIDE_MORE";
    public static final String HEALTH_FIRST_GUIDE_SHOW = "HEALTH_FIRST_GUIDE_SHOW";
    public static final String INTERESTLIST = "INTERESTLIST";
    public static String IS_CLICK_EXPERIENCE = "IS_CLICK_EXPERIENCE";
    public static final String KTV_SUPER_ADMIN = "KTV_SUPER_ADMIN";
    public static final String LIFE_SHOW_NAME = "LIFESHOWNAME";
    public static final String LIFE_SHOW_NAME_ISEDIT = "LIFESHOWNAMEISEDIT";
    public static final String LIVE_OFFICIAL_MARK = "LIVE_OFFICIAL_MARK";
    public static final String LOGIN_CLIP_BOARD_CHANNEL = "LOGIN_CLIP_BOARD_CHANNEL";
    public static final String LOGIN_CLIP_BOARD_FROMID = "LOGIN_CLIP_BOARD_FROMID";
    public static final String LOGIN_SAY_HI_POINTE = "LOGIN_SAY_HI_POINTE";
    public static final String MAIN_CARD_TYPE = "MAIN_CARD_TYPE";
    public static final String MAIN_FIND_FRIEND_GUIDE_SHOW = "MAIN_FIND_FRIEND_GUIDE_SHOW";
    public static final String MAIN_TAB_FIRST_IN = "MAIN_TAB_FIRST_IN";
    public static final String MINE_EDIT_SETTING = "MINE_EDIT_SETTING";
    public static final String MINE_GUIDE_SHOW = "MINE_GUIDE_SHOW";
    public static final String MORNING_EARNEST_MONEY_INDEX = "MORNING_EARNEST_MONEY_INDEX";
    public static final String NEW_USER_GUIDE_OPEN = "NEW_USER_GUIDE_OPEN";
    public static final String NOTIFICATION_PERMISION = "NOTIFICATION_PERMISION";
    public static String OLD_PHOTO_SHOW_GUIDE_VIDEO = "show_guide_video";
    public static final String OLD_SHARE_URL = "OLD_SHARE_URL";
    public static final String PARK_FIRST_GUIDE_SHOW = "PARK_FIRST_GUIDE_SHOW";
    public static String PUBLISH_LINK_GUIDE_SHOW = "publish_link_guide_show";
    public static final String REQUEST_LOCATION_PERMISSION_GROUPR = "REQUEST_LOCATION_PERMISSION_GROUPR";
    /**
     * Final with a lower-case value. It is a different entry from OLD_SHARE_URL and
     * RECOMMEND_SHARE_URL.
     */
    public static final String SHARE_URLS = "share_urls";
    public static final String SHOW_MINE_VISITOR_GUIDE = "SHOW_MINE_VISITOR_GUIDE";
    public static final String SYNC_DATE = "SYNC_DATE";
    public static final String TIPS_FILL_USER_INFO_FILTER_TIMESTAMP = "TIPS_FILL_USER_INFO_FILTER_TIMESTAMP";
    public static final String TIPS_FILL_USER_INFO_MAIN_TIMESTAMP = "TIPS_FILL_USER_INFO_MAIN_TIMESTAMP";
    /**
     * The stored string is TIP_OFF_DISCOVERY_LIST, not TIP_OFF_USER_LIST. It also differs from
     * TIP_OFF_LIST, the group report list declared earlier, so these two lists are separate
     * entries.
     */
    public static final String TIP_OFF_USER_LIST = "TIP_OFF_DISCOVERY_LIST";
    public static final String TODAY_FATE = "TODAY_FATE";
    /**
     * A fixed key with TODAY in its name but no date inside it.
     */
    public static final String TODAY_SHOW_SLEEP_CARD = "TODAY_SHOW_SLEEP_CARD";
    public static final String TODAY_SHOW_SLEEP_SIING_CARD = "TODAY_SHOW_SLEEP_SIING_CARD";
    public static final String UPDATE_VERSION_CODE = "UPDATE_VERSION_CODE";
    public static final String UPLOAD_PUBLISH_TYPE = "UPLOAD_PUBLISH_TYPE";
    public static final String USER_AIM = "USER_AIM";
    public static final String USER_EDITOR_ROLE = "USER_EDITOR_ROLE";
    /**
     * Stored as USERINFO with no underscore, while the neighboring USER_INFO_ keys keep their
     * underscores. USER_INFO is therefore not a prefix of the strings used by those keys.
     */
    public static final String USER_INFO = "USERINFO";
    public static final String USER_INFO_DISCOVERY = "USER_INFO_DISCOVERY";
    public static final String USER_INFO_FANS = "USER_INFO_FANS";
    public static final String USER_INFO_RANK_TOP_V6230 = "USER_INFO_RANK_TOP_V6230";
    public static final String USER_REGISTER_VERSION = "USER_REGISTER_VERSION";
    public static final String VIP_LEVEL = "VIP_LEVEL";
    public static final String VISITOR_COUNT = "VISITOR_COUNT";
    public static final String WX_NOTIFY = "WX_NOTIFY";

    //微信授权信息
    public static String WX_ACCESS_TOKEN = "wx_access_token";
    /**
     * The four WeChat keys are non-final with lower-case values. Each is its own entry, so
     * refreshing the access token does not touch the stored refresh token, open id or scope.
     */
    public static String WX_OPEN_ID = "wx_openId";
    public static String WX_REFRESH_TOKEN = "wx_refresh_token";
    public static String WX_SCOPE = "wx_scope";

    /**
     * Starts null and is assigned only inside getInstance. Nothing else in the class sets it.
     */
    private static SpContants instance;

    //按日期区分的计时key
    public static String DISCOVERY_TASK_TIMER_TOTAL_TIME = DateUtil.getCurrentDate() + "_discovery_page_scan_total_time";
    /**
     * Date-prefixed with an underscore after the date, like the discovery timer key above it. For
     * D it reads D_live_page_scan_total_time.
     */
    public static String LIVE_TASK_TIMER_TOTAL_TIME = DateUtil.getCurrentDate() + "_live_page_scan_total_time";
    public static String DISCOVERY_TASK_TIMER_TIPS = "discovery_task_timer_tips";
    public static String DISCOVERY_TASK_TIMER_DONE_TIPS = "discovery_task_timer_done_tips";
    public static String LIVE_TASK_TIMER_TIPS = "live_task_timer_tips";
    public static String LIVE_TASK_TIMER_DONE_TIPS = "live_task_timer_done_tips";
    /**
     * The stored string ends in _show, which the field name lacks.
     */
    public static String BIND_PHONE_TIPS = "bind_phone_tips_show";
    public static String MAIN_FAN_TIP = "MAIN_FAN_TIP";
    public static String MAIN_YOU_BUDDY_TIP = "MAIN_YOU_BUDDY_TIP";
    public static String MAIN_VISITOR_TIP = "MAIN_VISITOR_TIP";
    public static String MAIN_LIVE_TIP = "MAIN_LIVE_TIP";
    public static String MAIN_RESERVE_LIVE_TIP = "MAIN_RESERVE_LIVE_TIP";
    public static String LUCKY_BAG_GUIDE_SHOWN = "LUCKY_BAG_GUIDE_SHOWN";
    public static String PK_GUIDE_SHOWN = "PK_GUIDE_SHOWN";
    public static String PK_END_GUIDE_SHOWN = "PK_END_GUIDE_SHOWN";
    public static String PK_RULE_NO_REMIND = "PK_RULE_NO_REMIND";
    public static String LIVE_MIC_SEAT_TIME = "LIVE_MIC_SEAT_TIME";
    public static String MINE_SIGN = "MINE_SIGN";
    public static String VIP_MINE_SHOW_TAG = "VIP_MINE_SHOW_TAG";
    public static String VISITOR_DISCOUNT_TAG = "VISITOR_DISCOUNT_TAG";
    public static String VISITOR_RENEWAL_TAG = "VISITOR_RENEWAL_TAG";
    public static String MINE_VIP_SETTING_ITEM = "MINE_VIP_SETTING_ITEM";
    public static String MINE_HOME_PAGE_TIP = "MINE_HOME_PAGE_TIP";
    public static String RECHARGE_ACTIVITY = "RECHARGE_ACTIVITY";
    public static String GOLD_RECHARGE = "GOLD_RECHARGE";
    public static String HOME_CHARM_AVATAR = "HOME_CHARM_AVATAR";
    public static String HOME_GOLD_MARKET = "HOME_GOLD_MARKET";
    public static String LIVE_START_PAGE_GROUP = "LIVE_START_PAGE_GROUP";
    public static String LIVE_START_PAGE_COMMODITY = "LIVE_START_PAGE_COMMODITY";
    public static String MINE_DYNAMIC_MORE_TIP = "MINE_DYNAMIC_MORE_TIP";

    //会员权益图片
    public static String VIP_SHOW_IMG = "VIP_SHOW_IMG";
    /**
     * Each membership image key is non-final, and its value matches its field name, with one
     * exception a few lines down.
     */
    public static String VIP_NICKNAME_IMG = "VIP_NICKNAME_IMG";
    public static String VIP_BONUS_COVER_IMG = "VIP_BONUS_COVER_IMG";
    public static String VIP_USER_CARD_IMG = "VIP_USER_CARD_IMG";
    public static String VIP_GROUP_CARD_IMG = "VIP_GROUP_CARD_IMG";
    public static String VIP_UPGRADE_ACCELERATE_IMG = "VIP_UPGRADE_ACCELERATE_IMG";
    public static String VIP_MEILI_IMG = "VIP_MEILI_IMG";
    public static String VIP_FOLLOWER_IMG = "VIP_FOLLOWER_IMG";
    public static String VIP_FRIENDS_IMG = "VIP_FRIENDS_IMG";
    public static String VIP_COMMUNITY_IMG = "VIP_COMMUNITY_IMG";
    public static String VIP_VOICE_IMG = "VIP_VOICE_IMG";
    public static String VIP_VIDEO_IMG = "VIP_VIDEO_IMG";
    public static String VIP_KTV_IMG = "VIP_KTV_IMG";
    public static String VIP_HORN_IMG = "VIP_HORN_IMG";
    public static String VIP_FOLLOW_IMG = "VIP_FOLLOW_IMG";
    public static String VIP_XIANQIN_IMG = "VIP_XIANQIN_IMG";
    public static String VIP_ONLINE_IMG = "VIP_ONLINE_IMG";
    public static String VIP_MESSAGE_READ_IMG = "VIP_MESSAGE_READ_IMG";
    public static String VIP_HIDE_IMG = "VIP_HIDE_IMG";
    public static String VIP_EXEMPT_AD_IMG = "VIP_EXEMPT_AD_IMG";
    public static String VIP_CHAT_COUNT_IMG = "VIP_CHAT_COUNT_IMG";
    public static String VIP_BUY_IMG = "VIP_BUY_IMG";
    public static String VIP_GIFT_IMG = "VIP_GIFT_IMG";
    public static String VIP_DECORATION_IMG = "VIP_DECORATION_IMG";
    public static String VIP_GOLD_IMG = "VIP_GOLD_IMG";
    public static String VIP_LUCKY_IMG = "VIP_LUCKY_IMG";
    public static String VIP_GIFT_PRIVATE_IMG = "VIP_GIFT_PRIVATE_IMG";
    public static String VIP_USER_DATA_HIDE_IMG = "VIP_USER_DATA_HIDE_IMG";
    /**
     * The stored string is VIP_VISIT_IMG, not VIP_VISITOR_IMG.
     */
    public static String VIP_VISITOR_IMG = "VIP_VISIT_IMG";
    public static String VIP_VIEW_IMG = "VIP_VIEW_IMG";
    public static String VIP_PHOTO_LUCK_IMG = "VIP_PHOTO_LUCK_IMG";
    public static String VIP_INTRODUCE_VIDEO = "VIP_INTRODUCE_VIDEO";

    //KTV
    public static String KTV_FIRST_CREATE_ROOM = "KTV_FIRST_CREATE_ROOM";
    public static String GOLD_RECORD_TIP = "GOLD_RECORD_TIP";
    public static String QR_URL = "QR_URL";
    /**
     * The capture, playback and headphone volumes and the reverb type use four separate keys. Each
     * is read and written on its own.
     */
    public static String KTV_CAPTURE_VOLUME_NUM = "KTV_CAPTURE_VOLUME_NUM";
    public static String KTV_VOLUME_NUM = "KTV_VOLUME_NUM";
    public static String KTV_HEADPHONE_MONITOR_VOLUME_NUM = "KTV_HEADPHONE_MONITOR_VOLUME_NUM";
    public static String KTV_REVERB_PRESET_TYPE = "KTV_REVERB_PRESET_TYPE";

    public static String VIP_FIRST_OPEN_DIALOG = "VIP_FIRST_OPEN_DIALOG";
    public static String GIFT_FIRST_OPEN = "GIFT_FIRST_OPEN";
    public static String FIRST_OPEN_GOLD = "FIRST_OPEN_GOLD";
    public static String LIVE_BIND_GROUP = "LIVE_BIND_GROUP";
    public static String ANSWER_CLOSURE = "ANSWER_CLOSURE";
    public static String MINE_AB_SING_TIP = "MINE_AB_SING_TIP";
    public static String MINE_MEDAL_TIP = "MINE_MEDAL_TIP";
    public static String MINE_MEDAL_GUIDE = "MINE_MEDAL_GUIDE";
    public static String NEW_USER_TASK_SHOW = "NEW_USER_TASK_SHOW";
    public static String USER_RECOMMEND_DATAGRAND = "USER_RECOMMEND_DATAGRAND";
    public static String MEADL_GUIDE_SHOW = "MEADL_GUIDE_SHOW";
    public static String OPEN_NEW_FIRST_GIFT = "OPEN_NEW_FIRST_GIFT";
    public static String OPEN_NEW_FIRST_GOLD = "OPEN_NEW_FIRST_GOLD";

    //聊天气泡装扮
    public static String DRESS_BUBBLE_LEFT = "DRESS_BUBBLE_LEFT";
    public static String DRESS_BUBBLE_RIGHT = "DRESS_BUBBLE_RIGHT";
    public static String DRESS_BUBBLE_IOS_LEFT = "DRESS_BUBBLE_IOS_LEFT";
    public static String DRESS_BUBBLE_IOS_RIGHT = "DRESS_BUBBLE_IOS_RIGHT";
    public static String DRESS_BUBBLE_FONT_COLOR = "DRESS_BUBBLE_FONT_COLOR";

    public static String MINE_GUARD_STATUS = "MINE_GUARD_STATUS";
    public static String MINE_HOME_PAGE_OPEN_AD = "MINE_HOME_PAGE_OPEN_AD";
    public static String MINE_HOME_PAGE_OPEN_AD_CLICK_CLOSE = "MINE_HOME_PAGE_OPEN_AD_CLICK_CLOSE";
    public static String MINE_ONLINE_USER_MSG_STATUS = "MINE_ONLINE_USER_MSG_STATUS";

    //消息设置
    public static String MESSAGE_SETTING_DYNAMIC = "MESSAGE_SETTING_DYNAMIC";
    /**
     * One entry per message category. Each setting is toggled independently, and nothing here
     * groups them.
     */
    public static String MESSAGE_SETTING_GROUP = "MESSAGE_SETTING_GROUP";
    public static String MESSAGE_SETTING_BONUS = "MESSAGE_SETTING_BONUS";
    public static String MESSAGE_SETTING_RANK = "MESSAGE_SETTING_RANK";
    public static String MESSAGE_SETTING_SYSTEM = "MESSAGE_SETTING_SYSTEM";
    public static String MESSAGE_SETTING_LIVE = "MESSAGE_SETTING_LIVE";
    public static String MESSAGE_SETTING_HORN = "MESSAGE_SETTING_HORN";
    public static String MESSAGE_SETTING_EXPERT = "MESSAGE_SETTING_EXPERT";
    public static String MESSAGE_SETTING_FRIEND = "MESSAGE_SETTING_FRIEND";
    public static String MESSAGE_SETTING_GAME = "MESSAGE_SETTING_GAME";
    public static String MESSAGE_SETTING_GROUP_RECOMMEND = "MESSAGE_SETTING_GROUP_RECOMMEND";

    public static String SHOW_CONVERSATION_KTV_TIP = "SHOW_CONVERSATION_KTV_TIP";
    public static String SHOW_VERSION4_GUIDE = "SHOW_VERSION4_GUIDE";
    /**
     * Date-prefixed with an underscore after the date: for D it reads D_app_stay_total_time. It is
     * fixed at class initialization.
     */
    public static String APP_TASK_TIMER_TOTAL_TIME = DateUtil.getCurrentDate() + "_app_stay_total_time";
    public static String PROFESSION_NAME = "PROFESSION_NAME";
    public static String GIFT_SVGA_SHOW_NAMEPLATE = "GIFT_SVGA_SHOW_NAMEPLATE";
    public static String CONVERSATION_TYPE = "CONVERSATION_TYPE";
    public static String GROUP_CLOSE_TREASURE_HUNT = "GROUP_CLOSE_TREASURE_HUNT";
    public static String FREE_FLOWER_AUTO_SEND = "FREE_FLOWER_AUTO_SEND";
    public static String STEP_OEPN_AUTHORITY = "STEP_OEPN_AUTHORITY";
    public static String CHECK_GROUP_BONUS_STATE = "CHECK_GROUP_BONUS_STATE";
    public static String HOME_DIALOG_AFTERTHREEDAYS = "HOME_DIALOG_AFTERTHREEDAYS";
    public static String MAIN_IS_OPEN_TODAY_FATE = "MAIN_IS_OPEN_TODAY_FATE";
    public static String LIVE_ANCHOR_INFO_DATA = "LIVE_ANCHOR_INFO_DATA";
    public static String LIVE_ANCHOR_RENDER_DATA = "LIVE_ANCHOR_RENDER_DATA";
    public static String CHAT_UNREAD_BONUS_STATUS = "CHAT_UNREAD_BONUS_STATUS";
    public static String CHAT_UNREAD_BONUS_MSG_ID = "CHAT_UNREAD_BONUS_MSG_ID";
    /**
     * Date-prefixed with no separator: for D it reads DPHOTO_WALL_UPLOAD_AVATAR_TODAY.
     */
    public static String PHOTO_WALL_UPLOAD_AVATAR_TODAY = DateUtil.getCurrentDate() + "PHOTO_WALL_UPLOAD_AVATAR_TODAY";
    /**
     * A fixed key with TODAY in its name. It is not built from the date.
     */
    public static String TODAY_SHOW_HOME_FRIENDS_RANK = "TODAY_SHOW_HOME_FRIENDS_RANK";
    public static String TODAY_SHOW_STEPS_REACH_DIALOG = "TODAY_SHOW_STEPS_REACH_DIALOG";
    public static String LOGIN_FLOW_AB_TEST = "LOGIN_FLOW_AB_TEST";
    public static String SELF_HOT_VALUE = "SELF_HOT_VALUE";
    public static String CLOSE_INFO_CARD_TIP_TWO_DAYS = "CLOSE_INFO_CARD_TIP_TWO_DAYS";
    public static String HIDE_POPULARITY_END_TIP = "HIDE_POPULARITY_END_TIP";
    public static String USER_LAND_AGE = "USER_LAND_AGE";
    public static String TODAY_SHOW_RECOMMEND_GROUP_6100 = "TODAY_SHOW_RECOMMEND_GROUP_6100";
    public static String HOME_TAB_CLICK_STATUS_6600 = "HOME_TAB_CLICK_STATUS_6600";
    public static String AD_SIGN__DOUBLE_REWARD_HUAWEI = "AD_SIGN__DOUBLE_REWARD_HUAWEI";
    /**
     * This key and the next are date-prefixed with no separator. For D they read
     * DV8500_MEMBER_AD_FREE_PAGE_SHOWN and DV8700_SVIP_CARD_SHOWN_TODAY.
     */
    public static String V8500_MEMBER_AD_FREE_PAGE_SHOWN = DateUtil.getCurrentDate() + "V8500_MEMBER_AD_FREE_PAGE_SHOWN";
    public static String V8700_SVIP_CARD_SHOWN_TODAY = DateUtil.getCurrentDate() + "V8700_SVIP_CARD_SHOWN_TODAY";
    public static String V8800_REGISTER_AB_TEST = "V8800_REGISTER_AB_TEST";
    public static String V9010_USER_HIGH_RISK = "V9010_USER_HIGH_RISK";
    public static String REAL_NAME_AUTH_OPEN = "REAL_NAME_AUTH_OPEN";
    public static String V9120_USER_FINGERPRINT = "V9120_USER_FINGERPRINT";
    public static String V9120_USER_RICHERISKPOP = "V9120_USER_RICHERISKPOP";
    public static String LIVE_APPLY = "LIVE_APPLY";
    /**
     * The last key in the class. Its value matches its field name.
     */
    public static String USER_IS_LIMIT = "USER_IS_LIMIT";

    /**
     * Private, so no other class can construct one. getInstance is the only way to an instance,
     * and through it to the boolean flags.
     */
    private SpContants() {}

    /**
     * Returns the single shared object and creates it on the first call. Every caller gets the
     * same reference, so the boolean flags act as process-wide state.
     */
    public static SpContants getInstance() {
        // Once the object exists, this check lets later calls return without taking the lock.
        if (instance == null) {
            // Locks on the class object, so only one thread at a time runs the creation block.
            synchronized (SpContants.class) {
                // Checked again under the lock. Two threads can both see null at the outer check,
                // and without this second test the second thread to enter would create another
                // object and replace the first, dropping any flags already set on it.
                if (instance == null) {
                    instance = new SpContants();
                }
            }
        }
        // Returns the same reference on every call after the first, so a flag written by one
        // caller is the value the next reader sees.
        return instance;
    }

    //SharedPreferences 文件名
    public static class SpName {
        /**
         * COMMON and USER are two distinct names. The same key string used with each names two
         * separate entries, one in each.
         */
        public static final String COMMON = "xqd_common";
        /**
         * Differs from COMMON, so an entry written through one name is not read back through the
         * other.
         */
        public static final String USER = "xqd_user";
    }
}
