// Stand-in for the Tencent IM SDK (V2TIM, com.tencent.imsdk); a local, in-memory IM service with no network.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of the stand-in. It keeps the logged-in user, the joined groups, the conversations
 * and their messages in memory. Sending succeeds at once and the change comes back through the
 * conversation and message listeners, on the main thread, as the real SDK reports it.
 */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    public static final String GROUP_TYPE_WORK = "Work";
    public static final String GROUP_TYPE_PUBLIC = "Public";
    public static final String GROUP_TYPE_MEETING = "Meeting";
    public static final String GROUP_TYPE_AVCHATROOM = "AVChatRoom";

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    final List<V2TIMSimpleMsgListener> simpleMsgListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();
    /** conversations by conversation ID, in creation order */
    final Map<String, V2TIMConversation> conversations = new LinkedHashMap<>();
    /** groups this user has joined, by group ID */
    final Map<String, V2TIMGroupInfo> groups = new LinkedHashMap<>();
    private V2TIMSDKListener sdkListener;
    private String loginUser;
    private int loginStatus = V2TIM_STATUS_LOGOUT;
    private long seq;

    protected V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        sdkListener = listener;
        return true;
    }

    public void unInitSDK() {
        sdkListener = null;
    }

    public String getVersion() {
        return "local";
    }

    public long getServerTime() {
        return System.currentTimeMillis() / 1000;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID)) {
            failLater(callback, 6017, "userID is empty");
            return;
        }
        if (TextUtils.isEmpty(userSig)) {
            failLater(callback, 6017, "userSig is empty");
            return;
        }
        loginUser = userID;
        loginStatus = V2TIM_STATUS_LOGINED;
        final V2TIMSDKListener listener = sdkListener;
        post(() -> {
            if (listener != null) {
                listener.onConnectSuccess();
            }
        });
        succeedLater(callback);
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        loginStatus = V2TIM_STATUS_LOGOUT;
        synchronized (this) {
            conversations.clear();
            groups.clear();
        }
        succeedLater(callback);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !simpleMsgListeners.contains(listener)) {
            simpleMsgListeners.add(listener);
        }
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.remove(listener);
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        if (listener != null && !groupListeners.contains(listener)) {
            groupListeners.add(listener);
        }
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.remove(listener);
    }

    public void setGroupListener(V2TIMGroupListener listener) {
        groupListeners.clear();
        addGroupListener(listener);
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = MESSAGE_MANAGER.createTextMessage(text);
        MESSAGE_MANAGER.sendMessage(message, userID, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, wrap(callback));
        return message.getMsgID();
    }

    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = MESSAGE_MANAGER.createCustomMessage(customData);
        MESSAGE_MANAGER.sendMessage(message, userID, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, wrap(callback));
        return message.getMsgID();
    }

    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = MESSAGE_MANAGER.createTextMessage(text);
        MESSAGE_MANAGER.sendMessage(message, null, groupID, priority, false, null, wrap(callback));
        return message.getMsgID();
    }

    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = MESSAGE_MANAGER.createCustomMessage(customData);
        MESSAGE_MANAGER.sendMessage(message, null, groupID, priority, false, null, wrap(callback));
        return message.getMsgID();
    }

    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        final String id = TextUtils.isEmpty(groupID) ? "@TGS#" + Long.toHexString(System.nanoTime()) : groupID;
        V2TIMGroupInfo info = joinLocal(id);
        info.groupType = groupType;
        info.groupName = groupName;
        info.owner = loginUser;
        info.role = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER;
        post(() -> {
            for (V2TIMGroupListener l : groupListeners) {
                l.onGroupCreated(id);
            }
            if (callback != null) {
                callback.onSuccess(id);
            }
        });
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (TextUtils.isEmpty(groupID)) {
            failLater(callback, 10015, "invalid group id");
            return;
        }
        joinLocal(groupID);
        succeedLater(callback);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        synchronized (this) {
            groups.remove(groupID);
        }
        post(() -> {
            for (V2TIMGroupListener l : groupListeners) {
                l.onQuitFromGroup(groupID);
            }
        });
        succeedLater(callback);
    }

    public void dismissGroup(String groupID, V2TIMCallback callback) {
        synchronized (this) {
            groups.remove(groupID);
        }
        post(() -> {
            for (V2TIMGroupListener l : groupListeners) {
                l.onGroupDismissed(groupID, selfAsMember());
            }
        });
        succeedLater(callback);
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> list = new ArrayList<>();
        if (userIDList != null) {
            for (String id : userIDList) {
                V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                info.userID = id;
                list.add(info);
            }
        }
        valueLater(callback, list);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        succeedLater(callback);
    }

    /**
     * The stand-in knows no experimental APIs; it answers each with an error.
     */
    public void callExperimentalAPI(String api, Object param, V2TIMValueCallback<Object> callback) {
        failLater(callback, 7013, "unsupported api: " + api);
    }

    // ----- shared by the managers -----

    synchronized V2TIMGroupInfo joinLocal(String groupID) {
        V2TIMGroupInfo info = groups.get(groupID);
        if (info == null) {
            info = new V2TIMGroupInfo();
            info.groupID = groupID;
            info.groupName = groupID;
            info.createTime = getServerTime();
            info.joinTime = getServerTime();
            info.memberCount = 1;
            groups.put(groupID, info);
        }
        return info;
    }

    V2TIMGroupMemberInfo selfAsMember() {
        V2TIMGroupMemberInfo info = new V2TIMGroupMemberInfo();
        info.userID = loginUser;
        return info;
    }

    synchronized long nextSeq() {
        return ++seq;
    }

    /** the conversation for a user or group, made on first use; second is true if it was made */
    synchronized V2TIMConversation conversationFor(String userID, String groupID, boolean[] created) {
        boolean group = !TextUtils.isEmpty(groupID);
        String key = group ? V2TIMConversation.CONVERSATION_GROUP_PREFIX + groupID
                : V2TIMConversation.CONVERSATION_C2C_PREFIX + userID;
        V2TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new V2TIMConversation(group ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C,
                    group ? groupID : userID);
            if (group) {
                V2TIMGroupInfo info = groups.get(groupID);
                if (info != null) {
                    conversation.groupType = info.groupType;
                    conversation.showName = info.groupName;
                    conversation.faceUrl = info.faceUrl;
                    conversation.recvOpt = info.recvOpt;
                }
            }
            conversations.put(key, conversation);
            if (created != null) {
                created[0] = true;
            }
        }
        return conversation;
    }

    synchronized List<V2TIMConversation> sortedConversations() {
        List<V2TIMConversation> list = new ArrayList<>(conversations.values());
        Collections.sort(list, (a, b) -> {
            if (a.pinned != b.pinned) {
                return a.pinned ? -1 : 1;
            }
            return Long.compare(b.getOrderKey(), a.getOrderKey());
        });
        return list;
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    void succeedLater(V2TIMCallback callback) {
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    void failLater(V2TIMCallback callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }

    <T> void valueLater(V2TIMValueCallback<T> callback, T value) {
        if (callback != null) {
            post(() -> callback.onSuccess(value));
        }
    }

    <T> void failLater(V2TIMValueCallback<T> callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }

    private static V2TIMSendCallback<V2TIMMessage> wrap(V2TIMValueCallback<V2TIMMessage> callback) {
        if (callback == null) {
            return null;
        }
        return new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                callback.onSuccess(message);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        };
    }
}
