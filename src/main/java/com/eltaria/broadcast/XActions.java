/*
 * Holds the suffixes of app-local broadcast actions and the one helper that matches them against
 * an incoming intent. Each constant is only a suffix. The equals helper puts the running package
 * name in front of it at match time, so the same constants serve whatever package the app is built
 * under. Senders and receivers must both build the full action the same way, package name first,
 * or the strings will not match. Matching is exact string equality, so two suffixes that share a
 * prefix never match each other.
 */
package com.eltaria.broadcast;

import android.content.Context;
import android.text.TextUtils;

/**
 * Keeps lint quiet about members that nothing inside this class refers to.
 */
@SuppressWarnings("unused")
public final class XActions {

    // 比较包名拼接后的 action 与 intent 的 action
    public static boolean equals(Context context,
                                 String action,
                                 String intentAction) {
        // Builds the full action by joining context.getPackageName() with the suffix, then
        // compares it to the intent's action with TextUtils.equals. That call treats two nulls as
        // equal and a null against a string as unequal. The joined string is never null, so a null
        // intentAction always gives false. A null action is joined as the text null, and a null
        // context throws. Example: for package a.b with EXIT_ISLAND the target is a.b.exit.island,
        // which equals an intent action of a.b.exit.island but not a.b.exit.island.main.
        return TextUtils.equals(context.getPackageName() + action, intentAction);
    }

    // 退出岛屿
    public static final String EXIT_ISLAND = ".exit.island";
    // 申请加入岛屿
    public static final String REQUEST_JOIN_ISLAND = ".request.join.island";
    // 岛屿加入成功
    public static final String JOIN_ISLAND = ".join.island";
    /**
     * Like every field here, this is a compile-time String constant, so Java copies its value into
     * each class that reads it; changing a value means rebuilding those classes as well.
     */
    public static final String SPECIAL_ISLAND_ONLINE = ".special.island.online";
    // 刷新岛屿
    public static final String REFRESH_ISLAND_MAIN = ".refresh.island.main";
    /**
     * Compared case-sensitively, so a sender writing .IM.login would not match this value.
     */
    public static final String IM_LOGIN = ".im.login";
    /**
     * Exact matching keeps this apart from the other tab-switching suffixes below even though they
     * share words.
     */
    public static final String SWITCH_TAB_ISLAND = ".switch.tab.island";
    // 切换到消息tab页面
    public static final String SWITCH_UNREAD_MESSAGES_TAB = ".switch.unread.message.tab";
    public static final String REFRESH_MSG_AVATAR_TAB = ".refresh.msg.avatar.tab";
    /**
     * Split over two lines only for width; the value is one string with no break in it.
     */
    public static final String REFRESH_CHAT_UNREAD_BONUS_STATUS =
            ".refresh.chat.unread.bonus.status";
    /**
     * Has no feature segment of its own, so every receiver comparing against it matches the same
     * broadcast.
     */
    public static final String FINISH_ACTIVITY = ".finish.activity";
    // 图片预览发送礼物
    public static final String PREVIEW_GIFT_SEND = ".preview.gift.send";
    // 群聊信息变更
    public static final String CHANGE_GROUP_INFO = ".change.group.info";
    // 群公告点击事件
    public static final String GROUP_ANNOUNCEMENT_CLICK = ".group.announcement.click";
    // 群公告更新
    public static final String GROUP_ANNOUNCEMENT_UPDATE = ".group.announcement.update";
    // 更新qa
    public static final String QA_EDITOR_UPDATE_STATUS = ".update.qa.editor.status";
    // 更新qa列表中回答数
    public static final String QA_LIST_ANSWER_NUM = ".update.qa.list.answer.num";
    // 更新qa列表中发现详情的状态
    public static final String QA_LIST_DISCOVERY_UPDATE_STATUS =
            ".update.qa.list.discovery.status";

