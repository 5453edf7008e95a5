package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.component.ChatGiftContinuitySendView;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.bean.ChatInfo;

/**
 * The chat screen for a one-to-one or a group chat, run by C2CChatManagerKit or
 * GroupChatManagerKit after the chat info's type.
 */
public class ChatLayout extends AbsChatLayout {

    private ChatManagerKit mChatManager;

    public ChatLayout(Context context) {
        super(context);
    }

    public ChatLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The default look: the input in text mode, the list at its end.
     */
    public void initDefault() {
        getInputLayout().clearState();
        scrollToEndNow();
    }

    @Override
    public void setChatInfo(ChatInfo chatInfo) {
        super.setChatInfo(chatInfo);
        if (chatInfo == null) {
            return;
        }
        if (chatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            mChatManager = GroupChatManagerKit.getInstance();
        } else {
            mChatManager = C2CChatManagerKit.getInstance();
        }
        mChatManager.setCurrentChatInfo(chatInfo);
        initProvider(mChatManager);
        loadChatMessages();
    }

    @Override
    public ChatManagerKit getChatManager() {
        return mChatManager;
    }

    @Override
    public ChatGiftContinuitySendView getChatGiftContinuitySendView() {
        return chatGiftContinuitySendView;
    }

    @Override
    public void changeToInputMode() {
        getInputLayout().defaultInputType(0, false);
    }

    /**
     * Puts text in the input, ready to send.
     */
    public void showMessage(CharSequence text) {
        getInputLayout().getInputText().setText(text);
        getInputLayout().getInputText().setSelection(text.length());
        getInputLayout().defaultInputType(0, false);
    }

    /**
     * Answers the sender of a message in a group: the input starts with "@name ".
     */
    public void replyMessage(int position, MessageInfo messageInfo) {
        if (messageInfo == null || messageInfo.getTimMessage() == null) {
            return;
        }
        String name = MessageInfoUtil.getName(messageInfo.getTimMessage(), messageInfo.getFromUser(), false);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        showMessage("@" + name + "\u2005");
        getInputLayout().defaultInputType(0, true);
    }

    public void notifyList() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
