/*
 * Holds a long set of public string constants plus a small record with public fields for version,
 * sender, uid, business id, content, operating user and group id. The class has no methods, so
 * fields are read and written directly. Nothing here ties businessID to the listed constants. Each
 * constant is a static final String, so matching one against a value means an exact,
 * case-sensitive equals on the whole string.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

/**
 * Every constant here is a compile-time constant, so Java copies its value into each class that
 * reads it when that class is compiled; changing a value means rebuilding those classes as well.
 */
public class MessageCustom {
    /**
     * These first two lack the BUSINESS_ID_ prefix, but they are plain strings like the rest, and
     * only the string value counts in a comparison.
     */
    public static final String SEND_SPONSOR_PACKET_TIP = "send_sponsor_packet_tip";
    public static final String MSG_TYPE_CUSTOM_DISCOVERY_NOTICE_MSG = "community_notice_msg";
    public static final String BUSINESS_ID_GIFT = "gift";
    public static final String BUSINESS_ID_LIVE_NATIVE = "live_native";
    /**
     * Names and values do not always match word for word: BUSINESS_ID_STEP holds "health_walk".
     * Compare by value and never build the string from the constant's name.
     */
    public static final String BUSINESS_ID_STEP = "health_walk";
    public static final String BUSINESS_ID_FLOWER = "flower";
    public static final String BUSINESS_ID_SEND_FLOWER = "send_flower";
    public static final String BUSINESS_ID_ALBUM = "album";
    public static final String BUSINESS_ID_DYNAMIC = "dynamic";
    public static final String BUSINESS_ID_DAY_PRAISE_DYNAMIC = "day_praise_dynamic";
    public static final String BUSINESS_ID_USER_CARD = "user_card";
    public static final String BUSINESS_ID_USER_CARD_OTHER = "user_card_other";
    public static final String BUSINESS_ID_MATCH_USER_CARD = "match_user_card";
    public static final String BUSINESS_ID_DYNAMIC_QUESTION = "question";
    public static final String BUSINESS_ID_LIVE_SUB = "live_sub";
    public static final String BUSINESS_ID_LIVE_START = "live_start";
    /**
     * "blind_date" is a prefix of "blind_date_card" just below. A startsWith or contains check for
     * the first would also match the second, while equals keeps them apart.
     */
    public static final String BUSINESS_ID_BLIND_CHILD = "blind_date";
    public static final String BUSINESS_ID_BLIND_CARD = "blind_date_card";
    public static final String BUSINESS_ID_HEALTH_SIGN_CARD = "health_sign_card";
    public static final String BUSINESS_ID_HEALTH_MORNING_CARD = "morning_sign_card";
    public static final String BUSINESS_ID_INTIMACY_CARD = "intimacy_card";
    public static final String BUSINESS_ID_LOTTERY_CARD = "lottery_card";
    public static final String BUSINESS_ID_FRIEND_REWARD = "friend_reward";
    public static final String BUSINESS_ID_TRUTH_QUESTION = "brave_question";
    public static final String BUSINESS_ID_TRUTH_ANSWER = "brave_answer";
    public static final String BUSINESS_ID_SINCERE_WORDS = "sincere_words";
    public static final String BUSINESS_ID_SINCERE_ANSWER = "answer_sincere_words";
    public static final String BUSINESS_ID_VISITOR_NOTICE = "visitor_notice";
    public static final String BUSINESS_ID_BLOSSOM = "send_blossom";
    public static final String BUSINESS_ID_THANKS_CARD = "thanks_card";
    public static final String BUSINESS_ID_THANKS_CARD_REWARD = "thanks_card_reward";
    public static final String BUSINESS_ID_TIPS_DAY_DYNAMIC = "day_dynamic";
    public static final String BUSINESS_ID_GROUP_HOT_CHAT_CHANGE = "group_hot_talk_change";
    public static final String BUSINESS_ID_GROUP_JOIN_BATCH_TIPS = "group_join_batch_tips";
    /**
     * "msg_tips" is a prefix of "msg_tips_special" and of "msg_tips_report" further down. A test
     * such as value.startsWith(BUSINESS_ID_TIPS) is true for all three, so only equals picks out
     * this one.
     */
    public static final String BUSINESS_ID_TIPS = "msg_tips";
    public static final String BUSINESS_ID_TIPS_SPECIAL = "msg_tips_special";
    public static final String BUSINESS_ID_TIPS_INVITE = "msg_invite_tips_special";
    public static final String BUSINESS_ID_DYNAMIC_INTERACTION_TIP = "msg_related_content";
    public static final String BUSINESS_ID_MESSAGE_ONLINE_TIPS = "msg_online_tips";
    public static final String BUSINESS_ID_FRIENDS_BIRTHDAY = "friends_birthday";
    public static final String BUSINESS_ID_XUNBAO_TIPS = "xunbao_tips";
    public static final String BUSINESS_ID_GROUP_WELCOME_NEW_PEOPLE = "group_welcome_new_people";
    public static final String BUSINESS_ID_GROUP_REPLY = "group_reply";
    public static final String BUSINESS_ID_GROUP_POSTER = "group_poster";
    /**
     * Likewise "send_group_bonus" is a prefix of the "_only" and "_rain" values on the next lines.
     * The gift bonus value is "send_group_gift_bonus", which does not start with it.
     */
    public static final String BUSINESS_ID_GROUP_BONUS = "send_group_bonus";
    public static final String BUSINESS_ID_GROUP_BONUS_ONLY = "send_group_bonus_only";
    public static final String BUSINESS_ID_GROUP_BIG_GIFT = "send_group_gift_bonus";
    public static final String BUSINESS_ID_GROUP_BONUS_RAIN = "send_group_bonus_rain";
    public static final String BUSINESS_ID_GROUP_QUESTION_BONUS = "send_group_question_bonus";
    public static final String BUSINESS_ID_LINK = "link";
    public static final String BUSINESS_ID_LINK_GAME = "link_game";
    public static final String BUSINESS_ID_GROUP_GAME_IDIOM = "group_game_idiom";
    public static final String BUSINESS_ID_GUAGUA_RESULT = "scratch_result";
    public static final String BUSINESS_ID_RPS_GAME_INVITE = "rps_game_invite";
    public static final String BUSINESS_ID_RPS_GAME = "rps_game";
    public static final String BUSINESS_ID_TIPS_WITH_BUTTON = "chat_do_it";
    public static final String BUSINESS_ID_C2C_GIFT_NOTIFY = "return_gift_send_remind";
    public static final String BUSINESS_ID_ISLAND_CARD = "island_card";
    public static final String BUSINESS_ID_DISCUSS_ISLAND_CARD = "discuss_island_card";
    public static final String BUSINESS_ID_CHAT_TRUNK_REWARD = "chat_box_reward";
    public static final String BUSINESS_ID_CHAT_TRUNK_CARD = "chat_box_notice";
    public static final String BUSINESS_ID_CHAT_REPORT_TIPS = "msg_tips_report";
    public static final String BUSINESS_ID_CHAT_ROOM_SHARE = "chat_room_share";
    public static final String BUSINESS_ID_ZE_MINI_GAME = "zg_mini_game";
    public static final String BUSINESS_ID_GROUP_LEVEL_CARD = "group_level_card";
    public static final String BUSINESS_ID_CHAT_FREE_GIFT = "gift_task_send";
    public static final String BUSINESS_ID_CHAT_FREELY = "c2c_chat_freely";
    public static final String BUSINESS_ID_CHAT_SERCET_GIFT = "secret_gift_notice";
    public static final String BUSINESS_ID_GROUP_CREATE = "group_create";
    public static final String BUSINESS_ID_GROUP_LEVEL_FLOWER = "group_msg_sprinkle_flower_wishes";
    public static final String BUSINESS_ID_GROUP_BIRTHDAY_WISHES = "group_msg_birthday_wishes";
    /**
     * The value "work_pk_tips" shares no words with the constant's name, so search by value when
     * tracing where it is matched.
     */
    public static final String BUSINESS_ID_FOLLOWER_SUCCESS = "work_pk_tips";
    public static final String BUSINESS_ID_GROUP_INFO_CHANGE = "group_info_change";
    /**
     * The digits are part of the value, so an exact match must include them.
     */
    public static final String BUSINESS_ID_BIRTHDAY_NOTICE = "birthday_notice_7600";
    public static final String BUSINESS_ID_CUSTOM_VIDEO = "custom_video";
    public static final String BUSINESS_ID_CUSTOM_IMAGE = "custom_image";
    public static final String BUSINESS_ID_GIFT_WALL_SHARE = "custom_message_gift_wall_share";
    public static final String BUSINESS_ID_FUNQUIZ = "fun_quiz";
    public static final String BUSINESS_ID_WELCOME = "welcome";
    public static final String BUSINESS_ID_HELLO = "hello";
    public static final String BUSINESS_ID_TOPIC = "topic";
    /**
     * "live" is a prefix of "live_native", "live_sub" and "live_start" above. A loose prefix match
     * on it would catch all four.
     */
    public static final String BUSINESS_ID_LIVE = "live";
    public static final String BUSINESS_ID_KTV = "ktv";
    public static final String BUSINESS_ID_MATCH_PUB = "match_pub";
    public static final String BUSINESS_ID_MATCH_PUB_NOTICE = "match_pub_notice";
    public static final String BUSINESS_ID_RANKS_NOTIFY = "ranks_notif";
    public static final String BUSINESS_ID_GROUP_RANKS_NOTIF = "group_ranks_notif";
    public static final String BUSINESS_ID_CREATE_GROUP_NOTIF = "create_group_notif";
    public static final String BUSINESS_ID_PRAISE_GROUP_MEMBER = "praise_group_member";
    public static final String BUSINESS_ID_INVITE_FOLLOW = "invite_follow";
    public static final String BUSINESS_ID_CHAT_ANIMATION = "chat_animation";
    public static final String BUSINESS_ID_CHAT_DANMU = "chat_danmu";
    public static final String BUSINESS_ID_UPLOAD_AVATAR = "upload_avatar_info";
    public static final String BUSINESS_ID_RECOMMEND_USER_C2C = "user_card_recommend";
    public static final String BUSINESS_ID_RECORD_MUSIC = "record_music";
    public static final String BUSINESS_ID_GROUP_MEMBER_BIRTHDAY = "group_member_msg_birthday_wishes";
    public static final String BUSINESS_ID_SYSTEM = "system_notif";
    public static final String BUSINESS_ID_GUARD_NOTIFY = "guard_notif";
    public static final String BUSINESS_ID_SYSTEM_DYNAMIC_FORBIDDEN = "system_community";
    public static final String BUSINESS_ID_SYSTEM_DYNAMIC_MARK = "system_community_mark";
    public static final String BUSINESS_ID_SYSTEM_DYNAMIC_PERFECT = "system_community_perfect";
    public static final String BUSINESS_ID_HELLO_DYNAMIC = "hello_dynamic";
    public static final String BUSINESS_ID_CHUM_DEL = "chum_del";
    public static final String BUSINESS_ID_GROUP_ACTIVITY_NOTICE = "group_activity_notice";
    public static final String BUSINESS_ID_GROUP_TASK_LUCK_TRY = "group_task_luck_try";
    /**
     * Unlike most values, this one is camelCase, and equals is case-sensitive: "showgroupactive"
     * would not match it.
     */
    public static final String BUSINESS_ID_OFFLINE_SHARE_IM = "showGroupActive";
    /**
     * BUSINESS_ID_SHOWMEDAL and BUSINESS_ID_SHOW_MEDAL hold the same string "showMedal". A value
     * equal to one is equal to the other, so the string alone cannot tell them apart. Putting both
     * as case labels in one switch on String would not compile, because the labels repeat.
     */
    public static final String BUSINESS_ID_SHOWMEDAL = "showMedal";
    public static final String BUSINESS_ID_EXPERT_MESSAGE = "anexpert_notif";
    /**
     * Also camelCase, so "dayrank" or "day_rank" would not match it.
     */
    public static final String BUSINESS_ID_TODAY_RANK = "dayRank";
    public static final String BUSINESS_ID_SHOW_MEDAL = "showMedal";
    public static final String BUSINESS_ID_PROP = "prop";
    public static final String BUSINESS_ID_DISUCSS_CARD = "discuss_island_new_card";
    public static final String BUSINESS_ID_WORK_COLLECTION = "work_collection";
    public static final String BUSINESS_ID_GROUP_ANNOUNCEMENT = "topic_notice_msg";
    public static final String BUSINESS_ID_GROUP_RANK_CARD = "group_rank_card";
    public static final String BUSINESS_ID_SYSTEM_OFFLINE_MARK = "system_offline_mark";
    public static final String BUSINESS_ID_SYSTEM_OFFLINE_SUCCESS_MARK = "system_offline_success_mark";
    public static final String BUSINESS_ID_DRESS_TRANSFER = "dress_transfer";
    public static final String BUSINESS_ID_DRESS_WELCOME = "dress_welcome";
    public static final String BUSINESS_ID_GROUP_SIGN_FIRST_TIPS = "group_sign_tips";
    public static final String BUSINESS_ID_AI_TOPIC = "chat_ai_talking";
    public static final String BUSINESS_ID_ANTI_FRAUD_TIP = "anti_fraud_tip";
    public static final String BUSINESS_ID_USER_CARD_MESSAGE = "user_card_message";
    /**
     * "group_welcome" is a prefix of "group_welcome_tips" below and of "group_welcome_new_people"
     * above, so only equals singles it out.
     */
    public static final String BUSINESS_ID_GROUP_WELCOME = "group_welcome";
    public static final String BUSINESS_ID_GROUP_HOT_CHAT = "group_excellent_tips";
    public static final String BUSINESS_ID_AT = "at_user";
    public static final String BUSINESS_ID_AV_CALL = "av_call";
    public static final String BUSINESS_ID_PHOTO_WALL_APPLY = "photo_wall_apply";
    public static final String BUSINESS_ID_AUDIO_STATION = "audio_station";
    public static final String BUSINESS_ID_GROUP_ACTIVATE = "group_activate";
    public static final String BUSINESS_ID_GROUP_WELCOME_TIPS = "group_welcome_tips";
    public static final String BUSINESS_ID_AI_RECOMMEND_USER_CARD = "ai_recommend_user_card";
    public static final String BUSINESS_ID_AI_RECOMMEND_USER_INTRO = "ai_recommend_user_intro";
    public static final String BUSINESS_ID_ACTIVITY = "activity";
    public static final String BUSINESS_ID_WORK = "work";
    public static final String BUSINESS_ID_MUSIC = "music";
    /**
     * Starts at 0 unless it is set after construction.
     */
    public int version = 0;
    /**
     * from, uid and gid start as empty strings rather than null, so calling methods on them is
     * safe until something assigns null.
     */
    public String from = "";
    public String uid = "";
    /**
     * businessID, content and opUser have no initial value and start as null. Comparing is safest
     * written as CONSTANT.equals(businessID), which returns false instead of throwing when the
     * field is unset.
     */
    public String businessID;
    public String content;
    public String opUser;
    /**
     * An empty gid looks the same as one that was never assigned.
     */
    public String gid = "";
}