    // 任务引导弹窗
    public static final String SHOW_STAY_TASK_GUIDE_DIALOG = ".show.stay.task.guide.dialog";
    /**
     * Differs from the stay variant only in its second segment, so a broadcast for one dialog
     * never matches the other.
     */
    public static final String SHOW_FIND_TASK_GUIDE_DIALOG = ".show.find.task.guide.dialog";


    // 切换到首页
    public static final String SWITCH_MAIN_TAB_FROM_NEW = ".switch.main.tab.new";
    // 从发现页切换到直播tab
    public static final String SWITCH_LIVE_TAB_FROM_DISCOVERY = ".discovery.live.list";
    // 刷新个人主页社区动态数据
    public static final String REFRESH_MINE_DYNAMIC = ".refresh.mine.dynamic";

    // 弹窗开通vip
    public static final String VIP_DIALOG_PAY_VIP = ".vip.dialog.pay.vip";
    // 动态预览结束
    public static final String DYNAMIC_PREVIEW_FINISH = ".discovery.dynamic.preview.finish";
    // 刷新聊天礼物数量
    public static final String REFRESH_CHAT_GIFT_NUMBER = ".refresh.chat.gift_number";
    // 礼物墙送礼
    public static final String GIFT_WALL_SEND_GIFT = ".gift.wall.send.gift";
    // 隐藏C2C聊天快捷礼物
    public static final String HIDE_C2C_CHAT_QUICK_GIFT = ".hide.c2c.chat.quick.gift";
    // 关闭宝箱弹窗
    public static final String CLOSE_TREASURE_DIALOG = ".close.treasure.dialog";
    public static final String SEND_FLOWER_TO_FRIEND = ".send.flower.to.friend";
    public static final String REFRESH_SYSTEM_MESSAGE_SETTING = ".refresh.system.message.setting";
    // 计步数据
    public final static String STEP_COUNT = ".step.count";
    // 关闭计步服务
    public final static String STEP_SERVICE_DESTROY = ".step.service.destroy";
    /**
     * Shares the .refresh.discovery.dynamic stem with the edit and publish suffixes below, but
     * exact matching keeps all three separate.
     */
    public static final String REFRESH_DISCOVERY_DYNAMIC_EDITOR_CHOOSE =
            ".refresh.discovery.dynamic.editor.choose";
    public static final String REFRESH_DISCOVERY_PHOTO_WALL_SCAN =
            ".refresh.discovery.photo.wall.scan";

    public static final String REFRESH_DISCOVERY_DYNAMIC_EDIT = ".refresh.discovery.dynamic.edit";
    public static final String REFRESH_DISCOVERY_DYNAMIC_PUBLISH = ".refresh.discovery.dynamic.publish";
    //C2C赠送VIP
    public static final String C2C_GIVE_VIP = ".c2c.give.vip";

    public static final String DISCOVERY_QUESTION_PUBLISH = ".discovery.question.publish";

    // 提现授权
    public static final String HUIMAI_WITHDRAW_AUTH = ".huimai.withdraw.auth";
    /**
     * Shares the .huimai.withdraw stem with the auth suffix above; only the last segment tells the
     * two apart.
     */
    public static final String HUIMAI_WITHDRAW_CONFIRM = ".huimai.withdraw.confirm";

    /** 小程序的回调 */
    public static final String HUIMAI_MINI_PROGRAM_RESULT = ".huimai.mini.program.result";

    public static final String AI_OPT_SUCCESS_TIPS = ".ai.opt.success.tips";
    /**
     * Holds the same value as CHANGE_GROUP_INFO, .change.group.info, so equals returns true for
     * either constant on the same intent and a receiver cannot tell which of the two a sender
     * used.
     */
    public static final String CHANGE_DISCUSS_INFO = ".change.group.info";
    //切换音频播放
    public static final String TING_SWITCH_AUDIO_PLAY = ".ting.switch.audio.play";
    /** 修改封面 */
    public static final String CHANGE_BONUS_COVER = ".change.bonus.cover";
    public static final String REFRESH_FOLLOW_FROM_LIVE_BONUS = ".refresh.follow.live.bonus";


