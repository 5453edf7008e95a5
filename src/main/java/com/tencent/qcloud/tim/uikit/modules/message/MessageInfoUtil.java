package com.tencent.qcloud.tim.uikit.modules.message;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.bean.MessageDayPraiseDynamic;
import com.tencent.bean.MessageKuaKuaBean;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageActivity;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageAt;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageAudioStation;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageBlindDate;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageBonus;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageCustomImage;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageCustomVideo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDressTransfer;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamic;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamicQuestion;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageFunQuiz;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGiftWall;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageHealthCard;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageHelloDynamic;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageIslandCard;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLink;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLinkGame;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLive;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLiveNative;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLotteryCard;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageMorningShare;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageShowMeal;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageSponsorPacketBean;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageTipsWithButton;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageTopic;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageUserCard;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageWelcome;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.BigGiftBean;
import com.eltaria.bean.OfflineExerciseDetailBean;
import com.eltaria.bean.RecentInteractionBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds chat messages (text, media and the app's custom business messages) and turns IM messages
 * into MessageInfo rows.
 *
 * A custom message carries a MessageCustom as JSON: its businessID names the kind of message and
 * content holds the payload (usually a bean as JSON). The businessID decides the row type
 * (msgType) the list draws it with.
 */
public class MessageInfoUtil {

    private static final String TAG = "MessageInfoUtil";
    private static final Gson GSON = new Gson();

    /** row type of a custom tip line */
    private static final int TYPE_TIPS = MessageInfo.MSG_TYPE_TIPS;
    /** row type of a tip line with an action, kept in select mode */
    private static final int TYPE_TIPS_WITH_BUTTON = 501;
    /** row type of a custom message this version does not know */
    private static final int TYPE_UNKNOWN = 177;

    private static final Map<String, Integer> TYPE_OF_BUSINESS = new HashMap<>();

    private static void type(int msgType, String... businessIds) {
        for (String id : businessIds) {
            TYPE_OF_BUSINESS.put(id, msgType);
        }
    }

    static {
        type(131, MessageCustom.BUSINESS_ID_GROUP_REPLY);
        type(133, MessageCustom.BUSINESS_ID_SYSTEM);
        type(134, MessageCustom.BUSINESS_ID_GROUP_WELCOME_TIPS);
        type(135, MessageCustom.BUSINESS_ID_GROUP_WELCOME);
        type(136, MessageCustom.BUSINESS_ID_SYSTEM_DYNAMIC_FORBIDDEN, MessageCustom.BUSINESS_ID_SYSTEM_DYNAMIC_MARK);
        type(137, MessageCustom.BUSINESS_ID_FLOWER, MessageCustom.BUSINESS_ID_SEND_FLOWER, MessageCustom.BUSINESS_ID_BLOSSOM);
        type(144, MessageCustom.BUSINESS_ID_WELCOME);
        type(145, MessageCustom.BUSINESS_ID_ISLAND_CARD);
        type(146, MessageCustom.BUSINESS_ID_TOPIC);
        type(147, MessageCustom.BUSINESS_ID_HELLO);
        type(148, MessageCustom.BUSINESS_ID_DYNAMIC);
        type(149, MessageCustom.BUSINESS_ID_SYSTEM_DYNAMIC_PERFECT);
        type(150, MessageCustom.BUSINESS_ID_USER_CARD);
        type(151, MessageCustom.BUSINESS_ID_ALBUM);
        type(152, MessageCustom.BUSINESS_ID_AUDIO_STATION);
        type(153, MessageCustom.BUSINESS_ID_MUSIC);
        type(154, MessageCustom.BUSINESS_ID_GIFT);
        type(155, MessageCustom.BUSINESS_ID_BLIND_CHILD);
        type(156, MessageCustom.BUSINESS_ID_AT);
        type(157, MessageCustom.BUSINESS_ID_WORK);
        type(158, MessageCustom.BUSINESS_ID_LINK);
        type(159, MessageCustom.BUSINESS_ID_RECORD_MUSIC);
        type(160, MessageCustom.BUSINESS_ID_WORK_COLLECTION);
        type(161, MessageCustom.BUSINESS_ID_GROUP_BONUS, MessageCustom.BUSINESS_ID_GROUP_BONUS_ONLY,
                MessageCustom.BUSINESS_ID_GROUP_BONUS_RAIN, MessageCustom.BUSINESS_ID_GROUP_QUESTION_BONUS);
        type(162, MessageCustom.BUSINESS_ID_LIVE);
        type(163, MessageCustom.BUSINESS_ID_ACTIVITY, MessageCustom.BUSINESS_ID_KTV);
        type(164, MessageCustom.BUSINESS_ID_LIVE_NATIVE, MessageCustom.BUSINESS_ID_LIVE_START);
        type(165, MessageCustom.BUSINESS_ID_LIVE_SUB);
        type(166, MessageCustom.BUSINESS_ID_GROUP_ACTIVITY_NOTICE);
        type(167, MessageCustom.BUSINESS_ID_BLIND_CARD);
        type(168, MessageCustom.BUSINESS_ID_GROUP_BIRTHDAY_WISHES);
        type(169, MessageCustom.BUSINESS_ID_RANKS_NOTIFY);
        type(170, MessageCustom.BUSINESS_ID_GROUP_LEVEL_FLOWER);
        type(171, MessageCustom.BUSINESS_ID_DISCUSS_ISLAND_CARD);
        type(173, MessageCustom.BUSINESS_ID_USER_CARD_MESSAGE);
        type(174, MessageCustom.BUSINESS_ID_SHOW_MEDAL);
        type(175, MessageCustom.BUSINESS_ID_DRESS_WELCOME);
        type(176, MessageCustom.BUSINESS_ID_USER_CARD_OTHER);
        type(178, MessageCustom.BUSINESS_ID_GUARD_NOTIFY);
        type(179, MessageCustom.BUSINESS_ID_GROUP_SIGN_FIRST_TIPS);
        type(180, MessageCustom.BUSINESS_ID_FRIEND_REWARD);
        type(181, MessageCustom.BUSINESS_ID_THANKS_CARD);
        type(182, MessageCustom.BUSINESS_ID_CHAT_ANIMATION);
        type(183, MessageCustom.BUSINESS_ID_GROUP_JOIN_BATCH_TIPS);
        type(184, MessageCustom.BUSINESS_ID_GROUP_MEMBER_BIRTHDAY);
        type(185, MessageCustom.BUSINESS_ID_CHAT_REPORT_TIPS);
        type(186, MessageCustom.BUSINESS_ID_GROUP_BIG_GIFT);
        type(187, MessageCustom.BUSINESS_ID_THANKS_CARD_REWARD);
        type(188, MessageCustom.BUSINESS_ID_CHAT_SERCET_GIFT);
        type(189, MessageCustom.BUSINESS_ID_GROUP_HOT_CHAT);
        type(190, MessageCustom.BUSINESS_ID_SYSTEM_OFFLINE_SUCCESS_MARK);
        type(191, MessageCustom.BUSINESS_ID_SYSTEM_OFFLINE_MARK);
        type(192, MessageCustom.BUSINESS_ID_CHAT_DANMU);
        type(193, MessageCustom.BUSINESS_ID_OFFLINE_SHARE_IM);
        type(194, MessageCustom.BUSINESS_ID_DISUCSS_CARD);
        type(195, MessageCustom.BUSINESS_ID_GROUP_GAME_IDIOM);
        type(196, MessageCustom.BUSINESS_ID_CUSTOM_VIDEO);
        type(197, MessageCustom.BUSINESS_ID_C2C_GIFT_NOTIFY);
        type(198, MessageCustom.BUSINESS_ID_PHOTO_WALL_APPLY);
        type(199, MessageCustom.BUSINESS_ID_CUSTOM_IMAGE);
        type(200, MessageCustom.BUSINESS_ID_TIPS_DAY_DYNAMIC);
        type(201, MessageCustom.BUSINESS_ID_VISITOR_NOTICE);
        type(202, MessageCustom.BUSINESS_ID_LINK_GAME);
        type(203, MessageCustom.BUSINESS_ID_LOTTERY_CARD);
        type(204, MessageCustom.BUSINESS_ID_RECOMMEND_USER_C2C);
        type(205, MessageCustom.BUSINESS_ID_DRESS_TRANSFER);
        type(207, MessageCustom.BUSINESS_ID_SINCERE_WORDS);
        type(208, MessageCustom.BUSINESS_ID_SINCERE_ANSWER);
        type(209, MessageCustom.BUSINESS_ID_DYNAMIC_QUESTION);
        type(210, MessageCustom.BUSINESS_ID_GROUP_ACTIVATE);
        type(211, MessageCustom.BUSINESS_ID_CHAT_ROOM_SHARE);
        type(212, MessageCustom.BUSINESS_ID_FRIENDS_BIRTHDAY);
        type(213, MessageCustom.BUSINESS_ID_STEP);
        type(214, MessageCustom.BUSINESS_ID_CHAT_TRUNK_CARD);
        type(215, MessageCustom.BUSINESS_ID_CHAT_TRUNK_REWARD);
        type(216, MessageCustom.BUSINESS_ID_HEALTH_SIGN_CARD);
        type(217, MessageCustom.BUSINESS_ID_HEALTH_MORNING_CARD);
        type(218, MessageCustom.MSG_TYPE_CUSTOM_DISCOVERY_NOTICE_MSG);
        type(219, MessageCustom.BUSINESS_ID_GROUP_RANKS_NOTIF);
        type(220, MessageCustom.BUSINESS_ID_GROUP_WELCOME_NEW_PEOPLE);
        type(221, MessageCustom.BUSINESS_ID_INVITE_FOLLOW);
        type(222, MessageCustom.BUSINESS_ID_CHAT_FREELY);
        type(223, MessageCustom.BUSINESS_ID_ZE_MINI_GAME);
        type(224, MessageCustom.BUSINESS_ID_HELLO_DYNAMIC);
        type(225, MessageCustom.BUSINESS_ID_UPLOAD_AVATAR);
        type(226, MessageCustom.BUSINESS_ID_MATCH_USER_CARD);
        type(227, MessageCustom.BUSINESS_ID_MATCH_PUB_NOTICE);
        type(228, MessageCustom.BUSINESS_ID_MATCH_PUB);
        type(229, MessageCustom.BUSINESS_ID_GIFT_WALL_SHARE);
        type(231, MessageCustom.BUSINESS_ID_INTIMACY_CARD);
        type(232, MessageCustom.BUSINESS_ID_FOLLOWER_SUCCESS);
        type(233, MessageCustom.SEND_SPONSOR_PACKET_TIP);
        type(234, MessageCustom.BUSINESS_ID_PRAISE_GROUP_MEMBER);
        type(235, MessageCustom.BUSINESS_ID_TRUTH_QUESTION);
        type(236, MessageCustom.BUSINESS_ID_TRUTH_ANSWER);
        type(237, MessageCustom.BUSINESS_ID_GUAGUA_RESULT);
        type(238, MessageCustom.BUSINESS_ID_GROUP_LEVEL_CARD);
        type(239, MessageCustom.BUSINESS_ID_TODAY_RANK);
        type(240, MessageCustom.BUSINESS_ID_GROUP_POSTER);
        type(241, MessageCustom.BUSINESS_ID_GROUP_ANNOUNCEMENT);
        type(242, MessageCustom.BUSINESS_ID_FUNQUIZ);
        type(243, MessageCustom.BUSINESS_ID_PROP);
        type(244, MessageCustom.BUSINESS_ID_BIRTHDAY_NOTICE);
        type(245, MessageCustom.BUSINESS_ID_DYNAMIC_INTERACTION_TIP);
        type(247, MessageCustom.BUSINESS_ID_EXPERT_MESSAGE);
        type(248, MessageCustom.BUSINESS_ID_DAY_PRAISE_DYNAMIC);
        type(249, MessageCustom.BUSINESS_ID_GROUP_RANK_CARD);
        type(250, MessageCustom.BUSINESS_ID_CHUM_DEL);
        type(251, MessageCustom.BUSINESS_ID_CREATE_GROUP_NOTIF);
        type(252, MessageCustom.BUSINESS_ID_ANTI_FRAUD_TIP);
        type(253, MessageCustom.BUSINESS_ID_AI_TOPIC);
        type(254, MessageCustom.BUSINESS_ID_AI_RECOMMEND_USER_CARD);
        type(255, MessageCustom.BUSINESS_ID_AI_RECOMMEND_USER_INTRO);
        type(500, MessageCustom.BUSINESS_ID_RPS_GAME);
        type(TYPE_TIPS_WITH_BUTTON, MessageCustom.BUSINESS_ID_TIPS_WITH_BUTTON);
        type(TYPE_TIPS, MessageCustom.BUSINESS_ID_TIPS, MessageCustom.BUSINESS_ID_TIPS_SPECIAL,
                MessageCustom.BUSINESS_ID_TIPS_INVITE, MessageCustom.BUSINESS_ID_MESSAGE_ONLINE_TIPS,
                MessageCustom.BUSINESS_ID_XUNBAO_TIPS, MessageCustom.BUSINESS_ID_GROUP_TASK_LUCK_TRY,
                MessageCustom.BUSINESS_ID_RPS_GAME_INVITE, MessageCustom.BUSINESS_ID_GROUP_INFO_CHANGE,
                MessageCustom.BUSINESS_ID_GROUP_HOT_CHAT_CHANGE, MessageCustom.BUSINESS_ID_GROUP_CREATE,
                MessageCustom.BUSINESS_ID_CHAT_FREE_GIFT, MessageCustom.BUSINESS_ID_AV_CALL);
    }

    // ----- building -----

    /**
     * A MessageInfo around a new IM message, sent by the logged-in user.
     */
    private static MessageInfo newInfo(V2TIMMessage timMessage, int msgType, Object extra) {
        MessageInfo info = new MessageInfo();
        info.setTimMessage(timMessage);
        info.setMsgType(msgType);
        info.setExtra(extra);
        info.setSelf(true);
        info.setRead(true);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        info.setMsgTime(System.currentTimeMillis() / 1000);
        return info;
    }

    /**
     * A custom message whose content is the given text.
     */
    private static MessageInfo buildCustom(String businessId, String content) {
        MessageCustom custom = new MessageCustom();
        custom.version = TUIKitConstants.version;
        custom.businessID = businessId;
        custom.content = content;
        custom.uid = UserConfig.getInstance().getUid();
        custom.from = custom.uid;
        String data = GSON.toJson(custom);
        V2TIMMessage timMessage = V2TIMManager.getMessageManager().createCustomMessage(data.getBytes());
        return newInfo(timMessage, typeOf(businessId), summaryOf(businessId, content));
    }

    /**
     * A custom message whose content is the payload bean as JSON.
     */
    private static MessageInfo buildCustomBean(String businessId, Object payload) {
        return buildCustom(businessId, payload == null ? "" : GSON.toJson(payload));
    }

    private static int typeOf(String businessId) {
        Integer type = businessId == null ? null : TYPE_OF_BUSINESS.get(businessId);
        return type == null ? TYPE_UNKNOWN : type;
    }

    /**
     * The text shown for a custom message outside the chat (conversation list, tips).
     */
    private static String summaryOf(String businessId, String content) {
        int type = typeOf(businessId);
        if (type == TYPE_TIPS || type == TYPE_TIPS_WITH_BUTTON) {
            return tipText(content);
        }
        if (type == 147 || type == 144) {
            return content;
        }
        switch (type) {
            case 137:
                return "[鲜花]";
            case 154:
            case 243:
                return "[礼物]";
            case 161:
                return "[红包]";
            case 156:
                return tipText(content);
            case TYPE_UNKNOWN:
                return "[自定义消息]";
            default:
                return "[消息]";
        }
    }

    /**
     * The plain text of a tip payload: its "content" field when it is JSON, else the payload.
     */
    private static String tipText(String content) {
        if (content != null && content.startsWith("{") && content.endsWith("}")) {
            try {
                JSONObject json = new JSONObject(content);
                if (json.has("content")) {
                    return json.optString("content");
                }
            } catch (JSONException ignored) {
                // not JSON after all: shown as it is
            }
        }
        return content;
    }

    public static MessageInfo buildTextMessage(String message) {
        V2TIMMessage timMessage = V2TIMManager.getMessageManager().createTextMessage(message);
        return newInfo(timMessage, MessageInfo.MSG_TYPE_TEXT, message);
    }

    /**
     * A text message carrying the sender's role tag (identity) and active avatar frame, which the
     * list shows next to the name; empty values are left out.
     */
    public static MessageInfo buildTextMessage(String message, String identity, String activeAvatar) {
        MessageInfo info = buildTextMessage(message);
        setSenderTags(info, identity, activeAvatar);
        return info;
    }

    private static void setSenderTags(MessageInfo info, String identity, String activeAvatar) {
        if (TextUtils.isEmpty(identity) && TextUtils.isEmpty(activeAvatar)) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(identity)) {
                json.put("identity", identity);
            }
            if (!TextUtils.isEmpty(activeAvatar)) {
                json.put("activeAvatar", activeAvatar);
            }
            info.getTimMessage().setCloudCustomData(json.toString());
        } catch (JSONException ignored) {
            // only strings are put
        }
    }

    public static MessageInfo buildSincereAnswerMessage(String message) {
        return buildCustom(MessageCustom.BUSINESS_ID_SINCERE_ANSWER, message);
    }

    public static MessageInfo buildCustomFaceMessage(int groupId, String faceName) {
        V2TIMMessage timMessage = V2TIMManager.getMessageManager().createFaceMessage(groupId, faceName.getBytes());
        return newInfo(timMessage, MessageInfo.MSG_TYPE_CUSTOM_FACE, "[动画表情]");
    }

    /**
     * An image message from a local picture; compressed is kept for the caller's choice of
     * original or compressed file, the file given is sent as it is.
     */
    public static MessageInfo buildImageMessage(Uri uri, boolean compressed) {
        String path = FileUtil.getPathFromUri(uri);
        V2TIMMessage timMessage = V2TIMManager.getMessageManager().createImageMessage(path);
        MessageInfo info = newInfo(timMessage, MessageInfo.MSG_TYPE_IMAGE, "[图片]");
        info.setDataUri(uri);
        info.setDataPath(path);
        V2TIMImageElem elem = timMessage.getImageElem();
        if (elem != null && !elem.getImageList().isEmpty()) {
            info.setImgWidth(elem.getImageList().get(0).getWidth());
            info.setImgHeight(elem.getImageList().get(0).getHeight());
        }
        return info;
    }

    /**
     * A video message from a local file and its snapshot; duration is in milliseconds.
     */
    public static MessageInfo buildVideoMessage(String imgPath, String videoPath, int width, int height, long duration) {
        V2TIMMessage timMessage = V2TIMManager.getMessageManager().createVideoMessage(videoPath, "mp4",
                (int) (duration / 1000), imgPath);
        MessageInfo info = newInfo(timMessage, MessageInfo.MSG_TYPE_VIDEO, "[视频]");
        info.setDataPath(imgPath);
        info.setDataUri(FileUtil.getUriFromPath(videoPath));
        info.setImgWidth(width);
        info.setImgHeight(height);
        return info;
    }

    /**
     * A video already uploaded to the app's server, sent as a custom video card.
     */
    public static MessageInfo buildVideoMessage(AlbumFile albumFile, UploadFileResponseBean responseBean) {
        return buildCustomVideoMessage(responseBean.getId(), responseBean.getBaseUrl(), responseBean.getCoverUrl(),
                0, 0, albumFile.getDuration());
    }

    /**
     * A video uploaded to the app's server: its file id, address, cover, size and length.
     */
    public static MessageInfo buildCustomVideoMessage(int fileId, String videoUrl, String coverUrl, int width, int height, int duration) {
        MessageCustomVideo video = new MessageCustomVideo();
        video.setFileId(fileId);
        video.setVideoUrl(videoUrl);
        video.setCoverUrl(coverUrl);
        video.setWidth(width);
        video.setHeight(height);
        video.setDuration(duration);
        return buildCustomVideoMessage(video);
    }

    public static MessageInfo buildCustomVideoMessage(MessageCustomVideo video) {
        MessageInfo info = buildCustomBean(MessageCustom.BUSINESS_ID_CUSTOM_VIDEO, video);
        info.setExtra("[视频]");
        return info;
    }

    /**
     * A picture uploaded to the app's server: its file id, address and size (as the server gives
     * it, in text); destroy makes it a burn-after-reading picture.
     */
    public static MessageInfo buildCustomImageMessage(int fileId, String imageUrl, String width, String height, boolean destroy) {
        MessageCustomImage image = new MessageCustomImage(imageUrl, destroy, parseSize(width), parseSize(height));
        image.setFileId(fileId);
        return buildCustomImageMessage(image);
    }

    private static int parseSize(String size) {
        try {
            return TextUtils.isEmpty(size) ? 0 : (int) Double.parseDouble(size);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static MessageInfo buildCustomImageMessage(MessageCustomImage image) {
        MessageInfo info = buildCustomBean(MessageCustom.BUSINESS_ID_CUSTOM_IMAGE, image);
        info.setExtra("[图片]");
        return info;
    }

    /**
     * A tip line shown in the chat.
     */
    public static MessageInfo buildTipsMessage(String tips) {
        return buildCustom(MessageCustom.BUSINESS_ID_TIPS, tips);
    }

    public static MessageInfo buildHeartHelloTipsMessage(String tips) {
        return buildCustom(MessageCustom.BUSINESS_ID_TIPS_SPECIAL, tips);
    }

    /**
     * A tip with an action: type is one of the MessageTipsWithButton codes, gid the group it is
     * about, and the tip is about the logged-in user.
     */
    public static MessageInfo buildTipsMessageWithButton(String content, int type, String gid) {
        MessageTipsWithButton tip = new MessageTipsWithButton();
        tip.setContent(content);
        tip.setType(type);
        tip.setGroupUid(gid);
        tip.setUid(UserConfig.getInstance().getUid());
        MessageInfo info = buildCustomBean(MessageCustom.BUSINESS_ID_TIPS_WITH_BUTTON, tip);
        info.setExtra(content);
        return info;
    }

    /**
     * A greeting; source names where it was sent from (for example "心动四选一").
     */
    public static MessageInfo buildHelloMsg(String message, String source) {
        MessageInfo info = buildCustom(MessageCustom.BUSINESS_ID_HELLO, message);
        MessageCustom custom = customOf(info.getTimMessage());
        if (custom != null && !TextUtils.isEmpty(source)) {
            custom.opUser = source;
            info.getTimMessage().getCustomElem().setData(GSON.toJson(custom).getBytes());
        }
        return info;
    }

    public static MessageInfo buildWelcomeMsg(String message) {
        return buildCustom(MessageCustom.BUSINESS_ID_WELCOME, message);
    }

    /**
     * The group welcome card for a member; vipColor is the member's VIP card level.
     */
    public static MessageInfo buildGroupWelcomeMessage(String uid, String nickname, String welcomeMessage, int vipColor) {
        MessageInfo info = buildCustomBean(MessageCustom.BUSINESS_ID_GROUP_WELCOME,
                new MessageWelcome(uid, nickname, welcomeMessage, vipColor));
        info.setExtra(welcomeMessage);
        return info;
    }

    public static MessageInfo buildGiftMsg(MessageGift gift) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_GIFT, gift);
    }

    /**
     * A gift message with the text shown for it (desc) instead of "[礼物]".
     */
    public static MessageInfo buildGiftMsg(MessageGift gift, String desc) {
        MessageInfo info = buildGiftMsg(gift);
        if (!TextUtils.isEmpty(desc)) {
            info.getTimMessage().getCustomElem().setDescription(desc);
            info.setExtra(desc);
        }
        return info;
    }

    /**
     * A special item (prop) sent as a gift.
     */
    public static MessageInfo buildSpecialItemMsg(MessageGift gift) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_PROP, gift);
    }

    /**
     * A gift for a mentioned group member: the gift message mentions its receiver.
     */
    public static MessageInfo buildAtGiftMsg(MessageGift gift) {
        MessageInfo info = buildGiftMsg(gift);
        mention(info, gift.getUid());
        return info;
    }

    public static MessageInfo buildAtSpecialItemMsg(MessageGift gift) {
        MessageInfo info = buildSpecialItemMsg(gift);
        mention(info, gift.getUid());
        return info;
    }

    private static void mention(MessageInfo info, String uid) {
        if (!TextUtils.isEmpty(uid)) {
            info.getTimMessage().getGroupAtUserList().add(uid);
        }
    }

    /**
     * A flower sent from a post or card; the gift's details travel as the payload.
     */
    public static MessageInfo buildFlowMsg(MessageGift gift) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_FLOWER, gift);
    }

    /**
     * A flower with the server's message text (plain text or the flower JSON).
     */
    public static MessageInfo buildFlowerMsg(String message) {
        return buildCustom(MessageCustom.BUSINESS_ID_SEND_FLOWER, message);
    }

    /**
     * A flower with the server's message text and the label of the screen it was sent from.
     */
    public static MessageInfo buildFlowerMsg(String message, String source) {
        // The source label rides along as opUser, as in buildHelloMsg.
        MessageInfo info = buildCustom(MessageCustom.BUSINESS_ID_SEND_FLOWER, message);
        MessageCustom custom = customOf(info.getTimMessage());
        if (custom != null && !TextUtils.isEmpty(source)) {
            custom.opUser = source;
            info.getTimMessage().getCustomElem().setData(GSON.toJson(custom).getBytes());
        }
        return info;
    }

    /**
     * num flowers with a text: the payload is {"content": text, "giftNum": num}.
     */
    public static MessageInfo buildFlowerMsg(String message, int num) {
        JSONObject json = new JSONObject();
        try {
            json.put("content", message);
            json.put("giftNum", String.valueOf(num));
        } catch (JSONException ignored) {
            // only strings are put
        }
        return buildCustom(MessageCustom.BUSINESS_ID_SEND_FLOWER, json.toString());
    }

    /**
     * Blossoms: content is the server's blossom message, businessId "send_blossom".
     */
    public static MessageInfo buildBlossomMsg(String content, String businessId) {
        return buildCustom(businessId, content);
    }

    public static MessageInfo buildBonusMsg(MessageBonus bonus, String businessId) {
        return buildCustomBean(businessId, bonus);
    }

    /**
     * A group red packet that mentions the given members; businessId is the bonus kind.
     */
    public static MessageInfo buildAtBonusMsg(MessageBonus bonus, String businessId, List<String> atUids) {
        MessageInfo info = buildBonusMsg(bonus, businessId);
        if (atUids != null) {
            info.getTimMessage().getGroupAtUserList().addAll(atUids);
        }
        return info;
    }

    public static MessageInfo buildGroupSponsorPacketMsg(MessageSponsorPacketBean bean) {
        return buildCustomBean(MessageCustom.SEND_SPONSOR_PACKET_TIP, bean);
    }

    public static MessageInfo buildGroupBigGiftMsg(BigGiftBean bean) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_GROUP_BIG_GIFT, bean);
    }

    /**
     * A message mentioning users: the payload is the MessageAt, and the mentioned users are also
     * the IM message's @ list.
     */
    public static MessageInfo buildAtMsg(MessageAt at) {
        MessageInfo info = buildCustomBean(MessageCustom.BUSINESS_ID_AT, at);
        if (at != null) {
            info.setExtra(at.getContent());
            if (at.getAtUsers() != null) {
                for (MessageAt.User user : at.getAtUsers()) {
                    mention(info, user.getUid());
                }
            } else if (at.getUser() != null) {
                mention(info, at.getUser().getUid());
            }
        }
        return info;
    }

    public static MessageInfo buildAtMsg(MessageAt at, String identity, String activeAvatar) {
        MessageInfo info = buildAtMsg(at);
        setSenderTags(info, identity, activeAvatar);
        return info;
    }

    /**
     * The same mention sent as a plain text message with an @ list.
     */
    public static MessageInfo buildAtTextMsg(MessageAt at, String identity, String activeAvatar, List<String> atUids) {
        V2TIMMessage timMessage = V2TIMManager.getMessageManager().createTextAtMessage(at.getContent(), atUids);
        MessageInfo info = newInfo(timMessage, MessageInfo.MSG_TYPE_TEXT, at.getContent());
        setSenderTags(info, identity, activeAvatar);
        return info;
    }

    public static MessageInfo buildLinkMsg(MessageLink link) {
        MessageInfo info = buildCustomBean(MessageCustom.BUSINESS_ID_LINK, link);
        info.setExtra(link.getText());
        return info;
    }

    public static MessageInfo buildCustomLinkGameMessage(MessageLinkGame game) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_LINK_GAME, game);
    }

    public static MessageInfo buildIslandCardMsg(String gid, String avatar, String name, String introduction) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_ISLAND_CARD, islandCard(gid, avatar, name, introduction));
    }

    public static MessageInfo buildDiscussCardMsg(String gid, String avatar, String name, String introduction) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_DISUCSS_CARD, islandCard(gid, avatar, name, introduction));
    }

    private static MessageIslandCard islandCard(String gid, String avatar, String name, String introduction) {
        MessageIslandCard card = new MessageIslandCard();
        card.setInvitedUid(UserConfig.getInstance().getUid());
        card.setIslandId(gid);
        card.setIslandAvatar(avatar);
        card.setIslandName(name);
        card.setIslandIntroduction(introduction);
        return card;
    }

    public static MessageInfo buildDynamicMsg(MessageDynamic dynamic) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_DYNAMIC, dynamic);
    }

    public static MessageInfo buildWorkMsg(MessageDynamic dynamic) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_WORK, dynamic);
    }

    public static MessageInfo buildDynamicQuestionMessage(MessageDynamicQuestion question) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_DYNAMIC_QUESTION, question);
    }

    public static MessageInfo buildDynamicInteractionCardMsg(RecentInteractionBean bean) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_DYNAMIC_INTERACTION_TIP, bean);
    }

    public static MessageInfo buildDayPraiseDynamic(MessageDayPraiseDynamic dynamic) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_DAY_PRAISE_DYNAMIC, dynamic);
    }

    public static MessageInfo buildHelloMessageDynamic(MessageHelloDynamic dynamic) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_HELLO_DYNAMIC, dynamic);
    }

    public static MessageInfo buildTopicMsg(MessageTopic topic) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_TOPIC, topic);
    }

    public static MessageInfo buildActivityMsg(MessageActivity activity) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_ACTIVITY, activity);
    }

    public static MessageInfo buildAlbumMsg(MessageActivity album) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_ALBUM, album);
    }

    public static MessageInfo buildKtvMessage(MessageActivity ktv) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_KTV, ktv);
    }

    public static MessageInfo buildAudioStationMsg(MessageAudioStation station) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_AUDIO_STATION, station);
    }

    public static MessageInfo buildLiveMessage(MessageLive live) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_LIVE, live);
    }

    public static MessageInfo buildLiveMessage(MessageLiveNative live) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_LIVE_NATIVE, live);
    }

    public static MessageInfo buildBlindDateMsg(MessageBlindDate blindDate) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_BLIND_CARD, blindDate);
    }

    public static MessageInfo buildUserCardMsg(MessageUserCard card) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_USER_CARD_OTHER, card);
    }

    public static MessageInfo buildMedalMsg(MessageShowMeal medal) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_SHOW_MEDAL, medal);
    }

    public static MessageInfo buildHealthSignMsg(MessageHealthCard card) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_HEALTH_SIGN_CARD, card);
    }

    public static MessageInfo buildHealthMorningMsg(MessageMorningShare share) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_HEALTH_MORNING_CARD, share);
    }

    public static MessageInfo buildFunQuizMsg(MessageFunQuiz quiz) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_FUNQUIZ, quiz);
    }

    public static MessageInfo buildGiftWallMsg(MessageGiftWall giftWall) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_GIFT_WALL_SHARE, giftWall);
    }

    public static MessageInfo buildDressTransferMessage(MessageDressTransfer transfer) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_DRESS_TRANSFER, transfer);
    }

    public static MessageInfo buildKuaKuaUserMsg(MessageKuaKuaBean bean) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_PRAISE_GROUP_MEMBER, bean);
    }

    public static MessageInfo buildLotteryCardMsg(MessageLotteryCard card) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_LOTTERY_CARD, card);
    }

    public static MessageInfo buildOfflineShareMsg(OfflineExerciseDetailBean bean) {
        return buildCustomBean(MessageCustom.BUSINESS_ID_OFFLINE_SHARE_IM, bean);
    }

    // ----- reading -----

    /**
     * The MessageCustom payload of a custom IM message, or null.
     */
    private static MessageCustom customOf(V2TIMMessage timMessage) {
        V2TIMCustomElem elem = timMessage == null ? null : timMessage.getCustomElem();
        if (elem == null || elem.getData() == null) {
            return null;
        }
        String data = new String(elem.getData());
        if (!data.startsWith("{") || !data.endsWith("}")) {
            return null;
        }
        try {
            return GSON.fromJson(data, MessageCustom.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static List<MessageInfo> TIMMessages2MessageInfos(List<V2TIMMessage> timMessages, boolean isGroup) {
        List<MessageInfo> infos = new ArrayList<>();
        if (timMessages == null) {
            return infos;
        }
        for (V2TIMMessage timMessage : timMessages) {
            MessageInfo info = toMessageInfo(timMessage, isGroup);
            if (info != null) {
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * The rows for an IM message: one row, or none for a message that has no row (deleted, empty
     * or a group tip the chat does not show).
     */
    public static List<MessageInfo> TIMMessage2MessageInfo(V2TIMMessage timMessage, boolean isGroup) {
        List<MessageInfo> infos = new ArrayList<>();
        MessageInfo info = toMessageInfo(timMessage, isGroup);
        if (info != null) {
            infos.add(info);
        }
        return infos;
    }

    private static MessageInfo toMessageInfo(V2TIMMessage timMessage, boolean isGroup) {
        if (timMessage == null || timMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED
                || timMessage.getElemType() == V2TIMElem.V2TIM_ELEM_TYPE_NONE) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        info.setTimMessage(timMessage);
        info.setGroup(isGroup);
        info.setId(timMessage.getMsgID());
        info.setUniqueId(timMessage.getSeq());
        info.setFromUser(timMessage.getSender());
        info.setSelf(timMessage.isSelf());
        info.setRead(timMessage.isRead());
        info.setPeerRead(timMessage.isPeerRead());
        info.setMsgTime(timMessage.getTimestamp());
        if (isGroup && !TextUtils.isEmpty(timMessage.getNameCard())) {
            info.setGroupNameCard(timMessage.getNameCard());
        }
        switch (timMessage.getStatus()) {
            case V2TIMMessage.V2TIM_MSG_STATUS_SENDING:
                info.setStatus(MessageInfo.MSG_STATUS_SENDING);
                break;
            case V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL:
                info.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                break;
            case V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED:
                info.setStatus(MessageInfo.MSG_STATUS_REVOKE);
                break;
            default:
                info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                break;
        }

        switch (timMessage.getElemType()) {
            case V2TIMElem.V2TIM_ELEM_TYPE_TEXT:
                info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
                info.setExtra(timMessage.getTextElem().getText());
                break;
            case V2TIMElem.V2TIM_ELEM_TYPE_CUSTOM: {
                MessageCustom custom = customOf(timMessage);
                if (custom == null) {
                    info.setMsgType(TYPE_UNKNOWN);
                    info.setExtra("[自定义消息]");
                } else {
                    info.setMsgType(typeOf(custom.businessID));
                    String desc = timMessage.getCustomElem().getDescription();
                    info.setExtra(!TextUtils.isEmpty(desc) ? desc : summaryOf(custom.businessID, custom.content));
                }
                break;
            }
            case V2TIMElem.V2TIM_ELEM_TYPE_FACE: {
                V2TIMFaceElem faceElem = timMessage.getFaceElem();
                info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM_FACE);
                info.setExtra("[动画表情]");
                if (faceElem.getData() != null) {
                    info.setDataPath(new String(faceElem.getData()));
                }
                break;
            }
            case V2TIMElem.V2TIM_ELEM_TYPE_IMAGE: {
                V2TIMImageElem imageElem = timMessage.getImageElem();
                info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
                info.setExtra("[图片]");
                if (!TextUtils.isEmpty(imageElem.getPath())) {
                    info.setDataPath(imageElem.getPath());
                }
                for (V2TIMImageElem.V2TIMImage image : imageElem.getImageList()) {
                    if (image.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB) {
                        info.setImgWidth(image.getWidth());
                        info.setImgHeight(image.getHeight());
                    }
                }
                break;
            }
            case V2TIMElem.V2TIM_ELEM_TYPE_VIDEO: {
                V2TIMVideoElem videoElem = timMessage.getVideoElem();
                info.setMsgType(MessageInfo.MSG_TYPE_VIDEO);
                info.setExtra("[视频]");
                info.setImgWidth(videoElem.getSnapshotWidth());
                info.setImgHeight(videoElem.getSnapshotHeight());
                info.setDataPath(videoElem.getSnapshotPath());
                if (!TextUtils.isEmpty(videoElem.getVideoPath())) {
                    info.setDataUri(FileUtil.getUriFromPath(videoElem.getVideoPath()));
                }
                break;
            }
            case V2TIMElem.V2TIM_ELEM_TYPE_SOUND: {
                V2TIMSoundElem soundElem = timMessage.getSoundElem();
                info.setMsgType(MessageInfo.MSG_TYPE_AUDIO);
                info.setExtra("[语音]");
                info.setDataPath(soundElem.getPath());
                break;
            }
            case V2TIMElem.V2TIM_ELEM_TYPE_FILE:
                info.setMsgType(MessageInfo.MSG_TYPE_FILE);
                info.setExtra("[文件]");
                info.setDataPath(timMessage.getFileElem().getPath());
                break;
            case V2TIMElem.V2TIM_ELEM_TYPE_GROUP_TIPS:
                if (!groupTips(info, timMessage.getGroupTipsElem())) {
                    return null;
                }
                break;
            default:
                info.setMsgType(TYPE_UNKNOWN);
                info.setExtra("[自定义消息]");
                break;
        }
        if (info.getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
            info.setMsgType(MessageInfo.MSG_TYPE_TIPS);
        }
        return info;
    }

    /**
     * Fills a group tip row (join, quit, kick, info change); false for tips the chat does not show.
     */
    private static boolean groupTips(MessageInfo info, V2TIMGroupTipsElem elem) {
        StringBuilder names = new StringBuilder();
        for (V2TIMGroupMemberInfo member : elem.getMemberList()) {
            if (names.length() > 0) {
                names.append("，");
            }
            names.append(memberName(member));
        }
        String opName = elem.getOpMember() == null ? "" : memberName(elem.getOpMember());
        switch (elem.getType()) {
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN:
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_INVITE:
                info.setMsgType(MessageInfo.MSG_TYPE_GROUP_JOIN);
                info.setExtra(names + "加入群组");
                return true;
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_QUIT:
                info.setMsgType(MessageInfo.MSG_TYPE_GROUP_QUITE);
                info.setExtra(opName + "退出群组");
                return true;
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_KICKED:
                info.setMsgType(MessageInfo.MSG_TYPE_GROUP_KICK);
                info.setExtra(names + "被踢出群组");
                return true;
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_GROUP_INFO_CHANGE:
                for (V2TIMGroupChangeInfo change : elem.getGroupChangeInfoList()) {
                    if (change.getType() == V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME) {
                        info.setMsgType(MessageInfo.MSG_TYPE_GROUP_MODIFY_NAME);
                        info.setExtra(opName + "修改群名称为\"" + change.getValue() + "\"");
                        return true;
                    }
                    if (change.getType() == V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION) {
                        info.setMsgType(MessageInfo.MSG_TYPE_GROUP_MODIFY_NOTICE);
                        info.setExtra(opName + "修改群公告为\"" + change.getValue() + "\"");
                        return true;
                    }
                    if (change.getType() == V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_INTRODUCTION) {
                        info.setMsgType(MessageInfo.MSG_TYPE_GROUP_MODIFY_INTRODUCTION);
                        info.setExtra(opName + "修改群简介为\"" + change.getValue() + "\"");
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    private static String memberName(V2TIMGroupMemberInfo member) {
        if (!TextUtils.isEmpty(member.getNameCard())) {
            return member.getNameCard();
        }
        if (!TextUtils.isEmpty(member.getNickName())) {
            return member.getNickName();
        }
        return member.getUserID();
    }

    /**
     * The name shown for the sender of msg: remark first, then group name card, then nickname.
     */
    public static String getName(V2TIMMessage msg) {
        return getName(msg, null, true);
    }

    /**
     * The name shown for the sender: the friend remark when withRemark, then the group name card,
     * the nickname, defaultName, and last the user ID.
     */
    public static String getName(V2TIMMessage msg, String defaultName, boolean withRemark) {
        if (msg == null) {
            return defaultName;
        }
        if (withRemark && !TextUtils.isEmpty(msg.getFriendRemark())) {
            return msg.getFriendRemark();
        }
        if (!TextUtils.isEmpty(msg.getNameCard())) {
            return msg.getNameCard();
        }
        return getRealName(msg, defaultName, false);
    }

    /**
     * The sender's own nickname (no group name card): the friend remark when withRemark, then the
     * nickname, defaultName, and last the user ID.
     */
    public static String getRealName(V2TIMMessage msg, String defaultName, boolean withRemark) {
        if (msg == null) {
            return defaultName;
        }
        if (withRemark && !TextUtils.isEmpty(msg.getFriendRemark())) {
            return msg.getFriendRemark();
        }
        if (!TextUtils.isEmpty(msg.getNickName())) {
            return msg.getNickName();
        }
        if (!TextUtils.isEmpty(defaultName)) {
            return defaultName;
        }
        return msg.getSender();
    }
}
