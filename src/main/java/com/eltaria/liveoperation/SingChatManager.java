/*
 * Keeps the current user attached to one karaoke room's IM group, a single shared instance.
 * joinChat logs in and joins the group, registers this object and groupListener, and sets ktvId
 * and joined, which most send and insert calls check. Incoming group custom, text and
 * server-pushed data messages become OnChangeListener callbacks or chat rows. Outgoing text, gift
 * and entry messages are wrapped in ChatMessageCustom JSON. Rows wait in messageQueue until the
 * Handler flushes them into the adapter bound by initView, at most about every 300 ms. Praise taps
 * and remote praise raise a capped counter that the Handler drains, one particle at most every 100
 * ms.
 */
package com.eltaria.liveoperation;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.cyteno.media.scan.ui.OnItemClickListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.ImLoginHelper;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.CatchLinearLayoutManager;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLiveGenderBean;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.eltaria.R;
import com.eltaria.base.bean.CarInfoBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.FreeGiftBean;
import com.eltaria.bean.WealthLevelInfo;
import com.eltaria.common.entity.MessageBuilder;
import com.eltaria.ktv.bean.OrderedSongInfo;
import com.eltaria.ktv.bean.UserInfo;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.util.AppToast;
import com.eltaria.util.ForbadeActionDialogUtil;
import com.eltaria.util.log.LogToFile;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.particle.ParticleInitializer;
import com.eltaria.widget.particle.ParticleModifier;
import com.eltaria.widget.particle.ParticleSystem;
import com.eltaria.widget.particle.model.Particle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The singleton registers itself with the SDK as its simple message listener for group text and
 * custom messages; it is added on join and removed in clear().
 */
public class SingChatManager extends V2TIMSimpleMsgListener {
    /**
     * Created eagerly when the class loads; the private constructor keeps getInstance() the only
     * source of instances.
     */
    private static final SingChatManager SINGLETON = new SingChatManager();

    private static final long PRAISE_BTN_ANIMATOR_DURATION = 60; //点赞按钮动画时间
    /**
     * Cap on pending praise particles, applied by praise() and the remote praise branch.
     */
    private static final int PRAISE_MAX_COUNT = 100;
    /**
     * Handler message code for draining one praise particle; rescheduled every
     * PRAISE_MESSAGE_DELAY ms while praise is pending.
     */
    private static final int PRAISE_MESSAGE = 101;
    private static final int PRAISE_MESSAGE_DELAY = 100;
    /**
     * Handler message code that flushes messageQueue into the adapter.
     */
    private static final int ADD_MESSAGE = 100;
    /**
     * Minimum gap in ms between two adapter flushes; insertKtvMessage batches rows that arrive
     * inside it.
     */
    private static final int ADD_MESSAGE_DELAY = 300;