    public static final String SHOW_HOME_HEAT_ACCELERATE_ANIMATION = ".show.home.heat.accelerate.animation";


    /**
     * The value does not follow the name: receivers match .refresh.editor.interest, so senders
     * must use this constant rather than text built from the name.
     */
    public static final String EDITOR_CHECK_INTEREST_NAME = ".refresh.editor.interest";

    public static final String GRADE_REFRESH = ".grade.refresh";
    public static final String SET_REMARKS = ".set.remarks";


    public static final String REFRESH_FOLLOW_DYNAMIC_PHOTO = ".refresh.follow.dynamic.photo";


    // 刷新发现页关注tab提示
    public static final String REFRESH_DISCOVERY_FOLLOW_TAB_TIP =
            ".refresh.discovery.follow.tab.tip";
    /**
     * The value ends in .ignore.refurbish, which the name does not show; send it through the
     * constant, not a hand-written string.
     */
    public static final String DYNAMIC_EDIT_IGNORE = ".dynamic.edit.ignore.refurbish";
    public static final String PHOTO_WALL_BACK_TO9 = ".photo.wall.back.to9";

    public static final String REFRESH_DISCOVERY_PRAISE = ".refresh.discovery.praise";
    public static final String REFRESH_PHOTO_WALL_PRAISE = ".refresh.photo.wall.praise";


    public static final String CHANGE_GROUP_ACTIVITY_INFO = ".change.group.activity.info";


    public static final String GIFT_GUIDE_CHECK = ".gift.guide.check";
    public static final String INVITE_FOLLOW_MSG = ".invite.follow.msg";

    public static final String USER_LOGOUT_REQUEST = ".user.logout.request";
    public static final String CHAT_KUA_KUA = ".chat.kuakua";
    /**
     * Has no leading dot, so equals joins it straight onto the package name: for package a.b the
     * target becomes a.bchat.kuakua.play.anim, not a.b.chat.kuakua.play.anim.
     */
    public static final String CHAT_KUA_KUA_PLAY_ANIM = "chat.kuakua.play.anim";

    public static final String C2C_PEOPLE_CARD_EXPOSE = ".c2c.people.card.expose";
    public static final String C2C_GROUP_GUIDE_JOIN = ".c2c.group.guide.join";
    /**
     * Uses underscores after the first segment, so a sender writing .c2c.friend.online would not
     * match.
     */
    public static final String C2C_FRIEND_ONLINE = ".c2c_friend_online";

    public static final String CHAT_HORN_SEND = ".chat.horn.send";
    public static final String CHAT_PK = ".chat.pk";

    public static final String PARK_FANS_RANK_REFRESH = ".park.fans.rank.refresh";
    /**
     * The value ends in .statu, the same as the name; a sender spelling it .status would not
     * match.
     */
    public static final String REFRESH_UNREAD_BONUS_STATU = ".refresh.unread.bonus.statu";
    public static final String REFRESH_UNREAD_BONUS_WHEN_DISMISS = ".refresh.unread.bonus.when.dismiss";

    public static final String INTERESTED_IN = ".interested.in";

    /**
     * The value begins with .interested, although the name says INTEREST.
     */
    public static final String INTEREST_EDIT_SUCCESS = ".interested.edit.success";
    /**
     * Begins with the whole value of INTEREST_EDIT_SUCCESS, but matching is exact: an intent
     * carrying the shorter action is not equal to this one, and the reverse also holds.
     */
    public static final String INTEREST_EDIT_SUCCESS_FOR_POPULARITY = ".interested.edit.success.for.popularity";

    // 首页切换tab
    public static final String SWITCH_TAB_FROM_MAIN = ".main.switch.tab";

