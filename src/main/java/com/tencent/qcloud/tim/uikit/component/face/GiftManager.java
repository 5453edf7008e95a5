/*
 * Shows a bottom gift picker and carries out what the picker asks for: paid gifts, free flowers,
 * special items, live props, and dress or vehicle transfers, each through the chat API. Each
 * success becomes an IM message or a call to one of the caller's listeners. Builder gathers the
 * recipient, source page, scene and optional listeners. showGiftDialog fetches the scene tabs,
 * showRealDialog hosts GiftViewFragment inside a FragDialog, and GiftListListenerImp receives the
 * fragment's clicks and reads the builder's fields when each click arrives. Batch sends build one
 * request per recipient and zip them, so the progress dialog closes only once all of them have
 * finished.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.tencent.api.IChatApi;
import com.tencent.bean.GiftPropBean;
import com.tencent.bean.ImBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDressTransfer;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamic;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RemoteLogUtil;
import com.eltaria.base.common.V2RecAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.DressDetailsBean;
import com.eltaria.bean.Gift;
import com.eltaria.bean.GiftScenesBean;
import com.eltaria.bean.GiftSeriesBean;
import com.eltaria.bean.ScenesBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ServerException;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.LiveBaseUtil;
import com.eltaria.util.NonAgeManage;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.util.span.SpanBean;
import com.eltaria.util.span.SpanUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Entry point and constants for the gift flow. PAGE_FROM values 2 to 6 equal the GiftSource
 * values, so one sourceFrom int is compared against both sets throughout the Builder.
 */
public class GiftManager {
    /**
     * Profile shares value 0 with GiftScene.SCENE_NORMAL, and getPageName also returns the profile
     * label for any value it does not know.
     */
    public static final int PAGE_FROM_PROFILE = 0;
    public static final int PAGE_FROM_H5 = 1;//H5
    public static final int PAGE_FROM_DYNAMIC = 2;//动态
    public static final int PAGE_FROM_LIVE = 3;//直播间
    public static final int PAGE_FROM_GROUP = 4;//IM群聊
    public static final int PAGE_FROM_KTV = 5;//唱歌房
    public static final int PAGE_FROM_KTV_CHAT = 6;//语聊房
    /**
     * Values from 100 upward fall outside GiftSource, so isContainerSource is false for them and
     * the send requests carry no source, sourceId or sourceTitle.
     */
    public static final int PAGE_FROM_C2C = 100;//IM单聊
    public static final int PAGE_FROM_CHAT_TOP_LIST = 101;//点赞评论列表
    public static final int PAGE_FROM_LIVE_RESERVE = 102;//直播预约
    public static final int PAGE_FROM_LIVE_TEACHER = 103;//直播讲师列表
    public static final int PAGE_FROM_MEILIZHI = 104;//魅力值


    /**
     * Source codes that sendGift, sendFlower and the batch senders attach as "source". Any
     * sourceFrom outside this set sends no source fields.
     */
    public static final class GiftSource {
        public static final int SOURCE_DYNAMIC = 2;
        public static final int SOURCE_LIVE = 3;
        public static final int SOURCE_GROUP = 4;
        public static final int SOURCE_KTV = 5;
        public static final int SOURCE_KTV_CHAT = 6;
    }

    /**
     * Scene codes sent as "source" when fetching the gift tabs. SCENE_GROUP_LORD_WITHDRAW has the
     * same value 4 as SOURCE_GROUP, but it is only read through giftScene, where it switches the
     * group request to is_withdraw=1.
     */
    public static final class GiftScene {
        public static final int SCENE_DYNAMIC = 2;
        public static final int SCENE_LIVE = 3;
        public static final int SCENE_GROUP_LORD_WITHDRAW = 4;
        public static final int SCENE_KTV = 5;
        public static final int SCENE_KTV_CHAT = 6;
        public static final int SCENE_NORMAL = 0;
    }

    /**
     * Opens the gift dialog for sending to one user from a profile page (PAGE_FROM_PROFILE).
     */
    public static void showGiftPage(Context context, String uid, String nickName) {
        // PAGE_FROM_PROFILE is not a container source, so the "0" id and the empty title set here
        // are never sent with the gift or flower requests. They only reach the fragment: the id is
        // passed on because it is non-empty, and the empty title is skipped.
        new Builder().with(context).setUid(uid).setNickName(nickName)
                .setSource(PAGE_FROM_PROFILE, "0", "").showGiftDialog();
    }

    /**
     * True for values 2 to 6. Only these sources attach source, sourceId and sourceTitle to send
     * requests. For example, a group chat (4) qualifies, but single chat (100) does not.
     */
    public static boolean isContainerSource(int source) {
        return source == GiftSource.SOURCE_DYNAMIC || source == GiftSource.SOURCE_LIVE ||
                source == GiftSource.SOURCE_GROUP || source == GiftSource.SOURCE_KTV
                || source == GiftSource.SOURCE_KTV_CHAT;
    }

    /**
     * Live, KTV and KTV chat are the sources for which createMessageGift and createFlowerMsg fill
     * in the sender's profile fields and the recipient avatar. Dynamic (2) and group (4) are
     * excluded.
     */
    public static boolean isFromKtvOrLive(int source) {
        return source == GiftSource.SOURCE_LIVE || source == GiftSource.SOURCE_KTV || source == GiftSource.SOURCE_KTV_CHAT;
    }

    /**
     * Single chat (100) or group (4). Group is therefore both a chat source and a container
     * source.
     */
    public static boolean isFromChat(int source) {
        return source == GiftManager.PAGE_FROM_C2C || source == GiftManager.PAGE_FROM_GROUP;
    }

    /**
     * Mutable configuration that also holds the dialog it shows. After showGiftDialog, the
     * GiftListListenerImp callbacks read this builder's fields at click time, so any setter called
     * later changes the requests sent from the open dialog.
     */
    public static class Builder {
        private String sourceId;
        private String sourceTitle;
        private String uid;
        private String name;
        /**
         * Added as "mapId" to batch gift requests only when it is greater than zero.
         */
        private int mapId;
        private MessageDynamic messageDynamic;
        private Context context;
        /**
         * -1 matches none of the source checks, so getSceneSource falls through to giftScene or
         * SCENE_NORMAL, and no source fields are sent.
         */
        private int sourceFrom = -1;
        /**
         * -1 means unset in getSceneSource and getAbTestSceneSource. Any other value can override
         * the page-derived scene.
         */
        private int giftScene = -1;
        /**
         * When giftSendListener is set, onGiftSend and sendFlower hand the built MessageGift to it
         * and send no IM message themselves.
         */
        private OnSendGiftMsgListener giftSendListener, h5GiftSuccessListener;
        private OnSendGiftMsgListener giftSuccessListener;
        private OnSendGiftMsgListener discoveryBonusSendListener;
        private OnSendGiftMsgListener onGiftDialogDismiss;
        private OnSendGiftMsgListener nicePhotoSuccessListener;
        private OnSendGiftMsgListener sendGiftWallSuccessListener;
        private OnSendGiftMsgListener userInfoSendGiftSuccessListener;
        private OnSendGiftMsgListener sendGiftWallMessageGiftSuccess;
        private OnSendGiftMsgListener onSendGuardGiftSuccess;//守护礼物发送成功
        private OnSendGiftMsgListener onSendDiscoverGiftSuccess;
        private OnSendGiftMsgListener onGroupSendSpecialGiftListener; //群聊中发专属礼物成功回调
        private OnSendGiftMsgListener onChatSendSpecialGiftSuccess; //单聊中发专属礼物成功回调
        private OnSendGiftMsgListener sendLivePropsSuccessListener; //直播道具发送成功
        private OnSendGiftMsgListener sendDressTransferListener; //赠送装扮
        /**
         * Remaining free flowers. onFlowerSend sets it from the picker, sendFlower overwrites it
         * with the server's count, and createFlowerMsg copies it into the message's surplus
         * number.
         */
        private int flowerSize = 0;
        private boolean selectGroupUser;//是否选择了用户
        /**
         * Passed to the fragment only when it is non-empty and the source is group, profile or
         * live.
         */
        private List<UserSimple> users = new ArrayList<>();
        private GiftViewFragment.OnGroupGiftCallBackListener onGroupGiftCallBackListener;
        private String bonusId;
        private String giftBonusId;
        private int robGuardMoney = 0;
        private ChatManagerKit chatManagerKit;
        /**
         * Only the value 1 adds isSingleChat to the gift and flower requests; any other value
         * sends nothing.
         */
        private int singChatBack;//是否为聊天回礼 1是 0否
        private String pageName;
        private String v2RequestId;
        private String v2Scene;
        /**
         * Passed to the fragment unchanged, including the -1 default.
         */
        private int treasureQuickGiftId = -1;//快捷礼物ID
        private int joinLiveClubStatus = 0;
        private boolean isLiveFansGiftSend = false; // 是否是直播间粉丝团礼物
        private boolean isHideLiveFansGiftSource = false; // 是否需要隐藏直播间粉丝团礼物入口
        private boolean hasClickedGroupAvatarGift = false; //是否点击了群聊界面礼物按钮
        private boolean isGroupGiftForBeautyRanking = false; //来自美女排行榜(群聊或者单聊)

        private boolean isFromLuckyBag = false; // 是否来自"我的幸运礼物"
        private boolean isFromGiveBtn = false; // 是否来自"送礼按钮"

        /**
         * Assigned by showRealDialog and replaced each time the dialog is shown again.
         * GiftListListenerImp keeps the instance it was built with.
         */
        FragDialog fragDialog;
        /**
         * Null until showRealDialog has run, so getGiftFragment returns null before the dialog is
         * shown.
         */
        GiftViewFragment giftFragment;

        public Builder setFromLuckyBag(boolean fromLuckyBag) {
            isFromLuckyBag = fromLuckyBag;
            return this;
        }

        public Builder setFromGiveBtn(boolean fromGiveBtn) {
            isFromGiveBtn = fromGiveBtn;
            return this;
        }

        /**
         * Returns a fresh GiftManager. None of the builder's state is carried over, because
         * GiftManager has no instance fields.
         */
        public GiftManager build() {
            return new GiftManager();
        }

        /**
         * Null until the async fetch started by showGiftDialog succeeds and shows the dialog.
         */
        public FragDialog getFragDialog() {
            return fragDialog;
        }

        public GiftViewFragment getGiftFragment() {
            return giftFragment;
        }

        public Builder setNicePhotoSuccessListener(OnSendGiftMsgListener nicePhotoSuccessListener) {
            this.nicePhotoSuccessListener = nicePhotoSuccessListener;
            return this;
        }

