package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCompleteCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.bean.ChatInfo;
import com.eltaria.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The open chat: its messages (oldest first), paging back through history, sending, deleting and
 * revoking, and new messages from the IM SDK for this chat, which go to the registered listener.
 */
public abstract class ChatManagerKit extends V2TIMAdvancedMsgListener {

    protected static final String TAG = "ChatManagerKit";
    protected static final int MSG_PAGE_COUNT = 20;

    protected final List<MessageInfo> mMessages = new ArrayList<>();
    protected boolean mIsLoading;
    protected boolean mIsMore = true;
    private ChatManagerKitListener mListener;

    protected void init() {
        destroyChat();
        V2TIMManager.getMessageManager().addAdvancedMsgListener(this);
    }

    /**
     * Forgets the open chat's messages and paging state.
     */
    public void destroyChat() {
        synchronized (mMessages) {
            mMessages.clear();
        }
        mIsMore = true;
        mIsLoading = false;
    }

    public abstract ChatInfo getCurrentChatInfo();

    public void setCurrentChatInfo(ChatInfo info) {
        if (info == null) {
            return;
        }
        destroyChat();
    }

    protected abstract boolean isGroup();

    public void setChatManagerKitListener(ChatManagerKitListener listener) {
        mListener = listener;
    }

    /**
     * The open chat's messages, oldest first.
     */
    public List<MessageInfo> getMessages() {
        synchronized (mMessages) {
            return new ArrayList<>(mMessages);
        }
    }

    public boolean isMore() {
        return mIsMore;
    }

    /**
     * Loads the page of history before lastMessage (or the newest page when null); the callback
     * gets that page, oldest first.
     */
    public void loadChatMessages(final MessageInfo lastMessage, final IUIKitCallBack callBack) {
        final ChatInfo chatInfo = getCurrentChatInfo();
        if (chatInfo == null || mIsLoading) {
            return;
        }
        if (!mIsMore) {
            if (callBack != null) {
                callBack.onSuccess(new ArrayList<MessageInfo>());
            }
            return;
        }
        mIsLoading = true;
        V2TIMMessage lastTIMMsg = lastMessage == null ? null : lastMessage.getTimMessage();
        V2TIMValueCallback<List<V2TIMMessage>> callback = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                mIsLoading = false;
                if (getCurrentChatInfo() != chatInfo) {
                    return;
                }
                mIsMore = v2TIMMessages.size() >= MSG_PAGE_COUNT;
                List<V2TIMMessage> ordered = new ArrayList<>(v2TIMMessages);
                Collections.reverse(ordered);
                List<MessageInfo> page = MessageInfoUtil.TIMMessages2MessageInfos(ordered, isGroup());
                synchronized (mMessages) {
                    if (lastMessage == null) {
                        mMessages.clear();
                    }
                    mMessages.addAll(0, page);
                }
                if (lastMessage == null) {
                    markRead(chatInfo.getId());
                }
                if (callBack != null) {
                    callBack.onSuccess(page);
                }
            }