    /**
     * Split over two lines only for width; the value is one string.
     */
    public static final String COMMUNITY_ACTION_SELECT_LETTER_PAPER =
            ".community.action.select.letter.paper";
    public static final String AMBASSADOR_CHAT_RED_POCKET = ".ambassador.chat.red.pocket";
    public static final String REFRESH_AMBASSADOR_COUNT = ".refresh.ambassador.count";

    public static final String REFRESH_DISCOVERY_STORE = ".refresh.discovery.store";
    public static final String GROUP_TRANSFER_ADMIN = ".group.transfer.admin";
    //账号风控状态
    public static final String RISK_CONTROL_STATUS_REFRESH = ".risk.control.status.refresh";
    //账号风控绑定微信
    public static final String RISK_CONTROL_BIND_WECHAT = ".risk.control.bind.wechat";

    public static final String REFRESH_DISCOVERY_BONUS = ".refresh.discovery.bonus";

    public static final String GALLERY_SELECT_CROP_BACK = ".gallery.select.crop.back";
    public static final String LIVE_FAN_CLUB_SEND_GIFT = ".live.fan.club.send.gift";

    public static final String REFRESH_DISCOVERY_RECOMMEND = ".refresh.discovery.recommend";

    public static final String REFRESH_CONVERSATION_LIST = ".refresh.conversation.list";
    /**
     * Extends the value of REFRESH_CONVERSATION_LIST, yet the two never match each other, so a
     * receiver that wants both must test both.
     */
    public static final String REFRESH_CONVERSATION_LIST_FROM_SOCKET = ".refresh.conversation.list.from.socket";
    public static final String REFRESH_CONVERSATION_RV_HEADER = ".refresh.conversation.rv.header";
    public static final String REFRESH_CONVERSATION_DRESS = ".refresh.conversation.dress";

    // 流量卡切换到更多tab
    public static final String FLUX_CARD_TO_MORE_TAB = ".flux.card.to.more.tab";
    public static final String TREASURE_SELL_SUCCESS_UPDATE = ".treasure.sell.success.update";
    public static final String TREASURE_BUY_SUCCESS_UPDATE = ".treasure.buy.success.update";
    /**
     * Shares .treasure.buy.success with the update suffix above and with the gold suffix further
     * down; each is matched on its own.
     */
    public static final String TREASURE_BUY_SUCCESS_SEND_GIFT = ".treasure.buy.success.send.gift";
    public static final String SEND_TREASURE_GIFT = ".send.treasure.gift";
    public static final String FIRST_GROUP_GAME = ".first.group.game";
    public static final String CHAT_INVITE_UPLOAD_AVATAR = ".chat.invite.upload.avatar";
    public static final String REFRESH_DISCOVERY_STICK = ".refresh.discovery.stick";
    public static final String TREASURE_OPEN_HIDE_USER_UPDATE = ".treasure.open.hide.user.update";
    /**
     * Uses sells where TREASURE_SELL_SUCCESS_UPDATE uses sell; the letter is part of the matched
     * text.
     */
    public static final String TREASURE_SELLS_SUCCESS_REFRESH = ".treasure.sells.success.refresh";
    public static final String GROUP_REMOVE_PEOPLE = ".group.remove.people"; // 群内移除成员
    public static final String TREASURE_MIX_SUCCESS = ".treasure.mix.success";

    public static final String GROUP_ACTIVATE_NOTICE = ".group.activate.notice";
    public static final String FILTER_CONDITION_CHANGED = ".filter.condition.changed";
    public static final String GROUP_OWNER_CHANGED = ".group.owner.changed";
    public static final String FRIEND_TOGGLE_SMALL_MODE = ".friend.toggle.small.mode";
    public static final String FRIEND_EXPOSE_USER = ".friend.expose.user";
    public static final String GROUP_TASK_ISLAND_DONE = ".group.task.island.done";
    public static final String GROUP_ABSORBED = ".group.absorbed";
    // 直播标题信息
    public static final String LIVE_TITLE_INFO = ".live.title";

