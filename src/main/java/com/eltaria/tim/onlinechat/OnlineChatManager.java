/*
 * Keeps one process-wide connection to a single IM group chat: it logs in, joins the group,
 * receives its messages and shows them in a RecyclerView adapter, and sends custom and tip
 * messages. joinChat and quitChat own the lifecycle: joinChat quits any other joined group first,
 * then joinChatNow logs in and joins, and quitChat removes every listener through clear. Incoming,
 * sent and locally inserted messages all pass through insertMessage, which queues them so a
 * Handler can add them to the adapter in batches. Gift messages meant for the current user are
 * also passed to the registered OnChangeListener callbacks, and send errors become local tips,
 * toasts or dialogs.
 */
package com.eltaria.tim.onlinechat;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.ImLoginHelper;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLiveGenderBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.gallery.R;
import com.eltaria.net.NetworkUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.ForbadeActionDialogUtil;
import com.eltaria.util.log.LogToFile;
import com.eltaria.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineChatManager extends V2TIMAdvancedMsgListener {

    /**
     * Handler message `what` that means "flush messageQueue into the adapter".
     */
    private static final int ADD_MESSAGE = 100;

    /**
     * Minimum gap in milliseconds between two adapter flushes; also the delay used when a flush
     * comes too soon.
     */
    private static final int ADD_MESSAGE_DELAY = 300;

    private static final OnlineChatManager SINGLETON = new OnlineChatManager();

    /**
     * Group ID currently targeted by joins, sends and local inserts; set in joinChatNow before
     * login, and nulled by clear when a quit starts.
     */
    private String chatId;
    /**
     * Group being quit; captured from chatId at the start of quitChat and reset to null when
     * quitGroup reports back.
     */
    private String lastChatId;

    /**
     * True only after joinGroup succeeds; set back to false by clear.
     */
    private boolean joined;
    private OnlineMsgAdapter messageAdapter;
    private RecyclerView rvList;

    /**
     * Copy-on-write, so listeners can be added or removed while onRecvNewMessage iterates over the
     * list.
     */
    private List<OnChangeListener> changeListenerList = new CopyOnWriteArrayList<>();
    /**
     * Time of the last adapter flush, compared against ADD_MESSAGE_DELAY in insertMessage.
     */
    private long lastAddLiveMessageMillis;
    /**
     * Role kept from the last joinChat so sendCustomMessage can rejoin with it.
     */
    private int role;
    private String TAG = OnlineChatManager.class.getSimpleName();
    private IMEventListener imEventListener;

    private OnlineChatManager() {
    }

    public static OnlineChatManager getInstance() {
        return SINGLETON;
    }

    /**
     * Runs only from quitChat, after lastChatId = chatId, so the check below always nulls a
     * non-empty chatId there.
     */
    private void clear() {
        V2TIMManager.getInstance().removeGroupListener(groupListener);
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(this);
        if (imEventListener != null) {
            TUIKit.removeIMEventListener(imEventListener);
            imEventListener = null;
        }
        joined = false;
        if (chatId != null && TextUtils.equals(chatId, lastChatId)) {
            chatId = null;
        }
    }

    /**
     * Returns this so several listeners can be chained in one expression.
     */
    public OnlineChatManager addOnChangeListener(@NonNull OnChangeListener onChangeListener) {
        if (onChangeListener != null) {
            changeListenerList.add(onChangeListener);
        }
        return this;
    }

    /**
     * Replaces every registered listener with this one; a null argument leaves the list unchanged.
     */
    public void clearAddOnChangeListener(@NonNull OnChangeListener onChangeListener) {
        if (onChangeListener != null) {
            changeListenerList.clear();
            changeListenerList.add(onChangeListener);
        }
    }

    public void clearOnChangeListener() {
        changeListenerList.clear();
    }

    /**
     * Code 11296 is only logged; 10016 is read as a JSON body whose ErrorCode 120004 shows the
     * forbid dialog with its ErrorInfo; 120004, 120005 and 120006 show a dialog, an upgrade dialog
     * or a toast; 10017 and 80001 insert fixed tip texts; any other code inserts msg as a local
     * tip.
     */
    private void dealOnError(String func, int code, String msg) {
        LogToFile.log("dealOnError " + func + ",errorCode:" + code + " msg:" + msg);
        if (code == 11296) {
            return;
        } else if (code == 10017) {
            insertMessageToLocal(MessageInfoUtil.buildTipsMessage("你已被本群禁言，暂时无法发言"));
        } else if (code == 80001) {
            insertMessageToLocal(MessageInfoUtil.buildTipsMessage("在聊天过程中包含敏感词，涉及合同汇款、转账、资金、中奖、涉政涉黄、违法等信息，请检查后重新发送；"));
        } else if (code == 120006) {
            AppToast.showCustomText1(APPConfigs.getInstance().getAppContext(), msg);
        } else if (code == 120004) {
            ForbadeActionDialogUtil.showDialog(ActivityManager.getInstance().getLast(), msg);
        } else if (code == 120005) {
            ADialog.newBuilder().with(ActivityManager.getInstance().getLast())
                    .layoutId(R.layout.dialog_album_lock)
                    .width(0.8f)
                    .viewText(R.id.contentTv, msg)
                    .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View customView) {
                            // Confirming the dialog opens the "/app/GradeActivity" route;
                            // tv_cancel only dismisses it.
                            ARouter.getInstance().build("/app/GradeActivity").navigation(APPConfigs.getInstance().getAppContext());
                        }
                    })
                    .viewOnClickDismissListener(R.id.tv_cancel, null)
                    .show();
        } else if (code == 10016) {
            // If msg is not JSON or lacks either key, the raw msg is shown as a tip instead.
            try {
                JSONObject jsonObject = new JSONObject(msg);
                int errorCode = jsonObject.getInt("ErrorCode");
                String errorInfo = jsonObject.getString("ErrorInfo");
                if (errorCode == 120004) {
                    ForbadeActionDialogUtil.showDialog(ActivityManager.getInstance().getLast(), errorInfo);
                } else {
                    insertMessageToLocal(MessageInfoUtil.buildTipsMessage(msg));
                }
            } catch (JSONException e) {
                insertMessageToLocal(MessageInfoUtil.buildTipsMessage(msg));
            }
        } else if (code == 10000 || code == 10001
                || code == 120002 || code == 120003) {
            // These listed codes are handled the same way as the else branch that follows.
            insertMessageToLocal(MessageInfoUtil.buildTipsMessage(msg));
        } else {
            insertMessageToLocal(MessageInfoUtil.buildTipsMessage(msg));
        }
    }

    /**
     * Both fields are replaced only when a different RecyclerView is passed, so calling again with
     * the same view and a new adapter keeps the old adapter.
     */
    public void initView(Activity activity, RecyclerView rvList_, OnlineMsgAdapter messageAdapters) {
        Log.d(TAG, " initView rvList: " + rvList_);
        if (activity == null || rvList_ == null) return;
        if (this.rvList != rvList_) {
            this.rvList = rvList_;
            this.messageAdapter = messageAdapters;
        }
    }

    /**
     * Example: last flush at t=1000, message at t=1100 is only 100 ms later, so a flush is
     * scheduled for 1400; a second message at 1200 removes it and reschedules for 1500, and both
     * go to the adapter in one batch.
     */
    private void insertMessage(MessageInfo msgInfo) {
        messageQueue.add(msgInfo);
        // Removing the pending flush first ensures at most one ADD_MESSAGE sits in the queue at a
        // time.
        handler.removeMessages(ADD_MESSAGE);
        long millis = System.currentTimeMillis() - lastAddLiveMessageMillis;
        if (millis >= ADD_MESSAGE_DELAY) {
            handler.sendEmptyMessage(ADD_MESSAGE);
        } else {
            handler.sendEmptyMessageDelayed(ADD_MESSAGE, ADD_MESSAGE_DELAY);
        }
    }

    /**
     * Inserts while joined, or while not yet joined but a chatId is set; with no chatId the
     * message is dropped.
     */
    public void insertMessageToLocal(MessageInfo msgInfo) {
        if (joined) {
            insertMessageToLocalInternal(msgInfo);
        } else {
            if (TextUtils.isEmpty(chatId)) {
                return;
            }
            insertMessageToLocalInternal(msgInfo);
        }
    }

    private void insertMessageToLocalInternal(MessageInfo msgInfo) {
        Log.d(TAG, "insertMessageToLocalInternal");
        // The message is stored under chatId as both group and sender; only after storage succeeds
        // is it queued for display, and a failure is just logged.
        V2TIMManager.getMessageManager().insertGroupMessageToLocalStorage(msgInfo.getTimMessage(), chatId, chatId, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                Log.d(TAG, "insertMessageToLocalInternal onSuccess");
                LogUtil.d("insertGroupMessageToLocalStorage onSuccess");
                insertMessage(msgInfo);
            }

            @Override
            public void onError(int code, String s) {
                Log.d(TAG, "insertMessageToLocalInternal onError");
                LogUtil.d("insertGroupMessageToLocalStorage error " + code + " msg:" + s);
            }
        });
    }

    public boolean isJoinChat() {
        return joined;
    }

    /**
     * True when adapter position 0 is the first visible item; the flush handler uses this to
     * decide whether to scroll back to position 0 after new messages are added.
     */
    public boolean isLastItemVisibleCompleted() {
        if (rvList == null) return false;
        LinearLayoutManager manager = (LinearLayoutManager) rvList.getLayoutManager();
        if (manager == null) return false;
        int completelyVisibleItemPosition = manager.findFirstVisibleItemPosition();
        if (completelyVisibleItemPosition == 0) {
            return true;
        }
        return false;
    }

    /**
     * An empty chatId_ returns at once without calling the callback.
     */
    public void joinChat(String chatId_, int role_, V2TIMCallback callback) {
        if (TextUtils.isEmpty(chatId_)) return;
        role = role_;
        Log.d(TAG, "chatId: " + chatId_ + " joined: " + joined);
        // The connection listener is rebuilt on every call so its callbacks capture the new
        // chatId_ and role_.
        if (imEventListener != null) {
            TUIKit.removeIMEventListener(imEventListener);
            imEventListener = null;
        }
        if (imEventListener == null) {
            imEventListener = new IMEventListener() {

                @Override
                public void onConnected() {
                    Log.d("TUIKit", " onConnected");
                    MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(), "online_im_connected",
                            new Pair("id", chatId_));
                }

                @Override
                public void onDisconnected(int code, String desc) {
                    Log.d("TUIKit", " onDisconnected");
                    // On a drop with the network up, the login status is reset and the group is
                    // joined again directly, with no callback; without network only a toast is
                    // shown.
                    if (NetworkUtils.isNetAvailable(APPConfigs.getInstance().getAppContext())) {
                        AppToast.showCustomText1(APPConfigs.getInstance().getAppContext(), "消息连接断开了，准备重连！code: " + code);
                        MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(), "online_im_disconnected",
                                new Pair("id", chatId_), new Pair("reason", code + ": " + desc));
                        ImLoginHelper.resetStatusWhenDisconnect();
                        joinChatNow(chatId_, role_, null);
                    } else {
                        AppToast.showCustomText1(APPConfigs.getInstance().getAppContext(), "消息连接断开了，请检查网络！code: " + code);
                    }
                }

                @Override
                public void onForceOffline() {
                    MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(), "online_im_ForceOffline",
                            new Pair("id", chatId_));
                }

                @Override
                public void onUserSigExpired() {
                    MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(), "online_im_UserSigExpired",
                            new Pair("id", chatId_));
                }
            };
        }
        TUIKit.addIMEventListener(imEventListener);
        // Already in this group: the message listener is re-registered in remove-then-add order,
        // which avoids a double registration, and the caller succeeds without any network call.
        if (TextUtils.equals(chatId_, this.chatId) && joined) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(this);
            V2TIMManager.getMessageManager().addAdvancedMsgListener(this);
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // When another group is joined, it is quit first and the new group is joined only if the
        // quit succeeds. If the quit fails, the callback gets the quit's error.
        if (!joined) {//未加入过群,先登录im
            joinChatNow(chatId_, role_, callback);
        } else {
            // quitChat runs clear, which unregisters and nulls imEventListener; the saved
            // reference is registered again below so connection events keep arriving during the
            // switch.
            IMEventListener listener = imEventListener;
            quitChat(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    joinChatNow(chatId_, role_, callback);
                }

                @Override
                public void onError(int code, String desc) {
                    if (callback != null) {
                        callback.onError(code, desc);
                    }
                }
            });
            if (imEventListener == null) {
                imEventListener = listener;
                TUIKit.addIMEventListener(listener);
            }
        }
    }

    /**
     * Sets chatId before logging in, so a failed login or join still leaves chatId pointing at the
     * new group and a later sendCustomMessage can retry the join.
     */
    private void joinChatNow(String chatId_, int role_, V2TIMCallback callback) {
        chatId = chatId_;
        //使用LoginHelper登录im
        Context context;
        // Uses the list's context when a view is bound, otherwise the application context.
        if (rvList != null) {
            context = rvList.getContext();
        } else {
            context = APPConfigs.getInstance().getAppContext();
        }
        ImLoginHelper.loginIm(context, new ImLoginHelper.Callback() {
            @Override
            public void complete(boolean isSuccess) {
                Log.d(TAG, "joinChatNow loginIm success: " + isSuccess);
                // Login failure is reported as code -99 and joinGroup is never attempted.
                if (!isSuccess) {
                    LogUtil.d("加入聊天室失败！code：-99,msg:IM 登录失败,chatId:" + chatId);
                    if (callback != null) {
                        callback.onError(-99, "IM 登录失败");
                    }
                    return;
                }
                //登陆后再加入群
                V2TIMManager.getInstance().joinGroup(chatId, "", new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "joinChatNow joinGroup success");
                        // Each listener is removed before it is added so repeated joins never
                        // register it twice.
                        V2TIMManager.getInstance().removeGroupListener(groupListener);
                        V2TIMManager.getInstance().addGroupListener(groupListener);
                        V2TIMManager.getMessageManager().removeAdvancedMsgListener(OnlineChatManager.this);
                        V2TIMManager.getMessageManager().addAdvancedMsgListener(OnlineChatManager.this);
                        if (joined && messageAdapter != null && messageAdapter.getDataList().isEmpty()) {
                        }
                        // joined turns true only here, after the server accepts the join.
                        joined = true;
                        LogUtil.d("加入聊天室成功");
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Log.d(TAG, "joinChatNow joinGroup onError code: " + code + " msg: " + desc);
                        if (callback != null) {
                            callback.onError(code, desc);
                        }
                        LogUtil.d("加入聊天室失败！code：" + code + ",msg:" + desc + ",chatId:" + chatId);
                    }
                });
            }
        });
    }

    /**
     * Messages from any group other than chatId, or arriving while chatId is empty, are ignored.
     */
    @Override
    public void onRecvNewMessage(V2TIMMessage msg) {
        LogUtil.i("onRecvNewMessage msgID:" + msg.getMsgID());
        List<MessageInfo> list = MessageInfoUtil.TIMMessage2MessageInfo(msg, false);
        if (!TextUtils.isEmpty(chatId)) {
            if (TextUtils.equals(chatId, msg.getGroupID())) {
                // Only the first converted MessageInfo is used.
                MessageInfo timMsg = list.get(0);
                // Type 154 messages carry a JSON payload that is parsed as MessageGift.
                if (timMsg.getMsgType() == 154) {
                    String customStr = new String(timMsg.getTimMessage().getCustomElem().getData());
                    MessageCustom customMsg = gson.fromJson(customStr, MessageCustom.class);
                    try {
                        JSONObject jsonObject = new JSONObject(customMsg.content);
                        String isVip = jsonObject.optString("isVip");
                        // Example: an isVip of "" or "yes" is rewritten as 0 before parsing, while
                        // "1" is left as is; a parse failure is only printed and the original
                        // content is used.
                        if (TextUtils.isEmpty(isVip) || !TextUtils.isDigitsOnly(isVip)) {
                            jsonObject.put("isVip", 0);
                            customMsg.content = jsonObject.toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MessageGift message = gson.fromJson(customMsg.content, MessageGift.class);
                    // Listeners hear about a gift only when someone else sent it and its uid
                    // equals the logged-in user's uid.
                    if (!timMsg.isSelf() && TextUtils.equals(message.getUid(), UserConfig.getInstance().getUid())) {
                        synchronized (changeListenerList) {
                            for (OnChangeListener changeListener : changeListenerList) {
                                if (changeListener != null) {
                                    changeListener.onGiftReceive(message.getUid(), message.getNickname(), message);
                                }
                            }
                        }
                    }
                }
                // Gift or not, every message from the current group is queued for display.
                insertMessage(timMsg);
            }
        }
    }

    public void quitChat() {
        quitChat(null);
    }

    /**
     * With no current group the callback succeeds at once and no quit request is sent.
     */
    private void quitChat(V2TIMCallback callback) {
        lastChatId = chatId;
        Log.d(TAG, "quitChat lastChatId: " + lastChatId);
        if (TextUtils.isEmpty(lastChatId)) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // Listeners are removed and joined cleared before the server reply, so this state holds
        // even if quitGroup fails.
        clear();
        V2TIMManager.getInstance().quitGroup(lastChatId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "quitChat  success");
                lastChatId = null;
                LogUtil.d("退出聊天室成功");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.d(TAG, "quitChat  onError code: " + code + " msg: " + desc);
                lastChatId = null;
                LogUtil.d("退出聊天室失败！code：" + code + ",msg:" + desc + ",chatId:" + lastChatId);
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    /**
     * A null argument is ignored.
     */
    public void removeOnChangeListener(@NonNull OnChangeListener onChangeListener) {
        if (onChangeListener != null) {
            try {
                changeListenerList.remove(onChangeListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scrolls so adapter position 0 sits at the edge of the list with zero offset.
     */
    public void scrollToEndNow() {
        if (rvList == null) return;
        LinearLayoutManager manager = (LinearLayoutManager) rvList.getLayoutManager();
        if (manager == null) return;
        manager.scrollToPositionWithOffset(0, 0);
    }


    private void sendCustomMessageInternal(MessageInfo messageInfo, final boolean insertAdapter) {
        V2TIMMessage timMessage = messageInfo.getTimMessage();
        // Sent to group chatId with no receiver, priority 0, to offline members too, and with no
        // push info.
        V2TIMManager.getMessageManager().sendMessage(timMessage, null, chatId,
                0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMElemTimMessage) {
                        LogUtil.d("sendGroupCustomMessage onSuccess");
                        // With insertAdapter false the message is sent but not shown locally.
                        if (!insertAdapter) return;
                        insertMessage(messageInfo);
                    }

                    @Override
                    public void onError(int i, String s) {
                        // Every send error is routed through dealOnError, which decides between
                        // tip, toast and dialog.
                        dealOnError(s, i, s);
                    }

                    @Override
                    public void onProgress(int i) {

                    }
                });
    }

    /**
     * When not joined but a chatId is known, the group is joined first and the message is sent
     * only if that succeeds; a join failure is not passed to the caller.
     */
    public void sendCustomMessage(MessageInfo messageInfo, final boolean insertAdapter) {
        if (joined) {
            sendCustomMessageInternal(messageInfo, insertAdapter);
        } else {
            if (TextUtils.isEmpty(chatId)) {
                return;
            }
            joinChat(chatId, role, new V2TIMCallback() {
                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onSuccess() {
                    sendCustomMessageInternal(messageInfo, insertAdapter);
                }
            });
        }
    }

    /**
     * Builds a tip message from text and sends it through sendCustomMessage.
     */
    public void sendCustomTips(String text, final boolean insertAdapter) {
        MessageInfo msgInfo = MessageInfoUtil.buildTipsMessage(text);
        sendCustomMessage(msgInfo, insertAdapter);
    }

    /**
     * Handles only REST custom data for the current group, and only logs it as a string.
     */
    private V2TIMGroupListener groupListener = new V2TIMGroupListener() {

        @Override
        public void onReceiveRESTCustomData(String groupID, byte[] customData) {
            try {
                if (!TextUtils.equals(groupID, chatId)) return;
                LogUtil.d("onReceiveRESTCustomData: " + new String(customData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Callbacks for listeners registered through the add and clear-add methods.
     */
    public interface OnChangeListener {
        void onGiftReceive(String userId, String userName, MessageGift giftBean);

        void onUserJoin(MessageLiveGenderBean bean);
    }

    /**
     * Empty implementations so a subclass can override just the callback it needs.
     */
    public static abstract class OnChangeAdapter implements OnChangeListener {
        @Override
        public void onGiftReceive(String userId, String userName, MessageGift giftBean) {

        }

        @Override
        public void onUserJoin(MessageLiveGenderBean bean) {

        }
    }

    private final Gson gson = new Gson();
    /**
     * Synchronized because insertMessage may add to it from SDK callback threads while the handler
     * drains it.
     */
    private final List<MessageInfo> messageQueue =
            Collections.synchronizedList(new ArrayList<>());


    /**
     * Created during singleton construction, so it runs on the Looper of the thread that first
     * loads this class.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            Log.d(TAG, "handleMessage what: " + msg.what);
            if (msg.what == ADD_MESSAGE && messageAdapter != null) {
                Log.d(TAG, "handleMessage addAll size: " + messageQueue.size());
                // Visibility is checked before adding the batch, so it reflects the list as the
                // user saw it.
                boolean lastItemVisibleCompleted = isLastItemVisibleCompleted();
                Log.d("live_scroll", "isLastItemVisibleCompleted: " + lastItemVisibleCompleted);
                messageAdapter.addAll(messageQueue);
                // Clearing right after addAll keeps the same messages from being added twice on
                // the next flush.
                messageQueue.clear();
                lastAddLiveMessageMillis = System.currentTimeMillis();
                // The scroll is posted so it runs after the list has laid out the added items.
                if (rvList != null && lastItemVisibleCompleted) {
                    rvList.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollToEndNow();
                        }
                    });
                }
            }
            return true;
        }
    });

}