    /**
     * Group ID of the current room, either null or carrying the "ktv_" prefix that
     * joinChatInternal adds before joinLiveChatNow stores it.
     */
    private String ktvId;
    /**
     * Room being left; quitLiveChat sets it just before clear() so clear() can null ktvId, and
     * both quit callbacks reset it to null.
     */
    private String lastKtvId;
    /**
     * Adapter, list, praise button and particle system are all bound by initView; before that,
     * rows only pile up in messageQueue and praise draws nothing.
     */
    private KtvMessageAdapter messageAdapter;
    private ParticleSystem particleSystem;
    private RecyclerView rvList;
    private View praiseView;
    /**
     * One animator shared by every view passed to setScaleAlphaAnimator; the touch listener reads
     * its running state and play time to decide how to shrink.
     */
    private ValueAnimator valueAnimator;
    /**
     * When this is 1, praiseInternal still uses up pending praise but draws no particle; initView
     * resets it to 0.
     */
    private int screenState = 0;
    private boolean isOwner;//是不是群主
    /**
     * Set true only in the joinGroup success callback or through setJoined, and false in clear().
     */
    private boolean joined;//聊天室中
    /**
     * Copy-on-write lets listeners add or remove themselves while a dispatch loop iterates; every
     * dispatch also synchronizes on this list so two events never call listeners at once.
     */
    private List<OnChangeListener> changeListenerList = new CopyOnWriteArrayList<>();
    /**
     * Number of praise particles still to draw, shared between caller threads and the Handler, so
     * it is atomic.
     */
    private AtomicInteger praiseCount = new AtomicInteger(0);
    /**
     * Time of the last particle drawn; praiseInternal draws nothing if under 100 ms have passed.
     */
    private long lastPraiseKtvMessageMillis;
    /**
     * Time of the last adapter flush, compared against ADD_MESSAGE_DELAY in insertKtvMessage.
     */
    private long lastAddKtvMessageMillis;
    /**
     * Built with only a callback, so the Handler runs on the looper of the thread that loads this
     * class; both flushes and praise ticks happen there.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case ADD_MESSAGE:
                    // With no adapter yet, the queue is neither flushed nor cleared, so rows keep
                    // piling up until initView binds one and a later insert triggers a flush.
                    if (messageAdapter != null) {
                        // The whole batch goes into the adapter at index 0 in one call, and the
                        // flush time is recorded for throttling.
                        messageAdapter.addAll(0, messageQueue);
                        messageQueue.clear();
                        lastAddKtvMessageMillis = System.currentTimeMillis();
                    }
                    break;
                case PRAISE_MESSAGE:
                    // The local reads the counter before praiseInternal decrements it. Example:
                    // with 1 pending, the tick draws and drops it to 0 but sees 1, so it schedules
                    // one more tick; that tick reads 0 and stops the loop.
                    int praiseCount = SingChatManager.this.praiseCount.get();
                    praiseInternal(praiseCount);
                    // The loop also stops once the user leaves the room (joined false), leaving
                    // any remaining count for the next praise() or remote praise to restart.
                    if (praiseCount > 0 && SingChatManager.this.joined) {
                        handler.sendEmptyMessageDelayed(PRAISE_MESSAGE, PRAISE_MESSAGE_DELAY);
                    }
                    break;
            }
            return true;
        }
    });
    /**
     * Handles data the server pushes to the group as REST custom data. The payload is parsed as a
     * MicActionBean and dispatched by businessID, but only when its mUid equals the logged-in
     * user's uid.
     */
    private V2TIMGroupListener groupListener = new V2TIMGroupListener() {
        @Override
        public void onReceiveRESTCustomData(String groupID, byte[] customData) {
            try {
                // Pushes for any group other than the current room are dropped.
                if (!TextUtils.equals(groupID,ktvId))return;
                String data = new String(customData);
                LogUtil.d("onReceiveRESTCustomData: " + data);
                // If the bytes are not valid JSON, or parse to a null bean, the exception that
                // follows is caught below and only printed.
                final MicActionBean bean = gson.fromJson(data, MicActionBean.class);
                // A system invitation to go on mic goes to onMicInviteSys; a user invitation
                // ("ktv_mic_invite") goes to onMicInvite in the next branch.
                if (TextUtils.equals(bean.getBusinessID(), "ktv_mic_invite_sys") && UserConfig.getInstance().getUid().equals(bean.getMUid())) {
                    //上麦邀请回调
                    synchronized (changeListenerList) {
                        for (OnChangeListener listener : changeListenerList) {
                            if (listener != null) {
                                listener.onMicInviteSys(bean);
                            }
                        }
                    }
                } else if (TextUtils.equals(bean.getBusinessID(), "ktv_mic_invite") && UserConfig.getInstance().getUid().equals(bean.getMUid())) {
                    //上麦邀请回调
                    synchronized (changeListenerList) {
                        for (OnChangeListener listener : changeListenerList) {
                            if (listener != null) {
                                listener.onMicInvite(bean);
                            }
                        }
                    }
                } else if (TextUtils.equals(bean.getBusinessID(), "ktv_mic_ask") && UserConfig.getInstance().getUid().equals(bean.getMUid())) {
                    //申请上麦回调
                    synchronized (changeListenerList) {
                        for (OnChangeListener listener : changeListenerList) {
                            if (listener != null) {
                                listener.onMicApply(bean);
                            }
                        }
                    }
                } else if (TextUtils.equals(bean.getBusinessID(), "ktv_mic_ask") && UserConfig.getInstance().getUid().equals(bean.getMUid())) {
                    synchronized (changeListenerList) {
                        for (OnChangeListener listener : changeListenerList) {
                            if (listener != null) {
                                listener.onMicApply(bean);
                            }
                        }
                    }
                } else if (TextUtils.equals(bean.getBusinessID(), "ktv_apply_enter") && UserConfig.getInstance().getUid().equals(bean.getMUid())) {
                    synchronized (changeListenerList) {
                        for (OnChangeListener listener : changeListenerList) {
                            if (listener != null) {
                                listener.onUserApplyEnter(bean);
                            }
                        }
                    }
                } else if (TextUtils.equals(bean.getBusinessID(), "ktv_refuse_comein") && UserConfig.getInstance().getUid().equals(bean.getMUid())) {
                    synchronized (changeListenerList) {
                        for (OnChangeListener listener : changeListenerList) {
                            if (listener != null) {
                                listener.onUserRefuseEnter(bean);
                            }
                        }
                    }
                } else if (TextUtils.equals(bean.getBusinessID(), "ktv_general_message") && UserConfig.getInstance().getUid().equals(bean.getMUid())) {
                    //通用消息
                    synchronized (changeListenerList) {
                        for (OnChangeListener listener : changeListenerList) {
                            if (listener != null) {
                                listener.onMicGeneral(bean);
                            }
                        }
                    }
                } else if (TextUtils.equals(bean.getBusinessID(), "ktv_data_gift_task_send") && UserConfig.getInstance().getUid().equals(bean.getMUid())) {
                    //点歌、送礼任务
                    synchronized (changeListenerList) {
                        for (OnChangeListener listener : changeListenerList) {
                            if (listener != null) {
                                // The same raw payload is parsed a second time as FreeGiftBean,
                                // once for each listener.
                                FreeGiftBean freeGiftBean = gson.fromJson(data, FreeGiftBean.class);
                                listener.onShowFreeGift(freeGiftBean);
                            }
                        }
                    }

                }else if (TextUtils.equals(bean.getBusinessID(), "ktv_been_kickout") && UserConfig.getInstance().getUid().equals(bean.getMUid())) {
                    //踢出歌房
                    synchronized (changeListenerList) {
                        for (OnChangeListener listener : changeListenerList) {
                            if (listener != null) {
                                listener.onKickOut();
                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * One shared Gson for all parsing and serializing in this class.
     */
    private final Gson gson = new Gson();
    /**
     * Synchronized wrapper so adds from SDK callbacks and the Handler's addAll/clear each take the
     * list's lock.
     */
    private final List<KtvMessage> messageQueue = Collections.synchronizedList(new ArrayList<KtvMessage>());

    /**
     * Tells every listener about a mic seat change parsed from a "ktv_mic" message.
     */
    private void callbackKtvMicBean(UserInfo bean) {
        synchronized (changeListenerList) {
            for (OnChangeListener listener : changeListenerList) {
                if (listener != null) {
                    listener.onMicChanged(bean);
                }
            }
        }
    }

    private SingChatManager() {

    }

    public static SingChatManager getInstance() {
        return SINGLETON;
    }

    /**
     * Nothing stops duplicates: a listener added twice gets every callback twice until removed.
     */
    public void addOnChangeListener(@NonNull OnChangeListener listener) {
        changeListenerList.add(listener);
    }

    /**
     * Unregisters both SDK listeners and marks the user as out of the room. When quitLiveChat
     * calls this, lastKtvId was just set to ktvId, so ktvId is always nulled; called on its own,
     * ktvId stays set.
     */
    private void clear() {
        V2TIMManager.getInstance().removeGroupListener(groupListener);
        V2TIMManager.getInstance().removeSimpleMsgListener(this);
        joined = false;
        if (ktvId != null) {
            if (TextUtils.equals(ktvId, lastKtvId)) {
                ktvId = null;
            }
        }
    }

    /**
     * Drops all listeners; later events are parsed but reach no one.
     */
    public void clearOnChangeListener() {
        changeListenerList.clear();
    }

    /**
     * Logs every send failure, then chooses feedback from the error code. Most codes become a
     * local tip row through insertKtvMessageToLocal; a few show a toast or a dialog on the top
     * activity. content is only logged.
     */
    private void dealOnError(String content, int code, String msg) {
        LogToFile.log("dealOnError " + content + ",errorCode:" + code + " msg:" + msg);
        // This code is only logged, with no tip, toast or dialog.
        if (code == 11296) {
            return;
        }
        //"You are muted"
        if (code == 10017) {
            insertKtvMessageToLocal("ktv_msg_tips", "你已被本群禁言，暂时无法发言");
        } else if (code == 80001) {
            insertKtvMessageToLocal("ktv_msg_tips", "在聊天过程中包含敏感词，涉及合同汇款、转账、资金、中奖、涉政涉黄、违法等信息，请检查后重新发送；");
        } else if (code == 120006) {
            // Server message shown as a toast on the application context.
            AppToast.showCustomText1(APPConfigs.getInstance().getAppContext(), msg);
        } else if (code == 120004) {
            // Server message shown in the dialog from ForbadeActionDialogUtil on the last tracked
            // activity.
            ForbadeActionDialogUtil.showDialog(ActivityManager.getInstance().getLast(), msg);
        } else if (code == 120005) {
            // Dialog whose confirm button dismisses it and routes to "/app/GradeActivity"; cancel
            // only dismisses.
            ADialog.newBuilder().with(ActivityManager.getInstance().getLast()).layoutId(R.layout.dialog_album_lock).width(0.8f)
                    .viewText(R.id.contentTv, msg)
                    .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                        @Override
                        public void onClick(View v, View dismissView) {
                            ARouter.getInstance().build("/app/GradeActivity").navigation(APPConfigs.getInstance().getAppContext());
                        }
                    })
                    .viewOnClickDismissListener(R.id.tv_cancel, null).show();
        } else if (code == 10016) {
            // For this code msg holds JSON with ErrorCode and ErrorInfo. Example:
            // {"ErrorCode":120004,"ErrorInfo":"x"} shows the dialog with "x"; any other inner
            // code, or msg that is not valid JSON, inserts the raw msg as a tip.
            try {
                JSONObject jsonObject = new JSONObject(msg);
                int errorCode = jsonObject.getInt("ErrorCode");
                String content2 = jsonObject.getString("ErrorInfo");
                if (errorCode == 120004) {
                    ForbadeActionDialogUtil.showDialog(ActivityManager.getInstance().getLast(), content2);
                } else {
                    insertKtvMessageToLocal("ktv_msg_tips", msg);
                }
            } catch (JSONException e) {
                insertKtvMessageToLocal("ktv_msg_tips", msg);
            }
        } else if (code == 10000 || code == 10001 || code == 120002 || code == 120003) {
            insertKtvMessageToLocal("ktv_msg_tips", msg);
        } else {
            insertKtvMessageToLocal("ktv_msg_tips", msg);
        }
    }

    /**
     * Queues a display row and throttles adapter flushes. Each call cancels any pending flush,
     * then flushes now if at least 300 ms have passed since the last one, or else in 300 ms.
     * Example: last flush at t=1000, rows at 1100 (flush set for 1400), 1250 (moved to 1550), 1300
     * (300 ms reached, all three flush at once).
     */
    private void insertKtvMessage(MessageBuilder builder) {
        messageQueue.add(builder.buildKtv());
        handler.removeMessages(ADD_MESSAGE);
        if (System.currentTimeMillis() - lastAddKtvMessageMillis >= ADD_MESSAGE_DELAY) {
            handler.sendEmptyMessage(ADD_MESSAGE);
        } else {
            handler.sendEmptyMessageDelayed(ADD_MESSAGE, ADD_MESSAGE_DELAY);
        }
    }

    /**
     * Stores a notice in the SDK's local group history without sending it, then shows it. Type
     * "text" becomes an SDK text message. Any other type becomes a custom message that wraps the
     * built KtvMessage JSON, with businessID always "ktv_msg_tips" and opUser set to the room ID.
     */
    private void insertKtvMessageToLocalInternal(final String type, final String message) {
        final V2TIMMessage timMessage;
        switch (type) {
            case "text": {
                timMessage = V2TIMManager.getMessageManager().createTextMessage(message);
                break;
            }
            default: {
                ChatMessageCustom messageCustom = new ChatMessageCustom();
                messageCustom.version = TUIKitConstants.version;
                messageCustom.opUser = ktvId;
                MessageBuilder builder = MessageBuilder.newInstance().setMsgType(type).setContent(message)
                        .setUserID(UserConfig.getInstance().getUid())
                        .setFriendRemark(UserConfig.getInstance().getNickName())
                        .setNameCard(UserConfig.getInstance().getNickName())
                        .setNickName(UserConfig.getInstance().getNickName());

                messageCustom.content = gson.toJson(builder.buildKtv());
                messageCustom.businessID = "ktv_msg_tips";
                timMessage = V2TIMManager.getMessageManager().createCustomMessage(gson.toJson(messageCustom).getBytes());
                break;
            }
        }
        try {
            // Text messages have no custom element, so customInfo is null and gender, role and
            // minIcon keep their defaults of 0, 0 and "".
            ChatMessageCustom customInfo = timMessage.getCustomElem() == null ? null : gson.fromJson(new String(timMessage.getCustomElem().getData()), ChatMessageCustom.class);
            int gender = 0;
            String minIcon = "";
            int role = 0;
            // Gender, role and minIcon are read from the wrapped KtvMessage JSON only when those
            // keys are present.
            if (customInfo != null && !TextUtils.isEmpty(customInfo.content)) {
                JSONObject contentObject = new JSONObject(customInfo.content);
                if (contentObject.has("gender")) {
                    gender = contentObject.optInt("gender");
                }

                if (contentObject.has("role")) {
                    role = contentObject.optInt("role");
                }
                if (contentObject.has("minIcon")) {
                    minIcon = contentObject.optString("minIcon");
                }
            }
            final int finalGender = gender;
            final int finalRole = role;
            final String finalMinIcon = minIcon;
            V2TIMMessageManager messageManager = V2TIMManager.getMessageManager();
            // The room ID is passed both as the group and as the sender of the stored message.
            messageManager.insertGroupMessageToLocalStorage(timMessage, ktvId, ktvId, new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onError(int code, String msg) {
                    LogUtil.d("insertGroupMessageToLocalStorage error " + code + " msg:" + msg);
                }

                @Override
                public void onSuccess(V2TIMMessage msg) {
                    LogUtil.d("insertGroupMessageToLocalStorage onSuccess");
                    // The row shown uses the original type and text, not the wrapper, with VIP
                    // fields forced to 0; nothing is shown if the local store fails.
                    insertKtvMessage(MessageBuilder.newInstance()
                            .setMsgType(type)
                            .setContent(message)
                            .setUserID(timMessage.getUserID())
                            .setIsVip(0)
                            .setVipLevel(0)
                            .setFriendRemark(timMessage.getFriendRemark())
                            .setNameCard(timMessage.getNameCard())
                            .setNickName(timMessage.getNickName())
                            .setGender(finalGender)
                            .setRole(finalRole)
                            .setMinIcon(finalMinIcon));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins the room with the given ID, handling three cases: already in it, not in any room, or
     * in another room. Empty IDs are ignored and no callback is invoked.
     */
    private void joinChatInternal(String ktvId, boolean isOwner, final V2TIMCallback callback) {
        if (TextUtils.isEmpty(ktvId)) {
            return;
        }
        // Re-attaches the press animation to the current praise button on every join; nothing
        // happens if initView has not supplied one.
        SingChatManager.getInstance().setScaleAlphaAnimator(praiseView);
        // Normalizes the ID: "123" becomes "ktv_123"; "ktv_123" is left unchanged.
        if (!ktvId.startsWith("ktv_")) {
            ktvId = "ktv_" + ktvId;
        }
        // Already in this room: no rejoin. The simple listener is removed then added so it ends up
        // registered exactly once, and the caller gets onSuccess at once.
        if (TextUtils.equals(ktvId, this.ktvId) && SingChatManager.getInstance().joined) {
            V2TIMManager.getInstance().removeSimpleMsgListener(this);
            V2TIMManager.getInstance().addSimpleMsgListener(this);
            // The welcome notice is added again only if the chat list is empty and the user is not
            // a super admin, e.g. after initView bound a fresh adapter.
            if (messageAdapter != null && messageAdapter.getDataList().isEmpty() && UserConfig.getInstance().getKtvSuperAdmin() == 0) {
                // The two placeholders both come from the room type: type 1 gets one room label
                // and anything else gets the other, in both slots.
                insertKtvMessageToLocalInternal("ktv_msg_tips", String.format("欢迎大家来到乐音谷%s！%s内严禁出现违法违规、低俗色情、抽烟酗酒等内容，若有违规行为请及时举报。希望大家互相监督，营造健康绿色的歌房环境，若有用户造成不好影响，也请及时举报该用户。", KTVRoomManager.getInstance().getRoomInfo().type == 1 ? "语聊房" : "唱歌房", KTVRoomManager.getInstance().getRoomInfo().type != 1 ? "唱歌房" : "语聊房"));
            }
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // Not in any room, so join directly with no quit step.
        if (!joined) {
            SingChatManager.getInstance().joinLiveChatNow(ktvId, isOwner, callback);
            return;
        }
        // In a different room: quit first, then join the new room whether the quit succeeded or
        // failed.
        final String finalLiveId = ktvId;
        quitLiveChat(new V2TIMCallback() {

            @Override
            public void onError(int code, String desc) {
                SingChatManager.getInstance().joinLiveChatNow(finalLiveId, isOwner, callback);
            }

            @Override
            public void onSuccess() {
                SingChatManager.getInstance().joinLiveChatNow(finalLiveId, isOwner, callback);
            }
        });

    }

    /**
     * Logs into IM, joins the group and registers listeners. ktvId and isOwner are stored before
     * the async steps, so the success path, later sends and incoming-message filtering all use the
     * new room.
     */
    private void joinLiveChatNow(final String ktvId, final boolean isOwner, final V2TIMCallback callback) {
        this.ktvId = ktvId;
        this.isOwner = isOwner;
        // The list's context is preferred over the application context when a list is bound.
        Context context = APPConfigs.getInstance().getAppContext();
        if (rvList != null) {
            context = rvList.getContext();
        }
        ImLoginHelper.loginIm(context, complete -> {
            // A failed login reports -99 to the callback and never tries to join the group.
            if (!complete) {
                if (callback != null) {
                    callback.onError(-99, "IM 登录失败");
                }
                return;
            }
            // The empty string is the join request message.
            V2TIMManager.getInstance().joinGroup(this.ktvId, "", new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    LogUtil.d("joinGroupSucc");
                    // Remove-then-add on both listeners keeps a single registration across
                    // repeated joins.
                    V2TIMManager.getInstance().removeGroupListener(groupListener);
                    V2TIMManager.getInstance().addGroupListener(groupListener);
                    V2TIMManager.getInstance().removeSimpleMsgListener(SingChatManager.this);
                    V2TIMManager.getInstance().addSimpleMsgListener(SingChatManager.this);
                    // The welcome notice and the entry broadcast are skipped for super admins and
                    // when joined is already true.
                    if (UserConfig.getInstance().getKtvSuperAdmin() == 0 && !joined) {
                        String message = String.format("欢迎大家来到乐音谷%s！%s内严禁出现违法违规、低俗色情、抽烟酗酒等内容，若有违规行为请及时举报。希望大家互相监督，营造健康绿色的歌房环境，若有用户造成不好影响，也请及时举报该用户。", (KTVRoomManager.getInstance().getRoomInfo() != null && KTVRoomManager.getInstance().getRoomInfo().type == 1) ? "语聊房" : "唱歌房", (KTVRoomManager.getInstance().getRoomInfo() == null || KTVRoomManager.getInstance().getRoomInfo().type != 1) ? "唱歌房" : "语聊房");
                        insertKtvMessageToLocalInternal("ktv_msg_tips", message);
                        // Builds the entry payload: gender, VIP flag, level, avatar, entry effect
                        // and wealth icon, plus the car only when it has a name.
                        MessageLiveGenderBean genderBean = new MessageLiveGenderBean(UserConfig.getInstance().getGender(), UserConfig.getInstance().getIsVip() ? 1 : 0);
                        genderBean.setVipLevel(UserConfig.getInstance().getVipLevel());
                        genderBean.setAvatar(UserConfig.getInstance().getAvatar());
                        WealthLevelInfo info = UserConfig.getInstance().getWealthLevelInfo();
                        if (info != null) {
                            genderBean.setEnterEffect(info.enterEffect);
                            // The wealth icon is sent empty when the "INVISIBLE_WEALTH" setting
                            // equals 1.
                            genderBean.setMinIcon(UserConfig.getInstance().getInt("INVISIBLE_WEALTH", 0) == 1 ? "" : info.minIcon);
                        }
                        CarInfoBean carInfoBean = UserConfig.getInstance().getCarInfo();
                        if (carInfoBean != null && !TextUtils.isEmpty(carInfoBean.getName())) {
                            genderBean.setCarInfo(carInfoBean);
                        }
                        // Sent with isInsertAdapter false, so no local row is added.
                        // sendCustomKtvMessageInternal still calls onUserJoinLive locally for
                        // non-owners, and does not check joined, which is still false here.
                        sendCustomKtvMessageInternal("ktv_change", gson.toJson(genderBean), false);
                    }
                    // joined becomes true only after the group join succeeds, just before the
                    // caller is told.
                    joined = true;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    LogUtil.d("joinGroupError + code = " + code + "message = " + desc);
                    if (callback != null) {
                        callback.onError(code, desc);
                    }

                    if (rvList != null) {
                        AppToast.showCustomText1(rvList.getContext(), "加入聊天失败:" + code);
                    }
                }
            });

        });
    }

    /**
     * Uses up one pending praise and draws one rising particle. Within 100 ms of the last draw it
     * returns without decrementing, so the Handler's next tick retries.
     */
    private void praiseInternal(int count) {
        if (count <= 0) {
            return;
        }
        if (System.currentTimeMillis() - lastPraiseKtvMessageMillis < 100) {
            return;
        }
        // The decrement happens before the view and screen checks, so pending praise still drains
        // when nothing can be drawn.
        praiseCount.decrementAndGet();
        lastPraiseKtvMessageMillis = System.currentTimeMillis();
        if (praiseView == null || particleSystem == null) {
            return;
        }
        // screen state 1 shows no praise particles
        if (screenState == 1) {
            return;
        }
        particleSystem.configureEmitter(praiseView, null);
        // Starting tilt, evenly spread between -45 and +45 degrees.
        final float baseValue = 90 * particleSystem.getRandom().nextFloat() - 45;
        // The modifier animates each particle in two phases around the 300 ms mark, over its
        // mTimeToLive.
        particleSystem.startParticle(1500, new ParticleInitializer() {
            @Override
            public void initParticle(Particle p, Random random) {
                p.mCurrentScale = 0f;

                p.mCurrentRotation = baseValue;
            }
        }, new ParticleModifier() {
            @Override
            public void apply(Particle p, long millisecondTime) {
                // First 300 ms: scale grows from 0 to 1 and the particle rises by one bitmap
                // height, from half a height above the emitter to 1.5 heights above it.
                if (millisecondTime < 300) {
                    p.mCurrentScale = millisecondTime / 300f;
                    p.mCurrentY = p.emitterLocation[1] - p.mBitmapHalfHeight - p.mBitmapHalfHeight * 2 * millisecondTime / 300f;
                    // Over the whole life, rotation runs linearly from baseValue at t=0 to
                    // -baseValue at t=mTimeToLive.
                    p.mCurrentRotation = baseValue * (p.mTimeToLive - 2 * millisecondTime) / p.mTimeToLive;
                    // Alpha stays 255 until two thirds of the life, then falls linearly to 0 at
                    // the end. Example with mTimeToLive 1500: t=1250 gives (3-2.5)*255 = 127.
                    p.mCurrentAlpha = millisecondTime > 2 * p.mTimeToLive / 3 ? (int) ((3f - millisecondTime * 3f / p.mTimeToLive) * 255f) : 255;
                } else {
                    // After 300 ms, scale grows as 1 + 3t/(8·life) up to 1.25 at two thirds of the
                    // life, then falls as (1 - t/life)·3.75, which is also 1.25 there and 0 at the
                    // end. Example with life 1500: t=1250 gives 0.625.
                    p.mCurrentScale = millisecondTime > 2 * p.mTimeToLive / 3 ? (1f - millisecondTime * 1f / p.mTimeToLive) * 3.75f : 1 + millisecondTime * 3f / 8f / p.mTimeToLive;
                    // The rise continues linearly for another 600 px between t=300 and the end of
                    // the life.
                    p.mCurrentY = p.emitterLocation[1] - p.mBitmapHalfHeight - p.mBitmapHalfHeight * 2 + (millisecondTime - 300) * -600f / (p.mTimeToLive - 300);
                    p.mCurrentRotation = baseValue * (p.mTimeToLive - 2 * millisecondTime) / p.mTimeToLive;
                    p.mCurrentAlpha = millisecondTime > 2 * p.mTimeToLive / 3 ? (int) ((3f - millisecondTime * 3f / p.mTimeToLive) * 255f) : 255;
                }
            }
        });
    }

    /**
     * Sends when already joined. Otherwise it rejoins the stored room and sends on success; a
     * failed rejoin drops the message without any feedback, and with no stored room nothing
     * happens.
     */
    private void sendCustomKtvMessage(final String businessId, final String content, final boolean isInsertAdapter) {
        if (joined) {
            sendCustomKtvMessageInternal(businessId, content, isInsertAdapter);
            return;
        }
        if (TextUtils.isEmpty(ktvId)) {
            return;
        }
        joinChat(ktvId, isOwner, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                sendCustomKtvMessageInternal(businessId, content, isInsertAdapter);
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /**
     * Wraps and sends one custom group message. For "gift", and for "ktv_change" when the user is
     * not the owner, local listeners are told first, before the send and whatever its result, so
     * the sender's UI reacts at once.
     */
    private void sendCustomKtvMessageInternal(final String businessId, final String content, final boolean isInsertAdapter) {
        LogUtil.d("sendCustomKtvMessageInternal content:" + content);
        if (TextUtils.equals("gift", businessId)) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        // Gift content is parsed again for each listener and reported with the
                        // user's own uid and nickname as the sender.
                        MessageGift gift = gson.fromJson(content, MessageGift.class);
                        listener.onGiftReceive(UserConfig.getInstance().getUid(), UserConfig.getInstance().getNickName(), gift);
                    }
                }
            }
        }
        if (TextUtils.equals("ktv_change", businessId) && !isOwner) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        // The entry payload gets the user's own nickname and avatar before
                        // onUserJoinLive.
                        MessageLiveGenderBean messageLiveGenderBean = gson.fromJson(content, MessageLiveGenderBean.class);
                        messageLiveGenderBean.setName(UserConfig.getInstance().getNickName());
                        messageLiveGenderBean.setAvatar(UserConfig.getInstance().getAvatar());
                        listener.onUserJoinLive(messageLiveGenderBean);
                    }
                }
            }
        }
        final int isVip = UserConfig.getInstance().getIsVip() ? 1 : 0;
        final int vipLevel = UserConfig.getInstance().getVipLevel();
        ChatMessageCustom customInfo = new ChatMessageCustom();
        customInfo.version = TUIKitConstants.version;
        customInfo.opUser = ktvId;
        // A value of 1 hides the wealth icon; any other value uses the icon from the wealth level
        // info, or "" when there is none.
        int minColor = UserConfig.getInstance().getInt("INVISIBLE_WEALTH", 0);
        final String minicon;
        if (minColor != 1) {
            minicon = UserConfig.getInstance().getWealthLevelInfo() == null ? "" :
                    UserConfig.getInstance().getWealthLevelInfo().minIcon;
        } else {
            minicon = "";
        }
        // ChatUserBean carries the text with the VIP flag, gender and icon. The literal 0 is a
        // constructor argument whose meaning the shown code does not reveal.
        ChatUserBean userBean = new ChatUserBean(content, isVip, 0, UserConfig.getInstance().getGender(), minicon);
        userBean.setVipLevel(vipLevel);
        // Gift and entry payloads already carry their own user fields and go out as they are;
        // every other type is sent wrapped. Example: "ktv_text" with "hi" sends ChatUserBean JSON
        // whose content is "hi".
        customInfo.content = !TextUtils.equals("gift", businessId) && !TextUtils.equals("ktv_change", businessId)
                ? gson.toJson(userBean) : content;
        customInfo.businessID = businessId;
        String data = gson.toJson(customInfo);
        // The third argument is the SDK's message priority.
        V2TIMManager.getInstance().sendGroupCustomMessage(data.getBytes(), ktvId, 2, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2CustomMessage) {
                LogUtil.d("sendGroupCustomMessage onSuccess");
                // A local row is added only when asked for, and only after the send succeeds,
                // using the raw content rather than the wrapper.
                if (!isInsertAdapter) {
                    return;
                }
                insertKtvMessage(MessageBuilder.newInstance()
                        .setMsgType(businessId)
                        .setContent(content)
                        .setUserID(UserConfig.getInstance().getUid())
                        .setIsVip(isVip)
                        .setVipLevel(vipLevel)
                        .setFriendRemark(UserConfig.getInstance().getNickName())
                        .setNameCard(UserConfig.getInstance().getNickName())
                        .setNickName(UserConfig.getInstance().getNickName())
                        .setGender(UserConfig.getInstance().getGender())
                        .setMinIcon(minicon));
            }

            @Override
            public void onError(int code, String desc) {
                // Failures are turned into tips, toasts or dialogs by dealOnError.
                dealOnError(content, code, desc);
            }
        });
    }

