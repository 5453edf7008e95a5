/*
 * Connects one live room's IM group to an on-screen chat list, a like animation and a set of
 * registered listeners, all held in one shared instance. joinLiveChat logs in to IM, joins the
 * group and registers this object as message listener and a group listener. Incoming custom
 * messages are sorted by businessID: some become chat rows through insertLiveMessage, some become
 * OnChangeListener callbacks, and some become both. Outgoing messages are wrapped in a
 * ChatMessageCustom JSON envelope; some notify listeners before sending, and some add a chat row
 * once the send succeeds. Rows are batched through liveMessageQueue and a throttled Handler, and
 * likes are drained one at a time into particle animations. initView must run before rows appear;
 * quitLiveChat drops the listeners and the joined state.
 */
package com.eltaria.liveoperation;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.ImLoginHelper;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.CatchLinearLayoutManager;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLiveDecorationBean;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLiveGenderBean;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageProgramBean;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessagePropInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.eltaria.R;
import com.eltaria.base.bean.CarInfoBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.FreeGiftBean;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.bean.LivePkStatusBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.bean.WealthLevelInfo;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.entity.MessageBuilder;
import com.eltaria.live.bean.LiveDanmuBean;
import com.eltaria.live.bean.LiveLuckyBagMsgEntity;
import com.eltaria.live.bean.LivePkDataBean;
import com.eltaria.live.bean.LivePkInviteMessage;
import com.eltaria.live.bean.LivePkPunishMessage;
import com.eltaria.live.bean.LiveWishMsgBean;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.net.NetworkUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.ForbadeActionDialogUtil;
import com.eltaria.util.log.LogToFile;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.listener.OnItemLongClickListener;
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
 * 直播间 IM 消息 管理
 */
public class LiveChatManager extends V2TIMSimpleMsgListener {

    /**
     * Handler message codes. ADD_LIVE_MESSAGE moves the queued chat rows into the adapter.
     * PRAISE_LIVE_MESSAGE turns one pending like into an animation and re-posts itself while likes
     * remain.
     */
    private static final int ADD_LIVE_MESSAGE = 100;
    private static final int PRAISE_LIVE_MESSAGE = 101;

    /**
     * 添加直播间消息，防止频发刷新列表
     */
    private static final int ADD_LIVE_MESSAGE_DELAY = 300;
    /**
     * Time of the last flush of liveMessageQueue into the adapter. insertLiveMessage compares it
     * with ADD_LIVE_MESSAGE_DELAY to choose between flushing now and flushing later. It starts at
     * 0, so the first message after startup flushes at once.
     */
    private long lastAddLiveMessageMillis;

    /**
     * 实际动画执行时间
     */
    private static final long PRAISE_BTN_ANIMATOR_DURATION = 60;

    /**
     * 点赞消息频发过滤
     */
    private static final int PRAISE_LIVE_MESSAGE_DELAY = 100;
    /**
     * Time the last like animation was started. praiseInternal starts a new particle only when at
     * least PRAISE_LIVE_MESSAGE_DELAY ms have passed since then, which spaces animations at least
     * 100 ms apart.
     */
    private long lastPraiseLiveMessageMillis;

    /**
     * Log tag built from the simple class name, "LiveChatManager".
     */
    private String TAG = LiveChatManager.class.getSimpleName();

    /**
     * Created eagerly when the class loads. All the state below is shared by every caller, so the
     * manager tracks one room, one list and one set of listeners at a time.
     */
    private static final LiveChatManager SINGLETON = new LiveChatManager();

    public static LiveChatManager getInstance() {
        return SINGLETON;
    }

    /**
     * 构造方法
     */
    private LiveChatManager() {

    }

    /**
     * Set through setScreenState and reset to 0 by each initView call. When it is 1,
     * praiseInternal still uses up a pending like but draws no particle.
     */
    private int screenState = 0;


    /**
     * Receives parsed room events. A CopyOnWriteArrayList lets a callback add or remove listeners
     * while a loop is running without a ConcurrentModificationException. The synchronized blocks
     * around the loops lock on this same list object.
     */
    private List<OnChangeListener> changeListenerList = new CopyOnWriteArrayList<>();

    /**
     * Set by initView and null until then. Every use checks for null first, so messages received
     * before initView are queued but never shown.
     */
    private RecyclerView rvList;
    private View praiseView;
    private LiveMessageAdapter liveMessageAdapter;
    /**
     * Connection-state listener for TUIKit. It is registered only while the current user owns the
     * room, and removed on every rejoin and in clear().
     */
    private IMEventListener imEventListener;

    /**
     * Group id of the joined room, always stored with the "live_" prefix by joinLiveChatNow.
     * Incoming messages are dropped unless their groupID matches it, and clear() nulls it when
     * leaving that room.
     */
    private String liveId;
    private boolean isOwner;

    /**
     * 是否加入聊天室
     */
    private boolean joined;

    /* 点赞数动画任务 */
    private ParticleSystem particleSystem;

    private boolean praising;
    private int toPraiseCount;

    /**
     * Upper bound on pending likes. praise() and the live_praise branch stop adding once the count
     * reaches 100, so a burst cannot queue an unbounded number of animations.
     */
    private static final int PRAISE_MAX_COUNT = 100;
    /**
     * Number of likes not yet animated. praise() and received live_praise messages add to it;
     * praiseInternal takes one off for each like it uses up.
     */
    private AtomicInteger praiseCount = new AtomicInteger(0);