        public Builder setOnSendGiftWallSuccessListener(OnSendGiftMsgListener sendGiftWallSuccessListener) {
            this.sendGiftWallSuccessListener = sendGiftWallSuccessListener;
            return this;
        }

        public Builder setUserInfoSendGiftSuccessListener(OnSendGiftMsgListener userInfoSendGiftSuccessListener) {
            this.userInfoSendGiftSuccessListener = userInfoSendGiftSuccessListener;
            return this;
        }

        /**
         * 用于礼物墙
         */
        public Builder setOnSendGiftWallMessageGiftSuccess(OnSendGiftMsgListener sendGiftWallMessageGiftSuccess) {
            this.sendGiftWallMessageGiftSuccess = sendGiftWallMessageGiftSuccess;
            return this;
        }

        /**
         * Receives one onBatchSendGift call per recipient whose request succeeds, posted to the
         * main thread by batchSendGift.
         */
        public Builder setGiftBatchListener(OnSendGiftMsgListener giftBatchListener) {
            this.giftBatchListener = giftBatchListener;
            return this;
        }

        /**
         * Declared between the setters but used only by onBatchSendGift through batchSendGift.
         */
        private OnSendGiftMsgListener giftBatchListener;
        /**
         * Receives one onBatchSendFlow call per recipient whose flower request returns code 200.
         */
        private OnSendGiftMsgListener batchSendFlowerListListener;

        /**
         * Presence of this listener decides who posts the gift message: the caller when it is set,
         * or this builder through chatManagerKit or C2CChatManagerKit when it is null.
         */
        public Builder setGiftSendListener(OnSendGiftMsgListener giftSendListener) {
            this.giftSendListener = giftSendListener;
            return this;
        }


        /**
         * Receives the built MessageGift after a successful send. Which branch of onGiftSend calls
         * it depends on the animation, the source and whether giftSendListener is set.
         */
        public Builder setGiftSuccessListener(OnSendGiftMsgListener giftSuccessListener) {
            this.giftSuccessListener = giftSuccessListener;
            return this;
        }

        /**
         * When no giftSendListener is set, this listener is checked first after the IM message is
         * sent, and the work-bonus coin number then picks which of its methods runs.
         */
        public Builder setDiscoveryBonusSendListener(OnSendGiftMsgListener discoveryBonusSendListener) {
            this.discoveryBonusSendListener = discoveryBonusSendListener;
            return this;
        }

        /**
         * Besides being one of the IM-success listeners, this is called directly, without any IM
         * message, when the beauty-ranking flag is set and there is no chatManagerKit.
         */
        public Builder setH5GiftSuccessListener(OnSendGiftMsgListener listener) {
            this.h5GiftSuccessListener = listener;
            return this;
        }

        /**
         * Forwarded to the fragment in showRealDialog.
         */
        public Builder setSelectGroupUser(boolean selectUser) {
            this.selectGroupUser = selectUser;
            return this;
        }

        /**
         * When true, sendGift adds sendGroupGiftMsg=1, and a send without chatManagerKit skips the
         * single-chat message and calls h5GiftSuccessListener instead.
         */
        public Builder setIsGroupGiftForBeautyRanking(boolean bol) {
            this.isGroupGiftForBeautyRanking = bol;
            return this;
        }

        /**
         * Replaces the default empty list with the caller's list; it is not copied.
         */
        public Builder setGroupUidList(List<UserSimple> uids) {
            this.users = uids;
            return this;
        }

        public Builder setClickedGroupAvatarGiftStatus(boolean hasClicked) {
            this.hasClickedGroupAvatarGift = hasClicked;
            return this;
        }

        public Builder setOnGiftDialogDismiss(OnSendGiftMsgListener listener) {
            onGiftDialogDismiss = listener;
            return this;
        }

        public Builder setPageFrom(int from) {
            pageFrom = from;
            return this;
        }

        public Builder setOnSendFlowListener(OnSendGiftMsgListener batchSendFlowerListListener) {
            this.batchSendFlowerListListener = batchSendFlowerListListener;
            return this;
        }

        /**
         * Forwarded to the fragment in showRealDialog.
         */
        public Builder setRobGuardMoney(int money) {
            this.robGuardMoney = money;
            return this;
        }

        public Builder setSendDressTransferListener(OnSendGiftMsgListener sendDressTransferListener) {
            this.sendDressTransferListener = sendDressTransferListener;
            return this;
        }

        private int pageFrom;

        public Builder setOnSendGuardGiftListListener(OnSendGiftMsgListener listener) {
            this.onSendGuardGiftSuccess = listener;
            return this;
        }

        public Builder setOnSendDiscoverGiftSuccess(OnSendGiftMsgListener listener) {
            this.onSendDiscoverGiftSuccess = listener;
            return this;
        }

        public Builder setGroupSendSpecialGiftListener(OnSendGiftMsgListener listener) {
            this.onGroupSendSpecialGiftListener = listener;
            return this;
        }

        public Builder setChatSendSpecialGiftListener(OnSendGiftMsgListener listener) {
            this.onChatSendSpecialGiftSuccess = listener;
            return this;
        }

        public Builder setOnLivePropsSuccessListener(OnSendGiftMsgListener listener) {
            this.sendLivePropsSuccessListener = listener;
            return this;
        }

        public Builder setOnGroupGiftCallBackListener(GiftViewFragment.OnGroupGiftCallBackListener onGroupGiftCallBackListener) {
            this.onGroupGiftCallBackListener = onGroupGiftCallBackListener;
            return this;
        }

        public Builder setBonusId(String bonusId) {
            this.bonusId = bonusId;
            return this;
        }

        public Builder setGiftBonusId(String giftBonusId) {
            this.giftBonusId = giftBonusId;
            return this;
        }

        /**
         * When non-null, gift and flower messages are sent through this kit; otherwise they go
         * through the static C2CChatManagerKit.sendMessage to uid and name.
         */
        public Builder setChatManagerKit(ChatManagerKit chatManagerKit) {
            this.chatManagerKit = chatManagerKit;
            return this;
        }

        /**
         * Only 1 is sent on to the server, as isSingleChat=1.
         */
        public Builder setSingChatBack(int singChatBack) {
            this.singChatBack = singChatBack;
            return this;
        }

        public Builder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        /**
         * Sent with trackSendGift alongside v2Scene. It is not checked on its own.
         */
        public Builder setV2RequestId(String v2RequestId) {
            this.v2RequestId = v2RequestId;
            return this;
        }

        /**
         * A non-empty value turns on the send-gift and send-flower tracking calls; an empty or
         * null value skips them.
         */
        public Builder setV2Scene(String v2Scene) {
            this.v2Scene = v2Scene;
            return this;
        }

        /**
         * Forwarded to the fragment as-is; -1 is the default.
         */
        public Builder setTreasureQuickGiftId(int id) {
            this.treasureQuickGiftId = id;
            return this;
        }

        /**
         * Forwarded to the fragment only when the source is live.
         */
        public Builder setJoinLiveClubStatus(int status) {
            this.joinLiveClubStatus = status;
            return this;
        }

        /**
         * With a live source, makes the fragment auto-select the tab whose id equals the server's
         * fandom scene id.
         */
        public Builder setLiveFansGiftSendStatus(boolean status) {
            this.isLiveFansGiftSend = status;
            return this;
        }

        /**
         * Drops the tab whose id equals the fandom scene id from the tab list before the dialog is
         * built.
         */
        public Builder setHideLiveFansGiftSourceStatus(boolean hideStatus) {
            this.isHideLiveFansGiftSource = hideStatus;
            return this;
        }


        /**
         * The dialog only opens when this is an AppCompatActivity that is not finishing or
         * destroyed. The same context is used for toasts, analytics and the request consumers.
         */
        public Builder with(Context context) {
            this.context = context;
            return this;
        }


        /**
         * Recipient for single gifts, flowers, special gifts and the IM messages. Batch sends use
         * each UserSimple's uid instead.
         */
        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setNickName(String name) {
            this.name = name;
            return this;
        }

        public Builder setMessageDynamic(MessageDynamic messageDynamic) {
            this.messageDynamic = messageDynamic;
            return this;
        }

        /**
         * Besides the source fields, sourceId serves as liveId for live props and as gid for group
         * flowers and transfers when it is neither empty nor "0".
         */
        public Builder setSource(int sourceFrom, String sourceId, String sourceTitle) {
            this.sourceFrom = sourceFrom;
            this.sourceId = sourceId;
            this.sourceTitle = sourceTitle;
            return this;
        }