    // 直播红包送礼
    public static final String LIVE_RED_PACK_SEND_GIFT = ".live.red.pack.send.gift";
    //发现页动态选择
    public static final String DISCOERY_ARTICLE_DYNAMIC_SELECT = ".discovery.article.dynamic.select";
    /**
     * Mixes dots and an underscore in its last part, .select_done, which must be reproduced
     * exactly.
     */
    public static final String DISCOERY_ARTICLE_DYNAMIC_SELECT_DONE = ".discovery.article.dynamic.select_done";
    public static final String DISCOVERY_ALBUM_ARTICLE = ".discovery.album.article";

    //删除相册照片后刷新相册
    public static final String ALBUM_DELETE = ".album.delete";

    //关注或取消关注
    public static final String FOLLOW_OR_NOT = ".follow.or.not";

    public static final String REFRESH_PARK_LIVE_DATA = ".refresh.park.live.data";
    public static final String UPDATE_PARK_BOTTOM_VIEW_DATA = ".update.park.bottom.view.data";

    public static final String REFRESH_ZG_GAME_RESULT = ".refresh.zg.game.result";

    /**
     * Uses underscores throughout, so its only dot is the leading one that joins it to the package
     * name.
     */
    public static final String SHOW_PHOTO_WALL_UPLOAD_AVATAR = ".show_photo_wall_upload_avatar";
    // 刷新提现密码状态
    public static final String WX_WITHDRAW_UPDATE_PWD = ".wx.withdraw_update_pwd";
    // 刷新提现微信授权状态
    public static final String WX_WITHDRAW_AUTHORIZE = ".wx.withdraw_authorize";
    public static final String WX_BIND = ".wx.bind";
    public static final String WX_LOGIN = ".wx.login";
    public static final String REFRESH_DISCOVERY_BLOCK_DELETE = ".refresh.discovery.block.delete";
    // 发现页删除刷新
    public static final String REFRESH_DISCOVERY_DELETE = ".refresh.discovery.delete";
    // 刷新线下活动数据
    public static final String REFRESH_OFFLINE_ACTIVITY = ".refresh.offline.activity";
    public static final String REFRESH_OFFLINE_ACTIVITY_LIST = ".refresh.offline.activity.list";
    public static final String REFRESH_GROUP_WORLD_TREASURE_REFRESH = ".refresh.group.world.treasure.refresh";

    /**
     * 刷新友好度分数
     */
    public static final String REFRESH_FRIENDLY_SCORE = ".refresh.friendly.score";
    public static final String SESSION_GROUP_WORLD_ARRIVED_STATION = ".session.group.world.arrived.station";
    // 道具数量变更
    public static final String REFRESH_PROP_COUNT = ".refresh.prop.count";
    public static final String CHAT_GIFT_COMBO = ".chat.gift.combo";
    /**
     * Has no leading dot, so for package a.b equals compares against a.bchat.gift.play.anim rather
     * than a.b.chat.gift.play.anim.
     */
    public static final String CHAT_GIFT_PLAY_ANIM = "chat.gift.play.anim";

    public static final String REFRESH_CONVERSATION_BONUS_GIFT = ".refresh.conversation.bonus.gift";

    // 群免打扰
    public static final String GROUP_DONOT_DISTRUB = ".group.donot.distrub";
    public static final String CHAT_DANMU = ".chat.danmu";

    // 未成年实名比对
    public static final String NONAGE_COMPARE_REALNAME = ".nonage.compare.realname";
    public static final String LOGIN_HIDE_CODE = ".login.hide.code";
    public static final String GIFT_REFRESH_SIZE = ".gift.refresh.size";