    /**
     * Chat text goes out as a "ktv_text" custom message, not an SDK text message, and always adds
     * a local row on success.
     */
    private void sendTextKtvMessageInternal(final String message) {
        sendCustomKtvMessageInternal("ktv_text", message, true);
    }

    /**
     * Press feedback for the praise button: it grows to 1.2 on touch down and returns to 1 on up
     * or cancel, each step taking PRAISE_BTN_ANIMATOR_DURATION ms.
     */
    private void setScaleAlphaAnimator(final View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            // One shrink task per listener, created on first use and reposted afterwards;
            // isScaleLarge records whether the last animation started was the grow.
            private Runnable task;
            private boolean isScaleLarge;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        final float scale;
                        // A press during an animation continues from the current scale. Example:
                        // pressed again at 1.1 while shrinking, it grows from 1.1 rather than
                        // jumping to 1.
                        if (valueAnimator != null && valueAnimator.isRunning()) {
                            valueAnimator.cancel();
                            scale = view.getScaleX();
                        } else {
                            scale = 1f;
                        }
                        //放大动画
                        if (task != null) {
                            // A shrink still waiting from an earlier release is cancelled so it
                            // cannot undo this press.
                            handler.removeCallbacks(task);
                        }
                        isScaleLarge = true;
                        startAnimator(view, scale, 1.2f);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        if (valueAnimator != null && valueAnimator.isRunning()) {
                            // Released while still growing: the shrink is delayed until the grow
                            // would end. Example: released 20 ms in, the shrink starts 60 - 20 =
                            // 40 ms later.
                            if (isScaleLarge) {
                                // let the enlarge animation finish before shrinking
                                if (task != null) {
                                    // Removing the task before reposting it below keeps only one
                                    // delayed shrink queued.
                                    handler.removeCallbacks(task);
                                } else {
                                    task = new Runnable() {
                                        @Override
                                        public void run() {
                                            if (valueAnimator != null && valueAnimator.isRunning()) {
                                                valueAnimator.cancel();
                                            }
                                            isScaleLarge = false;
                                            //缩放的动画
                                            startAnimator(view, 1.2f, 1f);
                                        }
                                    };
                                }
                                handler.postDelayed(task, PRAISE_BTN_ANIMATOR_DURATION - valueAnimator.getCurrentPlayTime());
                            } else {
                                valueAnimator.cancel();
                                isScaleLarge = false;
                                //缩放的动画
                                startAnimator(view, 1.2f, 1f);
                            }
                        } else {
                            isScaleLarge = false;
                            //缩放的动画
                            startAnimator(view, 1.2f, 1f);
                        }
                        break;
                    }
                }
                // Returning false leaves the event to the view's own click handling.
                return false;
            }
        });

    }

    /**
     * Confirmation dialog for muting a member. On confirm it asks the SDK to mute the user in the
     * group for Integer.MAX_VALUE, the largest duration the int argument can hold, and shows a
     * toast with the result. The analytics event is logged when the request is made, before the
     * result.
     */
    public static void showForbiddenDialog(Context mContext, String groupId, final String id, final String name) {
        FragDialog.newBuilder().with(mContext).width(0.8f).layoutId(R.layout.dialog_remove_fan_confirm)
                .viewText(R.id.titleTv, "禁止评论")
                .viewText(R.id.tvContent, String.format("禁言后”%s”%s在将无法进行文字评论", name,KTVRoomManager.getInstance().getRoomInfo().type == 1?"语聊房":"唱歌房"))
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "确定禁言")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, (dialogFragment, v) -> {
                    V2TIMManager.getGroupManager().muteGroupMember(groupId, id, Integer.MAX_VALUE, new V2TIMCallback() {
                        @Override
                        public void onError(int code, String desc) {
                            AppToast.showCustomText1(mContext, "禁言失败");
                        }

                        @Override
                        public void onSuccess() {
                            AppToast.showCustomText1(mContext, "禁言成功");
                        }
                    });
                    MobAgentUtils.addAgent(mContext, "xqd_livehouse_room_user_switchcomm_close");
                }).show();
    }

    /**
     * Replaces the shared animator, so the touch listener always checks the most recent animation.
     * Each update applies the value to both X and Y scale.
     */
    private void startAnimator(final View view, float start, float end) {
        valueAnimator = ValueAnimator.ofFloat(start, end);
        Math.max(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                view.setScaleX(animatedValue);
                view.setScaleY(animatedValue);

            }
        });
        valueAnimator.setDuration(SingChatManager.PRAISE_BTN_ANIMATOR_DURATION);
        valueAnimator.start();
    }

    /**
     * Binds the chat list and praise button. The screen state is reset on every call, even when
     * the method then returns early. Passing the RecyclerView that is already bound does nothing,
     * so existing rows survive; a new list gets a new adapter and particle system, and earlier
     * rows are not carried over.
     */
    public void initView(Activity activity, View praiseView, RecyclerView rvList) {
        screenState = 0;
        if (activity == null || rvList == null || this.rvList == rvList) {
            return;
        }
        particleSystem = ParticleSystem.newInstance(activity);
        this.praiseView = praiseView;
        this.rvList = rvList;
        // The last argument reverses the layout, so adapter index 0, where flushes insert, is
        // drawn at the bottom edge.
        rvList.setLayoutManager(new CatchLinearLayoutManager(rvList.getContext(), RecyclerView.VERTICAL, true));
        messageAdapter = new KtvMessageAdapter(rvList.getContext());
        messageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                KtvMessage ktvMessage = messageAdapter.getDataList().get(position);
                // Taps open user info only on chat text rows ("text" or "ktv_text") that have a
                // sender uid; notices, gifts and entries are ignored.
                if (ktvMessage != null && !TextUtils.isEmpty(ktvMessage.getFromUid())) {
                    if (TextUtils.equals(ktvMessage.getType(), "text") || TextUtils.equals(ktvMessage.getType(), "ktv_text")) {
                        synchronized (changeListenerList) {
                            for (OnChangeListener listener : changeListenerList) {
                                if (listener != null) {
                                    listener.onShowUserInfo(ktvMessage);
                                }
                            }
                        }
                    }
                }
            }
        });
        // A full-width header row 1 px high is added before the adapter is attached.
        View view = new View(rvList.getContext());
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(lp);
        messageAdapter.addHeaderView(view);
        this.rvList.setAdapter(messageAdapter);
        this.rvList.addItemDecoration(new GradientItemDecoration());
    }

    /**
     * Adds a local notice when joined, or when not joined but a room ID is still stored; with
     * neither, it does nothing.
     */
    public void insertKtvMessageToLocal(String type, final String message) {
        if (joined) {
            insertKtvMessageToLocalInternal(type, message);
            return;
        }
        if (TextUtils.isEmpty(ktvId)) {
            return;
        }

        insertKtvMessageToLocalInternal(type, message);

    }

    public boolean isJoined() {
        return joined;
    }

    /**
     * Joins without a result callback.
     */
    public void joinChat(final String ktvId, final boolean isOwner) {
        joinChat(ktvId, isOwner, null);
    }

    /**
     * Dispatches custom messages for the current room by their businessID. Control-type messages
     * go only to listeners and return early. "gift", "ktv_text", "ktv_change" and "ktv_follow"
     * also add a chat row; any other type is dropped.
     */
    @Override
    public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
        super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
        if (!TextUtils.isEmpty(ktvId) && TextUtils.equals(ktvId, groupID)) {
            String data = new String(customData);
            LogUtil.d("ktv_message: " + data);
            ChatMessageCustom customInfo = gson.fromJson(data, ChatMessageCustom.class);
            if (TextUtils.equals(customInfo.businessID, "warn")) {
                synchronized (changeListenerList) {
                    for (OnChangeListener listener : changeListenerList) {
                        if (listener != null) {
                            try {
                                // A warning's text is the "content" field of the inner JSON; if
                                // that is not valid JSON, the listener is skipped and the error is
                                // printed.
                                JSONObject warnJson = new JSONObject(customInfo.content);
                                listener.onWarn(warnJson.optString("content"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return;
            }
            if (TextUtils.equals(customInfo.businessID, "ktv_close")) {
                synchronized (changeListenerList) {
                    // An index loop with a size check on every step, so a listener that removes
                    // itself during onCloseRoom cannot push the index past the end.
                    int size = changeListenerList.size();
                    for (int i = 0; i < size; i++) {
                        if (changeListenerList != null && changeListenerList.size() > i) {
                            OnChangeListener listener = changeListenerList.get(i);
                            if (listener != null) {
                                listener.onCloseRoom();
                            }
                        }
                    }
                }
                return;
            }
            if (TextUtils.equals(customInfo.businessID, "ktv_current_song")) {
                synchronized (changeListenerList) {
                    for (OnChangeListener listener : changeListenerList) {
                        if (listener != null) {
                            // The song info is parsed again for each listener.
                            OrderedSongInfo.OrderedSongItemInfo data1 = gson.fromJson(customInfo.content, OrderedSongInfo.OrderedSongItemInfo.class);
                            listener.onCurrentSongChanged(data1);
                        }
                    }
                }
                return;
            }
            if (TextUtils.equals(customInfo.businessID, "ktv_order_song_update")) {
                synchronized (changeListenerList) {
                    for (OnChangeListener listener : changeListenerList) {
                        if (listener != null) {
                            listener.onOrderSongUpdate();
                        }
                    }
                }
                return;
            }
            // Gift content is cleaned up before parsing: a missing, empty or non-digit "isVip"
            // becomes 0, e.g. "true" becomes 0 and "1" stays, so the parsed MessageGift gets a
            // numeric value.
            if (TextUtils.equals(customInfo.businessID, "gift")) {
                try {
                    JSONObject tempObj = new JSONObject(customInfo.content);
                    String isVip = tempObj.optString("isVip");
                    if (TextUtils.isEmpty(isVip) || !TextUtils.isDigitsOnly(isVip)) {
                        tempObj.put("isVip", 0);
                        customInfo.content = tempObj.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final MessageGift messageGift = gson.fromJson(customInfo.content, MessageGift.class);
                synchronized (changeListenerList) {
                    for (OnChangeListener listener : changeListenerList) {
                        if (listener != null) {
                            // The sender name uses the first non-empty of friend remark, group
                            // name card and nickname, falling back to "".
                            String name = "";
                            if (!TextUtils.isEmpty(sender.getFriendRemark())) {
                                name = sender.getFriendRemark();
                            } else if (!TextUtils.isEmpty(sender.getNameCard())) {
                                name = sender.getNameCard();
                            } else if (!TextUtils.isEmpty(sender.getNickName())) {
                                name = sender.getNickName();
                            }
                            listener.onGiftReceive(sender.getUserID(), name, messageGift);
                        }
                    }
                }
                // The gift row is queued even when no adapter is bound; it stays in messageQueue
                // until a flush can reach one.
                insertKtvMessage(MessageBuilder.newInstance()
                        .setMsgType(customInfo.businessID)
                        .setContent(gson.toJson(messageGift))
                        .setUserID(sender.getUserID())
                        .setIsVip(messageGift.getIsVip())
                        .setVipLevel(messageGift.getVipLevel())
                        .setFriendRemark(sender.getFriendRemark())
                        .setNameCard(sender.getNameCard())
                        .setNickName(sender.getNickName())
                        .setGender(messageGift.getGender())
                        .setRole(messageGift.getRole())
                        .setMinIcon(messageGift.getMinIcon()));
                return;
            }
            if (TextUtils.equals(customInfo.businessID, "ktv_stop")) {
                synchronized (changeListenerList) {
                    for (OnChangeListener listener : changeListenerList) {
                        if (listener != null) {
                            listener.onLiveStop();
                        }
                    }
                }
                return;
            }

            if (TextUtils.equals(customInfo.businessID, "ktv_overtime")) {
                synchronized (changeListenerList) {
                    for (OnChangeListener listener : changeListenerList) {
                        if (listener != null) {
                            listener.onLiveOverTime();
                        }
                    }
                }
                return;
            }

            if (TextUtils.equals(customInfo.businessID, "ktv_mic")) {
                callbackKtvMicBean(gson.fromJson(customInfo.content, UserInfo.class));

                return;
            }

            if (TextUtils.equals(customInfo.businessID, "ktv_data")) {
                synchronized (changeListenerList) {
                    for (OnChangeListener listener : changeListenerList) {
                        if (listener != null) {
                            // Room data is parsed with fastjson rather than Gson, once for each
                            // listener.
                            SingDataBean changedBean = JSON.parseObject(customInfo.content, SingDataBean.class);
                            listener.onChanged(changedBean);
                        }
                    }
                }
                return;
            }
            if (TextUtils.equals(customInfo.businessID, "ktv_praise")) {
                try {
                    JSONObject praiseBean = new JSONObject(customInfo.content);
                    String uid = praiseBean.optString("uid");
                    int praiseNum = praiseBean.optInt("praiseNum");
                    // The user's own praise echo and non-positive counts are ignored, so only
                    // other users' praise animates here.
                    if (!TextUtils.equals(uid, UserConfig.getInstance().getUid()) && praiseNum > 0) {
                        handler.removeMessages(PRAISE_MESSAGE);
                        int count = praiseCount.get();
                        // The cap is checked before adding, so one message can push the count past
                        // it. Example: 95 + 20 = 115; the next praise sees at least 100 and sets
                        // it back to 100.
                        if (count < PRAISE_MAX_COUNT) {
                            praiseCount.addAndGet(praiseNum);
                        } else {
                            praiseCount.set(PRAISE_MAX_COUNT);
                        }
                        handler.sendEmptyMessage(PRAISE_MESSAGE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            if (TextUtils.equals(customInfo.businessID, "ktv_song_notice")) {
                synchronized (changeListenerList) {
                    for (OnChangeListener listener : changeListenerList) {
                        if (listener != null) {
                            listener.onShowSingDialog();
                        }
                    }
                }
                return;
            }
            // The remaining types only produce rows, so without a bound adapter nothing more is
            // done.
            if (messageAdapter == null) {
                return;
            }
            // Only text, entry and follow messages become rows.
            if (!TextUtils.equals(customInfo.businessID, "ktv_text")
                    && !TextUtils.equals(customInfo.businessID, "ktv_change")
                    && !TextUtils.equals(customInfo.businessID, "ktv_follow")) {
                return;
            }
            int gender = 0;
            String content = customInfo.content;
            int isVip = 0;
            int vipLevel = 0;
            String minIcon = "";
            int role = 0;
            // Text arrives wrapped in ChatUserBean; the row shows the inner content with the
            // sender's VIP, level, gender and icon from the wrapper.
            if (TextUtils.equals(customInfo.businessID, "ktv_text")) {
                ChatUserBean messageText = gson.fromJson(customInfo.content, ChatUserBean.class);
                isVip = messageText.getIsVip();
                vipLevel = messageText.getVipLevel();
                gender = messageText.getGender();
                content = messageText.getContent();
                minIcon = messageText.getMinIcon();
            } else if (TextUtils.equals(customInfo.businessID, "ktv_change")) {
                String name = "";
                if (!TextUtils.isEmpty(sender.getFriendRemark())) {
                    name = sender.getFriendRemark();
                } else if (!TextUtils.isEmpty(sender.getNameCard())) {
                    name = sender.getNameCard();
                } else if (!TextUtils.isEmpty(sender.getNickName())) {
                    name = sender.getNickName();
                }
                content = name + (KTVRoomManager.getInstance().getRoomInfo().type == 1?"进入语聊房":"进入唱歌房");
                if (!TextUtils.isEmpty(customInfo.content)) {
                    MessageLiveGenderBean messageBean = gson.fromJson(customInfo.content, MessageLiveGenderBean.class);
                    if (messageBean != null) {
                        gender = messageBean.getGender();
                        isVip = messageBean.getIsVip();
                        vipLevel = messageBean.getVipLevel();
                        minIcon = messageBean.getMinIcon();
                        synchronized (changeListenerList) {
                            for (OnChangeListener listener : changeListenerList) {
                                if (listener != null) {
                                    messageBean.setName(name);
                                    if (TextUtils.isEmpty(messageBean.getAvatar())) {
                                        messageBean.setAvatar(sender.getFaceUrl());
                                    }
                                    listener.onUserJoinLive(messageBean);
                                }
                            }
                        }
                    }
                    LogUtil.d("ktv_message  onUserJoinLive");
                }
            } else if (TextUtils.equals(customInfo.businessID, "ktv_follow")) {
                // Follow messages show the payload's "nickname" followed by a fixed follow phrase;
                // if the JSON is invalid, the raw content is shown.
                try {
                    JSONObject jsonObject = new JSONObject(customInfo.content);
                    content = jsonObject.optString("nickname") + "关注了主播";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Gender, role and minIcon in the top-level content JSON override the values set above
            // when present. Content that is not a JSON object only prints the error and keeps
            // those values.
            if (!TextUtils.isEmpty(customInfo.content)) {
                try {
                    JSONObject contentObject = new JSONObject(customInfo.content);
                    if (contentObject.has("gender")) {
                        gender = contentObject.optInt("gender");
                    }

                    if (contentObject.has("role")) {
                        role = contentObject.optInt("role");
                    }

                    if (contentObject.has("minIcon")) {
                        minIcon = contentObject.optString("minIcon");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            insertKtvMessage(MessageBuilder.newInstance()
                    .setMsgType(customInfo.businessID)
                    .setContent(content)
                    .setUserID(sender.getUserID())
                    .setIsVip(isVip)
                    .setVipLevel(vipLevel)
                    .setFriendRemark(sender.getFriendRemark())
                    .setNameCard(sender.getNameCard())
                    .setNickName(sender.getNickName())
                    .setGender(gender)
                    .setRole(role)
                    .setMinIcon(minIcon));
        }
    }

    @Override
    public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
        super.onRecvGroupTextMessage(msgID, groupID, sender, text);
        if (!TextUtils.isEmpty(ktvId) && TextUtils.equals(ktvId, groupID)) {
            if (messageAdapter == null) {
                return;
            }
            LogUtil.d("ktv_message: " + text);
            insertKtvMessage(MessageBuilder.newInstance()
                    .setMsgType("text")
                    .setContent(text)
                    .setUserID(sender.getUserID())
                    .setIsVip(0)
                    .setVipLevel(0)
                    .setFriendRemark(sender.getFriendRemark())
                    .setNameCard(sender.getNameCard())
                    .setNickName(sender.getNickName())
                    .setGender(0));
        }
    }

    /**
     * Called for the user's own praise tap. It adds one pending particle, up to exactly 100, and
     * restarts the drain at once. It draws locally only and sends no group message here.
     */
    public void praise() {
        handler.removeMessages(PRAISE_MESSAGE);
        int count = praiseCount.get();
        if (count < PRAISE_MAX_COUNT) {
            praiseCount.incrementAndGet();
        } else {
            praiseCount.set(PRAISE_MAX_COUNT);
        }
        handler.sendEmptyMessage(PRAISE_MESSAGE);
    }

    public void quitLiveChat() {
        quitLiveChat(null);
    }

    /**
     * Leaves the current room. With no room it reports success at once. clear() unregisters
     * listeners and nulls ktvId before the group call, so incoming messages stop even if the quit
     * fails.
     */
    private void quitLiveChat(final V2TIMCallback callback) {
        lastKtvId = ktvId;
        if (TextUtils.isEmpty(lastKtvId)) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        clear();
        // Owners are not removed from the group; only the local state is cleared and success is
        // reported.
        if (isOwner) {
            lastKtvId = null;
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // Either quit result resets lastKtvId before the callback, so a follow-up join in that
        // callback sees a clean state.
        V2TIMManager.getInstance().quitGroup(lastKtvId, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                lastKtvId = null;
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                lastKtvId = null;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void refreshKtvChatList() {
    }

    /**
     * Removing a listener that is not in the list has no effect.
     */
    public void removeOnChangeListener(@NonNull OnChangeListener listener) {
        if (listener != null) {
            changeListenerList.remove(listener);
        }
    }

    /**
     * Fills the caller's gift object with the user's wealth icon (empty when the
     * "INVISIBLE_WEALTH" setting equals 1), display VIP flag and VIP level, then serializes it and
     * sends it through the rejoin-if-needed path.
     */
    public void sendCustomKtvMessage(String businessId, MessageGift messageGift, boolean isInsertAdapter) {
        int minColor = UserConfig.getInstance().getInt("INVISIBLE_WEALTH", 0);
        messageGift.setMinIcon(minColor == 1 ? "" : UserConfig.getInstance().getWealthLevelInfo() == null ? "" :
                UserConfig.getInstance().getWealthLevelInfo().minIcon);
        messageGift.setIsVip(UserConfig.getInstance().getShowVip());
        messageGift.setVipLevel(UserConfig.getInstance().getVipLevel());
        sendCustomKtvMessage(businessId, new Gson().toJson(messageGift), isInsertAdapter);
    }

    /**
     * Sends chat text when joined; otherwise it rejoins the stored room first and sends on
     * success. With no stored room, or if the rejoin fails, the text is dropped without feedback.
     */
    public void sendTextKtvMessage(final String message) {
        if (joined) {
            sendTextKtvMessageInternal(message);
            return;
        }
        if (TextUtils.isEmpty(ktvId)) {
            return;
        }
        joinChat(ktvId, isOwner, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                sendTextKtvMessageInternal(message);
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /**
     * Changes the join flag directly, without any SDK call; it affects the send, insert and rejoin
     * checks and whether the praise loop keeps running.
     */
    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    /**
     * Value 1 stops praise particles from being drawn.
     */
    public void setScreenState(int screenState) {
        this.screenState = screenState;
    }

    public void setisOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    /**
     * Public entry point for joining; the callback gets onSuccess or onError once the join path
     * finishes, and nothing for an empty ID.
     */
    public void joinChat(final String ktvId, final boolean isOwner, final V2TIMCallback callback) {
        joinChatInternal(ktvId, isOwner, callback);
    }

    /**
     * Room events for the UI, called inside a lock on the listener list, on whichever thread
     * delivered the SDK callback or, for onShowUserInfo, the adapter click.
     */
    public interface OnChangeListener {

        /**
         * Room data from "ktv_data" messages.
         */
        void onChanged(SingDataBean bean);

        /**
         * Current song from "ktv_current_song" messages.
         */
        void onCurrentSongChanged(OrderedSongInfo.OrderedSongItemInfo data);

        /**
         * Gifts received from others, and the user's own gifts just before they are sent.
         */
        void onGiftReceive(String id, String name, MessageGift gift);

        /**
         * Called for "ktv_overtime" messages.
         */
        void onLiveOverTime();

        /**
         * Called for "ktv_stop" messages.
         */
        void onLiveStop();

        /**
         * A tapped chat text row that has a sender uid.
         */
        void onShowUserInfo(KtvMessage ktvMessage);

        /**
         * Entry payloads from other users, and the user's own entry when not the owner.
         */
        void onUserJoinLive(MessageLiveGenderBean messageBean);

        /**
         * 关闭房间
         */
        void onCloseRoom();

        /**
         * 更新歌单
         */
        void onOrderSongUpdate();

        /**
         * Called for "ktv_song_notice" messages.
         */
        void onShowSingDialog();

        /**
         * The "content" field of a "warn" message.
         */
        void onWarn(String text);

        /**
         * Mic seat changes from "ktv_mic" messages.
         */
        void onMicChanged(UserInfo bean);

        /**
         * 一般消息
         */
        void onMicGeneral(MicActionBean micActionBean);

        /**
         * 邀请上麦
         */
        void onMicInviteSys(MicActionBean micActionBean);

        /**
         * 邀请上麦
         */
        void onMicInvite(MicActionBean micActionBean);

        /**
         * 申请上麦
         */
        void onMicApply(MicActionBean micActionBean);

        /**
         * 申请上麦
         */
        void onMicAsk(MicActionBean micActionBean);

        /**
         * 拒绝进入
         */
        void onUserRefuseEnter(MicActionBean micActionBean);

        /**
         * 用户申请进入
         */
        void onUserApplyEnter(MicActionBean micActionBean);

        /**
         * Server-pushed gift task data, parsed as FreeGiftBean, for the current user only.
         */
        void onShowFreeGift(FreeGiftBean freeGiftBean);

        /**
         * 踢出歌房
         */
        void onKickOut();
    }

    /**
     * Empty bodies for every callback, so a subclass overrides only the events it needs.
     */
    public abstract static class OnChangeAdapter implements OnChangeListener {
        @Override
        public void onChanged(SingDataBean bean) {

        }

        @Override
        public void onCurrentSongChanged(OrderedSongInfo.OrderedSongItemInfo data) {

        }

        @Override
        public void onGiftReceive(String id, String name, MessageGift gift) {

        }

        @Override
        public void onLiveOverTime() {

        }

        @Override
        public void onLiveStop() {
        }

        @Override
        public void onShowUserInfo(KtvMessage ktvMessage) {

        }

        @Override
        public void onUserJoinLive(MessageLiveGenderBean messageBean) {

        }

        @Override
        public void onCloseRoom() {

        }

        @Override
        public void onOrderSongUpdate() {

        }

        @Override
        public void onWarn(String text) {

        }

        @Override
        public void onMicChanged(UserInfo bean) {

        }

        @Override
        public void onMicGeneral(MicActionBean micActionBean) {

        }

        @Override
        public void onMicInviteSys(MicActionBean micActionBean) {

        }

        @Override
        public void onMicApply(MicActionBean micActionBean) {

        }

        @Override
        public void onMicInvite(MicActionBean micActionBean) {

        }

        @Override
        public void onMicAsk(MicActionBean micActionBean) {

        }

        @Override
        public void onUserRefuseEnter(MicActionBean micActionBean) {

        }

        @Override
        public void onUserApplyEnter(MicActionBean micActionBean) {

        }

        @Override
        public void onShowSingDialog() {

        }

        @Override
        public void onShowFreeGift(FreeGiftBean freeGiftBean) {

        }

        @Override
        public void onKickOut() {

        }
    }
}