        /**
         * Converts a picked Gift into the MessageGift used for IM messages and effects. Live and
         * KTV sources build it field by field with the sender's profile; other sources use the
         * five-argument constructor and then add title, limits and the dynamic. Both paths finish
         * with buildGiftMessage.
         */
        private MessageGift createMessageGift(Gift data) {
            MessageGift gift = null;
            if (GiftManager.isFromKtvOrLive(sourceFrom)) {
                gift = new MessageGift();
                // Sender profile fields come from UserConfig, so the receiving side can show who
                // sent the effect.
                gift.setLevelIcon(UserConfig.getInstance().getGradeLevelIcon());
                gift.setIsvip(UserConfig.getInstance().getShowVip());
                gift.setVipLevel(UserConfig.getInstance().getVipLevel());
                gift.setNickname(UserConfig.getInstance().getNickName());
                gift.setAvatar(UserConfig.getInstance().getAvatar());
                gift.setGiftId(data.getId());
                gift.setGiftNum(String.valueOf(data.getSelectNumber()));
                gift.setTitle(data.getName());
                gift.setName(data.getName());
                gift.setTonickname(name);
                gift.setTouid(uid);
                // The recipient avatar is read from the user SpManager store, not from the
                // builder.
                gift.setToAvatar(SpManager.getUserInstance().getString("GIFT_DRESS_TO_USER_AVATAR"));
                gift.setGiftPrice(String.valueOf(data.getMoney()));
                gift.setGiftSurplusNumBer(data.getNumber());
                gift.setSceneId(data.getSceneId());
                gift.setGiftCharm(data.getCharm());
                // A money value of zero or less is never written, so MessageGift keeps its own
                // default.
                if (data.getMoney() > 0) {
                    gift.setMoney(data.getMoney());
                }
                if (!TextUtils.isEmpty(data.getMp4Cartoon())) {
                    gift.setMp4Cartoon(data.getMp4Cartoon());
                }

                // Icon, move icon and animation are copied only when getSendCostCoin is zero or
                // less. For a gift with a positive send cost they stay unset in this branch.
                if (data.getSendCostCoin() <= 0) {
                    gift.setIcon(data.getIcon());
                    gift.setAnim(data.getMoveIcon());
                    // An empty animation with a non-empty mp4 uses the mp4 as the animation. In
                    // every other case the animation is copied as-is, even when empty.
                    if (TextUtils.isEmpty(data.getAnimation()) && !TextUtils.isEmpty(data.getMp4Cartoon())) {
                        gift.setAnimation(data.getMp4Cartoon());
                    } else {
                        gift.setAnimation(data.getAnimation());
                    }
                }
                // Gift types 2 and 8 disable combo; every other type enables it.
                if (data.getGiftType() == 2 || data.getGiftType() == 8) {
                    gift.setOpenComBo(false);
                } else {
                    gift.setOpenComBo(true);
                }
            } else {
                gift = new MessageGift(data.getId(), data.getMessage(), data.getIcon()
                        , data.getMoveIcon(), data.getAnimation());
                gift.setSceneId(data.getSceneId());
                gift.setAnim(data.getMoveIcon());
                // The limit number is stored as text, so a limit of 3 becomes "3".
                gift.setLimitNo("" + data.getLimitGiftNumber());
                gift.setMarryGiftType(data.getNicknameStatus());
                gift.setGiftNum(String.valueOf(data.getSelectNumber()));
                gift.setGiftPrice(String.valueOf(data.getMoney()));
                gift.setGiftSurplusNumBer(data.getNumber());
                gift.setTag(data.getTag());
                gift.setGiftCharm(data.getCharm());
                if (data.getMoney() > 0) {
                    gift.setMoney(data.getMoney());
                }
                if (!TextUtils.isEmpty(data.getMp4Cartoon())) {
                    gift.setMp4Cartoon(data.getMp4Cartoon());
                }

                if (TextUtils.isEmpty(data.getAnimation()) && !TextUtils.isEmpty(data.getMp4Cartoon())) {
                    gift.setAnimation(data.getMp4Cartoon());
                } else {
                    gift.setAnimation(data.getAnimation());
                }
                // Work gifts get a fixed sentence around the gift name; for example, a gift named
                // "Rose" gives the title "我给你的作品送出[Rose]".
                if (sourceFrom == GiftSource.SOURCE_DYNAMIC) {//作品送礼
                    gift.setTitle(String.format("我给你的作品送出[%s]", data.getName()));
                    gift.setName(data.getName());
                } else {
                    // Other sources use the gift's message as the title and fall back to the name
                    // when the message is empty.
                    if (TextUtils.isEmpty(data.getMessage())) {
                        gift.setTitle(data.getName());
                    } else {
                        gift.setTitle(data.getMessage());
                    }
                    gift.setName(data.getName());
                }

                if (data.getGiftType() == 2 || data.getGiftType() == 8) {

                    gift.setOpenComBo(false);
                } else {
                    gift.setOpenComBo(true);
                }
                // Null unless setMessageDynamic was called. onGiftSend checks it to pick the
                // community-dynamic message title.
                gift.setMessageDynamic(messageDynamic);
                gift.setIsTreasureGift(data.getIsTreasureActivity());
            }
            // Both branches reach this line, so buildGiftMessage runs after every field above has
            // been set.
            gift.buildGiftMessage(data);
            return gift;
        }

        /**
         * Fills the passed gift in place and returns a separate flower message built from the
         * title and count. batchSendFlower ignores the return value and only uses the filled gift.
         * A giftId of "0" is what onGiftSend treats as a flower.
         */
        private static MessageInfo createGroupFlowerMsg(MessageGift gift, String iconUrl, int select, String giftName, String messageTitle) {
            gift.setGiftId("0");
            gift.setTitle(messageTitle);
            gift.setGiftNum(String.valueOf(select));
            gift.setIcon(iconUrl);
            // An empty giftName falls back to the fixed flower label.
            gift.setName(TextUtils.isEmpty(giftName) ? "鲜花" : giftName);
            return MessageInfoUtil.buildFlowerMsg(messageTitle, select);
        }

        /**
         * Fills gift and returns the message to send, with three outcomes: live or KTV returns a
         * gift message carrying the sender profile, dynamic returns a gift message with the work
         * title, and any other source returns a plain flower message built from the server's title
         * and count, while gift is still filled for the listeners.
         */
        private MessageInfo createFlowerMsg(MessageGift gift, String iconUrl, int select, String giftName, String messageTitle) {
            gift.setOpenComBo(true);
            gift.setGiftId("0");
            // flowerSize was just overwritten by sendFlower with the server count, so the message
            // carries the count after this send.
            gift.setGiftSurplusNumBer(flowerSize);
            if(GiftManager.isFromKtvOrLive(sourceFrom)){
                gift.setIsvip(UserConfig.getInstance().getShowVip());
                gift.setVipLevel(UserConfig.getInstance().getVipLevel());
                gift.setNickname(UserConfig.getInstance().getNickName());
                gift.setAvatar(UserConfig.getInstance().getAvatar());
                gift.setIcon(iconUrl);
                // Prefers the gift name over the server's message for the on-screen title.
                gift.setTitle(!TextUtils.isEmpty(giftName) ? giftName : messageTitle);
                gift.setName(TextUtils.isEmpty(giftName) ? "鲜花" : giftName);
                gift.setGiftNum(String.valueOf(select));
                gift.setToAvatar(SpManager.getUserInstance().getString("GIFT_DRESS_TO_USER_AVATAR"));
                gift.setTonickname(name);
                gift.setTouid(uid);
                return MessageInfoUtil.buildGiftMsg(gift);
            }else{
                if(sourceFrom == GiftSource.SOURCE_DYNAMIC) {

                    // Dynamic flowers use a fixed title with the flower label in brackets,
                    // whatever giftName is.
                    gift.setTitle(String.format("我给你的作品送出[%s]","鲜花"));
                    gift.setName("鲜花");
                }else{
                    gift.setTitle(messageTitle);
                    gift.setName(TextUtils.isEmpty(giftName) ? "鲜花" : giftName);
                }
                gift.setMessageDynamic(messageDynamic);
                gift.setGiftNum(String.valueOf(select));
                gift.setIcon(iconUrl);
                gift.setTouid(uid);
                if(sourceFrom == GiftSource.SOURCE_DYNAMIC) {
                    // The second argument is the community-dynamic flower title, matching the
                    // title onGiftSend uses for a giftId of "0".
                    return MessageInfoUtil.buildGiftMsg(gift, "社区动态送花");
                } else {
                    // Only the server title and count go into this message; the filled gift is
                    // used only by the listeners in sendFlower.
                    return MessageInfoUtil.buildFlowerMsg(messageTitle, select);
                }
            }
        }