    //删除会话
    public static final String DELETE_CONVERSATION = ".delete.conversation";
    /**
     * First of four suffixes under the .sud.game.room stem; they differ only in the last segment.
     */
    public static final String SUD_GAME_ROOM_USERS = ".sud.game.room.users";
    public static final String SUD_GAME_ROOM_SUCCESS = ".sud.game.room.success";
    public static final String SUD_GAME_ROOM_FAILED = ".sud.game.room.failed";
    public static final String SUD_GAME_ROOM_MSG = ".sud.game.room.msg";

    public static final String MINE_SHARE_INFO = ".mine.share.info";
    public static final String CHANGE_GROUP_SPREAD_STATUS = ".change.group.spread.status";

    //刷新匹配聊天室
    public static final String REFRESH_MATCH_CHAT_ROOM = ".refresh.match.chat.room";
    /**
     * Extends the value of REFRESH_MATCH_CHAT_ROOM, but exact matching keeps the two broadcasts
     * apart.
     */
    public static final String REFRESH_MATCH_CHAT_ROOM_PROGRESS = ".refresh.match.chat.room.progress";

    //首页营销弹窗
    public static final String MARKETING_SHOW_HOME_DIALOG = ".marketing.show.home.dialog";

    /**
     * The value is .notice.medal.data, without the agreement part of the name.
     */
    public static final String AGREEMENT_NOTICE_MEDAL_DATA = ".notice.medal.data";
    public static final String SHOW_TRUMPET_GIFT_ANIM = ".show.trumpet.gift.anim";
    // 勋章展示
    public static final String MEDAL_SHOW_DIALOG = ".medal.show.dialog";
    /**
     * The value is .gold.gift.dialog, without the activity part of the name.
     */
    public static final String GOLD_ACTIVITY_GIFT_DIALOG = ".gold.gift.dialog";
    //删除访客后更新总数
    public static final String DELETE_VISITORS_UPDATE_TOTAL = ".delete.visitors.update.total";

    public static final String UNREAD_GIFT_SEND_GROUP_BLIND = ".unread.gift.send.group.blind";

    public static final String DYNAMIC_DETAIL_DELETE = ".dynamic.detail.delete";
    public static final String DYNAMIC_PUBLISH_FROM_GROUP = ".dynamic.publish.from.group";
    public static final String DYNAMIC_TASK_NOTIFICATION = ".dynamic.task.notification";

    public static final String REFRESH_PHOTO_WALL_FOLLOW = ".refresh.photo.wall.follow";

    public static final String REFRESH_DYNAMIC_ANSWER_PUBLISH = ".refresh.dynamic.answer.publish";
    /**
     * Its last segment, detail_data, uses an underscore, unlike most suffixes here.
     */
    public static final String REFRESH_DYNAMIC_DETAIL_DATA = ".refresh.dynamic.detail_data";

    public static final String GROUP_JUMP_EARN_POINTS_PAGE = ".group.jump.earn.points.page";
    //游戏下线提醒
    public static final String GAME_LEAVE_NOTIFICATION = ".game.leave.notification";
    //动态评论输入
    public static final String DISCOVERY_DYNAMIC_COMMENT_INPUT = ".discovery_dynamic_comment.input";
    //H5删除动态
    public static final String H5_DYNAMIC_DELETE = ".h5.dynamic.delete";
    //更新亲密度首页展示
    public static final String UPDATE_INTIMACY_HOME_SHOW = ".update.intimacy.home.show";
    public static final String GROUP_NOT_SIGNED_HIDE = ".group.not.signed.hide";
    //群签到抽奖结果更新
    public static final String GROUP_SIGN_DRAW = ".group.sign.draw";
    public static final String GROUP_JOIN_AIM_NEW_USER_RED_PACKET = ".group.join.aim.new.user.red.packet";
    public static final String GROUP_DAY_STAR_UPDATE = ".group.day.star.update";
    public static final String GROUP_SEND_DRESS_MSG = ".group.send.dress.msg";
    public static final String BUY_GROUP_DRESS = ".buy.group.dress";
    public static final String REPORT_GROUP = ".report.group";
    public static final String REPORT_GROUP_IDIOM = ".report.group.idiom";
    /**
     * Has no leading dot, so for package a.b the joined target is a.boldphoto.count.change.
     */
    public static final String OLDPHOTO_COUNT_CHANGE = "oldphoto.count.change";
    //C2C首次聊天
    public static final String C2C_FIRST_CHAT = ".c2c.first.chat";
    public static final String REFRESH_MESSAGE_FOLLOWER = ".refresh.message.follower";
    public static final String REFRESH_MESSAGE_PRAISE = ".refresh.message.praise";
    public static final String REFRESH_MESSAGE_COMMENT = ".refresh.message.comment";
    public static final String REFRESH_MESSAGE_VISITOR = ".refresh.message.visitor";

