/*
 * Lets the user pick a chat conversation and then delivers one prepared item to it, such as a
 * link, a dynamic, a gift, a card or a dress item. initParams reads the int extra "TYPE" to decide
 * which field receives the "CONTENT" extra, and initViews hosts a ConversationForSelectFragment
 * built from the conversation and message types. When onSelect receives the chosen conversation it
 * branches on messageType: most branches open a confirmation dialog whose send button calls
 * sendMessage, while gifts, flowers, special items, given dress items and recommend cards call a
 * server API first. The island card branch instead hands the choice back as an activity result.
 * sendMessage routes through the one-to-one or group chat kit and ends in toast, which finishes
 * the activity, and onDestroy then broadcasts a conversation-list refresh.
 */
package com.eltaria.tim;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.bean.ImBean;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.LinkChecker;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageActivity;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageAudioStation;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageCustomImage;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageCustomVideo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDressTransfer;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamic;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamicQuestion;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageFunQuiz;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGiftWall;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageHealthCard;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLink;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLinkGame;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLive;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLiveNative;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageMorningShare;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageShowMeal;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageTopic;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageUserCard;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.DressDetailsBean;
import com.eltaria.bean.MediaMessageBean;
import com.eltaria.bean.OfflineExerciseDetailBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.widget.SearchInputView;
import com.eltaria.widget.SvgaUtil;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 转发消息时选择会话界面
 */
@Route(path = "/tim/ConversationSelectActivity")
public class ConversationSelectActivity extends BaseActivity implements SelectListener {

    /** 分享链接类型 */
    public static final int TYPE_SHARE_LINK = 0x00;

    /** 分享话题类型 */
    public static final int TYPE_SHARE_TOPIC = 0x01;
    /** 分享动态类型 */
    public static final int TYPE_SHARE_DYNAMIC = 0x02;

    /** 分享电台类型 */
    public static final int TYPE_SHARE_AUDIO_STATION = 0x03;
    /** 分享影集类型 */
    public static final int TYPE_SHARE_ALBUM = 0x04;
    /** 分享岛卡类型 */
    public static final int TYPE_SHARE_ISLAND_CARD = 0x05;

    /** 分享作品聚集 */
    public static final int TYPE_SHARE_WORK_COLLECTION = 0x06;
    /** 分享相册（视频，图片） */
    public static final int TYPE_SHARE_MEDIA = 0x07;
    /** 分享直播 */
    public static final int TYPE_SHARE_LIVE = 0x08;
    /** 分享活动 */
    public static final int TYPE_SHARE_ACTIVITY = 0x09;
    /** 分享原生直播 */
    public static final int TYPE_SHARE_LIVE_NATIVE = 0x0A;
    /** KTV */
    public static final int TYPE_SHARE_KTV = 0x0B;
    /** 分享勋章 */
    public static final int TYPE_SHARE_MEDAL = 0x0C;

    /** 转发礼物 */
    public static final int TYPE_SEND_GIFT = 0x0D;
    /** 转发名片 */
    public static final int TYPE_SEND_USER_CARD = 0x0E;
    /** 线下运动 */
    public static final int TYPE_SEND_OFFLINE_EVENT = 0x0F;
    /** 动态-视频 */
    public static final int TYPE_SEND_DYNAMIC_VIDEO = 0x10;
    /** 动态-图片 */
    public static final int TYPE_SEND_DYNAMIC_IMAGE = 0x11;
    /** 游戏链接 */
    public static final int TYPE_SEND_LINK_GAME = 0x12;
    /** 单聊推荐名片 */
    public static final int TYPE_SEND_RECOMMEND_C2C = 0x13;
    /** 索要装扮 */
    public static final int TYPE_DEMAND_DRESS = 0x14;
    /** 赠送装扮 */
    public static final int TYPE_SEND_DRESS = 0x15;
    /**
     * Question-share type. Its CONTENT is a MessageDynamicQuestion, and onSelect hands it to
     * sendQuestion, which shows the question title in a dialog before sending.
     */
    public static final int TYPE_SEND_QUESTION = 0x16;
    /** 健康享 签到卡片 */
    public static final int TYPE_HEALTH_SIGN = 0x17;
    /** 健康享 晨练卡片 */
    public static final int TYPE_MORNING_SHARE = 0x18;
    /** 礼物墙 */
    public static final int TYPE_GIFT_WALL = 0x19;

    /** 趣味问答题 */
    public static final int TYPE_FUNQUIZ = 0x1A;

    /** 发送特殊道具 */
    public static final int TYPE_SEND_SPECIAL_ITEM = 0x1B;

    /**
     * Decides which CONTENT field initParams fills and which onSelect branch runs. It keeps
     * TYPE_SHARE_ISLAND_CARD when the intent has no "TYPE" extra, the same default initParams
     * uses.
     */
    private int messageType = TYPE_SHARE_ISLAND_CARD;
    /**
     * Read from the "CONVERSATION_TYPE" extra, default 3, and passed to the fragment. onSelect
     * computes its own local type. sendGift, sendSpecialItem, sendFlower, sendDress and the demand
     * branch of showDressTransDialog pass this field to sendMessage, where only the value 1 takes
     * the one-to-one path and any other value takes the group path.
     */
    private int conversationType = 3;

    /** 分享 */
    private MessageLink messageLink;
    /**
     * Filled only for TYPE_SHARE_TOPIC. showSendTopicDialog reads it for both the preview and the
     * outgoing message.
     */
    private MessageTopic messageTopic;
    /**
     * Shared by TYPE_SHARE_DYNAMIC and TYPE_SHARE_WORK_COLLECTION. onSelect tells the two apart by
     * messageType and by the object's content type.
     */
    private MessageDynamic messageDynamic;
    /**
     * Filled for TYPE_SHARE_AUDIO_STATION only, and previewed through the common dialog.
     */
    private MessageAudioStation messageAudioStation;
    /**
     * Shared by TYPE_SHARE_KTV, TYPE_SHARE_ACTIVITY and TYPE_SHARE_ALBUM. Each of these onSelect
     * branches builds a different message from the same object.
     */
    private MessageActivity messageActivity;
    /**
     * A plain String extra for TYPE_SHARE_ISLAND_CARD, shown in the island card dialog's
     * tv_content. It is never sent from this activity, because that dialog returns an activity
     * result instead.
     */
    private String content;//岛卡内容
    /**
     * Local media for TYPE_SHARE_MEDIA. In onSelect's send handler, getType() 1 means a video and
     * 0 means an image.
     */
    private MediaMessageBean mediaMessageBean;
    /**
     * Together with messageLiveNative below, holds a live share. onSelect reads exactly one of the
     * two, chosen by messageType.
     */
    private MessageLive messageLive;
    private MessageLiveNative messageLiveNative;

    /**
     * Filled for TYPE_SHARE_MEDAL and previewed through showSendActivityDialog with an empty tag.
     */
    private MessageShowMeal messageShowMeal;
    /** 赠送礼物 */
    private MessageGift messageGift;

    /** 名片分享 */
    private MessageUserCard messageUserCard;
    /**
     * Filled for TYPE_SEND_OFFLINE_EVENT. showSendOfflineShareDialog reads its title, address,
     * cover and start and end times.
     */
    private OfflineExerciseDetailBean exerciseDetailBean;
    /** 动态-视频 */
    private MessageCustomVideo messageCustomVideo;
    /** 动态-图片 */
    private MessageCustomImage messageCustomImage;
    /** 链接游戏 */
    private MessageLinkGame messageLinkGame;
    /** 个人名片推荐 */
    private UserInfoBean recommendUserInfoBean;
    /**
     * Filled for both TYPE_DEMAND_DRESS and TYPE_SEND_DRESS. showDressTransDialog uses its type to
     * choose the wording and the gift type, and sendDress uses its id and points.
     */
    private DressDetailsBean dressDetailsBean;
    /** 提问 */
    private MessageDynamicQuestion messageDynamicQuestion;
    /** 健康享 签到卡片 */
    private MessageHealthCard messageHealthCard;
    /** 健康享 晨练卡片 */
    private MessageMorningShare messageMorningShare;

    /**
     * Search bar. Its listener forwards queries to the fragment, and refreshSearchView shows or
     * hides it.
     */
    private SearchInputView searchInputView;
    /**
     * Whether a send result also opens the target chat. initParams sets it, and sendMessage and
     * sendUserRecommendCard read it on both success and error.
     */
    private boolean shareThenSkipToChat = true;

