package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.bean.ChatInfo;
import com.eltaria.util.log.LogUtil;

/**
 * One-to-one chats: the open chat, and sending to any user without opening a chat.
 */
public class C2CChatManagerKit extends ChatManagerKit {

    private static final String TAG = "C2CChatManagerKit";
    private static C2CChatManagerKit mKit;

    private ChatInfo mCurrentChatInfo;

    private C2CChatManagerKit() {
        init();
    }

    public static synchronized C2CChatManagerKit getInstance() {
        if (mKit == null) {
            mKit = new C2CChatManagerKit();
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
        return false;
    }

    public static void sendMessage(MessageInfo message, String uid, String name) {
        sendMessage(message, uid, name, null);
    }

    /**
     * Sends message to the user uid (name is the user's nickname, for logs); when that user's chat
     * is open the message also shows there.
     */
    public static void sendMessage(final MessageInfo message, final String uid, String name, IUIKitCallBack callBack) {
        if (message == null || message.getTimMessage() == null) {
            if (callBack != null) {
                callBack.onError(TAG, -1, "message is empty");
            }
            return;
        }
        LogUtil.d(TAG + " sendMessage to " + uid + " " + name);
        message.setSelf(true);
        message.setGroup(false);
        message.setFromUser(V2TIMManager.getInstance().getLoginUser());
        getInstance().addMessageIfCurrent(message, uid);
        send(message, uid, null, getInstance().followedBy(message, callBack));
    }

    /**
     * Puts a message in the chat with uid on this device only. type 1 is a tip line, any other
     * type a text message from this user.
     */
    public void insertMessageLocal(final String uid, int type, String text) {
        final MessageInfo info = type == 1 ? MessageInfoUtil.buildTipsMessage(text) : MessageInfoUtil.buildTextMessage(text);
        if (info == null) {
            return;
        }
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(info.getTimMessage(), uid,
                V2TIMManager.getInstance().getLoginUser(), new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        info.setMsgTime(v2TIMMessage.getTimestamp());
                        info.setFromUser(v2TIMMessage.getSender());
                        info.setSelf(true);
                        info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                        addMessageIfCurrent(info, uid);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        LogUtil.d(TAG + " insertMessageLocal error " + code + " " + desc);
                    }
                });
    }
}