            @Override
            public void onError(int code, String desc) {
                mIsLoading = false;
                LogUtil.d(TAG + " loadChatMessages error " + code + " " + desc);
                if (callBack != null) {
                    callBack.onError(TAG, code, desc);
                }
            }
        };
        if (isGroup()) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatInfo.getId(), MSG_PAGE_COUNT, lastTIMMsg, callback);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), MSG_PAGE_COUNT, lastTIMMsg, callback);
        }
    }

    private void markRead(String id) {
        if (isGroup()) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(id, null);
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(id, null);
        }
    }

    /**
     * Sends a message in the open chat. It is shown at once as sending and updated when the send
     * ends; retry re-sends a failed message that is already in the list.
     */
    public void sendMessage(final MessageInfo message, boolean retry, final IUIKitCallBack callBack) {
        final ChatInfo chatInfo = getCurrentChatInfo();
        if (message == null || chatInfo == null || message.getTimMessage() == null) {
            if (callBack != null) {
                callBack.onError(TAG, -1, "no chat or message");
            }
            return;
        }
        message.setSelf(true);
        message.setRead(true);
        message.setGroup(isGroup());
        message.setFromUser(V2TIMManager.getInstance().getLoginUser());
        message.setStatus(MessageInfo.MSG_STATUS_SENDING);
        synchronized (mMessages) {
            if (!retry || !mMessages.contains(message)) {
                mMessages.add(message);
            }
        }
        notifyChanged(message);
        send(message, isGroup() ? null : chatInfo.getId(), isGroup() ? chatInfo.getId() : null, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                notifyChanged(message);
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                notifyChanged(message);
                if (callBack != null) {
                    callBack.onError(module, errCode, errMsg);
                }
            }
        });
    }

    /**
     * Sends message to a user or group through the IM SDK and keeps its status in step.
     */
    protected static void send(final MessageInfo message, String userId, String groupId, final IUIKitCallBack callBack) {
        message.setStatus(MessageInfo.MSG_STATUS_SENDING);
        V2TIMManager.getMessageManager().sendMessage(message.getTimMessage(), userId, groupId,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        message.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                        message.setMsgTime(v2TIMMessage.getTimestamp());
                        message.setFromUser(v2TIMMessage.getSender());
                        message.setSelf(true);
                        if (callBack != null) {
                            callBack.onSuccess(message);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        LogUtil.d(TAG + " sendMessage error " + code + " " + desc);
                        message.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                        if (callBack != null) {
                            callBack.onError(TAG, code, desc);
                        }
                    }
                });
    }

    /**
     * Adds a message made elsewhere (another send path, a local insert) to the open chat if it
     * belongs to it.
     */
    protected void addMessageIfCurrent(MessageInfo message, String targetId) {
        ChatInfo chatInfo = getCurrentChatInfo();
        if (chatInfo == null || !TextUtils.equals(chatInfo.getId(), targetId)) {
            return;
        }
        synchronized (mMessages) {
            if (mMessages.contains(message)) {
                return;
            }
            mMessages.add(message);
        }
        notifyChanged(message);
    }

    /**
     * callBack, after the open chat's row of message (if shown) follows its new status.
     */
    protected IUIKitCallBack followedBy(final MessageInfo message, final IUIKitCallBack callBack) {
        return new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                refreshIfShown(message);
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                refreshIfShown(message);
                if (callBack != null) {
                    callBack.onError(module, errCode, errMsg);
                }
            }
        };
    }

    private void refreshIfShown(MessageInfo message) {
        boolean shown;
        synchronized (mMessages) {
            shown = mMessages.contains(message);
        }
        if (shown) {
            notifyChanged(message);
        }
    }

    private void notifyChanged(MessageInfo message) {
        if (mListener != null) {
            mListener.onReceiveMsg(message);
        }
    }

    public void deleteMessage(final MessageInfo message, final IUIKitCallBack callBack) {
        if (message == null || message.getTimMessage() == null) {
            return;
        }
        V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(message.getTimMessage(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                synchronized (mMessages) {
                    mMessages.remove(message);
                }
                message.setStatus(MessageInfo.MSG_STATUS_DELETE);
                if (callBack != null) {
                    callBack.onSuccess(message);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError(TAG, code, desc);
                }
            }
        });
    }

    public void revokeMessage(final MessageInfo message, final IUIKitCallBack callBack) {
        if (message == null || message.getTimMessage() == null) {
            return;
        }
        V2TIMManager.getMessageManager().revokeMessage(message.getTimMessage(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                message.setStatus(MessageInfo.MSG_STATUS_REVOKE);
                message.setMsgType(MessageInfo.MSG_TYPE_TIPS);
                if (callBack != null) {
                    callBack.onSuccess(message);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError(TAG, code, desc);
                }
            }
        });
    }

    /**
     * Stores the edited message (for example a custom payload whose state changed).
     */
    public static void modifyMessage(V2TIMMessage message, V2TIMCompleteCallback<V2TIMMessage> callback) {
        V2TIMManager.getMessageManager().modifyMessage(message, callback);
    }

    /**
     * A new message from the IM SDK: shown if it belongs to the open chat, which is then read.
     */
    @Override
    public void onRecvNewMessage(V2TIMMessage msg) {
        ChatInfo chatInfo = getCurrentChatInfo();
        if (chatInfo == null || msg == null) {
            return;
        }
        boolean group = !TextUtils.isEmpty(msg.getGroupID());
        String targetId = group ? msg.getGroupID() : msg.getUserID();
        if (group != isGroup() || !TextUtils.equals(chatInfo.getId(), targetId)) {
            return;
        }
        List<MessageInfo> infos = MessageInfoUtil.TIMMessage2MessageInfo(msg, group);
        if (infos.isEmpty()) {
            return;
        }
        MessageInfo info = infos.get(0);
        synchronized (mMessages) {
            for (MessageInfo existing : mMessages) {
                if (existing.getTimMessage() != null && TextUtils.equals(existing.getTimMessage().getMsgID(), msg.getMsgID())) {
                    return;
                }
            }
            mMessages.add(info);
        }
        markRead(targetId);
        notifyChanged(info);
    }

    @Override
    public void onRecvMessageRevoked(String msgID) {
        MessageInfo revoked = null;
        synchronized (mMessages) {
            for (MessageInfo info : mMessages) {
                if (info.getTimMessage() != null && TextUtils.equals(info.getTimMessage().getMsgID(), msgID)) {
                    revoked = info;
                    break;
                }
            }
        }
        if (revoked != null) {
            revoked.setStatus(MessageInfo.MSG_STATUS_REVOKE);
            revoked.setMsgType(MessageInfo.MSG_TYPE_TIPS);
            notifyChanged(revoked);
        }
    }
}
