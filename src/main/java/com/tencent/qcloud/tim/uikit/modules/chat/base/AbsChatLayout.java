package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.api.ChatViewModel;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.ChatGiftContinuitySendView;
import com.tencent.qcloud.tim.uikit.component.NoticeLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.bean.ChatInfo;

import java.util.List;

/**
 * The chat screen's body: title bar, notice line, the message list (with the topic guide, the
 * friendliness badge and the top-up hint over it), the gift combo place and the input. The
 * subclass says which chat manager (one-to-one or group) runs the chat.
 */
public abstract class AbsChatLayout extends LinearLayout {

    protected MessageListAdapter mAdapter;
    protected ChatGiftContinuitySendView chatGiftContinuitySendView;

    private final TitleBarLayout mTitleBar;
    private final NoticeLayout mNoticeLayout;
    private final MessageLayout mMessageLayout;
    private final InputLayout mInputLayout;
    private final LinearLayout mGuideLayout;
    private final LinearLayout mFriendlyLayout;
    private final TextView mChargeTips;
    private final ImageView mNewEmojiImageView;
    private ChatInfo mChatInfo;
    private OnEmptyMsgListener mOnEmptyMsgListener;
    private ChatViewModel mViewModel;
    private String mViewModelChatId;

    public AbsChatLayout(Context context) {
        this(context, null);
    }