    /**
     * The Handler(Callback) constructor binds to the Looper of the thread that first initializes
     * this class. Every posted flush and like animation runs there, and that thread must have a
     * Looper or construction throws.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            Log.d(TAG, "handleMessage what: " + msg.what);
            if (msg.what == ADD_LIVE_MESSAGE) {
                if (liveMessageAdapter != null) {
                    Log.d(TAG, "handleMessage addAll size: " + liveMessageQueue.size());
                    // Visibility is read before addAll, because inserting rows moves the first
                    // visible position. The value records whether the user was looking at the
                    // newest row before this batch.
                    boolean lastItemVisibleCompleted = isLastItemVisibleCompleted();
                    Log.d("live_scroll", "isLastItemVisibleCompleted: " + lastItemVisibleCompleted);
                    // The whole queued batch goes in at index 0 of the adapter data. The reverse
                    // layout set in initView draws index 0 at the bottom edge. The queue is
                    // cleared afterwards and the flush time is stamped for the next throttle
                    // check.
                    liveMessageAdapter.addAll(0, liveMessageQueue);
                    liveMessageQueue.clear();
                    lastAddLiveMessageMillis = System.currentTimeMillis();

                    if (rvList != null) {
                        // The list scrolls only when the user was already at the newest row, so
                        // someone reading older messages is not pulled down. The scroll is posted
                        // to run after the adapter change has been laid out.
                        if (lastItemVisibleCompleted) {
                            rvList.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollToEndNow();
                                }
                            });
                        }
                    }
                }
            } else if (msg.what == PRAISE_LIVE_MESSAGE) {
                // praiseInternal may skip a like if less than 100 ms have passed, so the loop
                // re-posts itself every 100 ms while the count is above zero. With 3 pending
                // likes, three animations play about 100 ms apart and the loop then stops.
                praiseInternal(praiseCount.get());
                if (praiseCount.get() > 0) {
                    msg.getTarget().sendEmptyMessageDelayed(PRAISE_LIVE_MESSAGE, PRAISE_LIVE_MESSAGE_DELAY);
                }
            }
            // Returning true tells the Handler that both codes are fully handled here.
            return true;
        }
    });

    /**
     * In the reversed layout, position 0 is the newest row, drawn at the bottom. A first visible
     * position of 0 means the newest row is on screen. The method returns false when there is no
     * list or no layout manager.
     */
    public boolean isLastItemVisibleCompleted() {
        if (rvList == null) {
            return false;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvList.getLayoutManager();
        if (linearLayoutManager == null) {
            return false;
        }
        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();

        return firstPosition == 0;
    }

    /**
     * Handles custom data the server pushes to the group. Data for any group other than liveId is
     * ignored. The JSON is parsed as MicActionBean only to read businessID and the target uids,
     * and most branches act only when mUid is the current user.
     */
    private V2TIMGroupListener groupListener = new V2TIMGroupListener() {
        @Override
        public void onReceiveRESTCustomData(String groupID, byte[] customData) {
            try {
                if (!TextUtils.equals(groupID, liveId)) {
                    return;
                }

                // The byte array is decoded with the platform default charset, which is UTF-8 on
                // Android.
                String json = new String(customData);
                LogUtil.d("onReceiveRESTCustomData: " + json);
                MicActionBean bean = gson.fromJson(json, MicActionBean.class);
                // live_data_gift_task_send is parsed again into FreeGiftBean for each listener, so
                // each listener gets its own object.
                if (TextUtils.equals(bean.getBusinessID(), "live_data_gift_task_send")) {
                    if (UserConfig.getInstance().getUid().equals(bean.getMUid())) {
                        synchronized (changeListenerList) {
                            for (OnChangeListener listener : changeListenerList) {
                                if (listener != null) {
                                    FreeGiftBean freeGiftBean = gson.fromJson(json, FreeGiftBean.class);
                                    listener.onShowFreeGift(freeGiftBean);
                                }
                            }
                        }
                    }
                } else if (TextUtils.equals(bean.getBusinessID(), "live_been_kickout")) {
                    if (UserConfig.getInstance().getUid().equals(bean.getMUid())) {
                        synchronized (changeListenerList) {
                            for (OnChangeListener listener : changeListenerList) {
                                if (listener != null) {
                                    listener.onKickOut();
                                }
                            }
                        }
                    }
                } else if (TextUtils.equals(bean.getBusinessID(), "live_sys_message")) {
                    // System messages become a chat row only for a user whose room role is 1, or
                    // when the current user is the bean's selfUid or mUid. Everyone else in the
                    // room never sees the row.
                    if (LiveRoomManager.getInstance().getRole() == 1 ||
                            TextUtils.equals(UserConfig.getInstance().getUid(), bean.getSelfUid()) ||
                            TextUtils.equals(UserConfig.getInstance().getUid(), bean.getMUid())) {
                        // The raw JSON is passed as the row content with businessID as the row
                        // type. No sender fields are set.
                        insertLiveMessage(MessageBuilder.newInstance().setMsgType(bean.getBusinessID()).setContent(json));
                    }
                } else if (TextUtils.equals(bean.getBusinessID(), "live_set_manager")) {
                    if (UserConfig.getInstance().getUid().equals(bean.getMUid())) {
                        synchronized (changeListenerList) {
                            for (OnChangeListener listener : changeListenerList) {
                                if (listener != null) {
                                    // The operate type comes from the pushed data. The room id
                                    // passed on is the prefixed liveId held here, not a value read
                                    // from the data.
                                    listener.onSetManager(bean.getOperateType(), LiveChatManager.this.liveId);
                                }
                            }
                        }
                    }
                } else if (TextUtils.equals(bean.getBusinessID(), "live_mic_invite")) {
                    if (UserConfig.getInstance().getUid().equals(bean.getMUid())) {
                        synchronized (changeListenerList) {
                            for (OnChangeListener listener : changeListenerList) {
                                if (listener != null) {
                                    listener.onMicInvite(bean);
                                }
                            }
                        }
                    }
                } else if (TextUtils.equals(bean.getBusinessID(), "live_mic_ask")) {
                    if (UserConfig.getInstance().getUid().equals(bean.getMUid())) {
                        synchronized (changeListenerList) {
                            for (OnChangeListener listener : changeListenerList) {
                                if (listener != null) {
                                    listener.onMicApply(bean);
                                }
                            }
                        }
                    }
                } else if (TextUtils.equals(bean.getBusinessID(), "live_mic_callback")) {
                    if (UserConfig.getInstance().getUid().equals(bean.getMUid())) {
                        synchronized (changeListenerList) {
                            for (OnChangeListener listener : changeListenerList) {
                                if (listener != null) {
                                    listener.onMicAsk(bean);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, such as bad JSON or a missing uid, is swallowed here, so one bad
                // push cannot break later ones.
                e.printStackTrace();
            }
        }
    };

    /**
     * One Gson instance is reused for every parse and serialize in this class.
     */
    private final Gson gson = new Gson();
    /**
     * Chat rows waiting for the next flush. Collections.synchronizedList makes each add and clear
     * atomic. The flush does addAll followed by clear as two separate steps.
     */
    private final List<LiveMessage> liveMessageQueue = Collections.synchronizedList(new ArrayList<>());

    /**
     * 初始化聊天 View
     *
     * @param rvList       聊天 View
     * @param praiseView   点赞 View
     * @param pakMicParent 需随聊天列表调整位置的容器
     */
    public void initView(Activity activity, View praiseView, RecyclerView rvList, ViewGroup pakMicParent) {
        // Sets up the chat list and moves two containers to fit the current screen width. It
        // returns early when the activity or list is missing, or when this same RecyclerView is
        // already attached.
        Log.d(TAG, " initView rvList: " + rvList);
        // screenState is reset before the guard checks, so it returns to 0 even when initView
        // exits early.
        screenState = 0;
        if (activity == null) {
            return;
        }
        if (rvList == null) {
            return;
        }
        // Reusing the same RecyclerView keeps the existing adapter and its rows, and skips the
        // layout changes below.
        if (this.rvList == rvList) {
            return;
        }

        // A fresh particle system is made for each new activity and list. Like animations are
        // drawn through it.
        particleSystem = ParticleSystem.newInstance(activity);

        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics counts the whole physical display, including system bars, so the width is
        // the full screen width in pixels.
        wm.getDefaultDisplay().getRealMetrics(dm);
        int width = dm.widthPixels;


        // The container two levels above the list is moved down. The code expects rvList to have
        // at least two ancestors.
        ViewGroup layout_toolbar = (ViewGroup) rvList.getParent().getParent();

        // 74 times the scaled density is added to the screen width. For example, a width of 1080
        // px and a scaled density of 3 give 1080 + 222 = 1302 px, which becomes the top margin
        // below.
        int dp75 = (int)(DensityUtil.getScaledDensity(rvList.getContext()) * 74f);
        width = width + dp75;

        if (layout_toolbar != null) {
            // The LinearLayout branch and the general MarginLayoutParams branch set the same
            // topMargin. Any other kind of layout params leaves the container where it is.
            if (layout_toolbar.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_toolbar.getLayoutParams();
                layoutParams.topMargin = width;
                layout_toolbar.setLayoutParams(layoutParams);
            } else if (layout_toolbar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams viewGroup = (ViewGroup.MarginLayoutParams) layout_toolbar.getLayoutParams();
                viewGroup.topMargin = width;
                layout_toolbar.setLayoutParams(viewGroup);
            }
        }

        if (pakMicParent != null) {
            pakMicParent.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pakMicParent.getLayoutParams();
            // The second container sits a further 5 scaled dp lower, for example 1302 + 15 = 1317
            // px at density 3. Its params are cast directly, so they must be MarginLayoutParams.
            layoutParams.topMargin = (int) (width + DensityUtil.getScaledDensity(activity) * 5);
            pakMicParent.setLayoutParams(layoutParams);
        }

        this.praiseView = praiseView;
        this.rvList = rvList;
        // A fixed size and no item animator keep frequent batch inserts from running layout passes
        // and per-row animations.
        this.rvList.setHasFixedSize(true);
        this.rvList.setItemAnimator(null);

        // The third argument true reverses the layout, so position 0 is drawn at the bottom.
        // isLastItemVisibleCompleted and scrollToEndNow depend on this.
        this.rvList.setLayoutManager(new CatchLinearLayoutManager(rvList.getContext(), RecyclerView.VERTICAL, true));

        Log.d(TAG, " initView NEW Adapter");
        // Each new list gets a new adapter, so rows from a previous list are not carried over.
        liveMessageAdapter = new LiveMessageAdapter(rvList.getContext());
        liveMessageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(liveMessageAdapter == null) {
                    return;
                }
                // The click is forwarded only for rows that have a sender uid and whose
                // tycoonIdentity is not 1. System tips and those rows do nothing when tapped.
                LiveMessage liveMessage = liveMessageAdapter.getDataList().get(position);
                if (liveMessage != null && !TextUtils.isEmpty(liveMessage.getFromUid()) && liveMessage.getTycoonIdentity() != 1) {
                    synchronized (changeListenerList) {
                        for (OnChangeListener listener : changeListenerList) {
                            if (listener != null) {
                                listener.onClickItem(liveMessage);
                            }
                        }
                    }
                }
            }
        });
        // Same filter as the click handler, but this returns true after the first non-null
        // listener. Only that listener receives the long press; the rest are skipped.
        liveMessageAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                if(liveMessageAdapter == null) {
                    return false;
                }
                LiveMessage liveMessage = liveMessageAdapter.getDataList().get(position);
                if (liveMessage != null && !TextUtils.isEmpty(liveMessage.getFromUid()) && liveMessage.getTycoonIdentity() != 1) {
                    synchronized (changeListenerList) {
                        for (OnChangeListener listener : changeListenerList) {
                            if (listener != null) {
                                listener.onLongClickItem(liveMessage);
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });
        this.rvList.setAdapter(liveMessageAdapter);
        Log.d(TAG, " initView setAdapter");
    }

    /**
     * Removes every listener. Room events after this reach no one until a listener is added again.
     */
    public void clearOnChangeListener() {
        this.changeListenerList.clear();
    }

    public void removeOnChangeListener(@NonNull OnChangeListener listener) {
        if (listener != null) {
            try {
                this.changeListenerList.remove(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addOnChangeListener(@NonNull OnChangeListener listener) {
        if (listener != null) {
            this.changeListenerList.add(listener);
        }
    }

    /**
     * Replaces all listeners with this one, so a new screen can take over without the old ones
     * still getting callbacks.
     */
    public void clearAddOnChangeListener(@NonNull OnChangeListener listener) {
        if (listener != null) {
            this.changeListenerList.clear();
            this.changeListenerList.add(listener);
        }
    }

    /**
     * 插入直播间消息
     */
    public void insertLiveMessageToLocal(String msgType, String content) {
        if (joined) {
            insertLiveMessageToLocalInternal(msgType, content);
        } else {
            if (TextUtils.isEmpty(liveId)) {
                return;
            }
            insertLiveMessageToLocalInternal(msgType, content);
        }
    }

    /**
     * Builds a message, stores it in the IM local history of the group as if sent there, and adds
     * it as a chat row once the store succeeds. Nothing is sent to other members.
     */
    private void insertLiveMessageToLocalInternal(String msgType, String content) {
        Log.d(TAG, "insertLiveMessageToLocalInternal");
        try {
            V2TIMMessage message = null;
            switch (msgType) {
                // Only the "text" type makes a plain text message. Every other type, the listed
                // ones included, falls through to the default custom-message branch.
                case "text":
                    message = V2TIMManager.getMessageManager().createTextMessage(content);
                    break;
                case "live_text":
                case "gift":
                case "live_danmu":
                case "live_send_prop":
                case "live_change":
                case "live_buy_program":
                default:
                    // 自定义消息
                    ChatMessageCustom messageCustom = new ChatMessageCustom();
                    messageCustom.version = TUIKitConstants.version;
                    messageCustom.opUser = liveId;
                    // The real msgType and content travel inside the MessageBuilder JSON. The
                    // outer businessID is always "Live_msg_tips", whatever msgType is.
                    messageCustom.content = gson.toJson(MessageBuilder.newInstance()
                            .setMsgType(msgType)
                            .setContent(content)
                            .setUserID(UserConfig.getInstance().getUid())
                            .setFriendRemark(UserConfig.getInstance().getNickName())
                            .setNameCard(UserConfig.getInstance().getNickName())
                            .setNickName(UserConfig.getInstance().getNickName())
                            .build());

                    messageCustom.businessID = "Live_msg_tips";
                    message = V2TIMManager.getMessageManager().createCustomMessage(gson.toJson(messageCustom).getBytes());
                    break;
            }

            int gender = 0;
            int role = 0;
            int fandomLevel = 0;
            String minIcon = "";
            String fandomName = "";
            V2TIMMessage finalTimMessage = message;
            // The envelope just built is read back to get the sender's gender, role, badge icon
            // and fandom fields. Each key is used only if present in the serialized builder JSON,
            // otherwise the zero or empty default stays.
            String datJson = new String(finalTimMessage.getCustomElem().getData());
            ChatMessageCustom chatMessageCustom = gson.fromJson(datJson, ChatMessageCustom.class);
            if (!TextUtils.isEmpty(chatMessageCustom.content)) {
                JSONObject jsonObject = new JSONObject(chatMessageCustom.content);
                if (jsonObject.has("gender")) {
                    gender = jsonObject.optInt("gender");
                }
                if (jsonObject.has("role")) {
                    role = jsonObject.optInt("role");
                }
                if (jsonObject.has("minIcon")) {
                    minIcon = jsonObject.optString("minIcon");
                }

                if (jsonObject.has("fandomLevel")) {
                    fandomLevel = jsonObject.optInt("fandomLevel");
                }
                if (jsonObject.has("fandomName")) {
                    fandomName = jsonObject.optString("fandomName");
                }
            }
            // The values are copied into effectively final locals so the anonymous callback below
            // can capture them.
            int finalGender = gender;
            int finalRole = role;
            String finalMinIcon = minIcon;
            int finalFandomLevel = fandomLevel;
            String finalFandomName = fandomName;

            // liveId is passed both as the group id and as the sender, so the stored message is
            // tied to the room.
            V2TIMManager.getMessageManager().insertGroupMessageToLocalStorage(finalTimMessage,
                    liveId, liveId, new V2TIMValueCallback<V2TIMMessage>() {
                        @Override
                        public void onSuccess(V2TIMMessage v2TIMMessage) {
                            Log.d(TAG, "insertLiveMessageToLocalInternal onSuccess");
                            LogUtil.d("insertGroupMessageToLocalStorage onSuccess");
                            // The row takes its identity fields from the built message and sets
                            // VIP status and level to 0. Only the fields parsed above carry
                            // user-specific decoration.
                            insertLiveMessage(MessageBuilder.newInstance()
                                    .setMsgType(msgType)
                                    .setContent(content)
                                    .setUserID(finalTimMessage.getUserID())
                                    .setIsVip(0)
                                    .setVipLevel(0)
                                    .setFriendRemark(finalTimMessage.getFriendRemark())
                                    .setNameCard(finalTimMessage.getNameCard())
                                    .setNickName(finalTimMessage.getNickName())
                                    .setGender(finalGender)
                                    .setRole(finalRole)
                                    .setMinIcon(finalMinIcon)
                                    .setFandomLevel(finalFandomLevel)
                                    .setFandomName(finalFandomName));
                        }

                        @Override
                        public void onError(int i, String s) {
                            Log.d(TAG, "insertLiveMessageToLocalInternal onError");
                            // On a failed store nothing is shown. The failure is only logged.
                            LogUtil.d("insertGroupMessageToLocalStorage error " + i + " msg:" + s);
                        }
                    });
        } catch (Exception e) {
            Log.d(TAG, "insertLiveMessageToLocalInternal Exception: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Queues a row and throttles the flush. Trace: last flush at 1000 ms; a row at 1100 posts a
     * flush for about 1400; a row at 1250 cancels it and posts one for about 1550; a row at 1320
     * is 320 ms after the last flush, so it flushes at once. A steady stream is therefore flushed
     * at least every 300 ms.
     */
    private void insertLiveMessage(MessageBuilder messageBuilder) {
        liveMessageQueue.add(messageBuilder.build());
        handler.removeMessages(ADD_LIVE_MESSAGE);
        if (System.currentTimeMillis() - lastAddLiveMessageMillis >= ADD_LIVE_MESSAGE_DELAY) {
            handler.sendEmptyMessage(ADD_LIVE_MESSAGE);
        } else {
            handler.sendEmptyMessageDelayed(ADD_LIVE_MESSAGE, ADD_LIVE_MESSAGE_DELAY);
        }
    }

    /**
     * Jumps to position 0, which in the reversed layout is the newest row at the bottom. There is
     * no smooth scroll.
     */
    public void scrollToEndNow() {
        if (rvList == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvList.getLayoutManager();
        if (linearLayoutManager == null) {
            return;
        }
        linearLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * 加入直播聊天，根据 liveId，内部管理是否需要重新加入
     *
     * @param liveId  直播间 ID
     * @param isOwner 是否是房主
     */
    public void joinLiveChat(String liveId, boolean isOwner) {
        // Joins with role 0 and no callback.
        joinLiveChat(liveId, isOwner, 0, null);
    }

    /**
     * 刷新直播聊天
     */
    public void refreshLiveChatList() {
    }

    /**
     * 加入直播聊天，根据 liveId，内部管理是否需要重新加入
     *
     * @param liveId   直播间 ID
     * @param isOwner  是否是房主
     * @param callback 回调数据
     */
    public void joinLiveChat(String liveId, boolean isOwner, V2TIMCallback callback) {
        // Joins with role 0.
        joinLiveChat(liveId, isOwner, 0, callback);
    }

    /**
     * 加入直播聊天，根据 liveId，内部管理是否需要重新加入
     *
     * @param liveId   直播间 ID
     * @param isOwner  是否是房主
     * @param role     当前用户角色
     * @param callback 回调数据
     */
    public void joinLiveChat(String liveId, boolean isOwner, int role, V2TIMCallback callback) {
        joinLiveChatInternal(liveId, isOwner, role, callback);
    }

    /**
     * Does nothing for an empty id. Otherwise it sets up listeners and then takes one of three
     * paths: already in this room, not joined anywhere, or joined elsewhere.
     */
    private void joinLiveChatInternal(String liveId, boolean isOwner, int role, V2TIMCallback callback) {
        if (TextUtils.isEmpty(liveId)) {
            return;
        }

        // Only viewers get the press animation on the like button. If initView has not yet set
        // praiseView, setScaleAlphaAnimator returns without doing anything.
        if (!isOwner) {
            setScaleAlphaAnimator(praiseView);
        }

        Log.d(TAG, "preliveId: " + this.liveId + "  liveId: " + liveId + " joined: " + joined + "  isOwner: " + isOwner + " preIsOwner: " + this.isOwner);

        String preLiveId;
        // The id is normalized to have the "live_" prefix: "123" becomes "live_123" and "live_123"
        // stays as it is. this.liveId always holds the prefixed form, so the comparison below
        // works whichever form the caller passes.
        if (liveId.startsWith("live_")) {
            preLiveId = liveId;
        } else {
            preLiveId = "live_" + liveId;
        }

        // Any earlier connection listener is removed on every join. Only the owner branch below
        // adds a new one, so viewers end up with none.
        if (imEventListener != null) {
            TUIKit.removeIMEventListener(imEventListener);
            imEventListener = null;
        }

        if (isOwner) {
            if (imEventListener == null) {
                imEventListener = new IMEventListener() {
                    @Override
                    public void onConnected() {
                        Log.d("TUIKit", " onConnected");
                        MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(), "live_im_connected",
                                new Pair<>("id", liveId));
                    }

                    @Override
                    public void onDisconnected(int code, String error) {
                        Log.d("TUIKit", " onDisconnected");
                        if (NetworkUtils.isNetAvailable(APPConfigs.getInstance().getAppContext())) {
                            AppToast.showCustomText1(APPConfigs.getInstance().getAppContext(), "消息连接断开了，准备重连！code: " + code);
                            MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(), "live_im_disconnected"
                                    , new Pair<>("id", liveId)
                                    , new Pair<>("reason", code + ": " + error));
                            ImLoginHelper.resetStatusWhenDisconnect();
                            joinLiveChatNow(preLiveId, isOwner, role, null);
                        } else {
                            AppToast.showCustomText1(APPConfigs.getInstance().getAppContext(), "消息连接断开了，请检查网络！code: " + code);
                        }
                    }

                    @Override
                    public void onForceOffline() {
                        MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(), "live_im_ForceOffline"
                                , new Pair<>("id", liveId));
                    }

                    @Override
                    public void onUserSigExpired() {
                        MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(), "live_im_UserSigExpired"
                                , new Pair<>("id", liveId));
                    }
                };
                TUIKit.addIMEventListener(imEventListener);
            }
        }


        // Already in this room with the same owner flag: the message listener is re-registered,
        // and the welcome tip is added again only if the list is empty. The callback reports
        // success without contacting the server.
        if (TextUtils.equals(preLiveId, this.liveId) && this.isOwner == isOwner &&  joined) {
            V2TIMManager.getInstance().removeSimpleMsgListener(this);
            V2TIMManager.getInstance().addSimpleMsgListener(this);
            // 加载成功后，添加入房通知
            if (liveMessageAdapter != null && liveMessageAdapter.getDataList().isEmpty()) {
                insertLiveMessageToLocalInternal("Live_msg_tips", "欢迎岛友来到直播间，直播间严禁出现违法违规、低俗色情、吸烟酗酒等内容，若有违规行为请及时举报。直播过程中出现诱导打赏、私下交易，请谨慎判断，请大家注意财产安全，谨防网络诈骗。");
            }
            if (callback != null) {
                callback.onSuccess();
            }
        } else if (!joined) {
            // Not joined anywhere, so the join goes ahead directly.
            joinLiveChatNow(preLiveId, isOwner, role, callback);
        } else {
            // Joined elsewhere or with a different owner flag: the old room is left first. The new
            // join runs on success and on failure alike, so a failed quit never blocks entering
            // the new room.
            quitLiveChat(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    joinLiveChatNow(preLiveId, isOwner, role, callback);
                }

                @Override
                public void onError(int code, String s) {
                    joinLiveChatNow(preLiveId, isOwner, role, callback);
                }
            });
        }
    }

    /**
     * @param liveId   当前直播间id
     * @param isOwner  当前人身份
     * @param role     当前人的role
     * @param callback 回调
     */
    private void joinLiveChatNow(String liveId, boolean isOwner, int role, V2TIMCallback callback) {
        // The id and owner flag are stored before login completes. Sends that come in during the
        // join, and the joinGroup call itself, use these new values.
        this.liveId = liveId;
        this.isOwner = isOwner;
        Log.d(TAG, "joinLiveChatNow liveId: " + this.liveId + " isOwner: " + isOwner);
        // The list's context is preferred; before initView the application context is used
        // instead.
        Context context = rvList != null ? rvList.getContext() : APPConfigs.getInstance().getAppContext();
        ImLoginHelper.loginIm(context, new ImLoginHelper.Callback() {
            @Override
            public void complete(boolean isSuccess) {
                Log.d(TAG, "joinLiveChatNow loginIm success: " + isSuccess);
                // A failed IM login stops here and the callback is never called, so a caller
                // waiting on it gets no answer.
                if (!isSuccess) {
                    LogUtil.d("加入直播聊天失败！code：-99,msg:IM 登录失败,liveId:" + LiveChatManager.this.liveId);
                    return;
                }
                // The join request is sent with an empty message.
                V2TIMManager.getInstance().joinGroup(LiveChatManager.this.liveId, "", new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "joinLiveChatNow joinGroup success");

                        // Each listener is removed before it is added, so repeated joins do not
                        // pile up duplicate registrations and duplicate callbacks.
                        V2TIMManager.getInstance().removeGroupListener(groupListener);
                        V2TIMManager.getInstance().addGroupListener(groupListener);
                        V2TIMManager.getInstance().removeSimpleMsgListener(LiveChatManager.this);
                        V2TIMManager.getInstance().addSimpleMsgListener(LiveChatManager.this);
                        // The welcome tip and the entry announcement are sent only on a first
                        // join, when joined is still false, or when the list is empty. Rejoining
                        // after a disconnect with rows already shown stays silent.
                        if (!LiveChatManager.this.joined ||
                                (liveMessageAdapter != null && liveMessageAdapter.getDataList().isEmpty())) {
                            // 加载成功后，添加入房通知
                            insertLiveMessageToLocalInternal("Live_msg_tips", "欢迎岛友来到直播间，直播间严禁出现违法违规、低俗色情、吸烟酗酒等内容，若有违规行为请及时举报。直播过程中出现诱导打赏、私下交易，请谨慎判断，请大家注意财产安全，谨防网络诈骗。");

                            // 发用户 role 信息
                            MessageLiveGenderBean bean = new MessageLiveGenderBean(UserConfig.getInstance().getGender(), role, UserConfig.getInstance().getIsVip() ? 1 : 0);
                            bean.setVipLevel(UserConfig.getInstance().getVipLevel());
                            bean.setAvatar(UserConfig.getInstance().getAvatar());

                            WealthLevelInfo wealthLevelInfo = UserConfig.getInstance().getWealthLevelInfo();
                            if (wealthLevelInfo != null) {
                                bean.setEnterEffect(wealthLevelInfo.enterEffect);
                                // 隐藏财富等级时不带财富等级标识
                                boolean invisibleWealthLevel = UserConfig.getInstance().getInt("INVISIBLE_WEALTH", 0) == 1;
                                bean.setMinIcon(invisibleWealthLevel ? "" : wealthLevelInfo.minIcon);
                            }
                            bean.setFandomLevel(LiveRoomManager.getInstance().getFandomLevel());
                            bean.setFandomName(LiveRoomManager.getInstance().getFandomName());
                            bean.setSetFandomName(LiveRoomManager.getInstance().getSetFandomName());
                            bean.setTycoonIdentity(LiveRoomManager.getInstance().getTycoonIdentity());
                            CarInfoBean carInfo = UserConfig.getInstance().getCarInfo();
                            if (carInfo != null && !TextUtils.isEmpty(carInfo.getName())) {
                                bean.setCarInfo(carInfo);
                            }
                            // The announcement is sent with insertAdapter false, so no local row
                            // is added. A viewer's listeners still get onUserJoinLive from the
                            // send path. The send is called directly, not through the joined
                            // check, since joined is set just after.
                            sendCustomLiveMessageInternal("live_change", gson.toJson(bean), false);
                        }
                        // joined becomes true only after a successful group join. Later sends can
                        // then skip the rejoin path.
                        LiveChatManager.this.joined = true;
                        LogUtil.d("加入直播聊天成功");
                        if(callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // On failure joined is left unchanged and the error reaches the callback
                        // if there is one.
                        Log.d(TAG, "joinLiveChatNow joinGroup onError code: " + code + " msg: " + desc);
                        if(callback != null) {
                            callback.onError(code, desc);
                        }
                        LogUtil.d("加入直播聊天失败！code：" + code + ",msg:" + desc + ",liveId:" + LiveChatManager.this.liveId);
                    }
                });
            }
        });
    }

    public boolean isJoinChat() {
        return joined;
    }

    /**
     * 发送直播间文本消息
     */
    public void sendTextLiveMessage(String text) {
        // Sends text with role 0.
        sendTextLiveMessage(text, 0);
    }

    /**
     * 发送直播间文本消息
     */
    public void sendTextLiveMessage(String text, int role) {
        // When not joined but a room id is known, the manager rejoins with the stored owner flag
        // and sends once the join succeeds. A failed join drops the text silently.
        if (joined) {
            sendTextLiveMessageInternal(text, role);
        } else {
            if (TextUtils.isEmpty(liveId)) {
                return;
            }
            joinLiveChat(liveId, isOwner, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    sendTextLiveMessageInternal(text, role);
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }

    private void sendTextLiveMessageInternal(String text, int role) {
        // Text goes out as a live_text custom message and is added as a local row once sent.
        sendCustomLiveMessageInternal("live_text", text, role, true);
    }


    /**
     * 发送送礼物自定义消息
     *
     * @param msgType  自定义消息类型
     * @param content  自定义消息内容
     * @param isInsert 是否立即插入本地
     */
    public void sendCustomLiveMessage(String msgType, MessageGift content, boolean isInsert) {
        // 隐藏财富等级时不带财富等级标识
        boolean invisibleWealthLevel = UserConfig.getInstance().getInt("INVISIBLE_WEALTH", 0) == 1;

        // The gift is filled with the sender's own badge data before sending. An empty icon is
        // used when INVISIBLE_WEALTH is 1 or there is no wealth info. It then takes the same
        // join-then-send path as other custom messages.
        content.setMinIcon(invisibleWealthLevel ? "" : (UserConfig.getInstance().getWealthLevelInfo() != null ? UserConfig.getInstance().getWealthLevelInfo().minIcon : ""));
        content.setFandomLevel(LiveRoomManager.getInstance().getFandomLevel());
        content.setFandomName(LiveRoomManager.getInstance().getFandomName());
        content.setSetFandomName(LiveRoomManager.getInstance().getSetFandomName());
        content.setTycoonIdentity(LiveRoomManager.getInstance().getTycoonIdentity());
        sendCustomLiveMessage(msgType, new Gson().toJson(content), isInsert);
    }

    /**
     * 预告才艺
     */
    public void sendCustomLiveProgram(String msgType, MessageProgramBean content, boolean isInsert) {
        // Only the tycoon identity is added before the bean is serialized and sent.
        content.setTycoonIdentity(LiveRoomManager.getInstance().getTycoonIdentity());
        sendCustomLiveMessage(msgType, new Gson().toJson(content), isInsert);
    }

    /**
     * 发送装饰消息
     */
    public void sendCustomLiveDecoration(String msgType, MessageLiveDecorationBean content, boolean isInsert) {
        // Same as sendCustomLiveProgram: the tycoon identity is added and the bean is serialized
        // and sent.
        content.setTycoonIdentity(LiveRoomManager.getInstance().getTycoonIdentity());
        sendCustomLiveMessage(msgType, new Gson().toJson(content), isInsert);
    }

    public void sendCustomLiveDanmu(String msgType, LiveDanmuBean bean, boolean isInsert) {
        // Badge, fandom, VIP, VIP level and gender always come from the current user. Avatar, name
        // and uid are filled only when empty, and tycoonIdentity only when 0, so a caller can set
        // those fields for display.
        boolean invisibleWealthLevel = UserConfig.getInstance().getInt("INVISIBLE_WEALTH", 0) == 1;
        bean.minIcon = invisibleWealthLevel ? "" : (UserConfig.getInstance().getWealthLevelInfo() != null ? UserConfig.getInstance().getWealthLevelInfo().minIcon : "");
        bean.fandomLevel = LiveRoomManager.getInstance().getFandomLevel();
        bean.fandomName = LiveRoomManager.getInstance().getFandomName();
        bean.setFandomName = LiveRoomManager.getInstance().getSetFandomName();

        if(TextUtils.isEmpty(bean.avatar)) {
            bean.avatar = UserConfig.getInstance().getAvatar();
        }
        if(TextUtils.isEmpty(bean.name)) {
            bean.name = UserConfig.getInstance().getNickName();
        }
        if(TextUtils.isEmpty(bean.uid)) {
            bean.uid = UserConfig.getInstance().getUid();
        }
        bean.isVip = UserConfig.getInstance().getIsVip() ? 1 : 0;
        bean.vipLevel = UserConfig.getInstance().getVipLevel();
        bean.gender = UserConfig.getInstance().getGender();
        if(bean.tycoonIdentity == 0) {
            bean.tycoonIdentity = LiveRoomManager.getInstance().getTycoonIdentity();
        }
        sendCustomLiveMessage(msgType, new Gson().toJson(bean), isInsert);
    }


    /**
     * 发送直播间自定义消息
     */
    public void sendCustomLiveTips(String msgType, String content, boolean isInsert) {
        // Sends the content string as is, with no bean wrapping at this level.
        sendCustomLiveMessage(msgType, content, isInsert);
    }

    /**
     * Shared join-then-send path. When not joined, the stored room is rejoined first; with no
     * stored room, or if the join fails, nothing is sent.
     */
    private void sendCustomLiveMessage(String msgType, String content, boolean isInsert) {
        if (joined) {
            sendCustomLiveMessageInternal(msgType, content, isInsert);
        } else {
            if (TextUtils.isEmpty(liveId)) {
                return;
            }
            joinLiveChat(liveId, isOwner, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    sendCustomLiveMessageInternal(msgType, content, isInsert);
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }

    private void sendCustomLiveMessageInternal(String msgType, String content, boolean isInsert) {
        // Uses role 0.
        sendCustomLiveMessageInternal(msgType, content, 0, isInsert);
    }

    private void sendCustomLiveMessageInternal(String msgType, String content, int role, boolean insertAdapter) {
        // Uses empty @ target fields.
        sendCustomLiveMessageInternal(msgType, content, role, insertAdapter, "", "");
    }

    /**
     * Listener notifications for danmu, gift, prop and a viewer's live_change are sent here,
     * before the network send. Local effects therefore appear at once, even if the send later
     * fails.
     */
    private void sendCustomLiveMessageInternal(String msgType, String content, int role, boolean insertAdapter, String atUid, String atNickName) {
        // 弹幕消息本地插入, 不等发送成功，
        if (TextUtils.equals(msgType, "live_danmu")) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        listener.onLiveDanmu(gson.fromJson(content, LiveDanmuBean.class));
                    }
                }
            }
        }
        // A gift reaching here through sendCustomLiveMessage has role 0. The listener gets the
        // current user's uid and nickname as the sender.
        if (TextUtils.equals("gift", msgType)) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        MessageGift gift = gson.fromJson(content, MessageGift.class);
                        gift.setRole(role);
                        listener.onGiftReceive(UserConfig.getInstance().getUid(), UserConfig.getInstance().getNickName(), gift);
                    }
                }
            }
        }
        if (TextUtils.equals("live_send_prop", msgType)) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        MessagePropInfo info = gson.fromJson(content, MessagePropInfo.class);
                        info.setRole(role);
                        listener.onPropReceive(UserConfig.getInstance().getUid(), UserConfig.getInstance().getNickName(), info);
                    }
                }
            }
        }
        // Owners do not get their own entry event; only viewers announce themselves to local
        // listeners.
        if (TextUtils.equals("live_change", msgType) && !isOwner) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        MessageLiveGenderBean bean = gson.fromJson(content, MessageLiveGenderBean.class);
                        bean.setName(UserConfig.getInstance().getNickName());
                        bean.setAvatar(UserConfig.getInstance().getAvatar());
                        listener.onUserJoinLive(bean);
                    }
                }
            }
        }
        int isVip = UserConfig.getInstance().getIsVip() ? 1 : 0;
        int vipLevel = UserConfig.getInstance().getVipLevel();
        ChatMessageCustom messageCustom = new ChatMessageCustom();
        messageCustom.version = TUIKitConstants.version;
        messageCustom.opUser = liveId;
        // 隐藏财富等级时不带财富等级标识
        boolean invisibleWealthLevel = UserConfig.getInstance().getInt("INVISIBLE_WEALTH", 0) == 1;
        String minIcon = invisibleWealthLevel ? "" : (UserConfig.getInstance().getWealthLevelInfo() != null ? UserConfig.getInstance().getWealthLevelInfo().minIcon : "");
        // @ messages always wrap the text in ChatUserBean, with the target uid and nickname added.
        if (TextUtils.equals(msgType, "live_at_text")) {
            ChatUserBean chatUserBean = new ChatUserBean(content, isVip, role, UserConfig.getInstance().getGender(), minIcon);
            chatUserBean.setVipLevel(vipLevel);
            chatUserBean.setFandomLevel(LiveRoomManager.getInstance().getFandomLevel());
            chatUserBean.setFandomName(LiveRoomManager.getInstance().getFandomName());
            chatUserBean.setSetFandomName(LiveRoomManager.getInstance().getSetFandomName());
            chatUserBean.setAtUid(atUid);
            chatUserBean.setAtNickname(atNickName);
            chatUserBean.setTycoonIdentity(LiveRoomManager.getInstance().getTycoonIdentity());
            messageCustom.content = gson.toJson(chatUserBean);
        } else {
            // Live_msg_tips is sent without the badge icon.
            ChatUserBean chatUserBean = new ChatUserBean(content, isVip, role, UserConfig.getInstance().getGender(), "Live_msg_tips".equals(msgType) ? "" : minIcon);
            chatUserBean.setVipLevel(vipLevel);
            chatUserBean.setFandomLevel(LiveRoomManager.getInstance().getFandomLevel());
            chatUserBean.setFandomName(LiveRoomManager.getInstance().getFandomName());
            chatUserBean.setSetFandomName(LiveRoomManager.getInstance().getSetFandomName());
            chatUserBean.setTycoonIdentity(LiveRoomManager.getInstance().getTycoonIdentity());
            // Bean-based types (gift, prop, live_change, danmu, program purchase, decoration)
            // already hold serialized JSON and are sent as is. Every other type, such as live_text
            // or Live_msg_tips, is wrapped in ChatUserBean. The receive path unwraps each type the
            // same way.
            messageCustom.content = (TextUtils.equals("gift", msgType) ||
                    TextUtils.equals("live_send_prop", msgType) ||
                    TextUtils.equals("live_change", msgType) ||
                    TextUtils.equals("live_danmu", msgType) ||
                    TextUtils.equals("live_buy_program", msgType) ||
                    TextUtils.equals("live_decoration", msgType)) ? content : gson.toJson(chatUserBean);
        }
        // businessID carries the message type; onRecvGroupCustomMessage on every receiver sorts
        // messages by it.
        messageCustom.businessID = msgType;
        String customJson = gson.toJson(messageCustom);
        // The envelope is sent as bytes in the platform default charset with normal priority.
        V2TIMManager.getInstance().sendGroupCustomMessage(customJson.getBytes(), liveId,
                V2TIMMessage.V2TIM_PRIORITY_NORMAL, new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        LogUtil.d("sendGroupCustomMessage onSuccess");
                        // Sends with insertAdapter false, such as the join announcement, add no
                        // local row. Other members still receive them.
                        if (!insertAdapter) {
                            return;
                        }
                        String newContent = content;
                        // For @ messages the row text is taken from ChatUserBean.getContent(),
                        // built with the same fields that were sent.
                        if (TextUtils.equals(msgType, "live_at_text")) {
                            ChatUserBean chatUserBean = new ChatUserBean(content, isVip, role, UserConfig.getInstance().getGender(), minIcon);
                            chatUserBean.setVipLevel(vipLevel);
                            chatUserBean.setAtUid(atUid);
                            chatUserBean.setAtNickname(atNickName);
                            newContent = chatUserBean.getContent();
                        }
                        // For Live_msg_tips the VIP, role, badge, fandom and tycoon fields are
                        // zeroed, so the tip shows without sender decoration. Gender is always 0
                        // on locally added rows.
                        insertLiveMessage(MessageBuilder.newInstance()
                                .setMsgType(msgType)
                                .setContent(newContent)
                                .setUserID(UserConfig.getInstance().getUid())
                                .setIsVip("Live_msg_tips".equals(msgType) ? 0 : isVip)
                                .setVipLevel("Live_msg_tips".equals(msgType) ? 0 : vipLevel)
                                .setFriendRemark(UserConfig.getInstance().getNickName())
                                .setNameCard(UserConfig.getInstance().getNickName())
                                .setNickName(UserConfig.getInstance().getNickName())
                                .setGender(0)
                                .setRole("Live_msg_tips".equals(msgType) ? 0 : role)
                                .setMinIcon("Live_msg_tips".equals(msgType) ? "" : minIcon)
                                .setFandomLevel("Live_msg_tips".equals(msgType) ? 0 : LiveRoomManager.getInstance().getFandomLevel())
                                .setFandomName("Live_msg_tips".equals(msgType) ? "" : LiveRoomManager.getInstance().getFandomName())
                                .setSetFandomName("Live_msg_tips".equals(msgType) ? "" : LiveRoomManager.getInstance().getSetFandomName())
                                .setAtUid(atUid)
                                .setAtNickName(atNickName)
                                .setTycoonIdentity("Live_msg_tips".equals(msgType) ? 0 : LiveRoomManager.getInstance().getTycoonIdentity()));
                    }

                    @Override
                    public void onError(int i, String s) {
                        // A failed send is turned into a tip, toast or dialog according to the
                        // error code.
                        dealOnError(content, i, s);
                    }
                });
    }

    /**
     * 点赞
     */
    public void praise() {
        // Cancels any pending drain and starts one now, so a tap shows up without waiting for the
        // next 100 ms tick. At 100 pending likes the count stays at 100 and the tap adds nothing.
        handler.removeMessages(PRAISE_LIVE_MESSAGE);
        if (praiseCount.get() < PRAISE_MAX_COUNT) {
            praiseCount.incrementAndGet();
        } else {
            praiseCount.set(PRAISE_MAX_COUNT);
        }
        handler.sendEmptyMessage(PRAISE_LIVE_MESSAGE);
    }

    /**
     * Uses up at most one like per call. If less than 100 ms have passed the count is left as is
     * and the Handler loop tries again. The count goes down before the view checks, so likes are
     * used up even when nothing can be drawn.
     */
    private void praiseInternal(int praiseCount) {
        if (praiseCount <= 0) {
            return;
        }
        // 处理点赞显示数据
        if (System.currentTimeMillis() - lastPraiseLiveMessageMillis >= PRAISE_LIVE_MESSAGE_DELAY) {
            this.praiseCount.decrementAndGet();
            lastPraiseLiveMessageMillis = System.currentTimeMillis();
            if (praiseView == null) {
                return;
            }
            if (particleSystem == null) {
                return;
            }
            if (screenState == 1) {
                return;
            }
            // The particle is emitted from the like button's position.
            particleSystem.configureEmitter(praiseView, null);

            // A random tilt in the range -45 to 45 degrees, shared by the initializer and the
            // modifier so each heart keeps one swing direction.
            float baseValue = particleSystem.getRandom().nextFloat() * 90f - 45f;

            particleSystem.startParticle(1500, new ParticleInitializer() {
                @Override
                public void initParticle(Particle particle, Random random) {
                    // Each particle starts invisible, at scale 0, tilted by baseValue.
                    particle.mCurrentScale = 0;
                    particle.mCurrentRotation = baseValue;
                }
            }, new ParticleModifier() {
                @Override
                public void apply(Particle particle, long timeToLive) {
                    // First 300 ms: the scale grows from 0 to 1 while the particle rises by one
                    // bitmap height. At t=150, scale is 0.5 and Y is the emitter Y minus two
                    // half-heights. With T=1500, alpha stays 255 here because t never passes
                    // 2T/3=1000.
                    if (timeToLive < 300) {// 边浮动边渐变
                        particle.mCurrentScale = (timeToLive * 1f / 300f);
                        particle.mCurrentY = particle.emitterLocation[1] - particle.mBitmapHalfHeight - particle.mBitmapHalfHeight * 2 * timeToLive / 300f;
                        // Rotation moves from baseValue at t=0, through 0 at T/2, to -baseValue at
                        // T, so the heart swings across during its life.
                        particle.mCurrentRotation = (baseValue * (particle.mTimeToLive - timeToLive * 2)) / particle.mTimeToLive;
                        particle.mCurrentAlpha = timeToLive > 2 * particle.mTimeToLive / 3 ? (int) ((3.0f - timeToLive * 3.0f / particle.mTimeToLive) * 255) : 255;
                    } else { // 边浮动边放大边渐变
                        // After 300 ms, with T=1500: up to t=1000 the scale is 1+3t/(8T), which
                        // gives 1.25 at t=1000. Past that it is (1-t/T)*3.75, also 1.25 at t=1000
                        // and 0 at t=1500. Y rises a further 600 px linearly from t=300 to T.
                        particle.mCurrentScale = timeToLive > 2 * particle.mTimeToLive / 3 ? ((1.0f - timeToLive * 1.0f / particle.mTimeToLive) * 3.75f) : (1.0f + (timeToLive * 3f) / 8 / particle.mTimeToLive);
                        particle.mCurrentY = particle.emitterLocation[1] - particle.mBitmapHalfHeight - particle.mBitmapHalfHeight * 2
                                + ((timeToLive - 300) * -600f / (particle.mTimeToLive - 300));
                        particle.mCurrentRotation = (baseValue * (particle.mTimeToLive - timeToLive * 2)) / particle.mTimeToLive;
                        // Alpha fades only in the last third. With T=1500: 255 at t=1000, about
                        // 127 at t=1250, 0 at t=1500.
                        particle.mCurrentAlpha = timeToLive > 2 * particle.mTimeToLive / 3 ? (int) ((3.0f - timeToLive * 3.0f / particle.mTimeToLive) * 255) : 255;
                    }
                }
            });
        }
    }


    /**
     * 发送@消息
     */
    public void sendAtMessage(String atUid, String atNickName, String content, boolean isInsert) {
        // @ messages go straight to the send without the joined check or the rejoin path.
        sendCustomLiveMessageInternal("live_at_text", content, 0, isInsert, atUid, atNickName);
    }

    /**
     * 退出直播聊天
     */
    public void quitLiveChat() {
        // Leaves the current room without a callback.
        quitLiveChat(null);
    }

    /**
     * The room being left, copied from liveId at the start of quitLiveChat. clear() uses it to
     * decide whether to null liveId; it is nulled again once the quit finishes.
     */
    private String lastLiveId;

    /**
     * An empty room id counts as an immediate success. Otherwise local listeners and the joined
     * state are dropped first. Owners stop there without leaving the IM group; viewers also call
     * quitGroup.
     */
    private void quitLiveChat(V2TIMCallback callback) {
        lastLiveId = liveId;
        Log.d(TAG, "quitLiveChat  isOwner: " + isOwner + " lastLiveId: " + lastLiveId);
        if (TextUtils.isEmpty(lastLiveId)) {
            if(callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // clear() runs right after lastLiveId was set from liveId, so liveId is always nulled here
        // and incoming messages stop passing the room filter.
        clear();
        if (isOwner) {
            lastLiveId = null;
            if(callback != null) {
                callback.onSuccess();
            }
            return;
        }

        V2TIMManager.getInstance().quitGroup(lastLiveId, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                Log.d(TAG, "quitLiveChat  onError code: " + code + " msg: " + desc);
                lastLiveId = null;
                LogUtil.d("退出直播聊天失败！code：" + code + ",msg:" + desc + ",liveId:" + lastLiveId);
                if(callback != null) {
                    callback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "quitLiveChat  success");

                lastLiveId = null;
                LogUtil.d("退出直播聊天成功");
                if(callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Unregisters both IM listeners and the connection listener and marks the manager as not
     * joined. Rows already in the adapter stay until a new adapter replaces them.
     */
    private void clear() {
        V2TIMManager.getInstance().removeGroupListener(groupListener);
        V2TIMManager.getInstance().removeSimpleMsgListener(this);
        if(imEventListener != null) {
            TUIKit.removeIMEventListener(imEventListener);
            imEventListener = null;
        }
        joined = false;
        if (liveId != null && TextUtils.equals(liveId, lastLiveId)) {
            liveId = null;
        }
    }

    /**
     * Maps send-error codes to user feedback. Every error is written to the log file first. Code
     * 11296 is ignored; the rest become a local tip, a toast or a dialog.
     */
    private void dealOnError(String content, int code, String desc) {
        LogToFile.log("dealOnError " + content + ",errorCode:" + code + " msg:" + desc);
        if (code == 11296) {
            return;
        }
        if (code == 10017) {
            // These tips go through insertLiveMessageToLocal, so they appear only while liveId is
            // set.
            insertLiveMessageToLocal("Live_msg_tips", "你已被本群禁言，暂时无法发言");
        } else if (code == 80001) {
            insertLiveMessageToLocal("Live_msg_tips", "在聊天过程中包含敏感词，涉及合同汇款、转账、资金、中奖、涉政涉黄、违法等信息，请检查后重新发送；");
        } else if (code == 120006) {
            // For these codes the server description is shown as given, in a toast or in the
            // restriction dialog over the top activity.
            AppToast.showCustomText1(APPConfigs.getInstance().getAppContext(), desc);
        } else if (code == 120004) {
            ForbadeActionDialogUtil.showDialog(ActivityManager.getInstance().getLast(), desc);
        } else if (code == 120005) {
            // The dialog opens over the top activity; its confirm button opens the
            // /app/GradeActivity route and cancel just closes it.
            ADialog.newBuilder()
                    .with(ActivityManager.getInstance().getLast())
                    .layoutId(R.layout.dialog_album_lock)
                    .width(0.8f)
                    .viewText(R.id.contentTv, desc)
                    .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View dialog) {
                            ARouter.getInstance().build("/app/GradeActivity").navigation(APPConfigs.getInstance().getAppContext());
                        }
                    })
                    .viewOnClickDismissListener(R.id.tv_cancel, null)
                    .show();
        } else if (code == 10016) {
            try {
                // For 10016 the description is expected to be JSON with ErrorCode and ErrorInfo.
                // An inner 120004 shows ErrorInfo in the same restriction dialog; any other inner
                // code, or a description that is not JSON, shows the raw description as a tip.
                JSONObject object = new JSONObject(desc);
                int errorCode = object.getInt("ErrorCode");
                String errorInfo = object.getString("ErrorInfo");
                if (errorCode == 120004) {
                    ForbadeActionDialogUtil.showDialog(ActivityManager.getInstance().getLast(), errorInfo);
                } else {
                    insertLiveMessageToLocal("Live_msg_tips", desc);
                }
            } catch (JSONException e) {
                insertLiveMessageToLocal("Live_msg_tips", desc);
            }
        } else if (code == 10000 || code == 10001
                || code == 120002 || code == 120003) {
            insertLiveMessageToLocal("Live_msg_tips", desc);
        } else {
            insertLiveMessageToLocal("Live_msg_tips", desc);
        }
    }

    /**
     * Messages for other groups, or any message while no room is set, are dropped. The rest are
     * sorted by businessID into one of three outcomes: a chat row only, listener callbacks only,
     * or both.
     */
    @Override
    public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
        super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
        if (TextUtils.isEmpty(liveId) || !TextUtils.equals(liveId, groupID)) {
            return;
        }
        String json = new String(customData);
        LogUtil.d("live_message: " + json);
        // The bytes are decoded with the platform default charset and parsed into the same
        // envelope that sendCustomLiveMessageInternal builds.
        ChatMessageCustom chatMessageCustom = gson.fromJson(json, ChatMessageCustom.class);
        if (TextUtils.equals(chatMessageCustom.businessID, "live_decoration")) {
            // 装饰
            MessageLiveDecorationBean messageBean = gson.fromJson(chatMessageCustom.content, MessageLiveDecorationBean.class);
            // A decoration becomes a chat row holding the raw content. Its tycoon identity
            // defaults to 0 when the content parses to null.
            insertLiveMessage(MessageBuilder.newInstance()
                    .setMsgType(chatMessageCustom.businessID)
                    .setContent(chatMessageCustom.content)
                    .setUserID(sender.getUserID())
                    .setFriendRemark(sender.getFriendRemark())
                    .setNameCard(sender.getNameCard())
                    .setNickName(sender.getNickName())
                    .setTycoonIdentity(messageBean != null ? messageBean.getTycoonIdentity() : 0));
        } else if (TextUtils.equals(chatMessageCustom.businessID, "live_wish_received_gift") ||
                TextUtils.equals(chatMessageCustom.businessID, "live_wish_created") ||
                TextUtils.equals(chatMessageCustom.businessID, "live_wish_closed")) {
            // 心愿弹窗刷新
            synchronized (changeListenerList) {
                // Creating, receiving for, or closing a wish all trigger the same refresh. The
                // content is parsed again for each listener.
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        LiveWishMsgBean messageBean = gson.fromJson(chatMessageCustom.content, LiveWishMsgBean.class);
                        listener.onRefreshWishPop(messageBean);
                    }
                }
            }
        } else if (TextUtils.equals(chatMessageCustom.businessID, "live_set_program")) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        // Sends no data; listeners just learn that the program was set.
                        listener.onSetProgram();
                    }
                }
            }
        } else if (TextUtils.equals(chatMessageCustom.businessID, "live_danmu")) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        // Missing uid or name in a received danmu is filled from the IM sender, so
                        // listeners always get some identity.
                        LiveDanmuBean bean = gson.fromJson(chatMessageCustom.content, LiveDanmuBean.class);
                        if (TextUtils.isEmpty(bean.uid)) {
                            bean.uid = sender.getUserID();
                        }
                        if (TextUtils.isEmpty(bean.name)) {
                            bean.name = sender.getNickName();
                        }
                        listener.onLiveDanmu(bean);
                    }
                }
            }
        } else if (TextUtils.equals(chatMessageCustom.businessID, "live_host_mic")) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        try {
                            // optString and optInt give "" and 0 for missing keys, so a message
                            // without isMicOpen reports 0. Bad JSON skips only the current
                            // listener.
                            JSONObject jsonObject = new JSONObject(chatMessageCustom.content);
                            String uid = jsonObject.optString("uid");
                            int isMicOpen = jsonObject.optInt("isMicOpen");
                            listener.onHostMicChange(uid, isMicOpen);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (TextUtils.equals(chatMessageCustom.businessID, "live_goods_change") ||
                TextUtils.equals(chatMessageCustom.businessID, "live_explain_goods_change") ||
                TextUtils.equals(chatMessageCustom.businessID, "live_group_change")) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        // All three goods-related types produce the same refresh call with an
                        // empty string argument.
                        listener.onRefreshGoodsList("");
                    }
                }
            }
        } else if (TextUtils.equals(chatMessageCustom.businessID, "live_goods_stock_change")) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        listener.onShowGoodsInfo(gson.fromJson(chatMessageCustom.content, LiveGoodsBean.class));
                    }
                }
            }
        } else if (TextUtils.equals(chatMessageCustom.businessID, "live_bonus")) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        LiveDetailBean.BonusInfo bonusInfo = gson.fromJson(chatMessageCustom.content, LiveDetailBean.BonusInfo.class);
                        // An empty bonusId is replaced with "0" before listeners see it.
                        if (TextUtils.isEmpty(bonusInfo.bonusId)) {
                            bonusInfo.bonusId = "0";
                        }
                        listener.onShowBonusInfo(bonusInfo);
                    }
                }
            }
        } else if (TextUtils.equals(chatMessageCustom.businessID, "live_lucky_bag")) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        listener.onLuckyBagMessage(gson.fromJson(chatMessageCustom.content, LiveLuckyBagMsgEntity.class));
                    }
                }
            }
        } else if (TextUtils.equals(chatMessageCustom.businessID, "live_pk_invite")) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        listener.onPkInvite(gson.fromJson(chatMessageCustom.content, LivePkInviteMessage.class));
                    }
                }
            }
        } else if (TextUtils.equals(chatMessageCustom.businessID, "live_pk_status")) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        listener.onPkStatus(gson.fromJson(chatMessageCustom.content, LivePkStatusBean.class));
                    }
                }
            }
        } else if (TextUtils.equals(chatMessageCustom.businessID, "live_pk_data")) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        listener.onPkData(gson.fromJson(chatMessageCustom.content, LivePkDataBean.class));
                    }
                }
            }
        } else if (TextUtils.equals(chatMessageCustom.businessID, "live_pk_punish")) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        listener.onPkPunish(gson.fromJson(chatMessageCustom.content, LivePkPunishMessage.class));
                    }
                }
            }
        } else if (TextUtils.equals(chatMessageCustom.businessID, "warn")) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(chatMessageCustom.content);
                            String content = jsonObject.optString("content");
                            listener.onWarn(content);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (TextUtils.equals(chatMessageCustom.businessID, "live_buy_program")) {
            // A program purchase shows as a chat row, and listeners also learn the buyer's uid.
            MessageProgramBean bean = gson.fromJson(chatMessageCustom.content, MessageProgramBean.class);
            insertLiveMessage(MessageBuilder.newInstance()
                    .setMsgType(chatMessageCustom.businessID)
                    .setContent(chatMessageCustom.content)
                    .setUserID(sender.getUserID())
                    .setFriendRemark(sender.getFriendRemark())
                    .setNameCard(sender.getNameCard())
                    .setNickName(sender.getNickName())
                    .setTycoonIdentity(bean != null ? bean.getTycoonIdentity() : 0));
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        listener.onBuyProgram(sender.getUserID());
                    }
                }
            }
        } else if (TextUtils.equals(chatMessageCustom.businessID, "gift")) {

            // isVip is normalized before parsing. A missing key gives "", and values such as
            // "true" or "-1" are not all digits; in each case isVip is rewritten to 0. Only values
            // like "1" keep their original form.
            try {
                JSONObject jsonObject = new JSONObject(chatMessageCustom.content);
                String content = jsonObject.optString("isVip");
                if(TextUtils.isEmpty(content) || !TextUtils.isDigitsOnly(content)) {
                    jsonObject.put("isVip", 0);
                    chatMessageCustom.content = jsonObject.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            MessageGift gift = gson.fromJson(chatMessageCustom.content, MessageGift.class);
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        // The name shown is the friend remark if set, otherwise the group name
                        // card, otherwise the nickname, otherwise an empty string.
                        String remark;
                        if (!TextUtils.isEmpty(sender.getFriendRemark())) {
                            remark = sender.getFriendRemark();
                        } else if (!TextUtils.isEmpty(sender.getNameCard())) {
                            remark = sender.getNameCard();
                        } else if (!TextUtils.isEmpty(sender.getNickName())) {
                            remark = sender.getNickName();
                        } else {
                            remark = "";
                        }
                        listener.onGiftReceive(sender.getUserID(), remark, gift);
                    }
                }
            }
            // The row holds the re-serialized gift, including the normalized isVip, rather than
            // the raw content.
            insertLiveMessage(MessageBuilder.newInstance()
                    .setMsgType(chatMessageCustom.businessID)
                    .setContent(gson.toJson(gift))
                    .setUserID(sender.getUserID())
                    .setIsVip(gift.getIsVip())
                    .setVipLevel(gift.getVipLevel())
                    .setFriendRemark(sender.getFriendRemark())
                    .setNameCard(sender.getNameCard())
                    .setNickName(sender.getNickName())
                    .setGender(gift.getGender())
                    .setRole(gift.getRole())
                    .setMinIcon(gift.getMinIcon())
                    .setFandomLevel(gift.getFandomLevel())
                    .setFandomName(gift.getFandomName())
                    .setTycoonIdentity(gift.getTycoonIdentity()));
        } else if (TextUtils.equals(chatMessageCustom.businessID, "live_send_prop")) {
            MessagePropInfo info = gson.fromJson(chatMessageCustom.content, MessagePropInfo.class);
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        String remark;
                        if (!TextUtils.isEmpty(sender.getFriendRemark())) {
                            remark = sender.getFriendRemark();
                        } else if (!TextUtils.isEmpty(sender.getNameCard())) {
                            remark = sender.getNameCard();
                        } else if (!TextUtils.isEmpty(sender.getNickName())) {
                            remark = sender.getNickName();
                        } else {
                            remark = "";
                        }
                        listener.onPropReceive(sender.getUserID(), remark, info);
                    }
                }
            }
            // Prop rows take VIP, gender, role, badge and fandom data from the parsed prop info,
            // not from the sender profile.
            insertLiveMessage(MessageBuilder.newInstance()
                    .setMsgType(chatMessageCustom.businessID)
                    .setContent(gson.toJson(info))
                    .setUserID(sender.getUserID())
                    .setIsVip(info.getIsVip())
                    .setVipLevel(info.getVipLevel())
                    .setFriendRemark(sender.getFriendRemark())
                    .setNameCard(sender.getNameCard())
                    .setNickName(sender.getNickName())
                    .setGender(info.getGender())
                    .setRole(info.getRole())
                    .setMinIcon(info.getMinIcon())
                    .setFandomLevel(info.getFandomLevel())
                    .setFandomName(info.getFandomName())
                    .setTycoonIdentity(info.getTycoonIdentity()));
        } else if (TextUtils.equals(chatMessageCustom.businessID, "live_stop")) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        listener.onLiveStop();
                    }
                }
            }
        } else if (TextUtils.equals(chatMessageCustom.businessID, "live_at_text")) {
            // An @ message with no content is dropped with no row.
            if (TextUtils.isEmpty(chatMessageCustom.content)) {
                return;
            }
            ChatUserBean chatUserBean = gson.fromJson(chatMessageCustom.content, ChatUserBean.class);
            String atUid = chatUserBean.getAtUid();
            String atNickname = chatUserBean.getAtNickname();
            String content = chatUserBean.getContent();
            int isVip = chatUserBean.getIsVip();
            int vipLevel = chatUserBean.getVipLevel();
            String minIcon = chatUserBean.getMinIcon();
            int fandomLevel = chatUserBean.getFandomLevel();
            String fandomName = chatUserBean.getFandomName();
            insertLiveMessage(MessageBuilder.newInstance()
                    .setMsgType(chatMessageCustom.businessID)
                    .setContent(content)
                    .setUserID(sender.getUserID())
                    .setIsVip(isVip)
                    .setVipLevel(vipLevel)
                    .setFriendRemark(sender.getFriendRemark())
                    .setNameCard(sender.getNameCard())
                    .setNickName(sender.getNickName())
                    .setAtUid(atUid)
                    .setAtNickName(atNickname)
                    .setGender(chatUserBean.getGender())
                    .setRole(!TextUtils.isEmpty(chatUserBean.getRole()) ? Integer.parseInt(chatUserBean.getRole()) : 0)
                    .setMinIcon(minIcon)
                    .setFandomLevel(fandomLevel)
                    .setFandomName(fandomName)
                    .setTycoonIdentity(chatUserBean.getTycoonIdentity()));
        } else if (TextUtils.equals(chatMessageCustom.businessID, "live_overtime")) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        listener.onLiveOverTime();
                    }
                }
            }
        } else if (TextUtils.equals(chatMessageCustom.businessID, "live_mic")) {
            // Seat lists are parsed with fastjson as a JSON array of SeatUserBean.
            List<SeatUserBean> seatUserBeanList = JSON.parseArray(chatMessageCustom.content, SeatUserBean.class);
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        listener.onMicChanged(seatUserBeanList);
                    }
                }
            }
        } else if (TextUtils.equals(chatMessageCustom.businessID, "live_data")) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        try {
                            // A live_data payload that fails to parse skips only the current
                            // listener.
                            SingDataBean singDataBean = JSON.parseObject(chatMessageCustom.content, SingDataBean.class);
                            listener.onChanged(singDataBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (TextUtils.equals(chatMessageCustom.businessID, "live_praise")) {
            // Likes from the current user are ignored, because praise() already animated them when
            // tapped. The cap only stops further additions: 95 pending plus 20 received gives 115,
            // which then drains one per 100 ms.
            try {
                JSONObject jsonObject = new JSONObject(chatMessageCustom.content);
                String uid = jsonObject.optString("uid");
                int praiseNum = jsonObject.optInt("praiseNum");
                if (!TextUtils.equals(uid, UserConfig.getInstance().getUid())) {
                    if (praiseNum > 0) {
                        handler.removeMessages(PRAISE_LIVE_MESSAGE);
                        if (praiseCount.get() < PRAISE_MAX_COUNT) {
                            praiseCount.addAndGet(praiseNum);
                        } else {
                            praiseCount.set(PRAISE_MAX_COUNT);
                        }
                        handler.sendEmptyMessage(PRAISE_LIVE_MESSAGE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (TextUtils.equals(chatMessageCustom.businessID, "live_data_gift_task_send")) {
            synchronized (changeListenerList) {
                for (OnChangeListener listener : changeListenerList) {
                    if (listener != null) {
                        // Free-gift messages received through the group reach listeners only when
                        // mUid is the current user.
                        FreeGiftBean freeGiftBean = gson.fromJson(chatMessageCustom.content, FreeGiftBean.class);
                        if (freeGiftBean != null && UserConfig.getInstance().getUid().equals(freeGiftBean.getmUid())) {
                            FreeGiftBean bean = new Gson().fromJson(chatMessageCustom.content, FreeGiftBean.class);
                            listener.onShowFreeGift(bean);
                        }
                    }
                }
            }
        } else {
            // Rows of the types handled below are dropped when there is no adapter yet, since
            // there is no list to show them in.
            if (liveMessageAdapter == null) {
                return;
            }
            String remark = "";
            int role = 0;
            int isVip = 0;
            int vipLevel = 0;
            int gender = 0;
            int tycoonIdentity = 0;
            String minIcon = "";
            int fandomLevel = 0;
            String fandomName = "";
            String msgTextType = "";
            String content = chatMessageCustom.content;
            // live_text content is a ChatUserBean envelope. The row text, VIP data, badges and
            // message type are unwrapped from it.
            if (TextUtils.equals(chatMessageCustom.businessID, "live_text")) {
                if (!TextUtils.isEmpty(chatMessageCustom.content)) {
                    ChatUserBean chatUserBean = gson.fromJson(chatMessageCustom.content, ChatUserBean.class);
                    isVip = chatUserBean.getIsVip();
                    vipLevel = chatUserBean.getVipLevel();
                    content = chatUserBean.getContent();
                    minIcon = chatUserBean.getMinIcon();
                    fandomLevel = chatUserBean.getFandomLevel();
                    fandomName = chatUserBean.getFandomName();
                    msgTextType = chatUserBean.getType();
                    tycoonIdentity = chatUserBean.getTycoonIdentity();

                    // A purchase message with watchCan 1, sent by the current user, fires the
                    // ".refresh.live.allowed.buy" broadcast. Messages from others do not.
                    if(TextUtils.equals(msgTextType, "buy")) {
                        if(chatUserBean.getWatchCan() == 1) {
                            if(UserConfig.getInstance().getUid().equals(sender.getUserID())) {
                                BroadcastManager.newBuilder(APPConfigs.getInstance().getAppContext(), ".refresh.live.allowed.buy")
                                        .sendBroadCast();
                            }
                        }
                    }
                }
            } else if (TextUtils.equals(chatMessageCustom.businessID, "live_change")) {
                // The entry row's text is the chosen name followed by a fixed suffix. With an
                // empty name it is just the suffix.
                if (!TextUtils.isEmpty(sender.getFriendRemark())) {
                    remark = sender.getFriendRemark();
                } else if (!TextUtils.isEmpty(sender.getNameCard())) {
                    remark = sender.getNameCard();
                } else if (!TextUtils.isEmpty(sender.getNickName())) {
                    remark = sender.getNickName();
                }
                MessageLiveGenderBean bean = null;
                if (!TextUtils.isEmpty(chatMessageCustom.content)) {
                    bean = gson.fromJson(chatMessageCustom.content, MessageLiveGenderBean.class);
                }
                if (bean != null) {
                    isVip = bean.getIsVip();
                    vipLevel = bean.getVipLevel();
                    content = remark + "进入直播间";
                    minIcon = bean.getMinIcon();
                    fandomLevel = bean.getFandomLevel();
                    fandomName = bean.getFandomName();
                    synchronized (changeListenerList) {
                        for (OnChangeListener listener : changeListenerList) {
                            if (listener != null) {
                                // The same bean object is changed for each listener, with the
                                // chosen name set and a missing avatar filled from the sender's
                                // face URL.
                                bean.setName(remark);
                                if (TextUtils.isEmpty(bean.getAvatar())) {
                                    bean.setAvatar(sender.getFaceUrl());
                                }
                                listener.onUserJoinLive(bean);
                            }
                        }
                    }
                }
            } else if (TextUtils.equals(chatMessageCustom.businessID, "live_follow")) {
                // 关注主播
                try {
                    // On a parse failure the raw content becomes the row text.
                    JSONObject jsonObject = new JSONObject(chatMessageCustom.content);
                    String nickname = jsonObject.optString("nickname");
                    content = nickname + "关注了主播";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(chatMessageCustom.businessID, "Live_msg_tips")) {
                try {
                    // A tip's text is its "content" key. Content that is not JSON is shown as is.
                    JSONObject jsonObject = new JSONObject(chatMessageCustom.content);
                    content = jsonObject.optString("content");
                } catch (JSONException e) {
                    content = chatMessageCustom.content;
                    e.printStackTrace();
                }
            } else {
                // Any other businessID is dropped with no row and no callback.
                return;
            }
            // The raw content is scanned once more. Any gender, role, minIcon, fandom or
            // tycoonIdentity key found overrides the value taken above; missing keys keep the
            // earlier values. Content that is not JSON is skipped here.
            if (!TextUtils.isEmpty(chatMessageCustom.content)) {
                try {
                    JSONObject jsonObject = new JSONObject(chatMessageCustom.content);
                    if (jsonObject.has("gender")) {
                        gender = jsonObject.optInt("gender");
                    }
                    if (jsonObject.has("role")) {
                        role = jsonObject.optInt("role");
                    }
                    if (jsonObject.has("minIcon")) {
                        minIcon = jsonObject.optString("minIcon");
                    }
                    if (jsonObject.has("fandomLevel")) {
                        fandomLevel = jsonObject.optInt("fandomLevel");
                    }
                    if (jsonObject.has("fandomName")) {
                        fandomName = jsonObject.optString("fandomName");
                    }
                    if (jsonObject.has("tycoonIdentity")) {
                        tycoonIdentity = jsonObject.optInt("tycoonIdentity");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            insertLiveMessage(MessageBuilder.newInstance()
                    .setMsgType(chatMessageCustom.businessID)
                    .setContent(content)
                    .setUserID(sender.getUserID())
                    .setIsVip(isVip)
                    .setVipLevel(vipLevel)
                    .setFriendRemark(sender.getFriendRemark())
                    .setNameCard(sender.getNameCard())
                    .setNickName(sender.getNickName())
                    .setGender(gender)
                    .setRole(role)
                    .setMinIcon(minIcon)
                    .setFandomLevel(fandomLevel)
                    .setFandomName(fandomName)
                    .setMsgTextType(msgTextType)
                    .setTycoonIdentity(tycoonIdentity));
        }
    }

    /**
     * Plain text group messages become rows only when an adapter exists. VIP, level and gender are
     * set to 0 because a text message carries no such data.
     */
    @Override
    public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
        super.onRecvGroupTextMessage(msgID, groupID, sender, text);
        if (TextUtils.isEmpty(liveId) || !TextUtils.equals(liveId, groupID)) {
            return;
        }
        if (liveMessageAdapter == null) {
            return;
        }
        LogUtil.d("live_message: " + text);
        insertLiveMessage(MessageBuilder.newInstance()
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


    /**
     * 点赞按钮动画
     */
    private void setScaleAlphaAnimator(View view) {
        if (view == null) {
            return;
        }
        // Pressing grows the button from 1 to 1.2 over 60 ms. Releasing waits for the growth to
        // finish, then shrinks it back. Returning false leaves normal touch and click handling to
        // the view.
        view.setOnTouchListener(new View.OnTouchListener() {
            private boolean isScaleLarge;

            private Runnable task;

            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        float startValue = 1;
                        // A new press during an animation starts from the current scale, and any
                        // pending shrink is cancelled, so quick taps do not snap back to 1.
                        if (valueAnimator != null && valueAnimator.isRunning()) {
                            valueAnimator.cancel();
                            startValue = view.getScaleX();
                        }
                        if (task != null) {
                            handler.removeCallbacks(task);
                        }
                        isScaleLarge = true;
                        startAnimator(view, startValue, 1.2f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (valueAnimator != null && valueAnimator.isRunning()) {
                            if (isScaleLarge) {
                                // If the growth is still running on release, the shrink is delayed
                                // by the remaining time. For example, 20 ms into the 60 ms growth,
                                // the shrink starts 40 ms later. The same Runnable is created once
                                // and reused.
                                long duration = valueAnimator.getCurrentPlayTime();
                                if (task != null) {
                                    handler.removeCallbacks(task);
                                } else {
                                    task = new Runnable() {
                                        @Override
                                        public void run() {
                                            if (valueAnimator != null && valueAnimator.isRunning()) {
                                                valueAnimator.cancel();
                                            }
                                            isScaleLarge = false;
                                            startAnimator(view, 1.2f, 1);
                                        }
                                    };
                                }
                                handler.postDelayed(task, PRAISE_BTN_ANIMATOR_DURATION - duration);
                            } else if (valueAnimator.isRunning()) {
                                valueAnimator.cancel();
                                isScaleLarge = false;
                                startAnimator(view, 1.2f, 1);
                            }
                        } else {
                            // With no animation running, the shrink starts at once from 1.2 to 1.
                            isScaleLarge = false;
                            startAnimator(view, 1.2f, 1);
                        }

                        break;
                }
                return false;
            }
        });
    }

    /**
     * Holds only the latest scale animation. The touch handler checks and cancels it through this
     * field.
     */
    private ValueAnimator valueAnimator;

    /**
     * Alpha is max + 0.8 - scale. When growing from 1 to 1.2, alpha goes from 1.0 to 0.8; when
     * shrinking from 1.2 back to 1, it returns to 1.0, so the button dims while enlarged.
     */
    private void startAnimator(View view, float startValue, final float endValue) {
        valueAnimator = ValueAnimator.ofFloat(startValue, endValue);
        final float max = Math.max(startValue, endValue);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                try {
                    float value = (float) valueAnimator.getAnimatedValue();
                    view.setScaleX(value);
                    view.setScaleY(value);
                    view.setAlpha(-value + max + 0.8f);
                } catch (Exception e) {
                    // If an update fails, the view jumps to the end scale and its matching alpha.
                    e.printStackTrace();
                    view.setScaleX(endValue);
                    view.setScaleY(endValue);
                    view.setAlpha(-endValue + max + 0.8f);
                }
            }
        });
        valueAnimator.setDuration(PRAISE_BTN_ANIMATOR_DURATION);
        valueAnimator.start();
    }

    /**
     * Shows a confirm dialog for muting a member in the room. Only the confirm button calls
     * muteLiveMember, with 1 as the last argument, and cancel just closes. It is static and
     * touches no manager state.
     */
    public static void showForbiddenDialog(Context context, final LiveViewModel liveViewModel, final int liveId, final String uid, String nickName) {
        FragDialog.newBuilder().with(context)
                .width(0.8f)
                .layoutId(R.layout.dialog_remove_fan_confirm)
                .viewText(R.id.titleTv, "禁止评论")
                .viewText(R.id.tvContent, String.format("禁言后”%s”在直播间将无法进行文字评论", nickName))
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "确定禁言")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, (view, dialog) -> liveViewModel.muteLiveMember(context, uid, liveId, 1)).show();
    }

    /**
     * Setting 1 turns off drawing of like particles; initView sets it back to 0.
     */
    public void setScreenState(int screen_state) {
        this.screenState = screen_state;
    }

    /**
     * Room events sent to registered listeners. The events come from received group messages,
     * server-pushed group data, taps on list rows, or this user's own sends before they go out.
     */
    public interface OnChangeListener {
        void onLiveDanmu(LiveDanmuBean bean);

        void onBuyProgram(String uid);

        void onGiftReceive(String uid, String remark, MessageGift gift);

        void onPropReceive(String uid, String remark, MessagePropInfo info);

        void onLiveStop();

        void onLiveOverTime();

        void onUserJoinLive(MessageLiveGenderBean bean);

        void onClickItem(LiveMessage bean);

        void onLongClickItem(LiveMessage bean);

        void onKickOut();

        void onMicInvite(MicActionBean bean);

        void onMicApply(MicActionBean bean);

        void onMicAsk(MicActionBean bean);

        void onMicChanged(List<SeatUserBean> seatUserBeanList);

        void onSetProgram();

        void onLuckyBagMessage(LiveLuckyBagMsgEntity entity);

        void onPkInvite(LivePkInviteMessage message);

        void onPkStatus(LivePkStatusBean message);

        void onPkData(LivePkDataBean message);

        void onPkPunish(LivePkPunishMessage message);

        void onWarn(String content);

        void onShowGoodsInfo(LiveGoodsBean bean);

        void onRefreshGoodsList(Object goodsList);

        void onHostMicChange(String uid, int isMicOpen);

        void onRefreshWishPop(LiveWishMsgBean wishMsgBean);

        void onChanged(SingDataBean singDataBean);

        void onShowBonusInfo(LiveDetailBean.BonusInfo bonusInfo);

        void onSetManager(int operateType, String liveId);

        void onShowFreeGift(FreeGiftBean freeGiftBean);
    }

    /**
     * Implements every callback as a no-op, so a listener overrides only the events it needs.
     */
    public abstract static class OnChangeAdapter implements OnChangeListener {

        @Override
        public void onBuyProgram(String uid) {

        }

        @Override
        public void onLiveDanmu(LiveDanmuBean bean) {

        }

        @Override
        public void onGiftReceive(String uid, String remark, MessageGift gift) {

        }

        @Override
        public void onPropReceive(String uid, String remark, MessagePropInfo info) {

        }

        @Override
        public void onLiveStop() {

        }

        @Override
        public void onLiveOverTime() {

        }

        @Override
        public void onUserJoinLive(MessageLiveGenderBean bean) {

        }

        @Override
        public void onClickItem(LiveMessage bean) {

        }

        @Override
        public void onLongClickItem(LiveMessage bean) {

        }

        @Override
        public void onKickOut() {

        }

        @Override
        public void onMicInvite(MicActionBean bean) {

        }

        @Override
        public void onMicApply(MicActionBean bean) {

        }

        @Override
        public void onMicAsk(MicActionBean bean) {

        }

        @Override
        public void onMicChanged(List<SeatUserBean> seatUserBeanList) {

        }

        @Override
        public void onSetProgram() {

        }

        @Override
        public void onLuckyBagMessage(LiveLuckyBagMsgEntity entity) {

        }

        @Override
        public void onPkInvite(LivePkInviteMessage message) {

        }

        @Override
        public void onPkStatus(LivePkStatusBean message) {

        }

        @Override
        public void onPkData(LivePkDataBean message) {

        }

        @Override
        public void onPkPunish(LivePkPunishMessage message) {

        }

        @Override
        public void onWarn(String content) {

        }

        @Override
        public void onShowGoodsInfo(LiveGoodsBean bean) {

        }

        @Override
        public void onRefreshGoodsList(Object goodsList) {

        }

        @Override
        public void onHostMicChange(String uid, int isMicOpen) {

        }

        @Override
        public void onRefreshWishPop(LiveWishMsgBean wishMsgBean) {

        }

        @Override
        public void onChanged(SingDataBean singDataBean) {

        }

        @Override
        public void onShowBonusInfo(LiveDetailBean.BonusInfo bonusInfo) {

        }

        @Override
        public void onSetManager(int operateType, String liveId) {

        }

        @Override
        public void onShowFreeGift(FreeGiftBean freeGiftBean) {

        }
    }
}