    /** 礼物墙 */
    private MessageGiftWall messageGiftWall;

    /** 趣味问答题 */
    private MessageFunQuiz messageFunQuiz;


    /**
     * Created in initViews. The search listener calls it, so it must exist before any search is
     * submitted.
     */
    ConversationForSelectFragment instance;//实例

    /**
     * Layout for this screen. It must contain searchInputView and the flContainer host that
     * initViews looks up.
     */
    @Override
    public Object layout() {
        return R.layout.acitivity_conversation_select;
    }

    /**
     * Reads the intent once. TYPE picks the content field, and SKIP_TO_CHAT and CONVERSATION_TYPE
     * fill the other settings. Each case casts CONTENT to one class, so the extra must be of that
     * class for the chosen type.
     */
    @Override
    public void initParams() {
        Intent intent = getIntent();
        // Local default for shareThenSkipToChat. The switch may set it to false, and the
        // SKIP_TO_CHAT extra can still override it afterwards.
        boolean shareThenSkipToChat = true;
        messageType = intent.getIntExtra("TYPE", TYPE_SHARE_ISLAND_CARD);
        // Types that share one field are grouped, e.g. TYPE_SEND_GIFT and TYPE_SEND_SPECIAL_ITEM
        // both fill messageGift. An unknown type fills nothing and has no branch in onSelect, so
        // tapping a chat then does nothing.
        switch (messageType) {
            case TYPE_SHARE_LINK:
                messageLink = (MessageLink) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_SHARE_TOPIC:
                messageTopic = (MessageTopic) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_SHARE_DYNAMIC:
            case TYPE_SHARE_WORK_COLLECTION:
                messageDynamic = (MessageDynamic) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_SHARE_AUDIO_STATION:
                messageAudioStation = (MessageAudioStation) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_SHARE_KTV:
                // KTV 默认分享后不跳转聊天
                shareThenSkipToChat = false;
                messageActivity = (MessageActivity) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_SHARE_ACTIVITY:
            case TYPE_SHARE_ALBUM:
                messageActivity = (MessageActivity) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_SHARE_ISLAND_CARD:
                // Island card content is read as a String extra, unlike the serializable objects
                // of the other types.
                content = intent.getStringExtra("CONTENT");
                break;
            case TYPE_SHARE_MEDIA:
                mediaMessageBean = (MediaMessageBean) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_SHARE_LIVE:
                messageLive = (MessageLive) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_SHARE_LIVE_NATIVE:
                // 原生直播默认分享后不跳转聊天
                shareThenSkipToChat = false;
                messageLiveNative = (MessageLiveNative) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_SHARE_MEDAL:
                messageShowMeal = (MessageShowMeal) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_SEND_OFFLINE_EVENT:
                exerciseDetailBean = (OfflineExerciseDetailBean) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_SEND_GIFT:
            case TYPE_SEND_SPECIAL_ITEM:
                messageGift = (MessageGift) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_SEND_USER_CARD:
                messageUserCard = (MessageUserCard) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_SEND_DYNAMIC_VIDEO:
                messageCustomVideo = (MessageCustomVideo) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_SEND_DYNAMIC_IMAGE:
                messageCustomImage = (MessageCustomImage) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_SEND_LINK_GAME:
                messageLinkGame = (MessageLinkGame) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_SEND_RECOMMEND_C2C:
                recommendUserInfoBean = (UserInfoBean) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_DEMAND_DRESS:
            case TYPE_SEND_DRESS:
                dressDetailsBean = (DressDetailsBean) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_SEND_QUESTION:
                messageDynamicQuestion = (MessageDynamicQuestion) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_HEALTH_SIGN:
                messageHealthCard = (MessageHealthCard) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_MORNING_SHARE:
                messageMorningShare = (MessageMorningShare) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_GIFT_WALL:
                messageGiftWall = (MessageGiftWall) intent.getSerializableExtra("CONTENT");
                break;
            case TYPE_FUNQUIZ:
                messageFunQuiz = (MessageFunQuiz) intent.getSerializableExtra("CONTENT");
                break;
            default:
                break;
        }
        // The extra wins over the per-type default. A KTV share with no SKIP_TO_CHAT extra stays
        // false, a KTV share with SKIP_TO_CHAT true becomes true, and a link share with
        // SKIP_TO_CHAT false becomes false.
        shareThenSkipToChat = intent.getBooleanExtra("SKIP_TO_CHAT", shareThenSkipToChat);
        // Copies the value into the field, because the local variable shadows the field inside
        // this method.
        this.shareThenSkipToChat = shareThenSkipToChat;
        // Falls back to 3 when the extra is absent. See the field for how this value reaches
        // sendMessage.
        conversationType = intent.getIntExtra("CONVERSATION_TYPE", 3);
    }

    /**
     * Sets the title, wires the search bar and installs the fragment. It relies on initParams
     * having already filled conversationType and messageType, because the fragment is built from
     * them.
     */
    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("选择一个聊天");

        // 搜索功能
        searchInputView = findViewById(R.id.searchInputView);
        searchInputView.with().setInputHint("搜索输入聊天名")
                .setSearchListener(new SearchInputView.OnSearchListener() {
                    @Override
                    public void onSearchResult(String content) {
                        // instance is assigned below. This works because the callback fires only
                        // on a later user search.
                        instance.searchCoversation(content);//搜索会话方法
                    }
                });

