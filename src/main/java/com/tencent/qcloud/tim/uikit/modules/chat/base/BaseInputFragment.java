package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

/**
 * Base of panels shown in the chat input's panel area; they reach the chat through
 * getChatLayout.
 */
public abstract class BaseInputFragment extends BaseFragment {

    private ChatLayout mChatLayout;

    public BaseInputFragment setChatLayout(ChatLayout chatLayout) {
        mChatLayout = chatLayout;
        return this;
    }

    public ChatLayout getChatLayout() {
        return mChatLayout;
    }

    /**
     * Hooks up the panel's own listeners; panels without any keep this empty one.
     */
    public void setListener() {
    }
}