    public AbsChatLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsChatLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mTitleBar = new TitleBarLayout(context);
        addView(mTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mNoticeLayout = new NoticeLayout(context);
        addView(mNoticeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout body = new FrameLayout(context);
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mMessageLayout = new MessageLayout(context);
        body.addView(mMessageLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mGuideLayout = new LinearLayout(context);
        mGuideLayout.setOrientation(HORIZONTAL);
        mGuideLayout.setGravity(Gravity.CENTER_VERTICAL);
        mGuideLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
        int pad = dp(8);
        mGuideLayout.setPadding(pad, pad, pad, pad);
        TextView words = new TextView(context);
        words.setId(R.id.tv_words);
        mGuideLayout.addView(words, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView change = new TextView(context);
        change.setId(R.id.tv_change);
        change.setText("换一换");
        mGuideLayout.addView(change, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mGuideLayout.setVisibility(GONE);
        body.addView(mGuideLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mFriendlyLayout = new LinearLayout(context);
        TextView friendly = new TextView(context);
        friendly.setId(R.id.tvFriendlyValue);
        friendly.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mFriendlyLayout.addView(friendly);
        mFriendlyLayout.setPadding(pad, pad / 2, pad, pad / 2);
        mFriendlyLayout.setVisibility(GONE);
        body.addView(mFriendlyLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        chatGiftContinuitySendView = new ChatGiftContinuitySendView(context);
        body.addView(chatGiftContinuitySendView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        android.widget.RelativeLayout tipsHolder = new android.widget.RelativeLayout(context);
        mChargeTips = new TextView(context);
        mChargeTips.setVisibility(GONE);
        tipsHolder.addView(mChargeTips, new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT));
        addView(tipsHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mInputLayout = new InputLayout(context);
        addView(mInputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mNewEmojiImageView = new ImageView(context);

        mAdapter = new MessageListAdapter();
        mMessageLayout.setAdapter(mAdapter);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public abstract ChatManagerKit getChatManager();

    public abstract ChatGiftContinuitySendView getChatGiftContinuitySendView();

    /**
     * Puts the input in its text mode.
     */
    public abstract void changeToInputMode();

    /**
     * The chat to show; subclasses hand it to their chat manager and then call initProvider and
     * loadChatMessages.
     */
    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        if (chatInfo == null) {
            return;
        }
        mTitleBar.getMiddleTitle().setText(chatInfo.getChatName());
        // A chat inside a page that has its own title (a group page's 群聊 tab) comes without this one.
        mTitleBar.setVisibility(chatInfo.isWithTitleBar() ? VISIBLE : GONE);
        mInputLayout.initAfter(chatInfo);
    }

    public ChatInfo getChatInfo() {
        return mChatInfo;
    }

    /**
     * Ties the list and the input to the chat manager: the list shows its messages and follows
     * them, and the input sends through it.
     */
    protected void initProvider(ChatManagerKit chatManager) {
        mAdapter.setChatManager(chatManager);
        mInputLayout.setMessageHandler(new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(MessageInfo msg) {
                AbsChatLayout.this.sendMessage(msg, false);
            }
        });
        mInputLayout.setChatInputHandler(new InputLayout.ChatInputHandler() {
            @Override
            public void onRecordStatusChanged(int status) {
            }

            @Override
            public void onInputAreaClick() {
                post(() -> scrollToEndNow());
            }

            @Override
            public void onSendBlindBox() {
            }

            /**
             * The gift dialog for the one this chat is with; the gift goes into the chat as its message.
             */
            @Override
            public void onSendGift() {
                if (mChatInfo == null) {
                    return;
                }
                new GiftManager.Builder().with(getContext())
                        .setUid(mChatInfo.getId()).setNickName(mChatInfo.getChatName())
                        .setSource(GiftManager.PAGE_FROM_C2C, "0", "")
                        .showGiftDialog();
            }
        });
    }

    /**
     * Loads the newest page of the chat, or the page before the oldest message shown; the empty
     * listener hears when the chat has no messages at all.
     */
    public void loadChatMessages() {
        final ChatManagerKit chatManager = getChatManager();
        if (chatManager == null) {
            return;
        }
        final MessageInfo oldest = mAdapter.getDataSource().isEmpty() ? null : mAdapter.getDataSource().get(0);
        chatManager.loadChatMessages(oldest, new IUIKitCallBack() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object data) {
                List<MessageInfo> page = (List<MessageInfo>) data;
                if (oldest == null) {
                    mAdapter.setDataSource(page);
                    if (page.isEmpty() && mOnEmptyMsgListener != null) {
                        mOnEmptyMsgListener.onEmpty();
                    }
                } else {
                    mAdapter.addOlder(page);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage(errMsg);
            }
        });
    }

    public void sendMessage(MessageInfo msg, boolean retry) {
        ChatManagerKit chatManager = getChatManager();
        if (chatManager == null || msg == null) {
            return;
        }
        chatManager.sendMessage(msg, retry, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage(errMsg);
            }
        });
    }

    public void setOnEmptyMsgListener(OnEmptyMsgListener listener) {
        mOnEmptyMsgListener = listener;
    }

    /**
     * The screen's view model and the chat it serves.
     */
    public void setViewModel(ChatViewModel viewModel, String chatId) {
        mViewModel = viewModel;
        mViewModelChatId = chatId;
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public NoticeLayout getNoticeLayout() {
        return mNoticeLayout;
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }

    public MessageListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The topic guide line over the list bottom (tv_words, tv_change); hidden until used.
     */
    public View getGuideLayout() {
        return mGuideLayout;
    }

    public LinearLayout getFriendlyLayout() {
        return mFriendlyLayout;
    }

    public TextView getChargeTips() {
        return mChargeTips;
    }

    protected ImageView getNewEmojiImageView() {
        return mNewEmojiImageView;
    }

    public void scrollToEndNow() {
        mMessageLayout.scrollToEnd();
    }

    /**
     * The default look: the input in text mode, the list at its end.
     */
    public void initDefault() {
        getInputLayout().clearState();
        scrollToEndNow();
    }

    /**
     * A tap on the list closes the input's keyboard and panels.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getY() < mInputLayout.getTop()
                && mInputLayout.getCurrentState() != InputLayout.STATE_NONE_INPUT
                && mInputLayout.getCurrentState() != InputLayout.STATE_VOICE_INPUT) {
            mInputLayout.clearState();
        }
        return super.dispatchTouchEvent(ev);
    }
}