        /**
         * Requests the gift tab list and delivers it to consumer on the main thread. The "source"
         * parameter comes from getSceneSource when the A/B status is 1 and from
         * getAbTestSceneSource otherwise. Errors with a positive code cancel any progress dialog
         * and show the server message; other errors return false to ThrowableConsumer.
         */
        private void fetchGiftData(final JsonConsumer<GiftScenesBean> consumer) {
            HashMap<String, Object> params = new HashMap<>();
            // True only when the A/B status equals 1.
            boolean isNewScene = true ? ConversationDressUtil.INSTANCE.getGiftScenesABStatus() == 1 : false;
            if(isNewScene) {
                // Example: group chat (4) sends source 4 whatever giftScene is, then is_withdraw 1
                // when giftScene is 4 and 0 otherwise.
                params.put("source", getSceneSource(giftScene, sourceFrom));
                if(sourceFrom == PAGE_FROM_GROUP) {
                    if(giftScene == GiftScene.SCENE_GROUP_LORD_WITHDRAW) {
                        params.put("is_withdraw", 1);
                    } else {
                        params.put("is_withdraw", 0);
                    }
                }
            } else {
                // Here giftScene wins when it is set. For example, giftScene -1 with sourceFrom
                // 100 sends 0.
                params.put("source", getAbTestSceneSource(giftScene, sourceFrom));
            }
            RetrofitManager.getRetrofit().create(IChatApi.class)
                    .getGiftScenes(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer, new ThrowableConsumer(context) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            // Returning true marks the error as handled after the toast.
                            if (code > 0) {
                                ProgressDialog.cancel();
                                AppToast.showShortText(context, msg);
                                return true;
                            }
                            return false;
                        }
                    });
        }




        /**
         * Sends free flowers to uid and, when the server accepts, updates the stored flower
         * counts, builds the flower message and either passes the gift to giftSendListener or
         * posts the IM message itself. callback is invoked only on failure, with (false, 0, "").
         */
        @SuppressLint("DefaultLocale")
        private void sendFlower(final String giftName, final int isPrivate, final int select, final String iconUrl,
                final Callback callback) {
            Map<String, Object> params = new HashMap<>();
            params.put("toUid", uid);
            params.put("isPrivate", isPrivate);
            params.put("number", select);
            // Unlike sendGift, the title is sent only when non-empty and is not shortened.
            if (isContainerSource(sourceFrom)) {
                params.put("source", sourceFrom);
                params.put("sourceId", sourceId);
                if (!TextUtils.isEmpty(sourceTitle)) {
                    params.put("sourceTitle", sourceTitle);
                }
            }
            // A group id is attached only for group sources with a real id; an empty id or "0"
            // sends no gid.
            if (PAGE_FROM_GROUP == sourceFrom && !TextUtils.isEmpty(sourceId) && !sourceId.equals("0")) {
                params.put("gid", sourceId);
            }
            if (!TextUtils.isEmpty(bonusId)) {
                params.put("bonusId", bonusId);
            }
            // isSingleChat is only sent as 1.
            if (singChatBack == 1) {
                params.put("isSingleChat", singChatBack);
            }
            RetrofitManager.getRetrofit().create(IChatApi.class)
                    .sendFlower(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<ImBean>(context) {
                        @Override
                        public void onSuccess(ImBean imBean) throws Exception {
                            //上报送花
                            if (!TextUtils.isEmpty(v2Scene)) {
                                // Flowers are reported with gift id "0".
                                V2RecAgentUtils.trackSendGift(v2RequestId, uid, "0", String.valueOf(select), v2Scene);
                            }
                            // A negative server count is stored as 0. The ad count is stored as
                            // returned.
                            UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", Math.max(imBean.getSurplusNum(), 0));
                            UserConfig.getInstance().setInt("SURPLUS_AD_NUM", imBean.getSurplusAdNum());
                            // This must happen before createFlowerMsg, which copies flowerSize
                            // into the message.
                            flowerSize = Math.max(imBean.getSurplusNum(), 0);
                            // The broadcast action is the app package name plus
                            // ".giftSendFlowerSuccess", sent through the local broadcast manager.
                            LocalBroadcastManager.getInstance(APPConfigs.getInstance().getAppContext()).sendBroadcast(
                                    new Intent(APPConfigs.getInstance().getAppContext().getPackageName() + ".giftSendFlowerSuccess"));

                            MessageGift gift = new MessageGift();
                            final MessageInfo msg = createFlowerMsg(gift, iconUrl, select, giftName,
                                    imBean.getMessage());

                            //本地直接回调处理
                            if (userInfoSendGiftSuccessListener != null) {
                                userInfoSendGiftSuccessListener.onSendGiftSuccess(gift);
                            }
                            // In this branch the built msg is not used; the caller decides what to
                            // post.
                            if (giftSendListener != null) {
                                giftSendListener.onSendGift(gift, isPrivate);
                            } else {
                                IUIKitCallBack callBack = new IUIKitCallBack() {
                                    @Override
                                    public void onError(String module, int errCode, String errMsg) {
                                        AppToast.showCustomText1(context, "发送失败");
                                    }

                                    @Override
                                    public void onSuccess(Object data) {
                                        // After the IM message is sent: nicePhotoSuccessListener
                                        // if set, else the ad dialog when the raw server count is
                                        // zero or negative, else a toast with the remaining count.
                                        if (nicePhotoSuccessListener != null) {
                                            nicePhotoSuccessListener.onSendGiftSuccess(gift);
                                        } else if (imBean.getSurplusNum() <= 0) {
                                            AdCanObtainedFlowerDialog.getInstance().checkCanObtainedFlowersDialog(context);
                                        } else {
                                            AppToast.showFlowerCustomText(context, imBean.getSurplusNum());
                                        }

                                    }
                                };
                                // chatManagerKit routes to its conversation, such as a group.
                                // Otherwise the message goes to uid and name through the static
                                // single-chat sender.
                                if (chatManagerKit != null) {
                                    chatManagerKit.sendMessage(msg, false, callBack);
                                } else {
                                    C2CChatManagerKit.sendMessage(msg, uid, name, callBack);
                                }
                            }
                        }
                    }, new ThrowableConsumer(context) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            // A positive code shows the server message; otherwise a fixed failure
                            // text is shown. The error is then reported as handled.
                            ToastUtil.toastShortMessage(code > 0 ? msg : "送花失败");
                            if (callback != null) {
                                callback.onResult(false, 0, "");
                            }
                            return true;
                        }
                    });
        }

        /**
         * Sends one paid gift. The parameters shadow the builder's context, uid, sourceId,
         * sourceTitle and bonusId, but singChatBack, giftBonusId and the beauty-ranking flag are
         * still read from the builder. On success it adjusts local stock and points, reads
         * optional response fields, and calls callback with the work-bonus coin number and
         * message.
         */
        private void sendGift(final Context context, final String uid, final Gift gift, int source, String sourceId,
                              final int isPrivate, final int select, String sourceTitle, String bonusId, final Callback callback) {
            IChatApi api = RetrofitManager.getRetrofit().create(IChatApi.class);
            HashMap<String, Object> params = new HashMap<>();

            params.put("uid", uid);
            params.put("giftId", gift.getId());
            params.put("isPrivate", isPrivate);
            params.put("number", select);
            if (isContainerSource(source)) {
                params.put("source", source);
                params.put("sourceId", sourceId);
                // A title longer than 100 characters is cut to its first 90; one of 100 or fewer
                // is sent whole. For example, 150 characters become 90, and 95 stay 95. An empty
                // title is sent as "".
                String finalSourceTitle = "";
                if (!TextUtils.isEmpty(sourceTitle)) {
                    if (sourceTitle.length() > 100) {
                        finalSourceTitle = sourceTitle.substring(0, 90);
                    } else {
                        finalSourceTitle = sourceTitle;
                    }
                }
                params.put("sourceTitle", finalSourceTitle);
            }
            if (!TextUtils.isEmpty(bonusId)) {
                params.put("bonusId", bonusId);
            }

            if (singChatBack == 1) {
                params.put("isSingleChat", singChatBack);
            }

            // Optional extra bonus id, added only when non-empty.
            if (!TextUtils.isEmpty(giftBonusId)) {
                params.put("giftBonusId", giftBonusId);
            }
            // A current PK id from LiveBaseUtil is attached when there is one.
            String pkId = LiveBaseUtil.getPkId();
            if (!TextUtils.isEmpty(pkId)) {
                params.put("livePkId", pkId);
            }

            // Falls back to the gift name when the gift has no message.
            if(!TextUtils.isEmpty(gift.getMessage())){
                params.put("giftMessage", gift.getMessage());
            }else {
                params.put("giftMessage", gift.getName());
            }
            if (isGroupGiftForBeautyRanking) {
                params.put("sendGroupGiftMsg", 1);
            }

            api.giftSend(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(context) {

                        @Override
                        public void onSuccess(String it) throws Exception {
                            //自己发礼物的计数
                            if (gift.getNumber() > 0) {
                                if (gift.getMoney() > 0) {
                                    if (gift.getNumber() >= select) {
                                        gift.setNumber(gift.getNumber() - select);
                                    } else {
                                        gift.setNumber(0);
                                    }
                                }
                            }
                            // The selected count is stored on the gift so the message built later
                            // shows it.
                            try {
                                gift.setSelectNumber(select);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //自己秀币数量更新
                            long myPoints = UserConfig.getInstance().getLong("POINTS");
                            if (myPoints > gift.getMoney()) {
                                UserConfig.getInstance().setLong("POINTS", myPoints - gift.getMoney());
                            } else if (myPoints != 0) {
                                UserConfig.getInstance().setLong("POINTS", 0L);
                            }
                            int getCoinNum = 0;
                            String msg = "";

                            // it is the response data as a JSON string. Every key is optional. A
                            // parse failure only prints the stack trace, and the callback below
                            // still runs.
                            if (!TextUtils.isEmpty(it)) {
                                try {
                                    JSONObject result = new JSONObject(it);
                                    if(result.has("giftIncome")){
                                        String giftIncome = result.optString("giftIncome");
                                        gift.setGiftIncome(giftIncome);
                                    }
                                    if(result.has("isVipTag")){
                                        int isVipTag = result.optInt("isVipTag");
                                        gift.setIsVipTag(isVipTag);
                                    }
                                    GiftSeriesBean series = null;
                                    if(result.has("series")) {
                                        // series holds a JSON object string that Gson maps onto
                                        // GiftSeriesBean.
                                        series = new Gson().fromJson(result.optString("series"),GiftSeriesBean.class);
                                    }

                                    if (series != null) {
                                        gift.setSeries(series);
                                    }
                                    // A missing key gives 0. onGiftSend treats -1 as no red packet
                                    // won, a positive value as a packet won, and anything else as
                                    // go to detail.
                                    getCoinNum = result.optInt("getCoinNumFormWorkBonus");
                                    msg = result.optString("msg");
                                    if(result.has("groupActiveDesc")) {
                                        String desc = result.optString("groupActiveDesc");
                                        if(!TextUtils.isEmpty(desc)) {
                                            AppToast.showCustomText1(context, desc);
                                        }
                                    }
                                    // A non-empty luck secret is broadcast on ".group.sign.draw"
                                    // for a listener elsewhere in the app.
                                    if (result.has("taskLuckSecret")) {
                                        String luckSecret = result.optString("taskLuckSecret");
                                        if (!TextUtils.isEmpty(luckSecret)) {
                                            BroadcastManager.newBuilder(context, ".group.sign.draw")
                                                    .withString("luckSecret",luckSecret)
                                                    .sendBroadCast();
                                        }
                                    }
                                    // A positive limit is stored on the gift and, when the
                                    // animation is an http(s) URL, also saved to the nameplate
                                    // preference.
                                    if (result.has("limit_no")) {
                                        int limit = result.optInt("limit_no");
                                        if(limit > 0){
                                            gift.setLimitGiftNumber(limit);
                                            if (!TextUtils.isEmpty(gift.getAnimation()) && gift.getAnimation().startsWith("http")) {
                                                SpManager.getUserInstance().putInt(SpContants.GIFT_SVGA_SHOW_NAMEPLATE,limit);
                                            }
                                        }
                                    }
                                    // In single chat, the server's message text is inserted into
                                    // the local conversation with uid.
                                    if(result.has("msg") && source == PAGE_FROM_C2C) {
                                        C2CChatManagerKit.getInstance().insertMessageLocal(uid, 1, result.optString("msg"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (callback != null) {
                                callback.onResult(true, getCoinNum, msg);
                            }
                        }
                    }, new ThrowableConsumer(context) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            // Failure shows the message, logs it remotely with level 3, and
                            // reports (false, 0, "") so onGiftSend only does analytics and
                            // returns.
                            AppToast.showCustomText1(context, msg);
                            //打印错误接口返回信息
                            RemoteLogUtil.log(3, code, msg);
                            if (callback != null) {
                                callback.onResult(false, 0, "");
                            }
                            return code > 0;
                        }
                    });
        }

        /**
         * Builds one recipient's flower request without running it; nothing is sent until
         * Observable.zip in onBatchSendFlow subscribes. The body is read here by hand: a code
         * other than 200 becomes a ServerException that fails the whole zip. On success it stores
         * the counts, fills a MessageGift, and posts the listener call to the main thread.
         * Subscription happens on the shared one-thread executor.
         */
        @SuppressLint("CheckResult")
        private static Observable<ResponseBody> batchSendFlower(HashMap<String, Object> params,
                                                                final String giftName, final int isPrivate, final int select, final String icon, UserSimple simple,
                                                                final OnSendGiftMsgListener batchSendFlowerListListener) {
            return RetrofitManager.getRetrofit().create(IChatApi.class)
                    .sendFlower(params)
                    .subscribeOn(Schedulers.from(executor))
                    .doOnNext(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody it) throws Exception {
                            // A response body can be read only once, so the text is kept in tmp
                            // for both the log and the parse.
                            String tmp = it.string();
                            LogUtil.i(tmp);
                            JSONObject json = new JSONObject(tmp);
                            if (json.optInt("code") != 200) {
                                // data and cost are removed so the exception text carries only the
                                // remaining status fields.
                                json.remove("data");
                                json.remove("cost");
                                throw new ServerException(json.toString());
                            }
                            // The data object is mapped onto ImBean through fastjson.
                            ImBean imBean = JSON.parseObject(json.optJSONObject("data").toString(), ImBean.class);
                            UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", Math.max(imBean.getSurplusNum(), 0));
                            UserConfig.getInstance().setInt("SURPLUS_AD_NUM", imBean.getSurplusAdNum());

                            final MessageGift gift = new MessageGift();
                            gift.setGiftSurplusNumBer(imBean.getSurplusNum());
                            // The returned message is not needed here; the call only fills in
                            // gift.
                            createGroupFlowerMsg(gift, icon, select, giftName, imBean.getMessage());
                            if (batchSendFlowerListListener != null) {
                                // doOnNext runs off the main thread, so the listener call is
                                // posted to the main looper.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        batchSendFlowerListListener.onBatchSendFlow(gift, isPrivate, simple);
                                    }
                                });

                            }
                        }
                    });
        }

        /**
         * Builds one recipient's gift request without running it. JsonConsumer serves as the
         * doOnNext step, so its response handling runs before onSuccess. It reads the same
         * optional keys as sendGift plus wealth and guard levels, keeps groupActiveDesc on the
         * gift rather than showing it, and posts the listener call to the main thread.
         */
        @SuppressLint("CheckResult")
        private static Observable<ResponseBody> batchSendGift(Context context, HashMap<String, Object> params, final OnSendGiftMsgListener giftBatchListener,
                                                               final MessageGift gift, final int isPrivate, UserSimple simple) {
            // 批量送礼
            return RetrofitManager.getRetrofit().create(IChatApi.class)
                    .giftSend(params)
                    .subscribeOn(Schedulers.from(executor))
                    .doOnNext(new JsonConsumer<String>(APPConfigs.getInstance().getAppContext()) {
                        @Override
                        public void onSuccess(String it) throws Exception {
                            // Lets JsonConsumer run its base success handling before the
                            // per-recipient fields are read.
                            super.onSuccess(it);
                            String groupActiveDesc = "";
                            if (!TextUtils.isEmpty(it)) {
                                try {
                                    JSONObject result = new JSONObject(it);
                                    if(result.has("giftIncome")){
                                        String giftIncome = result.optString("giftIncome");
                                        gift.setGiftIncome(giftIncome);
                                    }
                                    if(result.has("isVipTag")){
                                        int isVipTag = result.optInt("isVipTag");
                                        gift.setIsVipTag(isVipTag);
                                    }
                                    if(result.has("wealthLevel")){
                                        int wealthLevel = result.optInt("wealthLevel");
                                        gift.setWealthLevel(wealthLevel);
                                    }

                                    if(result.has("guardLevel")){
                                        int guardLevel = result.optInt("guardLevel");
                                        gift.setGuardLevel(guardLevel);
                                    }
                                    GiftSeriesBean series = null;
                                    if(result.has("series")) {
                                        series = new Gson().fromJson(result.optString("series"),GiftSeriesBean.class);
                                    }

                                    if (series != null) {
                                        gift.setSeries(series);
                                    }
                                    if(result.has("groupActiveDesc")) {
                                        groupActiveDesc = result.optString("groupActiveDesc");
                                    }
                                    if (result.has("taskLuckSecret")) {
                                    String luckSecret = result.optString("taskLuckSecret");
                                        if (!TextUtils.isEmpty(luckSecret)) {
                                            BroadcastManager.newBuilder(context, ".group.sign.draw")
                                                    .withString("luckSecret",luckSecret)
                                                    .sendBroadCast();
                                        }
                                    }

                                     // Here a positive limit goes into limitNo as text; the
                                     // nameplate preference is not touched.
                                     if (result.has("limit_no")) {
                                         int limit = result.optInt("limit_no");
                                         if(limit > 0){
                                             gift.setLimitNo(""+limit);
                                         }
                                     }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // With no batch listener, the parsed fields stay on the gift and
                            // nothing is posted.
                            if (giftBatchListener != null ){
                                String finalGroupActiveDesc = groupActiveDesc;
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        gift.setGroupActiveDesc(finalGroupActiveDesc);
                                        giftBatchListener.onBatchSendGift(gift, isPrivate, simple);
                                    }
                                });
                            }
                        }
                    });
        }

        /**
         * Shown after a gift send when the server returned a message. An empty msg returns before
         * the analytics event. The send button runs listener, which reopens the picker; the close
         * button records its own event and then runs giftSuccessCallback.
         */
        private void showGiftSuccessDialog(Context context, String msg, OnClickDismissListener
                giftSuccessCallback, OnClickDismissListener listener) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            MobAgentUtils.addAgent(context, "xqd_gift_giftback",
                    new Pair<>("pagename", getPageName(sourceFrom)));
            ADialog.newBuilder()
                    .with(context)
                    .width(1f)
                    .layoutId(R.layout.dialog_send_gift_success)
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View view, DismissController controller) {
                            TextView contentTv = view.findViewById(R.id.contentTv);
                            contentTv.setText(msg);
                        }
                    })
                    .viewOnClickDismissListener(R.id.sendGiftTv, listener)
                    .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View dialog, View v) {
                            MobAgentUtils.addAgent(context, "xqd_gift_giftback_close");
                            if (giftSuccessCallback != null) {
                                giftSuccessCallback.onClick(dialog, v);
                            }
                        }
                    })
                    .show();
        }

        /**
         * Maps a source page to the label used in analytics. Any value not listed, such as -1,
         * gets the profile label.
         */
        private static String getPageName(int pageFrom) {
            switch (pageFrom) {
                case PAGE_FROM_PROFILE:
                    return "个人资料";
                case PAGE_FROM_H5:
                    return "H5";
                case PAGE_FROM_DYNAMIC:
                    return "社区动态";
                case PAGE_FROM_LIVE:
                    return "直播间";
                case PAGE_FROM_GROUP:
                    return "IM群聊";
                case PAGE_FROM_KTV:
                    return "唱歌房";
                case PAGE_FROM_C2C:
                    return "IM单聊";
                case PAGE_FROM_CHAT_TOP_LIST:
                    return "点赞评论列表";
                case PAGE_FROM_LIVE_RESERVE:
                    return "直播预约";
                case PAGE_FROM_LIVE_TEACHER:
                    return "直播讲师列表";
                case PAGE_FROM_KTV_CHAT:
                    return "语聊房";
                case PAGE_FROM_MEILIZHI:
                    return "魅力值";
            }
            return "个人资料";
        }

        /**
         * Builds the bottom FragDialog, shows it at once, and puts a configured GiftViewFragment
         * into its container. It returns without showing anything unless context is a live
         * AppCompatActivity.
         */
        private void showRealDialog(List<ScenesBean> giftTitleList, int points, int liveFansScene, int index) {
            if (!(context instanceof AppCompatActivity) || ((AppCompatActivity) context).isFinishing() || ((AppCompatActivity) context).isDestroyed()) {
                return;
            }
            fragDialog = FragDialog.newBuilder()
                    .with(context)
                    .layoutId(R.layout.dialog_gift_list)
                    .cancelable(true)
                    .outsideTouchable(true)
                    .gravity(Gravity.BOTTOM)
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View view, DismissController dialog) {

                        }
                    })
                    .onDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(View view) {
                            // Dismissal, whether by touch outside, back or a send, notifies the
                            // caller.
                            if (onGiftDialogDismiss != null) {
                                onGiftDialogDismiss.onGiftDialogDismiss();
                            }
                        }
                    })
                    .create();

            // showNow commits synchronously, so the dialog's child fragment manager is ready for
            // the transaction at the end of this method.
            fragDialog.showNow(((AppCompatActivity) context).getSupportFragmentManager(), "Gift");
            giftFragment = GiftViewFragment.instance();
            // The lucky-bag tab is preselected only when both flags are set and a lucky scene was
            // found.
            if (isFromLuckyBag && isFromGiveBtn && index >= 0) {
                giftFragment.setAutoSelectLsLiveLuckyIndex(index);
            }
            // Live rooms get an extra tab with id 1001 appended at the end, before the fans-tab
            // search, so the search also covers it.
            if (sourceFrom == GiftSource.SOURCE_LIVE) {
                ScenesBean mine = new ScenesBean();
                mine.setTitle("道具");
                mine.setId(1001);
                giftTitleList.add(mine);
                giftFragment.setJoinLiveClubStatus(joinLiveClubStatus);
                if (isLiveFansGiftSend) {
                    // The index saved is the position in giftTitleList after any hidden fans tab
                    // was dropped.
                    for (int i = 0; i < giftTitleList.size(); i++) {
                        if (giftTitleList.get(i).getId() == liveFansScene) {
                            giftFragment.setAutoFansGiftIndex(i);
                            break;
                        }
                    }
                }
            }
            // points is the server's balance from the scene fetch.
            giftFragment.setGiftTitleList(giftTitleList, uid, points);
            giftFragment.setSourceFrom(sourceFrom);
            giftFragment.setGiftScene(giftScene);
            giftFragment.setRobGuardMoney(robGuardMoney);
            giftFragment.setPageName(TextUtils.isEmpty(pageName) ? "" : pageName);
            giftFragment.setTreasureQuickGiftId(treasureQuickGiftId);
            // The source id and title are passed on only when non-empty.
            if (!TextUtils.isEmpty(sourceId)) {
                giftFragment.setGiftBuyKeySourceId(sourceId);
            }
            if (!TextUtils.isEmpty(sourceTitle)) {
                giftFragment.setGiftBuyKeySourceTitle(sourceTitle);
            }
            if (onGroupGiftCallBackListener != null) {
                giftFragment.setOnGroupGiftCallBackListener(onGroupGiftCallBackListener);
            }
            if (!TextUtils.isEmpty(name)) {
                giftFragment.setNickName(name);
            }
            giftFragment.setSelectGroupUser(selectGroupUser);
            giftFragment.setClickedGroupAvatarGift(hasClickedGroupAvatarGift);
            giftFragment.setGroupGiftForBeautyRanking(isGroupGiftForBeautyRanking);
            // Group user info goes to the fragment only for group, profile or live sources with at
            // least one user.
            if ((sourceFrom == GiftSource.SOURCE_GROUP || sourceFrom == PAGE_FROM_PROFILE || sourceFrom == GiftSource.SOURCE_LIVE) && users.size() > 0) {
                giftFragment.setGroupUserInfo(users);
            }

            // The listener holds the dialog created above; later clicks dismiss that instance.
            GiftListListenerImp listener = new GiftListListenerImp(fragDialog);
            giftFragment.setListener(listener);
            fragDialog.getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.flContainer, giftFragment)
                    .commit();
        }

        /**
         * Blocks under the non-age mode with a tip dialog. Otherwise it starts the async tab fetch
         * and returns right away, so the dialog appears later, and only when the server list is
         * non-empty. Also called again from the success dialog's resend button, creating a new
         * dialog.
         */
        @SuppressLint("DefaultLocale")
        public Builder showGiftDialog() {
            if(ToolsUtils.checkOpenNonAgeStatus()) {
                new NonAgeManage.Builder().addContext(context).showNonAgeInterceptTipDialog("无法送礼物");
                return this;
            }
            fetchGiftData(new JsonConsumer<GiftScenesBean>(context) {
                @Override
                public void onSuccess(GiftScenesBean bean) throws Exception {
                    super.onSuccess(bean);
                    List<ScenesBean> giftTitleList = new ArrayList<>();
                    int points = bean.getPoints();
                    int liveFansScene = bean.getFandomSceneId();
                    int index = -1;
                    if (!bean.getList().isEmpty()) {
                        // index is the position in the server list, counted before the fans tab is
                        // filtered out; -1 means no lucky scene was found.
                        if (isFromLuckyBag && isFromGiveBtn) {
                            for (int i = 0; i < bean.getList().size(); i++) {
                                if (bean.getList().get(i).getLsLiveLucky() == 1) {
                                    index = i;
                                    break;
                                }
                            }
                        }
                        for (GiftScenesBean.ListBean listBean : bean.getList()) {
                            // Skipped only when hiding is requested and the id matches the fandom
                            // scene.
                            if (isHideLiveFansGiftSource && (listBean.getId() == liveFansScene)) {
                                continue;
                            }
                            ScenesBean data = new ScenesBean();
                            data.setTitle(listBean.getTitle());
                            data.setId(listBean.getId());
                            giftTitleList.add(data);
                        }

                        // Runs even if every entry was filtered out, giving an empty tab list, or
                        // only the props tab for live.
                        showRealDialog(giftTitleList, points, liveFansScene, index);
                    }
                }
            });
            return this;
        }

        /**
         * Receives the picker's actions. Every callback reads the enclosing builder's current
         * fields, such as uid, sourceFrom and the listeners, and dismisses the dialog passed in at
         * construction.
         */
        public class GiftListListenerImp implements OnGiftClickInterface {
            private FragDialog fragDialog;

            private GiftListListenerImp() {
            }

            public GiftListListenerImp(FragDialog fragDialog) {
                this.fragDialog = fragDialog;
            }

            @Override
            public void onGiftLocked(Gift gift) {
                // Records the user's level name and the gift's required level before showing the
                // lock dialog.
                MobAgentUtils.addAgent(context, "xqd_community_level_limit",
                        new Pair<String, String>("gradename",
                                UserConfig.getInstance().getString("LEVEL_NAME")),
                        new Pair<String, String>("restrictedname", gift.getLevelName()));
                ADialog.newBuilder()
                        .with(context)
                        .layoutId(com.eltaria.gallery.R.layout.dialog_album_lock)
                        .width(0.8f)
                        .viewText(com.eltaria.gallery.R.id.contentTv, new SpannableStringBuilder("该礼物为 ")
                                .append(SpanUtil.convertTo(new SpanBean(gift.getLevelName(),
                                        Color.parseColor("#FF3E3E"))))
                                .append(" 专属，赶紧去升级，解锁更多心仪的礼物吧！"))
                        .viewOnClickDismissListener(com.eltaria.gallery.R.id.tv_confirm, new OnClickDismissListener() {
                            @Override
                            public void onClick(View dialog, View v) {
                                // Confirm opens the grade screen through ARouter.
                                ARouter.getInstance().build("/app/GradeActivity").navigation(context);
                            }
                        })
                        .viewOnClickDismissListener(com.eltaria.gallery.R.id.tv_cancel, null)
                        .show();
            }

            @Override
            public void onSendSpecialGift(Gift gift, List<UserSimple> uidList) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("propId", gift.getId());
                if (!uidList.isEmpty()) {
                    params.put("uid", uidList.get(0).getUid());
                } else {
                    params.put("uid", uid);
                }
                params.put("number", 1);
                // The scene comes from getSceneSource, unlike the plain gift request, which uses
                // sourceFrom directly.
                params.put("source", getSceneSource(giftScene, sourceFrom));

                params.put("sourceId", sourceId);
                if (!TextUtils.isEmpty(sourceTitle)) {
                    params.put("sourceTitle", sourceTitle);
                }
                RetrofitManager.getRetrofit().create(IChatApi.class)
                        .sendSpecialGift(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(context) {
                            @Override
                            public void onSuccess(String it) throws Exception {
                                //专属礼物送礼回调
                                MessageGift gift1 = createMessageGift(gift);
                                gift1.setSpecialItem(1);
                                gift1.setExp(gift.getExp());

                                // Only a group source with a group listener takes this path;
                                // anything else posts the single-chat message.
                                if (sourceFrom == GiftSource.SOURCE_GROUP && onGroupSendSpecialGiftListener != null) {
                                    Log.d("groupGiftSend", " onGroupSendSpecialGiftListener");
                                    onGroupSendSpecialGiftListener.onGroupSendSpecialGiftSuccess(gift1);
                                } else {
                                    MessageInfo msg = MessageInfoUtil.buildSpecialItemMsg(gift1);
                                    //单聊
                                    C2CChatManagerKit.sendMessage(msg, uid, name, new IUIKitCallBack() {
                                        @Override
                                        public void onError(String module, int errCode, String errMsg) {
                                            Log.d("C2CChat", "  IM  onError " + errMsg);
                                        }

                                        @Override
                                        public void onSuccess(Object data) {
                                            Log.d("C2CChat", "  IM  onSuccess");
                                            if (onChatSendSpecialGiftSuccess != null) {
                                                onChatSendSpecialGiftSuccess.onChatSendSpecialGiftSuccess(gift1);
                                            }
                                        }
                                    });

                                }
                                // The dialog is dismissed on both success and failure, after the
                                // message is handed off.
                                fragDialog.dismissDialog();
                            }
                        }, new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                AppToast.showCustomText1(context, msg);
                                fragDialog.dismissDialog();
                                return code > 0;
                            }
                        });

            }

            @Override
            public void onGiftBuy(Gift gift) {
            }

            @Override
            public void onCloseDialog() {
               // Closes only the dialog held by this listener.
               fragDialog.dismissDialog();
            }

            /**
             * The request runs in the background and the dialog is closed right away. The callback
             * does analytics even on failure; broadcasts and the guard/wall listeners run only
             * when isSuccess is true, and it then returns when isSuccess is false.
             */
            @Override
            @SuppressLint("DefaultLocale")
            public void onGiftSend(final Gift gift, final int isPrivate, final int select) {
                // The request is asynchronous; the dialog is dismissed at the end of this method,
                // before the result arrives.
                sendGift(context, uid, gift, sourceFrom, sourceId, isPrivate, select, sourceTitle, bonusId, new Callback() {
                    @Override
                    public void onResult(boolean isSuccess, final int coinNumFormWorkBonus, final String msg) {
                        // Logged for every result, success or not, with the recipient, page label,
                        // gift name and privacy type.
                        MobAgentUtils.addAgent(context, "xqd_gift_btn_present",
                                new Pair<String, String>("giftuid", uid),
                                new Pair<String, String>("pagename", getPageName(sourceFrom)),
                                new Pair<String, String>("giftname", gift.getName()),
                                new Pair<String, String>("secrettype", isPrivate == 1 ? "私密" : "公开"));

                        //上报送礼
                        if (!TextUtils.isEmpty(v2Scene)) {
                            V2RecAgentUtils.trackSendGift(v2RequestId, uid, gift.getId(), String.valueOf(select), v2Scene);
                        }


                        // Dynamic and charm pages are told through a local broadcast named after
                        // the package plus ".dynamicGiftSendSuccess".
                        if (isSuccess && (PAGE_FROM_DYNAMIC == sourceFrom || PAGE_FROM_MEILIZHI == sourceFrom)) {
                            LocalBroadcastManager.getInstance(APPConfigs.getInstance().getAppContext()).sendBroadcast(
                                    new Intent(APPConfigs.getInstance().getAppContext().getPackageName() + ".dynamicGiftSendSuccess"));
                        }

                        if (isSuccess && onSendGuardGiftSuccess != null) {
                            onSendGuardGiftSuccess.onSendGuardGiftSuccess();
                        }

                        if (isSuccess && null != sendGiftWallSuccessListener) {
                            sendGiftWallSuccessListener.onSendGiftWalletSuccess(gift,select);
                        }

                        // Built before the success check, so a failed send also creates one and
                        // then discards it.
                        final MessageGift gift1 = createMessageGift(gift);
                        if (!isSuccess) {
                            return;
                        } else if (gift.getNicknameStatus() == 1) {
                            // Marks the love-send gift type in the user preferences when the
                            // gift's nickname status is 1.
                            SpManager.getUserInstance().putBoolean("GIFT_MARRY_TYPE", true);//礼物真爱送类型，true：礼物真爱送
                        }

                        // Caller-posted path: giftSuccessListener is notified in the first three
                        // branches. When it is missing and the source is not single chat, the
                        // success dialog is offered. In every case giftSendListener.onSendGift
                        // then receives the message.
                        if (giftSendListener != null) {
                            if (!TextUtils.isEmpty(gift.getAnimation()) && isFromChat(sourceFrom)) {
                                if (giftSuccessListener != null) {
                                    giftSuccessListener.onSendGiftSuccess(gift1);
                                }
                            } else if (isFromKtvOrLive(sourceFrom)) {
                                if (giftSuccessListener != null) {
                                    giftSuccessListener.onSendGiftSuccess(gift1);
                                }
                            } else {
                                if (giftSuccessListener != null) {
                                    giftSuccessListener.onSendGiftSuccess(gift1);
                                } else {
                                    // isFromKtvOrLive is already false here, so this reduces to
                                    // "not single chat". Example: a dynamic page with no
                                    // giftSuccessListener shows the dialog.
                                    if ((TextUtils.isEmpty(gift.getAnimation()) || !isFromKtvOrLive(sourceFrom)) && sourceFrom != PAGE_FROM_C2C) {
                                        showGiftSuccessDialog(context, msg, new OnClickDismissListener() {
                                            @Override
                                            public void onClick(View dialog, View v) {
                                                if (giftSuccessListener != null) {
                                                    giftSuccessListener.onSendGiftSuccess(gift1);
                                                }
                                            }
                                        }, new OnClickDismissListener() {
                                            @Override
                                            public void onClick(View dialog, View v) {
                                                MobAgentUtils.addAgent(context, "xqd_gift_giftback_againsend");
                                                // Reopens the picker through the same builder, which
                                                // fetches tabs again and creates a new dialog.
                                                showGiftDialog();
                                            }
                                        });
                                    }
                                }
                            }

                            giftSendListener.onSendGift(gift1, isPrivate);
                        } else {
                            // Builder-posted path: once the IM message is sent, the first non-null
                            // listener in the order below is notified, and the success dialog is
                            // the last fallback.
                            IUIKitCallBack callBack = new IUIKitCallBack() {
                                @Override
                                public void onError(String module, int errCode, String errMsg) {
                                    AppToast.showCustomText1(context, "发送失败");
                                }

                                @Override
                                public void onSuccess(Object data) {
                                    if (discoveryBonusSendListener != null) {
                                        // Example: -1 shows the no-red-packet toast, 5 opens the
                                        // discovery reward, and 0 opens the detail.
                                        if (coinNumFormWorkBonus == -1) {
                                            AppToast.showCustomText1(context, "很遗憾，没有抽中红包");
                                        } else if (coinNumFormWorkBonus > 0) {
                                            discoveryBonusSendListener.onSendGiftFromDiscovery(sourceId);
                                        } else {
                                            discoveryBonusSendListener.onSendGiftToDetailFromDiscovery(sourceId);
                                        }
                                    } else if (nicePhotoSuccessListener != null) {
                                        nicePhotoSuccessListener.onSendGiftSuccess(gift1);
                                    } else if (sendGiftWallMessageGiftSuccess != null) {
                                        sendGiftWallMessageGiftSuccess.onSendGiftWallMessageGiftSuccess(gift1);
                                    } else if (userInfoSendGiftSuccessListener != null) {
                                        userInfoSendGiftSuccessListener.onSendGiftSuccess(gift1);
                                    } else if (h5GiftSuccessListener != null) {
                                        h5GiftSuccessListener.onSendGiftSuccess(gift1);
                                    } else if (onSendDiscoverGiftSuccess != null) {
                                        onSendDiscoverGiftSuccess.onSendDiscoverGiftSuccess();
                                    } else if (!TextUtils.isEmpty(gift.getAnimation()) && isFromChat(sourceFrom)) {
                                        if (giftSuccessListener != null) {
                                            giftSuccessListener.onSendGiftSuccess(gift1);
                                        }
                                    } else if (isFromKtvOrLive(sourceFrom)) {
                                        if (giftSuccessListener != null) {
                                            giftSuccessListener.onSendGiftSuccess(gift1);
                                        }
                                    } else {
                                        // isFromKtvOrLive is false in this branch, so only single
                                        // chat (100) skips the success dialog.
                                        if ((!TextUtils.isEmpty(gift.getAnimation()) && isFromKtvOrLive(sourceFrom))
                                                || sourceFrom == PAGE_FROM_C2C) {
                                            if (giftSuccessListener != null) {
                                                giftSuccessListener.onSendGiftSuccess(gift1);
                                            }
                                        } else {
                                            showGiftSuccessDialog(context, msg, new OnClickDismissListener() {
                                                @Override
                                                public void onClick(View dialog, View v) {
                                                    if (giftSuccessListener != null) {
                                                        giftSuccessListener.onSendGiftSuccess(gift1);
                                                    }
                                                }
                                            }, new OnClickDismissListener() {
                                                @Override
                                                public void onClick(View dialog, View v) {
                                                    MobAgentUtils.addAgent(context, "xqd_gift_giftback_againsend");
                                                    showGiftDialog();
                                                }
                                            });
                                        }
                                    }
                                }
                            };
                            // Only a gift with a dynamic gets a title: the flower title when
                            // giftId is empty or "0", otherwise the gift title. Example: giftId
                            // "12" gives "社区动态送礼".
                            String title = "";
                            if (gift1.getMessageDynamic() != null) {
                                title = !(!TextUtils.isEmpty(gift1.getGiftId()) && !"0".equals(gift1.getGiftId())) ? "社区动态送花" : "社区动态送礼";
                            }
                            MessageInfo msg1 = MessageInfoUtil.buildGiftMsg(gift1, title);
                            //这里记得要区分下发送的消息是属于群聊还是单聊
                            if (chatManagerKit != null) {  //发送群聊礼物消息
                                chatManagerKit.sendMessage(msg1, false, callBack);
                            } else { //发送单聊消息
                                // For beauty-ranking sends without a chatManagerKit, no message is
                                // sent and callBack is never run; only h5GiftSuccessListener is
                                // notified.
                                if (!isGroupGiftForBeautyRanking) {
                                    C2CChatManagerKit.sendMessage(msg1, uid, name, callBack);
                                } else {
                                    if (h5GiftSuccessListener != null) {
                                        h5GiftSuccessListener.onSendGiftSuccess(gift1);
                                    }
                                }
                            }
                        }

                    }
                });

                fragDialog.dismissDialog();

            }

            @Override
            public void onBatchSendFlow(String giftName, final int remainingNumber, final int isPrivate, final int select, String giftIcon, List<UserSimple> simples) {
                if (remainingNumber == 0) { //没花了不能发
                    fragDialog.dismissDialog();
                    AdCanObtainedFlowerDialog.getInstance().checkCanObtainedFlowersDialog(context);
                    return;
                }
                // With a single live recipient, the stored combo count is reset to 1.
                if (sourceFrom == GiftSource.SOURCE_LIVE && simples.size() == 1) {//接收者只有一个时，设置默认值为1
                    SpManager.getUserInstance().putInt(SpContants.COMBO_LIVE_SEND_GIFT_NUMBER, 1);
                }
                ProgressDialog.showNoCount(context, false, "请等待...");
                ArrayList<Observable<ResponseBody>> arrayList = new ArrayList<>();
                for (UserSimple simple : simples) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("toUid", simple.getUid());
                    params.put("isPrivate", isPrivate);
                    params.put("number", select);
                    // Batch flowers send source and sourceId but no sourceTitle.
                    if (isContainerSource(sourceFrom)) {
                        params.put("source", sourceFrom);
                        params.put("sourceId", sourceId);
                    }

                    if (PAGE_FROM_GROUP == sourceFrom && !TextUtils.isEmpty(sourceId) && !sourceId.equals("0")) {
                        params.put("gid", sourceId);
                    }
                    if (!TextUtils.isEmpty(bonusId)) {
                        params.put("bonusId", bonusId);
                    }
                    if (singChatBack == 1) {
                        params.put("isSingleChat", singChatBack);
                    }
                    arrayList.add(batchSendFlower(params, giftName, isPrivate, select, giftIcon, simple, batchSendFlowerListListener));
                }
                if(!arrayList.isEmpty()){
                    // zip emits once after every request has emitted. If any request errors, zip
                    // errors and the rest are disposed, so later recipients may not be reached.
                    Observable.zip(arrayList, new Function<Object[], Object>() {
                        @Override
                        public Object apply(Object[] objects) throws Exception {
                            return objects;
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object objects) throws Exception {
                            // Progress and picker are closed together after the last request.
                            ProgressDialog.cancel();
                            fragDialog.dismissDialog();
                        }
                    }, new ThrowableConsumer(context) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                                AppToast.showCustomText1(context, msg);
                            ProgressDialog.cancel();
                            fragDialog.dismissDialog();
                            return code > 0;
                        }
                    });
                }
            }

            @Override
            public void onBatchSendGift(final Gift gift, final int isPrivate, final int select, List<UserSimple> simples) {
                ProgressDialog.showNoCount(context, false, "请等待...");
                if (sourceFrom == GiftSource.SOURCE_LIVE && simples.size() == 1) {//接收者只有一个时，设置默认值为1
                    SpManager.getUserInstance().putInt(SpContants.COMBO_LIVE_SEND_GIFT_NUMBER, 1);
                }
                ArrayList<Observable<ResponseBody>> arrayList = new ArrayList<>();
                for (UserSimple simple : simples) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("uid", simple.getUid());
                    params.put("giftId", gift.getId());
                    params.put("isPrivate", isPrivate);
                    params.put("nickname", simple.getNickname());
                    params.put("number", select);
                    // isBatch is 0 for a single recipient and 1 for two or more.
                    params.put("isBatch", simples.size() == 1 ? 0 : 1);
                    if (isContainerSource(sourceFrom)) {
                        params.put("source", sourceFrom);
                        params.put("sourceId", sourceId);
                        String finalSourceTitle = "";
                        if (!TextUtils.isEmpty(sourceTitle)) {
                            if (sourceTitle.length() > 100) {
                                finalSourceTitle = sourceTitle.substring(0, 90);
                            } else {
                                finalSourceTitle = sourceTitle;
                            }
                        }
                        params.put("sourceTitle", finalSourceTitle);
                    }
                    if (!TextUtils.isEmpty(bonusId)) {
                        params.put("bonusId", bonusId);
                    }

                    if (singChatBack == 1) {
                        params.put("isSingleChat", singChatBack);
                    }

                    // mapId is only sent by this batch path, and only when positive.
                    if (mapId > 0) {
                        params.put("mapId", mapId);
                    }

                    String pkId = LiveBaseUtil.getPkId();
                    if (!TextUtils.isEmpty(pkId)) {
                        params.put("livePkId", pkId);
                    }

                    // Set before createMessageGift so the message's gift count equals select; for
                    // example, select 3 gives "3".
                    gift.setSelectNumber(select);
                    // createMessageGift runs now, on the calling thread, while the request itself
                    // waits for the zip subscription.
                    arrayList.add(batchSendGift(context, params, giftBatchListener, createMessageGift(gift), isPrivate, simple));
                }
                if(!arrayList.isEmpty()){
                    Observable.zip(arrayList, new Function<Object[], Object>() {
                        @Override
                        public Object apply(Object[] objects) throws Exception {
                            // The zip function only passes the array on; the per-recipient work
                            // happens in batchSendGift.
                            LogUtil.e("acceptZip");
                            return objects;
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object it) throws Exception {
                                    LogUtil.e("acceptSubscribe");
                                    ProgressDialog.cancel();
                                    fragDialog.dismissDialog();
                                }
                            }, new ThrowableConsumer(context) {
                                @Override
                                public boolean onErrorAll(int code, String msg) throws Exception {
                                    AppToast.showCustomText1(context, msg);
                                    ProgressDialog.cancel();
                                    fragDialog.dismissDialog();
                                    return code > 0;
                                }
                            });
                }
            }

            @Override
            public void onShowTreasureHuntTag(Gift gift, boolean show) {

            }

            @Override
            @SuppressLint("DefaultLocale")
            public void onFlowerSend(String giftName, final int remainingNumber, int isPrivate, int select, String icon) {
                if (remainingNumber == 0) {
                    fragDialog.dismissDialog();
                    AdCanObtainedFlowerDialog.getInstance().checkCanObtainedFlowersDialog(context);
                    return;
                }
                // sendFlower overwrites this with the server count once the request succeeds.
                flowerSize = remainingNumber;

                Builder.this.sendFlower(giftName, isPrivate, select, icon, new Callback() {
                    @Override
                    public void onResult(boolean success, int getCoinNum, String msg) {
                    }
                });
                fragDialog.dismissDialog();
            }

            @Override
            public void onSendLiveProps(Gift gift, int num) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("propId", gift.getId());
                params.put("liveId", sourceId);//直播id
                params.put("num", num);
                String pkId = LiveBaseUtil.getPkId();
                if (!TextUtils.isEmpty(pkId)) {
                    params.put("livePkId", pkId);
                }

                RetrofitManager.getRetrofit().create(IChatApi.class)
                        .sendLiveProp(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(context) {
                            @Override
                            public void onSuccess(String it) throws Exception {
                                // Set before createMessageGift so the message's gift count equals
                                // num.
                                gift.setSelectNumber(num);
                                final MessageGift gift1 = createMessageGift(gift);
                                fragDialog.dismissDialog();
                                if (sendLivePropsSuccessListener != null) {
                                    sendLivePropsSuccessListener.onSendLivePropsSuccess(gift1);
                                }
                            }
                        }, new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                AppToast.showCustomText1(context, msg);
                                fragDialog.dismissDialog();
                                return code > 0;
                            }
                        });

            }

            @Override
            public void onSendUserDressGift(DressDetailsBean dressGiftBean, int selectNum) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("toUid", dressGiftBean.getToUid());
                params.put("number", selectNum);
                params.put("type", 1);
                params.put("decorationId", dressGiftBean.getId());
                if (PAGE_FROM_GROUP == sourceFrom && !TextUtils.isEmpty(sourceId) && !sourceId.equals("0")) {
                    params.put("gid", sourceId);
                }
                RetrofitManager.getRetrofit().create(IChatApi.class)
                        .sendDress(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(context) {
                            @Override
                            public void onSuccess(String it) throws Exception {
                                // A missing logId gives 0, so the fetch id becomes "0".
                                int id = new JSONObject(it).optInt("logId");
                                final MessageDressTransfer d = new MessageDressTransfer();
                                d.setFetchId(String.valueOf(id));
                                d.setDress(dressGiftBean);
                                d.setGiftNum(selectNum);
                                d.setGotDressUid(dressGiftBean.getToUid());
                                d.setType(2);
                                if (sourceFrom == PAGE_FROM_GROUP) {
                                    d.setNickName(dressGiftBean.getToNickname());
                                    d.setTitle(String.format("@%s\u2005", dressGiftBean.getToNickname()) + "送你一个精美装扮");
                                } else {
                                    d.setTitle( "送你一个精美装扮");
                                }
                                d.setGiftType(1);
                                // Analytics use a static context from the analytics library rather
                                // than the builder's context.
                                MobAgentUtils.addAgent(UMSLEnvelopeBuild.mContext, "xqd_im_present_number",
                                        new Pair<String, String>("type", "装扮"),
                                        new Pair<String, String>("name", d.getDress().getName()));

                                if(sendDressTransferListener != null) {
                                    sendDressTransferListener.onSendDressTransfer(d);
                                } else {
                                    C2CChatManagerKit.sendMessage( MessageInfoUtil.buildDressTransferMessage(d),uid, name);
                                }

                                fragDialog.dismissDialog();

                            }
                        }, new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                AppToast.showCustomText1(context, msg);
                                fragDialog.dismissDialog();
                                return code > 0;
                            }
                        });
            }

            @Override
            public void onSendUserPropGift(GiftPropBean.ListBean.CarBean propCarBean, int selectNum) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("toUid", propCarBean.getToUid());
                params.put("number", selectNum);
                params.put("type", 2);
                params.put("decorationId", propCarBean.getId());
                if (PAGE_FROM_GROUP == sourceFrom && !TextUtils.isEmpty(sourceId) && !sourceId.equals("0")) {
                    params.put("gid", sourceId);
                }

                RetrofitManager.getRetrofit().create(IChatApi.class)
                        .sendDress(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(context) {
                            @Override
                            public void onSuccess(String it) throws Exception {
                                int id = new JSONObject(it).optInt("logId");
                                final MessageDressTransfer d = new MessageDressTransfer();
                                d.setFetchId(String.valueOf(id));
                                d.setDress(propCarBean.copyToDress());
                                d.setGiftNum(selectNum);
                                d.setGotDressUid(propCarBean.getToUid());
                                d.setType(2);
                                if (sourceFrom == PAGE_FROM_GROUP) {
                                    d.setNickName(propCarBean.getToNickName());
                                    d.setTitle(String.format("@%s\u2005", propCarBean.getToNickName()) + "送你一个座驾");
                                } else {
                                    d.setTitle( "送你一个座驾");
                                }
                                d.setGiftType(2);

                                MobAgentUtils.addAgent(UMSLEnvelopeBuild.mContext, "xqd_im_present_number",
                                        new Pair<String, String>("type", "道具"),
                                        new Pair<String, String>("name", d.getDress().getName()));
                                if(sendDressTransferListener != null) {
                                    sendDressTransferListener.onSendDressTransfer(d);
                                } else {
                                    // Without a listener, this path uses the C2CChatManagerKit
                                    // instance's sendMessage, passing no uid and no callback.
                                    C2CChatManagerKit.getInstance().sendMessage(MessageInfoUtil.buildDressTransferMessage(d), false, null);
                                }

                                fragDialog.dismissDialog();

                            }
                        }, new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                AppToast.showCustomText1(context, msg);
                                fragDialog.dismissDialog();
                                return code > 0;
                            }
                        });
            }


        }

        /**
         * Despite the parameter name, this sets giftScene, which overrides the scene in
         * getAbTestSceneSource and in getSceneSource for non-listed sources.
         */
        public Builder setGiftScene(int source) {
            this.giftScene = source;
            return this;
        }

        public Builder setMapId(int mapId) {
            this.mapId = mapId;
            return this;
        }
    }


    public interface Callback {
        /**
         * success and getCoinNum come from sendGift's result: a failure always reports (false, 0,
         * ""), and a success reports the work-bonus coin number and the server message, each empty
         * or 0 when missing.
         */
        void onResult(boolean success, int getCoinNum, String msg);
    }

    /**
     * One static thread shared by every builder. The batch requests subscribe on it, so their
     * subscriptions queue up one after another.
     */
    static final ExecutorService executor = Executors.newFixedThreadPool(1);


    /**
     * 获取abtest的场景值
     */
    private static int getAbTestSceneSource(int giftScene, int sourceFrom) {
        if (giftScene != -1) {
            return giftScene;
        }
        if (sourceFrom == GiftSource.SOURCE_DYNAMIC ||
                sourceFrom == GiftSource.SOURCE_LIVE ||
                sourceFrom == GiftSource.SOURCE_KTV) {
            return sourceFrom;
        } else {
            return GiftScene.SCENE_NORMAL;
        }

    }

    /**
     * The source wins here: dynamic, live, KTV and group return sourceFrom even when giftScene is
     * set. Other sources then use giftScene, or SCENE_NORMAL when it is -1. Examples: group with
     * giftScene 4 gives 4, single chat with giftScene 3 gives 3, and KTV chat with -1 gives 0.
     */
    private static int getSceneSource(int giftScene, int sourceFrom) {
        if (sourceFrom == GiftSource.SOURCE_DYNAMIC
                || sourceFrom == GiftSource.SOURCE_LIVE
                || sourceFrom == GiftSource.SOURCE_KTV
                || sourceFrom == GiftSource.SOURCE_GROUP) {
            return sourceFrom;
        }
        if (giftScene != -1) {
            return giftScene;
        }

        return GiftScene.SCENE_NORMAL;
    }

    /**
     * Same dialog with the close button hidden.
     */
    private static void showConfirmDialog(Context context, String title, CharSequence msg, String btnConfirmName, Object iconUri, OnClickDismissListener listener) {
        showConfirmDialog(context, title, msg, btnConfirmName, iconUri, false, listener);
    }

    /**
     * 显示锁定提醒弹窗
     * @param btnConfirmName    确认按钮文字，为空时默认"我知道了"
     */
    public static void showLockDialog(Context context, String title, String msg, String btnConfirmName, Object iconUri, boolean isShowClose, OnClickDismissListener listener) {
        showConfirmDialog(context, title, msg, btnConfirmName, iconUri, isShowClose, listener);
    }

    /**
     * Tip dialog at 80% of the width. The icon and its spacer are shown only when iconUri is
     * non-null, the content is hidden when msg is empty, and the confirm label defaults to "我知道了".
     * The close button dismisses with no listener.
     */
    private static void showConfirmDialog(Context context, String title, CharSequence msg, final String btnConfirmName, Object iconUri, boolean isShowCloseBtn, OnClickDismissListener listener) {
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(R.layout.layout_gift_tips)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dialog) {
                        if (iconUri != null) {
                            ImageView iconView = view.findViewById(R.id.iv_icon);
                            GlideMediaUtil.loadIcon(context, iconUri, R.mipmap.icon_flower_greet, iconView);
                        }
                        TextView contentView = view.findViewById(R.id.tv_content);
                        // With the upgrade label, the content text is aligned to the start instead
                        // of the layout's default.
                        if ("去升级".equals(btnConfirmName)) {
                            contentView.setGravity(Gravity.START);
                        }
                    }
                })
                .viewText(R.id.tv_title, title)
                .viewText(R.id.tv_confirm, TextUtils.isEmpty(btnConfirmName) ? "我知道了" : btnConfirmName)
                .viewText(R.id.tv_content, msg)
                .viewVisible(R.id.tv_close, isShowCloseBtn ? View.VISIBLE : View.GONE)
                .viewVisible(R.id.iv_icon, iconUri != null ? View.VISIBLE : View.GONE)
                .viewVisible(R.id.v_padding, iconUri != null ? View.VISIBLE : View.GONE)
                .viewVisible(R.id.tv_content, TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE)
                .viewOnClickDismissListener(R.id.tv_confirm, listener)
                .viewOnClickDismissListener(R.id.tv_close, null)
                .show();
    }
}