        // Built from the two types read in initParams. replace() swaps out whatever fragment
        // flContainer held before.
        instance = ConversationForSelectFragment.getInstance(conversationType, messageType);
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, instance).commit();
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden bar frees its layout space.
     */
    public void refreshSearchView(boolean is) {
        searchInputView.setVisibility(is ? View.VISIBLE : View.GONE);
    }

    /**
     * Left empty, so this activity loads nothing itself.
     */
    @Override
    public void loadData() {

    }

    /**
     * Callback from SelectListener for a tapped conversation. The null guards return silently,
     * with no feedback. Dialog branches capture conversationInfo and conversationType1 in
     * listeners that run only when the user confirms.
     */
    @Override
    public void onSelect(ConversationInfo conversationInfo) {
        // Maps the conversation to sendMessage's routing value: a group gives 2 and anything else
        // gives 1. This local shadows the field of the same name for the rest of the method.
        int conversationType = 2;
        if (!conversationInfo.isGroup()) {
            conversationType = 1;
        }
        final int conversationType1 = conversationType;//传值 warning 代码必须
        switch (messageType) {
            case TYPE_SHARE_LINK://分享链接 与 推广链接
            {
                if (messageLink == null) {
                    return;
                }
                // Passes content types 0 and 0, so loadIcon's default branch loads the icon over
                // the link image. Confirming goes through checkAndSendLink, which may fetch
                // missing link details first.
                showSendCommonDialog(conversationInfo.getTitle(), messageLink.getTitle(), messageLink.getContent(), messageLink.getIcon(),
                        0, 0, new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View child) {
                                checkAndSendLink(messageLink, conversationType1, conversationInfo.getId(), conversationInfo.getTitle());
                            }
                        }
                );
            }
            break;
            // The gift wall and fun quiz skip confirmation and send as soon as a chat is tapped,
            // with an empty toast prefix.
            case TYPE_GIFT_WALL:
                if (messageGiftWall == null) return;
                sendMessage(MessageInfoUtil.buildGiftWallMsg(messageGiftWall), "", conversationType
                        , conversationInfo.getId(), conversationInfo.getTitle());
                break;
            case TYPE_FUNQUIZ://趣味问答题
                if (messageFunQuiz == null) return;
                sendMessage(MessageInfoUtil.buildFunQuizMsg(messageFunQuiz), "", conversationType
                        , conversationInfo.getId(), conversationInfo.getTitle());
                break;
            // There is no guard here, because showSendTopicDialog itself returns when messageTopic
            // is null.
            case TYPE_SHARE_TOPIC:
                showSendTopicDialog(conversationInfo.getId(), conversationInfo.getTitle(), conversationType);
                break;

            case TYPE_SHARE_DYNAMIC:
            case TYPE_SHARE_WORK_COLLECTION:
            {
                if (messageDynamic == null) {
                    return;
                }
                showSendCommonDialog(conversationInfo.getTitle(), messageDynamic.getTitle(), messageDynamic.getContent(), messageDynamic.getIcon(),
                        messageDynamic.getContentType(), messageDynamic.getContentUnType(),
                        new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View child) {
                                MobAgentUtils.addAgent(mContext, "xqd_community_share_chat_done", new Pair<>("pagename", "dy"));
                                // type encodes the outgoing form: 1 for article-like content, 2
                                // for a work collection and 0 for a plain dynamic. For example,
                                // contentType 5 with contentUnType 10 gives 1, buildWorkMsg and
                                // "文章". A TYPE_SHARE_WORK_COLLECTION item with contentType 3 gives
                                // 2 and "专栏". A TYPE_SHARE_DYNAMIC item with contentType 3 gives
                                // 0, buildDynamicMsg and "动态". The article check runs first, so a
                                // collection with contentType 8 still goes out as an article.
                                int type = 0;
                                // 作品或长文章按文章发送，作品聚集按专栏发送
                                if (messageDynamic.getContentType() == 8
                                        || (messageDynamic.getContentType() == 5 && messageDynamic.getContentUnType() == 10)) {
                                    type = 1;
                                } else if (messageType == TYPE_SHARE_WORK_COLLECTION) {
                                    type = 2;
                                }

                                String btnTitle = type == 1 ? "文章" : type == 2 ? "专栏" : "动态";
                                sendMessage(type > 0 ? MessageInfoUtil.buildWorkMsg(messageDynamic) : MessageInfoUtil.buildDynamicMsg(messageDynamic)
                                        , btnTitle, conversationType1, conversationInfo.getId(), conversationInfo.getTitle());

                                // Records the share on the server right after the send is started,
                                // without waiting for its result. A group target is passed as toId
                                // "0" with its id as formId. A one-to-one target is the reverse:
                                // its id as toId and "0" as formId.
                                shareAdd(mContext, messageDynamic.getDynamicId(), 1, 1,
                                        conversationInfo.isGroup() ? "0" : conversationInfo.getId(),
                                        conversationInfo.isGroup() ? conversationInfo.getId() : "0");
                            }
                        });
            }
            break;
            // The health sign and morning share cards use the common dialog with 0 and 0, so their
            // preview falls to loadIcon's default branch. They send with no toast prefix.
            case TYPE_HEALTH_SIGN:
                if (messageHealthCard == null) {
                    return;
                }
                showSendCommonDialog(conversationInfo.getTitle(), messageHealthCard.getTitle(), messageHealthCard.getDesc(), messageHealthCard.getIcon(),
                        0, 0, new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View child) {
                                MessageInfo info = MessageInfoUtil.buildHealthSignMsg(messageHealthCard);
                                sendMessage(info, "", conversationType1, conversationInfo.getId(), conversationInfo.getTitle());
                            }
                        });
                break;
            case TYPE_MORNING_SHARE:
                if (messageMorningShare == null) {
                    return;
                }
                showSendCommonDialog(conversationInfo.getTitle(), messageMorningShare.getTitle(), messageMorningShare.getDesc(), messageMorningShare.getIcon(),
                        0, 0, new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View child) {
                                MessageInfo info = MessageInfoUtil.buildHealthMorningMsg(messageMorningShare);
                                sendMessage(info, "", conversationType1, conversationInfo.getId(), conversationInfo.getTitle());
                            }
                        });
                break;
            // The question is checked here and then read again inside sendQuestion when the dialog
            // is built.
            case TYPE_SEND_QUESTION:
                if (messageDynamicQuestion == null) {
                    return;
                }
                sendQuestion(conversationInfo.getId(), conversationInfo.getTitle(), conversationType);
                break;
            case TYPE_SHARE_AUDIO_STATION:
            {
                if (messageAudioStation == null) {
                    return;
                }
                // The values 5 and 8 steer loadIcon into its contentType 5 branch, where
                // contentUnType 8 loads the icon with the default icon image.
                showSendCommonDialog(conversationInfo.getTitle(), messageAudioStation.getTitle(), messageAudioStation.getContent(), messageAudioStation.getIcon(),
                        5, 8, new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View child) {
                                MobAgentUtils.addAgent(mContext, "xqd_community_share_chat_done", new Pair<>("pagename", "audioStation"));
                                sendMessage(MessageInfoUtil.buildAudioStationMsg(messageAudioStation), "电台", conversationType1, conversationInfo.getId(), conversationInfo.getTitle());
                            }
                        });
            }
            break;
            // Albums use their own dialog layout, which has no description line. A statistics
            // event records the album title on confirm.
            case TYPE_SHARE_ALBUM:
                if (messageActivity == null) {
                    return;
                }
                showSendAlbumDialog(conversationInfo.getTitle(), messageActivity.getTitle(), messageActivity.getIcon(),
                        new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View child) {
                                MobAgentUtils.addAgent(mContext, "xqd_gallery_shareplug_chat_done", new Pair<>("galleryname", messageActivity.getTitle()));
                                sendMessage(MessageInfoUtil.buildAlbumMsg(messageActivity), "影集", conversationType1, conversationInfo.getId(), conversationInfo.getTitle());
                            }
                        });
                break;
            // Unlike the other branches, the island card dialog sends nothing. Confirming returns
            // the chosen conversation to the caller as an activity result, and the local type, 1
            // or 2, picks the dialog's default avatar.
            case TYPE_SHARE_ISLAND_CARD:
                showSendIslandCardDialog(conversationInfo.getId(), conversationInfo.getConversationId(), conversationInfo.getIconUrlList(),
                        conversationInfo.getTitle(), conversationType);
                break;
            // KTV and activity shares use the same dialog. The activity's tag serves both as
            // dialog text and as the toast prefix, and only the message builder differs.
            case TYPE_SHARE_KTV:
                if (messageActivity == null) {
                    return;
                }
                showSendActivityDialog(conversationInfo.getTitle(), messageActivity.getTitle(), messageActivity.getIcon(), messageActivity.getTag(),
                        new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View child) {
                                MessageInfo info = MessageInfoUtil.buildKtvMessage(messageActivity);
                                sendMessage(info, messageActivity.getTag(), conversationType1, conversationInfo.getId(), conversationInfo.getTitle());
                            }
                        });
                break;
            case TYPE_SHARE_ACTIVITY:
                if (messageActivity == null) {
                    return;
                }
                showSendActivityDialog(conversationInfo.getTitle(), messageActivity.getTitle(), messageActivity.getIcon(), messageActivity.getTag(),
                        new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View child) {
                                MessageInfo info = MessageInfoUtil.buildActivityMsg(messageActivity);
                                sendMessage(info, messageActivity.getTag(), conversationType1, conversationInfo.getId(), conversationInfo.getTitle());
                            }
                        });
                break;
            // There is no guard here, because showSendMediaDialog returns on a null
            // mediaMessageBean before showing anything.
            case TYPE_SHARE_MEDIA:
                showSendMediaDialog(conversationInfo.getTitle(), new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View child) {
                        MessageInfo info;
                        String btnTitle;
                        // Type 1 becomes a video message built from the thumbnail, file path, size
                        // and duration, and type 0 becomes an image message built from a file URI.
                        // Any other type leaves the handler without sending, so no toast appears
                        // and the activity stays open.
                        if (mediaMessageBean.getType() == 1) {
                            info = MessageInfoUtil.buildVideoMessage(mediaMessageBean.getThumbPath(), mediaMessageBean.getFilePath(),
                                    mediaMessageBean.getWidth(), mediaMessageBean.getHeight(), mediaMessageBean.getDuration());
                            btnTitle = "视频";
                        } else if (mediaMessageBean.getType() == 0) {
                            info = MessageInfoUtil.buildImageMessage(FileUtil.getUriFromPath(mediaMessageBean.getFilePath()), false);
                            btnTitle = "图片";
                        } else {
                            return;
                        }
                        sendMessage(info, btnTitle, conversationType1, conversationInfo.getId(), conversationInfo.getTitle());

                    }
                });
                break;
            case TYPE_SHARE_LIVE:
            // One block serves both live types. messageType picks which field is read, so only the
            // field for the current type needs to be filled.
            case TYPE_SHARE_LIVE_NATIVE: {
                // For TYPE_SHARE_LIVE, the description is the live name, falling back to the
                // summary when the name is empty. For the native type it is the title.
                String desc = messageType == TYPE_SHARE_LIVE ? !TextUtils.isEmpty(messageLive.getLiveName()) ? messageLive.getLiveName() : messageLive.getSummary() : messageLiveNative.getTitle();
                String icon = messageType == TYPE_SHARE_LIVE ? messageLive.getIcon() : messageLiveNative.getIcon();
                showSendLiveDialog(conversationInfo.getTitle(), desc, icon,
                        new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View child) {
                                MessageInfo info = messageType == TYPE_SHARE_LIVE ? MessageInfoUtil.buildLiveMessage(messageLive) :
                                        MessageInfoUtil.buildLiveMessage(messageLiveNative);
                                sendMessage(info, "直播", conversationType1, conversationInfo.getId(), conversationInfo.getTitle());
                            }
                        });
            }
            break;
            case TYPE_SHARE_MEDAL:
                if (messageShowMeal == null) {
                    return;
                }
                showSendActivityDialog(conversationInfo.getTitle(), messageShowMeal.getTitle(), messageShowMeal.getIcon(), "",
                        new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View child) {
                                MessageInfo info = MessageInfoUtil.buildMedalMsg(messageShowMeal);
                                sendMessage(info, "", conversationType1, conversationInfo.getId(), conversationInfo.getTitle());
                            }
                        });
                break;
            // Flowers and gifts are told apart by the gift title: exactly "送花给你" goes to
            // sendFlower, and anything else goes to sendGift with the gift id. Neither shows a
            // confirmation dialog. Both call the server first and build the chat message only on
            // success.
            case TYPE_SEND_GIFT:
                if (messageGift == null)
                    return;
                if (messageGift.getTitle().equals("送花给你")) {
                    sendFlower(mContext, conversationInfo);
                    break;
                }
                sendGift(mContext, messageGift.getGiftId(), conversationInfo);
                break;
            // User cards record a statistics event on confirm and send with an empty toast prefix.
            case TYPE_SEND_USER_CARD:
                if (messageUserCard == null) {
                    return;
                }
                showSendUserCardDialog(conversationInfo.getTitle(), messageUserCard.getNickName(), messageUserCard.getIcon(),
                        new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View child) {
                                MobAgentUtils.addAgent(mContext, "xqd_chat_userprofile_send");
                                MessageInfo info = MessageInfoUtil.buildUserCardMsg(messageUserCard);
                                sendMessage(info, "", conversationType1, conversationInfo.getId(), conversationInfo.getTitle());
                            }
                        });
                break;
            // The offline event dialog shows only the event's title, address, cover and time
            // range, not the conversation name.
            case TYPE_SEND_OFFLINE_EVENT:
                if (exerciseDetailBean == null) {
                    return;
                }
                showSendOfflineShareDialog(new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View child) {
                        MessageInfo info = MessageInfoUtil.buildOfflineShareMsg(exerciseDetailBean);
                        sendMessage(info, "", conversationType1, conversationInfo.getId(), conversationInfo.getTitle());
                    }
                });
            // Dynamic images and videos share one dialog layout, and the image variant hides the
            // play badge.
            case TYPE_SEND_DYNAMIC_IMAGE:
                if (messageCustomImage == null)
                    return;
                showSendImageShareDialog(conversationInfo.getTitle(), new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View child) {
                        MessageInfo info = MessageInfoUtil.buildCustomImageMessage(messageCustomImage);
                        sendMessage(info, "", conversationType1, conversationInfo.getId(), conversationInfo.getTitle());
                    }
                });
                break;
            case TYPE_SEND_DYNAMIC_VIDEO:
                if (messageCustomVideo == null)
                    return;
                showSendVideoShareDialog(conversationInfo.getTitle(), new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View child) {
                        MessageInfo info = MessageInfoUtil.buildCustomVideoMessage(messageCustomVideo);
                        sendMessage(info, "", conversationType1, conversationInfo.getId(), conversationInfo.getTitle());
                    }
                });
                break;
            // Game links use the common dialog with 0 and 0, so the icon loads through loadIcon's
            // default branch.
            case TYPE_SEND_LINK_GAME:
                if (messageLinkGame == null) {
                    return;
                }
                showSendCommonDialog(conversationInfo.getTitle(), messageLinkGame.getTitle(), messageLinkGame.getDesc(), messageLinkGame.getIcon(), 0, 0,
                        new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View child) {
                                MessageInfo info = MessageInfoUtil.buildCustomLinkGameMessage(messageLinkGame);
                                sendMessage(info, "", conversationType1, conversationInfo.getId(), conversationInfo.getTitle());
                            }
                        });
                break;
            case TYPE_SEND_RECOMMEND_C2C:
                if (recommendUserInfoBean == null)
                    return;
                // The dialog's avatar comes from the conversation's first icon URL, so the icon
                // list must hold at least one entry. The card itself is delivered by the server,
                // not by the chat kit.
                showSendRecommendUserDialog(conversationInfo.getId(), conversationInfo.getTitle(), conversationInfo.getIconUrlList().get(0).toString());
                break;
            // Demand and send share one dialog. Type 1 asks the peer for the dress and type 2
            // gives it, and only type 2 calls the server before messaging.
            case TYPE_DEMAND_DRESS:
                if (dressDetailsBean == null)
                    return;
                showDressTransDialog(conversationInfo.getId(), conversationInfo.getTitle(), 1);
                break;
            case TYPE_SEND_DRESS:
                if (dressDetailsBean == null)
                    return;
                showDressTransDialog(conversationInfo.getId(), conversationInfo.getTitle(), 2);
                break;
            // Special items call the server with a count of 1 and send a chat message only after
            // it succeeds. There is no confirmation dialog.
            case TYPE_SEND_SPECIAL_ITEM:
                if (messageGift == null)
                    return;
                sendSpecialItem(mContext, messageGift.getGiftId(), conversationInfo);
                break;
        }
    }


    /**
     * 发送问答
     */
    public void sendQuestion(String conversationInfoId, String conversationName, int conversationType) {
        // Shows the invite dialog with the conversation name and the question title. The
        // viewFetcher does nothing, because viewText fills both fields. Sending passes "发送成功" as
        // the title, so the toast shows that text followed by "分享成功". Cancel only dismisses.
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .viewText(R.id.tvTitle, conversationName)
                .viewText(R.id.qTv, messageDynamicQuestion.getTitle())
                .layoutId(R.layout.dialog_qa_invite_chat)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                    }
                })
                .viewOnClickDismissListener(R.id.tvSend, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View child) {
                        sendMessage(MessageInfoUtil.buildDynamicQuestionMessage(messageDynamicQuestion), "发送成功", conversationType, conversationInfoId, conversationName);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();
    }

    /**
     * Sends a link card at once when both the URL and the title are present. Otherwise LinkChecker
     * inspects the URL asynchronously, and its callback chooses between a plain text message and a
     * link card filled from the fetched data.
     */
    private void checkAndSendLink(final MessageLink messageLink, final int conversationType,
                                  final String conversationId, final String conversationName) {
        if (!TextUtils.isEmpty(messageLink.getUrl()) && !TextUtils.isEmpty(messageLink.getTitle())) {
            sendMessage(MessageInfoUtil.buildLinkMsg(messageLink), "", conversationType, conversationId, conversationName);
            return;
        }
        LinkChecker linkChecker = new LinkChecker();
        linkChecker.check(messageLink.getUrl(), new LinkChecker.Callback() {
            @Override
            public void onBack(String errorTitle, String icon, String title, String desc) {
                // When the first callback argument is null, the message falls back to plain text:
                // the known title, content and URL on separate lines. A newline follows every
                // non-empty prefix. Example: title "T", empty content and URL "u" give "T\n\nu",
                // while empty title and content with URL "u" give just "u".
                if (errorTitle == null) {
                    StringBuilder builder = new StringBuilder(TextUtils.isEmpty(messageLink.getTitle()) ? "" : messageLink.getTitle());
                    if (builder.length() > 0) builder.append("\n");
                    builder.append(TextUtils.isEmpty(messageLink.getContent()) ? "" : messageLink.getContent());
                    if (builder.length() > 0) builder.append("\n");
                    builder.append(messageLink.getUrl());
                    // Only when the title, content and URL are all empty does the text become
                    // "链接", so the text message is never blank.
                    if (TextUtils.isEmpty(builder.toString())) builder.append("链接");
                    MessageInfo info = MessageInfoUtil.buildTextMessage(builder.toString());
                    sendMessage(info, "", conversationType, conversationId, conversationName);
                } else {
                    // Otherwise the fetched icon always replaces the link's icon. The fetched
                    // title and description only fill fields that are still empty, so values
                    // passed in by the caller win.
                    messageLink.setIcon(icon);
                    if (TextUtils.isEmpty(messageLink.getTitle()) && !TextUtils.isEmpty(title)) {
                        messageLink.setTitle(title);
                    }
                    if (TextUtils.isEmpty(messageLink.getContent()) && !TextUtils.isEmpty(desc)) {
                        messageLink.setContent(desc);
                    }
                    // If the title and content are both still empty, the URL becomes the link text
                    // so the card shows something; otherwise the text is cleared. These setters
                    // change the messageLink field itself.
                    if (TextUtils.isEmpty(messageLink.getTitle()) && TextUtils.isEmpty(messageLink.getContent())) {
                        messageLink.setText(messageLink.getUrl());
                    } else {
                        messageLink.setText("");
                    }
                    sendMessage(MessageInfoUtil.buildLinkMsg(messageLink), "", conversationType, conversationId, conversationName);
                }
            }
        });
    }

    /**
     * Shows a progress dialog, then sends through C2CChatManagerKit when conversationType is 1 and
     * through GroupChatManagerKit for any other value. Both callbacks cancel the progress dialog,
     * optionally open the chat and end in toast, which finishes the activity. A failed send still
     * opens the chat when shareThenSkipToChat is set. title is used only as the toast prefix.
     */
    private void sendMessage(final MessageInfo info, final String title, final int conversationType,
                             final String conversationId, final String conversationName) {
        ProgressDialog.show(mContext, true, "发送中...");
        if (conversationType == 1) {
            C2CChatManagerKit.sendMessage(info, conversationId, conversationName, new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    ProgressDialog.cancel();
                    if (shareThenSkipToChat) {
                        ActivityConTroller.toChatUser(mContext, conversationId, conversationName);
                        // Runs only on the one-to-one success path with shareThenSkipToChat set,
                        // and only when the message type is 243. The animation runs 2000 ms later
                        // on whatever ActivityManager reports as the last activity at that moment,
                        // not on this activity, which toast finishes right away. It reads
                        // messageGift, so that field must be filled on this path.
                        if (info.getMsgType() == 243) {
                            //发送特效礼物
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SvgaUtil.displaySvg(ActivityManager.getInstance().getLast(),
                                            new SvgaBean(messageGift.getAnimation(),
                                                    messageGift.getTitle(),
                                                    messageGift.getGiftNum())
                                                    .setMp4Cartoon(TextUtils.isEmpty(messageGift.getMp4Cartoon()) ? "" : messageGift.getMp4Cartoon())
                                                    .setGiftCharm(messageGift.getGiftCharm())
                                                    .setGiftExp(messageGift.getExp())
                                                    .setMoney(messageGift.getMoney())
                                                    .setAnimGif(messageGift.getAnim()));
                                }
                            }, 2000);
                        }
                    }
                    toast(true, title);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    ProgressDialog.cancel();
                    if (shareThenSkipToChat) {
                        ActivityConTroller.toChatUser(mContext, conversationId, conversationName);
                    }
                    toast(false, title);
                }
            });
        } else {
            // The group path opens the group chat by its id alone and plays no animation.
            GroupChatManagerKit.sendMessage(info, conversationId, conversationName, new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    ProgressDialog.cancel();
                    if (shareThenSkipToChat) {
                        ActivityConTroller.toChatGroup(mContext, conversationId);
                    }
                    toast(true, title);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    ProgressDialog.cancel();
                    if (shareThenSkipToChat) {
                        ActivityConTroller.toChatGroup(mContext, conversationId);
                    }
                    toast(false, title);
                }
            });
        }
    }

    /**
     * Asks the server to deliver the recommend card instead of sending a chat message from the
     * client. Both onSuccess overloads do the same thing, whether the response arrives as a list
     * or as a single string. A failure shows errMsg only for positive error codes, and the
     * activity stays open so another chat can be chosen.
     */
    private void sendUserRecommendCard(String recommendId, final String conversationInfoId, final String conversationName) {
        ProgressDialog.show(mContext, false);
        RetrofitManager.getRetrofit().create(IChatApi.class).sendUserRecommendCard(recommendId, conversationInfoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(List<String> json) throws Exception {
                        super.onSuccess(json);
                        ProgressDialog.cancel();
                        if (shareThenSkipToChat) {
                            ActivityConTroller.toChatUser(mContext, conversationInfoId, conversationName);
                        }
                        toast(true, "");
                    }

                    @Override
                    public void onSuccess(String json) throws Exception {
                        super.onSuccess(json);
                        ProgressDialog.cancel();
                        if (shareThenSkipToChat) {
                            ActivityConTroller.toChatUser(mContext, conversationInfoId, conversationName);
                        }
                        toast(true, "");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        if (errCode > 0) {
                            AppToast.showCustomText1(mContext, errMsg);
                        }
                        return true;
                    }
                });
    }

    /**
     * 转发 请求接口和页面跳转
     */
    public void sendGift(Context mContext, String giftId, final ConversationInfo conversationInfo) {
        // Posts uid and giftId to the gift API and builds and sends the gift chat message only on
        // success, so a rejected gift never appears in the chat. There is no progress dialog until
        // sendMessage shows one. Errors always show errMsg and return whether errCode is positive.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", conversationInfo.getId());
        params.put("giftId", giftId);
        RetrofitManager.getRetrofit().create(IChatApi.class).giftSend(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {

                    @Override
                    public void onSuccess(String json) throws Exception {
                        MessageInfo info = MessageInfoUtil.buildGiftMsg(messageGift);
                        sendMessage(info, "", conversationType, conversationInfo.getId(), conversationInfo.getTitle());
                        // Integer.parseInt throws NumberFormatException for a non-numeric giftId.
                        // The chat send has already started by then, so only this broadcast and
                        // the response checks below would be skipped.
                        BroadcastManager.newBuilder(mContext, ".gift.guide.check")
                                .withInt("giftId", Integer.parseInt(giftId))
                                .sendBroadCast();
                        // The response body is parsed as a JSON object. A non-empty
                        // groupActiveDesc is shown as a toast, and a non-empty taskLuckSecret is
                        // broadcast on ".group.sign.draw". Keys that are absent or empty are
                        // ignored.
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.has("groupActiveDesc") && !TextUtils.isEmpty(jsonObject.optString("groupActiveDesc"))) {
                            AppToast.showCustomText1(mContext, jsonObject.optString("groupActiveDesc"));
                        }
                        if (jsonObject.has("taskLuckSecret")) {
                            String luckSecret = jsonObject.optString("taskLuckSecret");
                            if (!TextUtils.isEmpty(luckSecret)) {
                                BroadcastManager.newBuilder(mContext, ".group.sign.draw").withString("luckSecret", luckSecret).sendBroadCast();
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        AppToast.showCustomText1(mContext, errMsg);
                        return errCode > 0;
                    }
                });
    }

    /**
     * 请求接口
     */
    public void sendSpecialItem(Context mContext, String propId, final ConversationInfo conversationInfo) {
        // Same flow as sendGift, but it posts propId, uid and number 1 to the special gift API and
        // builds a special item message. It sends no broadcasts and reads no response fields.
        HashMap<String, Object> params = new HashMap<>();
        params.put("propId", propId);
        params.put("uid", conversationInfo.getId());
        params.put("number", Integer.valueOf(1));
        RetrofitManager.getRetrofit().create(IChatApi.class).sendSpecialGift(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {

                    @Override
                    public void onSuccess(String json) throws Exception {
                        MessageInfo info = MessageInfoUtil.buildSpecialItemMsg(messageGift);
                        sendMessage(info, "", conversationType, conversationInfo.getId(), conversationInfo.getTitle());
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        AppToast.showCustomText1(mContext, errMsg);
                        return errCode > 0;
                    }
                });
    }

    /**
     * 送花消息转发
     */
    public void sendFlower(Context mContext, final ConversationInfo conversationInfo) {
        // Posts the receiver's uid to the flower API and builds the gift message from the server's
        // answer. Error codes above zero show errMsg, and all others show "送花失败".
        Map<String, Object> params = new HashMap<>();
        params.put("toUid", conversationInfo.getId());
        RetrofitManager.getRetrofit().create(IChatApi.class).sendFlower(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ImBean>(mContext) {
                    @Override
                    public void onSuccess(ImBean imBean) throws Exception {
                        // A non-empty server message replaces the gift's title, and an empty name
                        // becomes "鲜花". Both changes are written into the messageGift field itself
                        // before the message is built from it.
                        if (!TextUtils.isEmpty(imBean.getMessage())) {
                            messageGift.setTitle(imBean.getMessage());
                        }
                        if (TextUtils.isEmpty(messageGift.getName())) {
                            messageGift.setName("鲜花");
                        }
                        // The message title is computed from the name by
                        // MessageGift.formatV6220Title, with null and false as the other
                        // arguments.
                        String v6220Title = MessageGift.formatV6220Title(messageGift.getName(), null, false);
                        messageGift.setV6220Title(v6220Title);
                        MessageInfo info = MessageInfoUtil.buildGiftMsg(messageGift);
                        // Stores the remaining flower and ad counts from the response before the
                        // chat send starts, so the stored counts change even if that send then
                        // fails.
                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", imBean.getSurplusNum());
                        UserConfig.getInstance().setInt("SURPLUS_AD_NUM", imBean.getSurplusAdNum());
                        sendMessage(info, "", conversationType, conversationInfo.getId(), conversationInfo.getTitle());
                        // Broadcasts giftId 0 on ".gift.guide.check", where sendGift broadcasts
                        // the real gift id.
                        BroadcastManager.newBuilder(mContext, ".gift.guide.check").withInt("giftId", 0).sendBroadCast();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ToastUtil.toastShortMessage(errCode > 0 ? errMsg : "送花失败");
                        return true;
                    }
                });
    }

    /**
     * 分享统计
     *
     * @param dyNo     动态no
     * @param shareWay 分享方式
     * @param toId     分享给的用户id
     */
    public void shareAdd(Context mContext, String dyNo, int type, int shareWay, String toId, String formId) {
        // A fire-and-forget statistics call. type is sent as a string, the success handler ignores
        // the body, and errors are swallowed with no UI, so a failure here never affects the
        // share.
        RetrofitManager.getRetrofit().create(IRecAgentApi.class).shareAdd(dyNo, String.valueOf(type), shareWay, toId, formId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String json) throws Exception {

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        return true;
                    }
                });
    }

    /**
     * 装扮分享
     * 1 索要装扮
     * 2 赠送装扮
     */
    public void showDressTransDialog(final String conversationInfoId, final String conversationName, final int type) {
        // Returns early on a null dress, repeating onSelect's own check. Type 1 also records a
        // statistics event as soon as the dialog is requested.
        if (dressDetailsBean == null) {
            return;
        }
        if (type == 1) {
            MobAgentUtils.addAgent(mContext, "xqd_im_show_im_number");
        }
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .viewText(R.id.tvTitle, "分享到聊天: " + conversationName)
                .layoutId(R.layout.dialog_dress_transfer)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        // The dialog text depends on both type and dress type: 1 is an avatar
                        // frame, 2 a chat bubble, 4 a home background and 5 a welcome animation.
                        // Any other dress type leaves tvContent untouched.
                        TextView tvContent = view.findViewById(R.id.tvContent);
                        if (type == 1) {
                            switch (dressDetailsBean.getType()) {
                                case 1:
                                    tvContent.setText("我很喜欢这个头像框，你能送我吗?");
                                    break;
                                case 4:
                                    tvContent.setText("我很喜欢这个主页背景，你能送我吗?");
                                    break;
                                case 2:
                                    tvContent.setText("我很喜欢这个聊天气泡，你能送我吗?");
                                    break;
                                case 5:
                                    tvContent.setText("我很喜欢这个主页欢迎动画，你能送我吗?");
                                    break;
                            }
                        } else {
                            switch (dressDetailsBean.getType()) {
                                case 1:
                                    tvContent.setText("送你一个精美头像框，快去装扮起来吧");
                                    break;
                                case 4:
                                    tvContent.setText("送你一个精美主页背景，快去装扮起来吧");
                                    break;
                                case 2:
                                    tvContent.setText("送你一个精美聊天气泡，快去装扮起来吧");
                                    break;
                                case 5:
                                    tvContent.setText("送你一个主页欢迎动画装扮，快去装扮起来吧");
                                    break;
                            }
                        }
                        ImageView ivDress = view.findViewById(R.id.ivDress);
                        GlideMediaUtil.loadIcon(mContext, dressDetailsBean.getIcon(), ivDress);
                    }
                })
                .viewOnClickDismissListener(R.id.tvSend, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View child) {
                        // Builds the transfer payload. For a demand the dress receiver is the
                        // current user, and for a gift it is the chat peer.
                        MessageDressTransfer object = new MessageDressTransfer();
                        object.setDress(dressDetailsBean);
                        object.setGotDressUid(type == 1 ? UserConfig.getInstance().getUid() : conversationInfoId);
                        object.setType(type);
                        // Dress types 1 and 2 map to gift type 1, type 4 to 3 and type 5 to 4. Any
                        // other dress type leaves the gift type unset.
                        if (dressDetailsBean.getType() == 1
                                || dressDetailsBean.getType() == 2) {
                            object.setGiftType(1);
                        } else if (dressDetailsBean.getType() == 4) {
                            object.setGiftType(3); // 主页背景
                        } else if (dressDetailsBean.getType() == 5) {
                            object.setGiftType(4); // 欢迎动画效果
                        }

                        // These titles repeat the dialog texts above, so the message carries the
                        // same sentence the user confirmed. Change both switches together.
                        if (type == 1) {
                            switch (dressDetailsBean.getType()) {
                                case 1:
                                    object.setTitle("我很喜欢这个头像框，你能送我吗?");
                                    break;
                                case 4:
                                    object.setTitle("我很喜欢这个主页背景，你能送我吗?");
                                    break;
                                case 2:
                                    object.setTitle("我很喜欢这个聊天气泡，你能送我吗?");
                                    break;
                                case 5:
                                    object.setTitle("我很喜欢这个主页欢迎动画，你能送我吗?");
                                    break;
                            }
                        } else {
                            switch (dressDetailsBean.getType()) {
                                case 1:
                                    object.setTitle("送你一个精美头像框，快去装扮起来吧");
                                    break;
                                case 4:
                                    object.setTitle("送你一个精美主页背景，快去装扮起来吧");
                                    break;
                                case 2:
                                    object.setTitle("送你一个精美聊天气泡，快去装扮起来吧");
                                    break;
                                case 5:
                                    object.setTitle("送你一个主页欢迎动画装扮，快去装扮起来吧");
                                    break;
                            }
                        }
                        if (type == 1) {
                            MobAgentUtils.addAgent(mContext, "xqd_im_askfor_number", new Pair<>("type", "装扮"), new Pair<>("name", object.getDress().getName()));
                        } else {
                            MobAgentUtils.addAgent(mContext, "xqd_im_present_number", new Pair<>("type", "装扮"), new Pair<>("name", object.getDress().getName()));
                        }
                        // A gift goes through sendDress, which charges on the server first. A
                        // demand is only a chat message.
                        if (type == 2) {
                            sendDress(object, dressDetailsBean.getId(), conversationInfoId, conversationName);
                        } else {
                            MessageInfo info = MessageInfoUtil.buildDressTransferMessage(object);
                            sendMessage(info, "", conversationType, conversationInfoId, conversationName);
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();
    }

    /**
     * 推荐好友
     */
    public void showSendRecommendUserDialog(final String conversationInfoId, final String conversationName, final String iconUrl) {
        // Shows the target conversation and the recommended user's nickname. Both buttons record
        // the same statistics event, with option "发送" or "取消".
        if (recommendUserInfoBean == null) {
            return;
        }
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .layoutId(R.layout.dialog_send_recommend_c2c)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        CircleImageView ivHead = view.findViewById(R.id.ivHead);
                        // iconUrl is the target conversation's first icon, not the recommended
                        // user's avatar.
                        GlideMediaUtil.loadIcon(mContext, iconUrl, ivHead);

                        TextView tvNick = view.findViewById(R.id.tvNick);
                        tvNick.setText(conversationName);

                        TextView tvDes = view.findViewById(R.id.tvDes);
                        tvDes.setText("【个人名片】" + recommendUserInfoBean.getNickname());
                    }
                })
                .viewOnClickDismissListener(R.id.tvSend, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View child) {
                        MobAgentUtils.addAgent(mContext, "xqd_chat_more_tuijianid_send", new Pair<>("option", "发送"));
                        // The uid is turned into a string by concatenating an empty string.
                        sendUserRecommendCard(recommendUserInfoBean.getUid() + "", conversationInfoId, conversationName);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View child) {
                        MobAgentUtils.addAgent(mContext, "xqd_chat_more_tuijianid_send", new Pair<>("option", "取消"));
                    }
                })
                .show();
    }

    /**
     * Live preview showing the conversation name, the live description and the icon, with
     * default_icon as the default image. Only confirm runs the listener, and cancel just
     * dismisses.
     */
    private void showSendLiveDialog(String myConversationTitle, String title, String icon, OnClickDismissListener onClickDismissListener) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .layoutId(R.layout.dialog_send_live_msg)
                .viewText(R.id.tvName, myConversationTitle)
                .viewText(R.id.tvTitle, title)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        ImageView ivIcon = view.findViewById(R.id.ivIcon);
                        GlideUtil.loadIcon(mContext, icon, ivIcon, R.mipmap.default_icon);
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, onClickDismissListener)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();
    }

    /**
     * Reads messageCustomVideo directly and relies on onSelect's null check.
     */
    private void showSendVideoShareDialog(String myConversationTitle, OnClickDismissListener onClickDismissListener) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .layoutId(R.layout.dialog_send_dynamic_video)
                .viewText(R.id.tv_name, myConversationTitle)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        ImageView rrivIcon = view.findViewById(R.id.rriv_icon);
                        GlideUtil.loadIcon(mContext, messageCustomVideo.getCoverUrl(), rrivIcon, R.mipmap.default_img);
                    }
                })
                .viewOnClickDismissListener(R.id.tv_confirm, onClickDismissListener)
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .show();
    }

    /**
     * Reuses the dynamic video layout; hiding iv_play turns it into an image preview. It reads
     * messageCustomImage directly.
     */
    private void showSendImageShareDialog(String myConversationTitle, OnClickDismissListener onClickDismissListener) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .layoutId(R.layout.dialog_send_dynamic_video)
                .viewText(R.id.tv_name, myConversationTitle)
                .viewVisible(R.id.iv_play, View.GONE)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        ImageView rrivIcon = view.findViewById(R.id.rriv_icon);
                        GlideUtil.loadIcon(mContext, messageCustomImage.getImageUrl(), rrivIcon, R.mipmap.default_img);
                    }
                })
                .viewOnClickDismissListener(R.id.tv_confirm, onClickDismissListener)
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .show();
    }

    /**
     * Shared by the KTV, activity and medal shares. A null title becomes empty text and an empty
     * title hides its view, and desc fills the tag line.
     */
    private void showSendActivityDialog(String myConversationTitle, String title, String icon, String desc, OnClickDismissListener onClickDismissListener) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .layoutId(R.layout.dialog_send_activity_msg)
                .viewText(R.id.tvName, myConversationTitle)
                .viewText(R.id.tvTag, desc)
                .viewText(R.id.tvTitle, title == null ? "" : title)
                .viewVisible(R.id.tvTitle, TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        ImageView ivIcon = view.findViewById(R.id.ivIcon);
                        GlideUtil.loadIcon(mContext, icon, ivIcon, R.mipmap.default_img);
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, onClickDismissListener)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();
    }

    /**
     * Used by links, dynamics, health and morning cards, audio stations and game links. The title
     * and content are trimmed first, so whitespace-only text counts as empty and hides the title.
     * contentType and contentUnType affect only the preview image, through loadIcon.
     */
    private void showSendCommonDialog(String myConversationTitle, String title, String content, String icon,
                                      final int contentType, final int contentUnType, OnClickDismissListener onClickDismissListener) {
        title = stringTrim(title);
        content = stringTrim(content);
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .layoutId(R.layout.dialog_send_topic_msg)
                .viewText(R.id.tv_name, myConversationTitle)
                .viewText(R.id.tv_title, title)
                .viewVisible(R.id.tv_title, TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE)
                .viewText(R.id.tv_content, content)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        ImageView rrivIcon = view.findViewById(R.id.rriv_icon);
                        ImageView ivPlay = view.findViewById(R.id.iv_play);
                        TextView tvWorkFlag = view.findViewById(R.id.tvWorkFlag);

                        loadIcon(contentType, contentUnType, icon, rrivIcon, ivPlay, tvWorkFlag);
                    }
                })
                .viewOnClickDismissListener(R.id.tv_confirm, onClickDismissListener)
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .show();
    }

    /**
     * 按内容类型加载预览图
     */
    private void loadIcon(int contentType, int contentUnType, String icon, ImageView rrivIcon, ImageView ivPlay, TextView tvWorkFlag) {
        // Resets the work flag, then picks a preview by content type. Types 1 and 6 load the icon
        // over a gallery image, 2 shows a fixed text icon, 3 and 4 add a play badge, 7 shows a
        // fixed voice image, and 8 and 9 use an article image plus a "文章" or "专栏" flag. Any other
        // type, including the 0 passed by links and cards, loads the icon over the link image.
        final Context context = rrivIcon.getContext();
        tvWorkFlag.setVisibility(View.GONE);
        switch (contentType) {
            case 1:
            case 6:
                GlideUtil.loadIcon(context, icon, rrivIcon, com.tencent.qcloud.tim.uikit.R.mipmap.gallery_default_img);
                break;
            case 2:
                rrivIcon.setImageResource(com.tencent.qcloud.tim.uikit.R.mipmap.icon_text);
                break;
            case 3:
            case 4:
                ivPlay.setVisibility(View.VISIBLE);
                GlideUtil.loadIcon(context, icon, rrivIcon, com.tencent.qcloud.tim.uikit.R.mipmap.default_icon);
                break;
            // Type 5 depends on contentUnType. Values 5 and 6 use fixed link and music images, 4,
            // 7, 8 and 12 load the icon, and 10 loads it and shows the work flag without setting
            // its text. Other values leave the image view untouched.
            case 5:
                if (contentUnType == 5) {
                    rrivIcon.setImageResource(com.tencent.qcloud.tim.uikit.R.mipmap.link_default_img);
                } else if (contentUnType == 6) {
                    rrivIcon.setImageResource(com.tencent.qcloud.tim.uikit.R.mipmap.music_default_img);
                } else if (contentUnType == 4 || contentUnType == 7 || contentUnType == 8) {
                    GlideUtil.loadIcon(mContext, icon, rrivIcon, com.tencent.qcloud.tim.uikit.R.mipmap.default_icon);
                } else if (contentUnType == 10) {
                    GlideUtil.loadIcon(mContext, icon, rrivIcon, com.tencent.qcloud.tim.uikit.R.mipmap.article_default_img);
                    tvWorkFlag.setVisibility(View.VISIBLE);
                } else if (contentUnType == 12) {
                    GlideUtil.loadIcon(mContext, icon, rrivIcon, com.tencent.qcloud.tim.uikit.R.mipmap.default_icon);
                }
                break;
            case 7:
                rrivIcon.setImageResource(com.tencent.qcloud.tim.uikit.R.mipmap.voice_default_img);
                break;
            case 8:
            case 9:
                GlideUtil.loadIcon(context, icon, rrivIcon, com.tencent.qcloud.tim.uikit.R.mipmap.article_default_img);
                tvWorkFlag.setVisibility(View.VISIBLE);
                tvWorkFlag.setText(contentType == 9 ? "专栏" : "文章");
                break;
            default:
                GlideUtil.loadIcon(context, icon, rrivIcon, com.tencent.qcloud.tim.uikit.R.mipmap.link_default_img);
                break;
        }
    }

    /**
     * User card preview: the card's nickname is the title and is hidden when empty, with
     * default_img as the default image.
     */
    private void showSendUserCardDialog(String myConversationTitle, String title, String icon, OnClickDismissListener onClickDismissListener) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .layoutId(R.layout.dialog_send_user_card_msg)
                .viewText(R.id.tvName, myConversationTitle)
                .viewText(R.id.tvTitle, title == null ? "" : title)
                .viewVisible(R.id.tvTitle, TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        ImageView ivIcon = view.findViewById(R.id.ivIcon);
                        GlideUtil.loadIcon(mContext, icon, ivIcon, R.mipmap.default_img);
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, onClickDismissListener)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();
    }

    /**
     * Reads exerciseDetailBean directly. The time line joins the start and end times, each
     * formatted by DateUtil.getDate5, with " - ".
     */
    private void showSendOfflineShareDialog(OnClickDismissListener onClickDismissListener) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .layoutId(R.layout.dialog_send_offline_share)
                .viewText(R.id.tvTitle, exerciseDetailBean.getTitle())
                .viewText(R.id.tvAddress, exerciseDetailBean.getAddress())
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        RoundRectImageView ivCover = view.findViewById(R.id.ivCover);
                        GlideMediaUtil.loadIcon(mContext, exerciseDetailBean.getCoverUrl(), ivCover);
                    }
                })
                .viewText(R.id.tvTime, DateUtil.getDate5(exerciseDetailBean.getStartTime()) + " - " + DateUtil.getDate5(exerciseDetailBean.getEndTime()))
                .viewOnClickDismissListener(R.id.tvSure, onClickDismissListener)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();
    }

    /**
     * Uses the same layout as showSendCommonDialog but loads the topic icon directly, and sends
     * the topic with "话题" as the toast prefix. It returns without a dialog when no topic was
     * passed.
     */
    private void showSendTopicDialog(final String conversationInfoId, final String conversationName, final int conversationType) {
        if (messageTopic == null) {
            return;
        }
        String title = stringTrim(messageTopic.getTitle());
        String content = stringTrim(messageTopic.getContent());
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .layoutId(R.layout.dialog_send_topic_msg)
                .viewText(R.id.tv_name, conversationName)
                .viewText(R.id.tv_title, title)
                .viewVisible(R.id.tv_title, TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE)
                .viewText(R.id.tv_content, content)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        ImageView rrivIcon = view.findViewById(R.id.rriv_icon);
                        GlideUtil.loadIcon(mContext, messageTopic.getIcon(), rrivIcon, R.mipmap.gallery_default_img);
                    }
                })
                .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View child) {
                        MobAgentUtils.addAgent(mContext, "xqd_community_share_chat_done", new Pair<>("pagename", "topicdetail"));
                        MessageInfo info = MessageInfoUtil.buildTopicMsg(messageTopic);
                        sendMessage(info, "话题", conversationType, conversationInfoId, conversationName);
                    }
                })
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .show();
    }

    /**
     * Confirm puts ID, CONVERSATION_ID, CONVERSATION_NAME and CONVERSATION_TYPE into the result
     * intent and finishes with RESULT_OK, so nothing is sent from this activity. Cancel records a
     * statistics event and leaves the list open.
     */
    private void showSendIslandCardDialog(final String conversationInfoId, final String conversationId, List<Object> iconUrlList,
                                          final String conversationName, final int conversationType) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .layoutId(R.layout.dialog_send_island_card_msg)
                .viewText(R.id.tv_content, content)
                .viewText(R.id.tv_name, conversationName)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        ConversationIconView conversationIcon = view.findViewById(R.id.conversation_icon);
                        // Type 2 gets the island default image and any other value gets the
                        // default header icon.
                        conversationIcon.setDefaultImageResId(conversationType == 2 ? R.mipmap.icon_default_island : R.mipmap.default_header_icon);
                        conversationIcon.setConversation(conversationInfoId, conversationId, iconUrlList);
                    }
                })
                .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View child) {
                        MobAgentUtils.addAgent(mContext, "xqd_group_share_window_sure");
                        Intent intent = new Intent();
                        intent.putExtra("ID", conversationInfoId);
                        intent.putExtra("CONVERSATION_ID", conversationId);
                        intent.putExtra("CONVERSATION_NAME", conversationName);
                        intent.putExtra("CONVERSATION_TYPE", conversationType);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                })
                .viewOnClickDismissListener(R.id.tv_cancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View child) {
                        MobAgentUtils.addAgent(mContext, "xqd_group_share_window_cancel");
                    }
                })
                .show();
    }

    /**
     * Album preview: the title is hidden when empty, and the icon loads with default_img as the
     * default image.
     */
    private void showSendAlbumDialog(String myConversationTitle, String title, String icon, OnClickDismissListener onClickDismissListener) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .layoutId(R.layout.dialog_send_album_msg)
                .viewText(R.id.tv_name, myConversationTitle)
                .viewText(R.id.tv_title, title == null ? "" : title)
                .viewVisible(R.id.tv_title, TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        ImageView rrivIcon = view.findViewById(R.id.rriv_icon);
                        GlideUtil.loadIcon(mContext, icon, rrivIcon, R.mipmap.default_img);
                    }
                })
                .viewOnClickDismissListener(R.id.tv_confirm, onClickDismissListener)
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .show();
    }

    /**
     * Returns before building anything on a null bean. Type 1 shows the play badge, the "分享视频"
     * title and a thumbnail from the thumb path. Every other type shows "分享图片" and the file
     * itself, although onSelect sends only types 0 and 1.
     */
    private void showSendMediaDialog(String myConversationTitle, OnClickDismissListener onClickDismissListener) {
        if (mediaMessageBean == null) {
            return;
        }
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .layoutId(R.layout.dialog_send_media_msg)
                .viewText(R.id.tv_name, myConversationTitle)
                .viewVisible(R.id.iv_play, mediaMessageBean.getType() == 1 ? View.VISIBLE : View.GONE)
                .viewText(R.id.tv_title, mediaMessageBean.getType() == 1 ? "分享视频" : "分享图片")
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        ImageView rrivIcon = view.findViewById(R.id.rriv_icon);
                        if (mediaMessageBean.getType() == 1) {
                            GlideUtil.loadIcon(mContext, Uri.fromFile(new File(mediaMessageBean.getThumbPath())), rrivIcon, R.mipmap.default_icon);
                        } else {
                            GlideUtil.loadIcon(mContext, FileUtil.getUriFromPath(mediaMessageBean.getFilePath()), rrivIcon, R.mipmap.gallery_default_img);
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tv_confirm, onClickDismissListener)
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .show();
    }

    /**
     * Maps null to an empty string and trims, before the caller decides whether a title view is
     * shown.
     */
    private String stringTrim(String src) {
        return src == null ? "" : src.trim();
    }

    /**
     * Builds the toast from the prefix plus a success or failure suffix: "话题" gives "话题分享成功", and
     * "" gives "分享成功". It always calls finish(), so every send result closes this screen.
     */
    private void toast(boolean success, String type) {
        AppToast.showShortText(mContext, type + (success ? "分享成功" : "分享失败"));
        finish();
    }

    /**
     * 发送装扮
     */
    private void sendDress(final MessageDressTransfer messageDressTransfer, int decorationId, final String conversationInfoId, final String conversationName) {

        // Shows progress, asks the server to give one dress item to the peer, and on success
        // updates the local points and sends the transfer message. A failure cancels the progress
        // dialog, shows errMsg only for positive codes and keeps the activity open.
        ProgressDialog.show(mContext, false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("toUid", conversationInfoId);//接收人uid
        params.put("number", 1);
        params.put("type", 1);
        params.put("decorationId", decorationId);

        RetrofitManager.getRetrofit().create(IChatApi.class).sendDress(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String json) throws Exception {
                        super.onSuccess(json);
                        ProgressDialog.cancel();
                        // Points are updated locally by subtracting the dress price: 500 stored
                        // points and a 120-point dress leave 380.
                        long points = UserConfig.getInstance().getLong("POINTS");
                        UserConfig.getInstance().setLong("POINTS", points - messageDressTransfer.getDress().getPoints());
                        JSONObject jsonObject = new JSONObject(json);
                        // A non-empty logId from the response becomes the message's fetch id;
                        // otherwise the fetch id is left as it was.
                        String logId = jsonObject.optString("logId");
                        if (!TextUtils.isEmpty(logId)) {
                            messageDressTransfer.setFetchId(logId);
                        }
                        MessageInfo info = MessageInfoUtil.buildDressTransferMessage(messageDressTransfer);
                        sendMessage(info, "", conversationType, conversationInfoId, conversationName);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        if (errCode > 0) {
                            AppToast.showCustomText1(mContext, errMsg);
                        }
                        return true;
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Broadcasts a conversation-list refresh before the superclass teardown, so it fires
        // whenever this activity is destroyed, whether or not anything was sent.
        BroadcastManager.newBuilder(mContext, ".refresh.conversation.list").sendBroadCast();
        super.onDestroy();

    }
}