    //访客的未读数量
    public static final String REFRESH_UNREAD_VISITOR = ".refresh.unread.visitor";
    //好友的在线状态
    public static final String REFRESH_ONLINE_USER = ".refresh.online.user";

    //刷新群成员
    public static final String REFRESH_GROUP_MEMBER = ".refresh.group.member";

    /**
     * Part of the .refresh.message family above; each member matches only its own last segment.
     */
    public static final String REFRESH_MESSAGE_GOOD_FRIENDS = ".refresh.message.good.friends";
    public static final String REFRESH_ALL_MESSAGES_TAB = ".refresh.all.message.tab";
    public static final String UPDATE_MESSAGES_TAB_EMPTY_TEXT = ".update.message.tab.empty.text";
    public static final String REFRESH_OFFICIAL_UNREAD_MSG = ".refresh.official.unread.msg";
    public static final String REFRESH_CHAT_AT_MSG = ".refresh.chat.at.msg";
    public static final String REFRESH_COLLECT_EMOJI = ".refresh.collect.emoji";
    public static final String DELETE_PHOTO_WALL_REFRESH = ".delete.photo.wall.refresh";
    public static final String LIVE_LUCKY_BAG_SEND_GIFT = ".live.lucky.bag.send.gift";
    public static final String LIVE_SHOW_FAN_CLUB = ".live.show.fan.club";
    public static final String LIVE_ROOM_AUDIENCE_FAN_CLUB = ".live.room.audience.fan.club";
    public static final String LIVE_WISH_DETAIL_REFRESH = ".live.wish.detail.refresh";

    public static final String POPULARITY_BUY_REFRESH_UI = ".popularity.buy.refresh.ui";
    public static final String MATCH_POPULARITY_USER = ".match.popularity.user";

    public static final String MATCH_APPLY = ".match.apply";
    public static final String DISCUSS_DESTROY = ".discuss.destroy";
    public static final String LIVE_PROGRAM_REFRESH = ".live.program.refresh";
    // 好友匹配失败
    public static final String MATCH_FRIEND_FAIL = ".match.friend.fail";
    // 好友匹配成功
    public static final String MATCH_FRIEND_SUCCESS = ".match.friend.success";

    /**
     * Extends the value of TREASURE_BUY_SUCCESS_UPDATE with .gold; receivers of one do not match
     * the other.
     */
    public static final String TREASURE_BUY_SUCCESS_UPDATE_GOLD = ".treasure.buy.success.update.gold";
    public static final String REFRESH_TWAIN_UP = ".refresh.twain.up";
    public static final String REFRESH_MONEY_SAVING_CARD_STATUS = ".refresh.money.saving.card.status";

    //直播间观众被强制关闭
    public static final String LIVE_ROOM_AUDIENCE_FORCE_CLOSE = ".live.room.audience.force.close";

    //KTV房间观众被强制关闭
    public static final String KTV_ROOM_AUDIENCE_FORCE_CLOSE = ".ktv.room.audience.force.close";
    public static final String KTV_BIND_GROUP_ROOMINFO = ".ktv.bind.group.roominfo";

