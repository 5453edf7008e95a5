/*
 * Keeps one WebSocket connection to a push server and turns each incoming JSON frame into local
 * session-cache updates, game-room updates run on the main thread, and app-wide broadcasts,
 * choosing the handler by the frame's "act" and "from" fields. initSocket builds the client. A
 * successful open resets the retry count, starts a 30-second heartbeat timer and fires the
 * one-shot activation callback. Closes and errors go to reconnectSocket, which retries up to three
 * times, one second apart, on a single-thread scheduler. After that it falls back to the heartbeat
 * timer, whose ticks either send a heartbeat or reconnect or rebuild the client. The client,
 * timer, retry count and URL are shared by the socket callback thread, the timer thread and the
 * scheduler thread.
 */
package com.eltaria.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.java_websocket.handshake.ServerHandshake;
import com.google.gson.Gson;
import com.eltaria.base.bean.SocketLiveUser;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.MatchInfoBean;
import com.eltaria.bean.SocketSessionAllBean;
import com.eltaria.bean.SocketSessionBean;
import com.eltaria.bean.SocketTwainUpBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.game.GameRoomManager;
import com.eltaria.game.GameSessionBean;
import com.eltaria.util.AntiFraudDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.StringUtil;
import com.eltaria.util.log.LogUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketHelper {

    /**
     * Eager singleton built when the class loads; getInstance always hands back this same object
     * and only adds the lazy context lookup.
     */
    private static SocketHelper instance = new SocketHelper();
    private String TAG = SocketHelper.class.getSimpleName();
    /**
     * Current connection. Each initSocket call that passes its guards replaces it, and the
     * heartbeat task and the reconnect task read it from their own threads.
     */
    private WebSocketClient webSocketClient;

    /**
     * Static application context, filled on the first getInstance call and passed as the Context
     * to every broadcast and toast sent from the socket callbacks below.
     */
    private static Context mContext;
    /**
     * Shared Gson instance that parses the "data" payload of a frame into the bean type chosen for
     * its act.
     */
    private Gson gson = new Gson();

    /**
     * Returns the shared instance, and looks up the application context only while the cached one
     * is still null, so later calls cost nothing.
     */
    public static SocketHelper getInstance() {
        if (null == mContext) {
            mContext = APPConfigs.getInstance().getAppContext();
        }

        return instance;
    }

    /**
     * Heartbeat timer. It is null while no heartbeat runs, replaced by startSendingHeartbeat,
     * cleared by stopSendingHeartbeat, and also cancelled by each scheduled reconnect task before
     * it reconnects.
     */
    private Timer timer;

    /**
     * Number of reconnectSocket attempts since the last successful open; onOpen resets it to 0.
     * Once it reaches MAX_RECONNECT_ATTEMPTS, further calls stop scheduling quick retries and fall
     * back to the slow heartbeat path.
     */
    private int reconnectAttempts = 0;
    private static final int MAX_RECONNECT_ATTEMPTS = 3;
    /**
     * Last URL given to initSocket. The heartbeat task reuses it to rebuild the client, and the
     * reconnect task does nothing while it is empty.
     */
    private String socketUrl = "";
    /**
     * Time and MD5 of the last accepted game frame, used to drop repeats. A frame accepted at
     * t=1000 ms and an identical one at t=1300 ms (300 < 500) is dropped. The dropped one does not
     * update these fields, so the same frame at t=1600 ms (600 from the stored 1000) is accepted
     * again.
     */
    private long lastMagTimeFromGame = 0L;
    private String lastMsgMd5FromGame = "";
    /**
     * Single background thread for delayed reconnect tasks. Queued tasks therefore run one after
     * another and never on the socket's own callback thread.
     */
    private ScheduledExecutorService connectSchedule = Executors.newSingleThreadScheduledExecutor();

    /**
     * Keeps at most one heartbeat timer by cancelling and dropping any existing one before
     * scheduling a new one. Its first tick runs after the given delay: 0 from onOpen sends the
     * first heartbeat at once, and 30000 from reconnectSocket's give-up branch waits half a minute
     * before the next attempt.
     */
    private void startSendingHeartbeat(long delay) {
        Log.d(TAG, "倒计时开始");
        if (timer != null) {
            timer.cancel();
            if (timer != null) {
                timer.purge();
            }
            timer = null;
        }
        // Any exception while creating or scheduling the timer is printed here rather than thrown,
        // so the caller, such as onOpen, still goes on to run activation.
        try {
            createAndScheduleTimer(delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing when no timer is running. It is reached only from onDestroy, so a deliberate
     * shutdown leaves no periodic task that would reconnect.
     */
    private void stopSendingHeartbeat() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            Log.d(TAG, "30秒保活关闭");
        }
    }


    /**
     * 回调比较多添加回调的方式，初始化时设置也可
     */
    public interface onActivationInterface {
        //连接处理结束后的回调，只触发一次
        void activationCallBack();
    }

    /**
     * Single pending one-shot callback. A second addCallback before activation runs replaces the
     * first, which is then never called.
     */
    private onActivationInterface callback;

    /**
     * Runs the pending callback once and clears it, so later calls do nothing until addCallback
     * stores a new one. It is called after a successful open, on both early exits of initSocket,
     * and when reconnectSocket gives up, so a waiter is released whether or not a connection
     * exists.
     */
    public void activation() {
        if (callback != null) {
            callback.activationCallBack();
            callback = null;
        }
    }

    /**
     * Returns this so a caller can chain the registration straight into the call that will trigger
     * it, for example addCallback(cb).initSocket(url).
     */
    public SocketHelper addCallback(onActivationInterface callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 组装单聊消息数量
     *
     * @param socketMsg
     */
    public void assembleC2CMessageInfo(SocketSessionBean socketMsg, int msgType) {
        // Cache key uses the "c2c_" prefix plus the peer uid, the same form the full-snapshot,
        // popularity-mark and lock handlers use, so all of them reach one shared bean per peer.
        String userUid = "c2c_" + socketMsg.getUid();
        int unReadNum = 0;
        //获取本地缓存单聊的数据
        SocketSessionAllBean.UserBean sessionUserBean = SocketSessionDataManage.getInstance().getSessionUserInfo(socketMsg.getUid());
        if (null == sessionUserBean) {
            sessionUserBean = new SocketSessionAllBean.UserBean();
            sessionUserBean.setUid(socketMsg.getUid());
            SocketSessionDataManage.getInstance().addSession(userUid, sessionUserBean);
        }
        // Overwrites the count for the kind given with the number pushed by the server. A msgType
        // other than the two handled constants leaves both counts unchanged.
        switch (msgType) {
            case SESSION_GIFT_MSG:
                //保存缓存数据
                sessionUserBean.setGiftNum(socketMsg.getNum());
                break;
            case SESSION_BONUS_C2C_MSG:
                sessionUserBean.setBonusNum(socketMsg.getNum());
                break;
        }
        //开始赋值
        if (sessionUserBean.getGiftNum() > 0) {
            unReadNum = sessionUserBean.getGiftNum();
            msgType = SESSION_GIFT_MSG;
        } else if (sessionUserBean.getBonusNum() > 0) {
            unReadNum = sessionUserBean.getBonusNum();
            msgType = SESSION_BONUS_C2C_MSG;
        }
        //判断当前打开的单聊窗口是不是收到socket推送的这条消息的Uid
        int openC2CId = SpManager.getUserInstance().getInt(SpContants.CURRENT_OPEN_C2C_ID, -1);
        if (-1 != openC2CId) {
            if (openC2CId == socketMsg.getUid()) {
                Log.d(TAG, "礼物当前打开的用户的Uid:  " + openC2CId);
                BroadcastManager.newBuilder(mContext, ".refresh.chat.gift_number")
                        .withInt("msgType", msgType)
                        .withInt("unReadNum", unReadNum)
                        .withInt("unReadTargetID", socketMsg.getUid())
                        .sendBroadCast();
            }
        }
    }

    /**
     * 组装群聊消息的数量
     *
     * @param socketMsg
     */
    public void assembleGroupMessageInfo(SocketSessionBean socketMsg, int msgType) {

        // Group entries use the "group_" prefix plus the gid, matching how the full snapshot
        // caches groups, so both reach the same bean.
        String groupGid = "group_" + socketMsg.getGid();
        int unReadNum = 0;
        //获取本地缓存群组的数据
        SocketSessionAllBean.GroupBean sessionGroupBean = SocketSessionDataManage.getInstance().getSessionGroupInfo(socketMsg.getGid());
        if (null == sessionGroupBean) {
            sessionGroupBean = new SocketSessionAllBean.GroupBean();
            sessionGroupBean.setGid(socketMsg.getGid());
            SocketSessionDataManage.getInstance().addSession(groupGid, sessionGroupBean);
        }

        // Maps each kind to its own counter: gift to giftNum, at to atMsgNum and the group bonus
        // to atBonusNum. Any other msgType writes nothing.
        switch (msgType) {
            case SESSION_GIFT_MSG:
                //保存缓存数据
                sessionGroupBean.setGiftNum(socketMsg.getNum());
                break;
            case SESSION_AT_MSG:
                //保存缓存
                sessionGroupBean.setAtMsgNum(socketMsg.getNum());
                break;
            case SESSION_BONUS_MSG:
                sessionGroupBean.setAtBonusNum(socketMsg.getNum());
                break;
        }


        //判断当前打开的群组窗口是不是收到socket推送的这条消息的gid
        int currentOpenGroupId = SpManager.getUserInstance().getInt(SpContants.CURRENT_OPEN_GROUP_ID, -1);
        // Priority is gift, then bonus, then at. With gift 0, bonus 1 and at 5, the result is
        // unReadNum 1 with SESSION_BONUS_MSG. With all three at 0, unReadNum is 0 and msgType
        // keeps the value passed in.
        if (sessionGroupBean.getGiftNum() > 0) {
            unReadNum = sessionGroupBean.getGiftNum();
            msgType = SESSION_GIFT_MSG;
        } else if (sessionGroupBean.getAtBonusNum() > 0) {
            unReadNum = sessionGroupBean.getAtBonusNum();
            msgType = SESSION_BONUS_MSG;
        } else if (sessionGroupBean.getAtMsgNum() > 0) {
            unReadNum = sessionGroupBean.getAtMsgNum();
            msgType = SESSION_AT_MSG;
        }
        // No group window is open, so the cached counts stay updated but nothing is broadcast.
        if (currentOpenGroupId == -1) return;

        // The bean's gid equals the pushed gid whether the bean was found or just created, so this
        // is the check for whether the open window is the group the frame is about.
        if (currentOpenGroupId == sessionGroupBean.getGid()) {
            Log.d(TAG, "当前打开的群组gid:  " + currentOpenGroupId);
            BroadcastManager.newBuilder(mContext, ".refresh.chat.gift_number")
                    .withInt("msgType", msgType)
                    .withInt("unReadNum", unReadNum)
                    .withInt("unReadTargetID", sessionGroupBean.getGid())
                    .sendBroadCast();
        }

    }


    /**
     * 外部接口
     *
     * @param socketUrl
     */
    public void initSocket(String socketUrl) {
        // The URL is stored before any guard, so the heartbeat task and reconnect task can reuse
        // it even when this call returns early without connecting.
        Log.d(TAG, "初始化 socketIp:  " + socketUrl);
        this.socketUrl = socketUrl;
        // Without a login token or uid, no connection is attempted; activation still fires so a
        // waiting caller is not left hanging.
        if (TextUtils.isEmpty(UserConfig.getInstance().getToken()) || TextUtils.isEmpty(UserConfig.getInstance().getUid())) {
            Log.d(TAG, "Token 或者 UID 是空   token empty: " + TextUtils.isEmpty(UserConfig.getInstance().getToken()) + "   uid: " + UserConfig.getInstance().getUid());
            activation();
            return;
        }

        // An already open client is kept as is. A client in any other state, or none at all, falls
        // through and a new client instance replaces the field.
        if (webSocketClient != null && webSocketClient.isOpen()) {
            Log.d(TAG, "已经连接了，不再重新连接:  ");
            activation();
            return;
        }


        try {

            // Anonymous client whose callbacks run on the library's own thread. That is why game
            // and dialog work below is posted to the main looper instead of touching UI code
            // directly.
            webSocketClient = new WebSocketClient(URI.create(socketUrl)) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    //连接成功后，发送心跳
                    reconnectAttempts = 0;
                    // Resetting the retry count gives a later drop a fresh set of three quick
                    // retries. Starting the heartbeat with delay 0 sends one heartbeat
                    // immediately, and activation then releases any waiting caller.
                    Log.d(TAG, "连接成功");
                    startSendingHeartbeat(0);
                    activation();
                }

                @Override
                public void onMessage(String message) {
                    // Whole frame is logged through the long-string helper so large payloads are
                    // not cut off in the log.
                    LogUtil.printLongString(TAG, "接收到消息:  " + message);
                    // Empty frames are ignored without parsing.
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            // Malformed JSON throws JSONException here; the catch at the bottom
                            // prints it and the frame is dropped.
                            JSONObject jsonObject = new JSONObject(message);
                            // A non-empty "from" marks a game frame. Apart from the live list
                            // checked first, such a frame goes down the game branch whatever its
                            // act is, and never reaches the session handlers.
                            String param = jsonObject.optString("from");
                            String act = jsonObject.optString("act");
                            // Live user lists are handled before the "from" check and return
                            // straight away. Each array element becomes a SocketLiveUser from its
                            // "uid" and "liveId" strings, and all of them go out in one
                            // parcelable-list broadcast.
                            if (SESSION_LIVE_USER_LIST.equals(act)) {
                                //查询直播信息列表
                                JSONArray deviceArr = jsonObject.optJSONArray("data");
                                ArrayList<SocketLiveUser> socketLiveUsers = new ArrayList<>();
                                for (int i = 0; i < deviceArr.length(); i++) {
                                    JSONObject object = deviceArr.optJSONObject(i);
                                    SocketLiveUser socketLiveUser = new SocketLiveUser(object.optString("uid")
                                            , object.optString("liveId"));
                                    socketLiveUsers.add(socketLiveUser);
                                }
                                BroadcastManager.newBuilder(mContext, ".refresh.live.uids")
                                        .withParcelableList("liveUserList", socketLiveUsers)
                                        .sendBroadCast();

                                return;
                            }
                            // Payload is read as a string, which optString gives as empty when it
                            // is missing; each branch below then parses it in the form its act
                            // needs.
                            String data = jsonObject.optString("data");
                            if (!TextUtils.isEmpty(param)) {
                                // De-duplication compares the MD5 of the entire raw frame, so
                                // frames that differ in any field, including "from" or "act", are
                                // never treated as repeats.
                                String md5String = StringUtil.getMD5String(message);
                                long nowLong = System.currentTimeMillis();
                                if (md5String.equals(lastMsgMd5FromGame)
                                        && nowLong - lastMagTimeFromGame < 500) {//0.5s内过滤掉相同消息
                                    return;
                                }
                                lastMsgMd5FromGame = md5String;
                                lastMagTimeFromGame = nowLong;
                                // Parsed once and declared final so every posted runnable below
                                // can capture the same bean.
                                final GameSessionBean gameSessionBean = gson.fromJson(data, GameSessionBean.class);
                                // Each game act is posted to the main looper, so GameRoomManager
                                // is only called on the UI thread, in the order the frames
                                // arrived. A game frame with an act not listed here is parsed and
                                // then discarded by the return below.
                                if (act.equals(SESSION_DDZ_ENTER_ROOM)) {
                                    //进入房间
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            GameRoomManager.getInstance().addSeatUser(gameSessionBean);
                                        }
                                    });
                                } else if (act.equals(SESSION_DDZ_LEAVE_ROOM)) {
                                    //离开房间
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            GameRoomManager.getInstance().leaveSeatUser(gameSessionBean);
                                        }
                                    });
                                } else if (act.equals(SESSION_DDZ_PREPARED)) {
                                    //准备游戏
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Prepared frames have their status forced to 1 on the
                                            // main thread before the seat refresh, whatever status
                                            // the payload carried.
                                            gameSessionBean.status = 1;
                                            GameRoomManager.getInstance().refreshSeatUser(gameSessionBean);
                                        }
                                    });
                                } else if (act.equals(SESSION_DDZ_KICKOUT)) {
                                    //踢出房间
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            GameRoomManager.getInstance().kickOutSeatUser(gameSessionBean);
                                        }
                                    });
                                } else if (act.equals(SESSION_DDZ_START_GAME)) {//开始游戏
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            GameRoomManager.getInstance().refreshAllSeatUserWhenStart(gameSessionBean);
                                        }
                                    });
                                } else if (act.equals(SESSION_DDZ_CANCEL_MATCH)) {
                                    //取消匹配
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Cancel, matching, match-error and game-error frames
                                            // pass only the room id to the manager; the rest of
                                            // the bean is not used.
                                            GameRoomManager.getInstance().refreshCancelMatchStatus(gameSessionBean.roomId);
                                        }
                                    });
                                } else if (act.equals(SESSION_DDZ_MATCHING)) {
                                    //匹配中
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            GameRoomManager.getInstance().refreshMatchingStatus(gameSessionBean.roomId);
                                        }
                                    });
                                } else if (act.equals(SESSION_DDZ_MATCH_ERROR)) {
                                    //匹配错误
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            GameRoomManager.getInstance().refreshMatchErrorStatus(gameSessionBean.roomId);
                                        }
                                    });
                                } else if (act.equals(SESSION_DDZ_GAME_ERROR)) {
                                    //游戏异常结束
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            GameRoomManager.getInstance().refreshGameErrorStatus(gameSessionBean.roomId);
                                        }
                                    });
                                }
                                // Stops every game frame here so it cannot fall into the session
                                // handlers, even when its act matched no branch.
                                return;
                            }
                            // Full snapshot of all sessions. It caches every group and user under
                            // its prefixed key, gathers marked ids, match-expiry flags and
                            // intimacy entries, stores them in the session manager, and sends one
                            // refresh broadcast carrying them.
                            if (act.equals(SESSION_ALL)) {//全量的数据
                                //全量的用户列表
                                SocketSessionAllBean socketSessionAllBean = gson.fromJson(data, SocketSessionAllBean.class);
                                // Gson returns null for an empty payload, so a snapshot frame
                                // without data changes nothing and sends nothing.
                                if (null == socketSessionAllBean) {
                                    return;
                                }
                                //更新系统通知的入口
                                if (socketSessionAllBean.isHasOfficialNews()) {
                                    BroadcastManager.newBuilder(mContext, ".refresh.official.unread.msg")
                                            .withBoolean("hasOfficialNews", socketSessionAllBean.isHasOfficialNews())
                                            .sendBroadCast();
                                }

                                //缓存全量的群组
                                if (socketSessionAllBean.getGroup().size() > 0) {
                                    //遍历群组
                                    for (SocketSessionAllBean.GroupBean group : socketSessionAllBean.getGroup()) {
                                        // Each group replaces any cached entry with the same key,
                                        // so the snapshot's counts overwrite older ones.
                                        String groupGid = "group_" + group.getGid();
                                        SocketSessionDataManage.getInstance().addSession(groupGid, group);
                                    }
                                }

                                // Lists are built fresh for each snapshot, so the stored extras
                                // and the broadcast reflect only this frame's users.
                                ArrayList<String> markIdList = new ArrayList<>();
                                ArrayList<MatchInfoBean> matchIdList = new ArrayList<>();
                                ArrayList<ChatInfo.Intimacy> friendlyList = new ArrayList<>();

                                //缓存全量的单聊用户数据
                                if (socketSessionAllBean.getUser().size() > 0) {
                                    //遍历单聊用户
                                    for (SocketSessionAllBean.UserBean user : socketSessionAllBean.getUser()) {
                                        String userUid = "c2c_" + user.getUid();
                                        SocketSessionDataManage.getInstance().addSession(userUid, user);

                                        //保存带标记的用户的id
                                        if (user.getSessionMark() > 0) {
                                            // Only users whose mark is positive are collected, as
                                            // uid strings.
                                            markIdList.add(String.valueOf(user.getUid()));
                                        }

                                        // Match time is compared against the clock in seconds. For
                                        // example, with now = 1,000,000 and matchTime = 900,000
                                        // the difference 100,000 exceeds 86,400, so is_stop = 1.
                                        // With matchTime = 950,000 the difference is 50,000, so
                                        // is_stop = 0. A difference of exactly 86,400 also gives
                                        // 0, since the test is strict.
                                        if (user.getMatchTime() > 0) {
                                            MatchInfoBean matchInfoBean = new MatchInfoBean();
                                            matchInfoBean.uid = user.getUid();
                                            long currentTimeStamp = System.currentTimeMillis() / 1000L;
                                            long deleteTimeStamp = 86400L;//24*60*60 24H
                                            if ((currentTimeStamp - user.getMatchTime()) > deleteTimeStamp) {
                                                matchInfoBean.is_stop = 1;
                                            } else {
                                                matchInfoBean.is_stop = 0;
                                            }
                                            matchIdList.add(matchInfoBean);
                                        }

                                        // Only a present, positive intimacy is kept. It is stamped
                                        // with the user's uid before it is added, so receivers of
                                        // the list know which peer each entry belongs to.
                                        if (user.getIntimacy() != null && user.getIntimacy().getIntimacy() > 0) {
                                            LogUtil.d("user Intimacy: " + user.getIntimacy().getIntimacy() + " uid: " + user.getUid());
                                            ChatInfo.Intimacy intimacy = user.getIntimacy();
                                            intimacy.uid = user.getUid();
                                            friendlyList.add(intimacy);
                                        }

                                    }
                                }
                                //放进缓存
                                SocketSessionDataManage.getInstance().setSessionAllExtraData(markIdList, matchIdList, friendlyList,
                                        socketSessionAllBean.getPushStatusPop());
                                // Same action that the gift, at and bonus branches send without
                                // extras; here it carries the full lists and the push-status value
                                // from the snapshot.
                                BroadcastManager.newBuilder(mContext, ".refresh.conversation.list.from.socket")
                                        .withStringList("markIds", markIdList)
                                        .withSerializable("matchIds", matchIdList)
                                        .withSerializable("friendlyList", friendlyList)
                                        .withInt("pushStatusPop", socketSessionAllBean.getPushStatusPop())
                                        .sendBroadCast();
                            } else if (act.equals(SESSION_GIFT)) {//礼物部分

                                // A positive gid is treated as a group gift even when a uid is
                                // also set. When both are 0, nothing is cached, but the refresh
                                // broadcast below is still sent.
                                SocketSessionBean sessionBean = gson.fromJson(data, SocketSessionBean.class);
                                if (null == sessionBean) {
                                    return;
                                }

                                //群组
                                if (sessionBean.getGid() > 0) {
                                    Log.d(TAG, "礼物群组触发器  ");
                                    assembleGroupMessageInfo(sessionBean, SESSION_GIFT_MSG);
                                } else if (sessionBean.getUid() > 0) {   //单聊
                                    Log.d(TAG, "礼物用户触发器  ");
                                    assembleC2CMessageInfo(sessionBean, SESSION_GIFT_MSG);
                                }

                                // Bare refresh with no extras, telling the conversation list to
                                // re-read the counts just cached.
                                BroadcastManager.newBuilder(mContext, ".refresh.conversation.list.from.socket")
                                        .sendBroadCast();

                            } else if (act.equals(GROUP_MEMBER_CLEAR_FINISH)) {
                                // Toast is posted to the main thread and shown on the most recent
                                // activity.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppToast.showCustomText1(ActivityManager.getInstance().getLast(), "不活跃群成员清理完成");
                                    }
                                });

                            } else if (act.equals(SESSION_AT)) {//at部分

                                // Mentions are counted only for groups. A frame with gid 0 caches
                                // nothing but still sends the refresh.
                                SocketSessionBean sessionBean = gson.fromJson(data, SocketSessionBean.class);
                                if (null == sessionBean) {
                                    return;
                                }

                                if (sessionBean.getGid() > 0) {
                                    Log.d(TAG, "AT群组触发器  ");
                                    assembleGroupMessageInfo(sessionBean, SESSION_AT_MSG);
                                }

                                BroadcastManager.newBuilder(mContext, ".refresh.conversation.list.from.socket")
                                        .sendBroadCast();

                            } else if (act.equals(SESSION_BONUS)) {//点名红包部分的数据

                                // Group bonuses use SESSION_BONUS_MSG and one-to-one bonuses use
                                // SESSION_BONUS_C2C_MSG, because the group and single-chat
                                // counters live in different beans and different fields.
                                SocketSessionBean sessionBean = gson.fromJson(data, SocketSessionBean.class);
                                if (null == sessionBean) {
                                    return;
                                }

                                if (sessionBean.getGid() > 0) {
                                    Log.d(TAG, "点名红包群组触发器  ");
                                    assembleGroupMessageInfo(sessionBean, SESSION_BONUS_MSG);

                                } else if (sessionBean.getUid() > 0) {
                                    Log.d(TAG, "点名红包单聊触发器  ");
                                    assembleC2CMessageInfo(sessionBean, SESSION_BONUS_C2C_MSG);
                                }
                                BroadcastManager.newBuilder(mContext, ".refresh.conversation.list.from.socket")
                                        .sendBroadCast();

                            } else if (act.equals(SESSION_UNREAD_VISITOR)) {
                                //未读访客

                                JSONObject data1 = new JSONObject(data);
                                // From here on, payloads are parsed with org.json. An empty or
                                // non-object payload throws JSONException, which the catch below
                                // prints, and missing integer fields read as 0.
                                int visitorNumber = data1.optInt("visitorNumber");
                                int visitorGuide = data1.optInt("visitorGuide");
                                BroadcastManager.newBuilder(mContext, ".refresh.unread.visitor")
                                        .withInt("visitorNumber", visitorNumber)
                                        .withInt("visitorGuide", visitorGuide)
                                        .sendBroadCast();
                            } else if (act.equals(SESSION_USER_MARK)) {
                                //推送用户标记
                                JSONObject data1 = new JSONObject(data);
                                // Only the uid is forwarded, as a string, to whatever screen shows
                                // marks.
                                String uid = data1.optString("uid");
                                BroadcastManager.newBuilder(mContext, ".chat.user.mark")
                                        .withString("uid", uid)
                                        .sendBroadCast();
                            } else if (act.equals(SESSION_FIRST_C2C)) {
                                //接收到首次聊天的信息
                                JSONObject data1 = new JSONObject(data);
                                // Payload "nickname" is sent under the key "nickName"; receivers
                                // must use that spelling.
                                String uid = data1.optString("uid");
                                String nickname = data1.optString("nickname");
                                String avatar = data1.optString("avatar");
                                BroadcastManager.newBuilder(mContext, ".c2c.first.chat")
                                        .withString("uid", uid)
                                        .withString("nickName", nickname)
                                        .withString("avatar", avatar)
                                        .sendBroadCast();

                            } else if (act.equals(SESSION_STOP_POPULARITY)) {
                                //人气值停止
                                BroadcastManager.newBuilder(mContext, ".popularity.buy.refresh.ui")
                                        .sendBroadCast();
                            } else if (act.equals(SESSION_TWAIN_UP)) {
                                //接收到陌生人进度变更的信息
                                SocketTwainUpBean socketTwainUpBean = gson.fromJson(data, SocketTwainUpBean.class);
                                //给user赋予来源值
                                SocketSessionAllBean.UserBean userBean = SocketSessionDataManage.getInstance().getSessionUserInfo(socketTwainUpBean.uid);
                                if (null != userBean) {
                                    // Popularity source is recorded as from = 3, otherwise 0, and
                                    // only on a peer already cached. An uncached peer only gets
                                    // the broadcast.
                                    userBean.setFrom(socketTwainUpBean.isPopularity == 1 ? 3 : 0);
                                }

                                BroadcastManager.newBuilder(mContext, ".refresh.twain.up")
                                        .withSerializable("data", socketTwainUpBean)
                                        .sendBroadCast();

                            } else if (act.equals(SESSION_MATCH_SUCCESS)) {
                                //匹配成功
                                JSONObject data1 = new JSONObject(data);
                                // Partner uid is read as an int, so a missing field is sent as 0.
                                int matchUid = data1.optInt("match_uid");
                                BroadcastManager.newBuilder(mContext, ".match.friend.success")
                                        .withInt("match_uid", matchUid)
                                        .sendBroadCast();

                            } else if (act.equals(SESSION_MATCH_FAIL)) {
                                //友人配对失败
                                JSONObject data1 = new JSONObject(data);
                                String tips = data1.optString("tips");
                                BroadcastManager.newBuilder(mContext, ".match.friend.fail")
                                        .withString("tips", tips)
                                        .sendBroadCast();

                            } else if (act.equals(SESSION_MATCH_APPLY)) {
                                //友人配对信息
                                JSONObject data1 = new JSONObject(data);
                                String matchId = data1.optString("matchId");
                                String uid = data1.optString("uid");
                                // "time" is read as a long and passed through unchanged.
                                long time = data1.optLong("time");
                                BroadcastManager.newBuilder(mContext, ".match.apply")
                                        .withString("matchId", matchId)
                                        .withString("uid", uid)
                                        .withLong("time", time)
                                        .sendBroadCast();

                            } else if (act.equals(SESSION_MATCH_TWAIN)) {
                                //变更陌生人配对的进度
                                JSONObject data1 = new JSONObject(data);
                                // matchId is read as an int here, while the apply branch reads a
                                // field of the same name as a string; missing fields become 0.
                                int matchId = data1.optInt("matchId");
                                int twainNum = data1.optInt("twain_num");
                                int twainMaxNum = data1.optInt("twain_max_num");
                                BroadcastManager.newBuilder(mContext, ".refresh.match.chat.room.progress")
                                        .withInt("matchId", matchId)
                                        .withInt("twain_num", twainNum)
                                        .withInt("twain_max_num", twainMaxNum)
                                        .sendBroadCast();

                            } else if (act.equals(SESSION_MATCH_POPULARITY_USER)) {
                                //人气值配对成功通知
                                JSONObject data1 = new JSONObject(data);
                                String uid = data1.optString("uid");
                                String nickname = data1.optString("nickname");
                                String avatar = data1.optString("avatar");
                                // "second" is forwarded as an int, 0 when absent.
                                int second = data1.optInt("second");

                                BroadcastManager.newBuilder(mContext, ".match.popularity.user")
                                        .withString("uid", uid)
                                        .withString("nickname", nickname)
                                        .withString("avatar", avatar)
                                        .withInt("second", second)
                                        .sendBroadCast();

                            } else if (act.equals(SESSION_POPULARITY_MARK)) {
                                JSONObject data1 = new JSONObject(data);
                                int uid = data1.optInt("uid");
                                String nickname = data1.optString("nickname");
                                String avatar = data1.optString("avatar");
                                //缓存最新数据
                                SocketSessionAllBean.UserBean sessionUserBean = SocketSessionDataManage.getInstance().getSessionUserInfo(uid);
                                // Marks the peer with from = 3, creating and caching a bean under
                                // "c2c_" + uid when none exists, so later list refreshes see the
                                // mark. The broadcast sends the uid back as a string.
                                if (null != sessionUserBean) {
                                    sessionUserBean.setFrom(3);
                                } else {
                                    //没有的情况下生成，并且添加到缓存中
                                    SocketSessionAllBean.UserBean vipUserBean = new SocketSessionAllBean.UserBean();
                                    vipUserBean.setUid(uid);
                                    vipUserBean.setFrom(3);
                                    SocketSessionDataManage.getInstance().addSession("c2c_" + uid, vipUserBean);
                                }

                                //发送广播消息
                                BroadcastManager.newBuilder(mContext, ".msg.popularity.mark")
                                        .withString("uid", String.valueOf(uid))
                                        .withString("nickName", nickname)
                                        .withString("avatar", avatar)
                                        .sendBroadCast();


                            } else if (act.equals(SESSION_LOCK_PAS)) {
                                //加密聊天锁定
                                JSONObject data1 = new JSONObject(data);
                                int uid = data1.optInt("uid");

                                //缓存最新数据
                                //锁屏的缓存中数据
                                SocketSessionAllBean.UserBean sessionUserBean = SocketSessionDataManage.getInstance().getSessionUserInfo(uid);
                                // Sets isLock = 1 on the cached peer, or on a new bean cached
                                // under the same "c2c_" key, before telling the conversation list
                                // to refresh.
                                if (null != sessionUserBean) {
                                    sessionUserBean.setIsLock(1);
                                } else {
                                    //没有的情况下生成，并且添加到缓存中
                                    SocketSessionAllBean.UserBean vipUserBean = new SocketSessionAllBean.UserBean();
                                    vipUserBean.setUid(uid);
                                    vipUserBean.setIsLock(1);
                                    SocketSessionDataManage.getInstance().addSession("c2c_" + uid, vipUserBean);
                                }

                                //发送广播消息
                                BroadcastManager.newBuilder(mContext, ".refresh.conversation.dress")
                                        .sendBroadCast();

                            } else if (SESSION_GROUP_WORLD_ARRIVED_STATION.equals(act)) {
                                //接收到服务器推送站点变更数据
                                JSONObject data1 = new JSONObject(data);
                                // Station id and map id go out as ints and gid as a string, each
                                // defaulting when missing.
                                BroadcastManager.newBuilder(mContext, ".session.group.world.arrived.station")
                                        .withInt("arrivedStationId", data1.optInt("arrivedStationId"))
                                        .withInt("mapId", data1.optInt("mapId"))
                                        .withString("gid", data1.optString("gid"))
                                        .sendBroadCast();
                            } else if (SESSION_AI_AVATAR_OPTIMIZE.equals(act)) {
                                //AI美化图片的结果
                                JSONObject data1 = new JSONObject(data);
                                int status = data1.optInt("status");
                                // Only status 1 does anything; any other status is dropped
                                // silently.
                                if (status == 1) {

                                    // The result goes straight to the optimize screen only when
                                    // that screen is on top of the stack. Otherwise a generic
                                    // success-tips broadcast with type 1 is sent instead.
                                    if (ActivityManager.isTopActivity("AIOptimizeImageActivity", mContext)) {

                                        //当前就在该界面，必须处于栈顶
                                        int id = data1.optInt("id");
                                        String avatar = data1.optString("avatar");
                                        BroadcastManager.newBuilder(mContext, ".aiOptimizedSuccess")
                                                .withInt("optimizedId", id)
                                                .withString("optimizedUrl", avatar)
                                                .sendBroadCast();
                                    } else {
                                        //推送一个通知
                                        BroadcastManager.newBuilder(mContext, ".ai.opt.success.tips")
                                                .withInt("type", 1)
                                                .sendBroadCast();
                                    }
                                }

                            } else if (SESSION_AI_WORKS_POETRY.equals(act)) {
                                //ai作品注诗的通知
                                JSONObject data1 = new JSONObject(data);
                                int id = data1.optInt("id");
                                int status = data1.optInt("status");
                                String image = data1.optString("image");
                                // Same pattern as the avatar result: only status 1 counts, the
                                // open screen gets id and image, and otherwise the tips broadcast
                                // uses type 2.
                                if (status == 1) {
                                    if (ActivityManager.isTopActivity("DiscoveryVerseWeaverActivity", mContext)) {
                                        //当前就在该界面，必须处于栈顶
                                        BroadcastManager.newBuilder(mContext, ".aiWorkPoetrySuccess")
                                                .withInt("id", id)
                                                .withString("image", image)
                                                .sendBroadCast();
                                    } else {
                                        //推送一个通知，作品生成的广播
                                        BroadcastManager.newBuilder(mContext, ".ai.opt.success.tips")
                                                .withInt("type", 2)
                                                .sendBroadCast();
                                    }
                                }

                            } else if (act.equals(SESSION_USER_DATA)) {
                                //--------------------------------------------------------------------//
                                //高风险用户的标识
                                JSONObject data1 = new JSONObject(data);
                                String uid = data1.optString("uid");

                                // Acts only when the payload has the flag and its uid is the
                                // logged-in user's. isRiskUser is true only for the value 1.
                                if (data1.has("isHighRisk")) {
                                    int isHighRisk = data1.optInt("isHighRisk");

                                    if (UserConfig.getInstance().getUid().equals(uid)) {
                                        //广播接收页面自行处理弹窗相关
                                        BroadcastManager.newBuilder(mContext,
                                                ".risk.control.status.refresh")
                                                .withString("uid", uid)
                                                .withBoolean("isRiskUser", isHighRisk == 1)
                                                .sendBroadCast();
                                    }
                                }

                            } else if (act.equals(SESSION_USER_DATA_RELEVANT)) {
                                //--------------------------------------------------------------------//
                                //指纹、风险弹窗以及防诈骗内容
                                JSONObject data1 = new JSONObject(data);
                                String uid = data1.optString("uid");

                                // Every step below is gated on the payload's uid matching the
                                // logged-in user, so pushes about other users are ignored.
                                if (UserConfig.getInstance().getUid().equals(uid)) {
                                    //判断是否关联当前用户

                                    if (data1.has("isFingerprint")) {
                                        //指纹标识
                                        int isFingerprint = data1.optInt("isFingerprint");
                                        // Fingerprint flag is saved first and a bare refresh is
                                        // then broadcast, so receivers read the new value from
                                        // storage rather than from the broadcast.
                                        UserConfig.getInstance().setInt(SpContants.V9120_USER_FINGERPRINT, isFingerprint);
                                        BroadcastManager
                                                .newBuilder(mContext, ".risk.control.status.refresh")
                                                .sendBroadCast();
                                    }

                                    //判断是否弹出用户账号高风险弹窗
                                    if (data1.has("richeRiskPop") && data1.optInt("richeRiskPop") == 1) {
                                        //显示账号高风险弹窗
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                AntiFraudDialog.getInstance()
                                                        .showGlobalRiskDialog(ActivityManager.getInstance().getLast(), null);
                                            }
                                        });
                                    }
                                    if (data1.has("richeWarningPop") && data1.optInt("richeWarningPop") == 1) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                AntiFraudDialog.getInstance()
                                                        .showRiskControlWarningDialog(ActivityManager.getInstance().getLast());
                                            }
                                        });
                                    }

                                    if (data1.has("fraudKnowledge") && data1.optInt("fraudKnowledge") == 1) {
                                        //防诈骗知识点已学会
                                        SpManager.getUserInstance().putBoolean("V9210_ANTI_FRAUD_LEARNED", true);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Only JSONException is caught at this level; the frame is dropped
                            // after the stack trace is printed.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // Reconnects only when the server side closed the connection and a uid and
                    // token are still stored. A local close, such as the one in onDestroy, or a
                    // close after logout does not retry.
                    Log.d(TAG, "连接关闭 code: " + code + "  reason: " + reason + " remote " + remote);

                    if (remote) {
                        //当前的UID是空，说明是退出登录的
                        if (!TextUtils.isEmpty(UserConfig.getInstance().getUid()) && !TextUtils.isEmpty(UserConfig.getInstance().getToken())) {
                            reconnectSocket();
                        }
                    }
                }

                @Override
                public void onError(Exception ex) {
                    Log.d(TAG, "连接错误 : " + ex.toString());
                    // Errors trigger a retry whenever credentials are present, whether or not the
                    // server closed the link.
                    if (!TextUtils.isEmpty(UserConfig.getInstance().getUid()) && !TextUtils.isEmpty(UserConfig.getInstance().getToken())) {
                        reconnectSocket();
                    }
                }

                private void showOpenToast() {
                    AppToast.showCustomText1(APPConfigs.getInstance().getAppContext(),
                            "socket 连接成功");
                }

                private void showErrorToast() {
                    AppToast.showCustomText1(APPConfigs.getInstance().getAppContext(),
                            "socket 连接错误 ");
                }

                private void showCloseToast(int code, boolean remote) {
                    AppToast.showCustomText1(APPConfigs.getInstance().getAppContext(),
                            "socket 关闭了 code: " + code + "  remote:" + remote);
                }
            };
            // A timeout of 0 turns off the library's own lost-connection check, so liveness
            // depends only on the 30-second heartbeat timer started in onOpen.
            webSocketClient.setConnectionLostTimeout(0);
            // connect returns at once; the outcome arrives later through onOpen or onError on the
            // library's thread.
            webSocketClient.connect();
        } catch (Exception e) {
            // A malformed URL or a client construction failure is printed here; no callback runs
            // on this path and activation is not called.
            e.printStackTrace();
        }
    }


    /**
     * 关闭释放连接
     */
    public void onDestroy() {
        // Closes the client if it is not already closed and stops the heartbeat. The close is
        // local, so onClose sees remote = false and does not reconnect. The retry counter is left
        // as it is.
        Log.d(TAG, "连接销毁 ");
        if (webSocketClient != null) {
            if (!webSocketClient.isClosed()) {
                webSocketClient.close();
            }
            stopSendingHeartbeat();
        }
    }




    /**
     * Values compared against a frame's "act" field to pick a session handler.
     */
    public static final String SESSION_ALL = "session_all";
    public static final String SESSION_GIFT = "session_gift";
    public static final String SESSION_AT = "session_at";
    public static final String SESSION_BONUS = "session_bonus";
    public static final String SESSION_LIVE_USER_LIST = "session_live";

    public static final String GROUP_MEMBER_CLEAR_FINISH = "group_member_clear_finish";
    public static final String SESSION_UNREAD_VISITOR = "unread_visitor";
    public static final String SESSION_USER_MARK = "session_mark";
    public static final String SESSION_FIRST_C2C = "c2c_first_chat";
    public static final String SESSION_STOP_POPULARITY = "stop_popularity";
    public static final String SESSION_TWAIN_UP = "twain_up";
    public static final String SESSION_AI_AVATAR_OPTIMIZE = "ai_avatar";//ai社区美化图片的整个事件通知
    public static final String SESSION_AI_WORKS_POETRY = "works_poetry";//讨论页面注诗作品生成的标识
    public static final String SESSION_USER_DATA = "user_data";
    public static final String SESSION_USER_DATA_RELEVANT = "user_data_relevant";

    public static final String SESSION_MATCH_SUCCESS = "match_success";//匹配成功
    public static final String SESSION_MATCH_FAIL = "match_fail";
    public static final String SESSION_MATCH_APPLY = "match_apply";  //友人配对
    public static final String SESSION_MATCH_TWAIN = "match_twain";  //友人配对进度的变更
    public static final String SESSION_MATCH_POPULARITY_USER = "popularity_user";//人气值的配对成功通知

    public static final String SESSION_POPULARITY_MARK = "session_popularity_mark";//人气值购买成功的socket通知推送标识

    public static final String SESSION_LOCK_PAS = "session_lock_pas";//加密聊天的锁屏的socket通知推送标识

    public static final String SESSION_GROUP_WORLD_ARRIVED_STATION = "group_world_arrived_station";//世界群站点的修改

    /**
     * Kinds passed to the two assemble methods; they pick which counter is written and are sent as
     * msgType in the chat refresh.
     */
    public static final int SESSION_GIFT_MSG = 1001;//礼物
    public static final int SESSION_AT_MSG = 1002;//@
    public static final int SESSION_BONUS_MSG = 1003;//点名红包群组
    public static final int SESSION_BONUS_C2C_MSG = 1004;//点名红包单聊

    //游戏广播消息
    public static final String SESSION_DDZ_ENTER_ROOM = "doudizhuEnterRoom";
    /**
     * Game act values; they are matched only when the frame's "from" field is non-empty.
     */
    public static final String SESSION_DDZ_LEAVE_ROOM = "doudizhuLeaveRoom";
    public static final String SESSION_DDZ_PREPARED = "doudizhuPrepared";
    public static final String SESSION_DDZ_KICKOUT = "doudizhuKickout";
    public static final String SESSION_DDZ_START_GAME = "doudizhuStartGame";

    public static final String SESSION_DDZ_MATCH_ERROR = "doudizhuMatchError";
    public static final String SESSION_DDZ_MATCHING = "doudizhuMatching";
    public static final String SESSION_DDZ_GAME_ERROR = "doudizhuExceptionOver";
    public static final String SESSION_DDZ_CANCEL_MATCH = "doudizhuCancelMatch";

    /**
     * Creates a new timer and a task that repeats every 30 seconds after the given delay. An open
     * client gets a heartbeat frame. A closed one is reconnected with reconnectBlocking, which
     * blocks this timer thread until it finishes. A client in any other state is closed and
     * rebuilt through initSocket, and a missing client is built through initSocket.
     */
    private void createAndScheduleTimer(long delay) {

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Every exception is caught inside the task, because an exception escaping a
                // TimerTask would end the Timer thread and stop all later heartbeats.
                try {
                    if (webSocketClient != null) {
                        if (webSocketClient.isOpen()) {
                            webSocketClient.send(" {\"mode\":\"heart\"}");
                            Log.d(TAG, "发送心跳  {\"mode\":\"heart\"}");
                        } else if (webSocketClient.isClosed()) {
                            Log.d(TAG, "发送心跳，重新连接");
                            webSocketClient.reconnectBlocking();
                        } else {
                            webSocketClient.close();
                            Log.d(TAG, "发送心跳，重新初始化连接");
                            initSocket(socketUrl);
                        }
                    } else {
                        Log.d(TAG, "发送心跳，重启连接");
                        initSocket(socketUrl);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, delay, 30 * 1000L); // 使用传入的delay作为初始延迟
    }

    /**
     * Calls 1 to 3 each schedule one attempt one second later on the single reconnect thread. For
     * example, attempts go 0 to 1, 2 and 3, and a fourth call finds 3 and takes the fallback. Only
     * onOpen resets the count, so until a connection opens every later call goes straight to the
     * fallback.
     */
    public void reconnectSocket() {
        if (reconnectAttempts < MAX_RECONNECT_ATTEMPTS) {
            reconnectAttempts++;

            //间隔1秒重连
            Runnable task = () -> {
                // Cancels the heartbeat first so its ticks cannot reconnect or rebuild the client
                // at the same time as this attempt.
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                // Reuses the existing client and its URI; with no client or no stored URL the
                // attempt does nothing.
                if (webSocketClient != null && !TextUtils.isEmpty(socketUrl)) {
                    Log.d(TAG, "重新连接 次数: " + reconnectAttempts);
                    try {
                        // Blocks the reconnect thread until the handshake succeeds or fails, so
                        // any attempts queued behind it wait their turn.
                        webSocketClient.reconnectBlocking();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            connectSchedule.schedule(task, 1, TimeUnit.SECONDS);
        } else {
            Log.d(TAG, "重新连接次数超过最大值 ，30秒后重试 ");
            // Fallback after three failed retries: the timer starts again with a 30-second delay,
            // and its ticks keep trying to reconnect or rebuild the client. Activation releases
            // any waiting caller even though no connection exists.
            startSendingHeartbeat(30 * 1000);
            activation();
        }
    }


}
