/*
 * A one-to-one chat view built on AbsChatLayout. setChatInfo binds it to the shared
 * C2CChatManagerKit instance, shows the input bar, hides the title bar and hands the manager to
 * initProvider. Until setChatInfo has run with a non-null ChatInfo, getChatManager returns null.
 * showMessage prefills the input box, and notifyList redraws the whole message list.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.component.ChatGiftContinuitySendView;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.eltaria.bean.ChatInfo;
import com.eltaria.net.glide.GlideMediaUtil;

public class MatchChatLayout extends AbsChatLayout {

    private C2CChatManagerKit mC2CChatManager;

    public MatchChatLayout(Context context) {
        super(context);
    }

    public MatchChatLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchChatLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void changeToInputMode() {
        getInputLayout().defaultInputType(0, false);
    }

    @Override
    public ChatManagerKit getChatManager() {
        return mC2CChatManager;
    }

    @Override
    public void setChatInfo(ChatInfo chatInfo) {
        super.setChatInfo(chatInfo);
        // super.setChatInfo runs first even for null; a null ChatInfo then leaves the manager
        // unset and the input bar untouched.
        if (null == chatInfo) {
            return;
        }
        getInputLayout().setVisibility(VISIBLE);
        getInputLayout().initSoftKeyboardListener();
        getTitleBar().setVisibility(GONE);
        mC2CChatManager = C2CChatManagerKit.getInstance();
        mC2CChatManager.setCurrentChatInfo(chatInfo);
        // History is loaded only when the chat is dissolved or shows input; otherwise no messages
        // are loaded here.
        if (chatInfo.isDissolved() || chatInfo.isShowInput()) {
            loadChatMessages();
        }
        GlideMediaUtil.loadIcon(getNewEmojiImageView(),Uri.parse("file:///android_asset/dy/dy11@2x.gif"),getNewEmojiImageView());
        // Must follow the assignment of mC2CChatManager, since getChatManager simply returns that
        // field.
        initProvider(getChatManager());
    }


    public void showMessage(CharSequence text) {
        getInputLayout().getInputText().setText(text);
        // Places the cursor after the last character; text must not be null, because length() is
        // called on it.
        getInputLayout().getInputText().setSelection(text.length());
        getInputLayout().defaultInputType(0, false);
    }

    @Override
    public ChatGiftContinuitySendView getChatGiftContinuitySendView() {
        return chatGiftContinuitySendView;
    }

    public void notifyList() {
        // mAdapter can still be null before the list is set up, and then nothing is redrawn.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