    /**
     * The value puts the words in the order .create.ktv.room, not the order used in the name.
     */
    public static final String KTV_TO_CREATE = ".create.ktv.room";
    public static final String UPDATE_KTV_ROOM_INFO = ".update.ktv.room.info";

    public static final String KTV_SHOW_GIFT_DIALOG = ".ktv.show.gift.dialog";
    /**
     * Writing final static instead of static final changes nothing in Java; the field is still a
     * compile-time constant.
     */
    public final static String GIFT_PREVIEW_SEND_C2C_MSG = ".gift.preview.send.c2c.msg";
    /**
     * The value is .gift.ctc.success, a different word order from the name.
     */
    public static final String SEND_GIFT_CTC_SUCCESS = ".gift.ctc.success";
    // 首页信息流广告出错切换下一页
    public static final String HOME_FEED_AD_ERROR_WITCH_NEXT_PAGE = ".home.feed.ad.error.witch.next.page";
    public static final String GIFT_INVITE_NOTICE = ".gift.invite.notice";

    //会话滚动到未读
    public static final String CONVERSATION_SCROLL_TO_UNREAD = ".conversation.scroll.to.unread";


    public static final String HEALTH_SHOW_MORNING_SIGN = ".health.show.morning.sign";
    /**
     * The value carries a .refresh prefix that the name leaves out.
     */
    public static final String EXERCISE_AUDIT_NUMBER = ".refresh.exercise.audit.number";
    public static final String UPDATE_CONVERSATION_STATE = ".update.conversation.state";
    public static final String VIP_PRIVILEGE_CLOSE_GET_VIP = ".vip.privilege.close.get.vip";

    public static final String REFRESH_LIVE_GOODS = ".refresh.live.goods";
    public static final String LIVE_AT_CLICK_SHOW_USER_INFO = ".live.at.click.show.user.info";
    /**
     * The name spells LSIT, but only the value, ending in .list, takes part in matching.
     */
    public static final String REFRESH_LIVE_GOODS_LSIT = ".refresh.live.goods.list";
    public static final String REFRESH_LIVE_ALLOWED_BUY = ".refresh.live.allowed.buy";
    public static final String REFRESH_LIVE_HIDE = ".refresh.live.hide";
    public static final String REFRESH_LIVE_UIDS = ".refresh.live.uids";

    /**
     * Uses underscores after the leading dot, so a dotted spelling would not match.
     */
    public static final String GIFT_GOLD_RECHARGE_RESULT = ".gift_gold_recharge_result";

    public static final String CHAT_USER_MARK = ".chat.user.mark";
    public static final String MSG_POPULARITY_MARK = ".msg.popularity.mark";
    //H5群签到
    public static final String H5_GROUP_SIGN = ".web.group.sign";

    /**
     * The value is .sync.audio.dynamic, without the IM part of the name.
     */
    public static final String IM_SYNC_AUDIO_DYNAMIC = ".sync.audio.dynamic";

    public static final String IMG_BUY_BLIND_FOR_ALBUM = ".img.buy.blind.for.album";
    public static final String IMG_PREVIEW_BUY_BLIND = ".img.preview.buy.blind";
    public static final String BLIND_UPDATE_BTN = ".blind.update.btn";
    // H5动态信息传给原生
    public static final String H5_DYNAMIC_INFO_TO_NATIVE = ".h5.dynamic.info.to.native";
    // 字体变化的广播
    public static final String ADJUST_FONT_SCALE = ".adjust.font.scale";
    /** 全局喇叭 */
    public static final String MAIN_HORN_GLOBAL = ".main.horn.global";
    /**
     * Adds _me with an underscore to the value of MAIN_HORN_GLOBAL, so the two never match each
     * other.
     */
    public static final String MAIN_HORN_GLOBAL_ME = ".main.horn.global_me";
    /**首页tab提示*/
    public static final String MAIN_TAB_TIPS = ".main.tab.tips";
}
