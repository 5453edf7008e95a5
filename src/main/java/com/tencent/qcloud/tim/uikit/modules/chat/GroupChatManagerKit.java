package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.bean.ChatInfo;
import com.eltaria.util.log.LogUtil;

import java.util.List;

/**
 * Group chats: the open group chat, sending to any group, and clearing a group's history.
 */
public class GroupChatManagerKit extends ChatManagerKit {

    private static final String TAG = "GroupChatManagerKit";
    private static GroupChatManagerKit mKit;

    private ChatInfo mCurrentChatInfo;

    private GroupChatManagerKit() {
        init();
    }

    public static synchronized GroupChatManagerKit getInstance() {
        if (mKit == null) {
            mKit = new GroupChatManagerKit();
        }
        return mKit;
    }

    @Override
    public ChatInfo getCurrentChatInfo() {
        return mCurrentChatInfo;
    }

    @Override
    public void setCurrentChatInfo(ChatInfo info) {
        super.setCurrentChatInfo(info);
        mCurrentChatInfo = info;
    }

    @Override
    public void destroyChat() {
        super.destroyChat();
        mCurrentChatInfo = null;
    }

    @Override
    protected boolean isGroup() {
        return true;
    }

    public static void sendMessage(MessageInfo message, String gid, String name) {
        sendMessage(message, gid, name, null);
    }

    /**
     * Sends message to the group gid (name is the group name, for logs); when that group's chat is
     * open the message also shows there.
     */
    public static void sendMessage(MessageInfo message, String gid, String name, IUIKitCallBack callBack) {
        if (message == null || message.getTimMessage() == null) {
            if (callBack != null) {
                callBack.onError(TAG, -1, "message is empty");
            }
            return;
        }
        LogUtil.d(TAG + " sendMessage to " + gid + " " + name);
        message.setSelf(true);
        message.setGroup(true);
        message.setFromUser(V2TIMManager.getInstance().getLoginUser());
        getInstance().addMessageIfCurrent(message, gid);
        send(message, null, gid, getInstance().followedBy(message, callBack));
    }

    /**
     * Deletes the group's messages on this device; the open chat of that group empties too.
     */
    public void clearGroupHistoryMessage(final String gid) {
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(gid, Integer.MAX_VALUE, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                V2TIMManager.getMessageManager().deleteMessages(messages, null);
                if (mCurrentChatInfo != null && gid != null && gid.equals(mCurrentChatInfo.getId())) {
                    synchronized (mMessages) {
                        mMessages.clear();
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.d(TAG + " clearGroupHistoryMessage error " + code + " " + desc);
            }
        });
    }
}
