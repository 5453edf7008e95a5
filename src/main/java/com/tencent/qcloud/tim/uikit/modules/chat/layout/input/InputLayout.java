package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.media.GalleryUtil;
import com.cyteno.media.scan.Callback;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.face.Emoji;
import com.tencent.qcloud.tim.uikit.component.face.FaceFragment;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreFragment;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.ChatInfo;
import com.eltaria.util.FastlyDotsClickUtils;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat input bar: text with faces, a hold-to-talk voice mode, the face panel, the "more"
 * panel and the gift button. Finished messages go to the MessageHandler; the ChatInputHandler
 * hears about the input area, recording and the gift and blind-box buttons.
 */
public class InputLayout extends LinearLayout implements View.OnClickListener {

    public static final int STATE_NONE_INPUT = -1;
    public static final int STATE_SOFT_INPUT = 0;
    public static final int STATE_VOICE_INPUT = 1;
    public static final int STATE_FACE_INPUT = 2;
    public static final int STATE_ACTION_INPUT = 3;

    /**
     * Where the chat was opened from (for example "相亲"); set by the chat screen before it
     * builds its input.
     */
    public static String from;

    private EditText mTextInput;
    private View mAudioInputSwitchButton;
    private TextView mSendAudioButton;
    private View mEmojiInputButton;
    private View mMoreInputButton;
    private View mSendTextButton;
    private View mSendGiftButton;
    private View mInputMoreView;

    private MessageHandler mMessageHandler;
    private ChatInputHandler mChatInputHandler;
    private ChatInfo mChatInfo;
    private FaceFragment mFaceFragment;
    private InputMoreFragment mInputMoreFragment;
    private final List<InputMoreActionUnit> mInputMoreActionList = new ArrayList<>();
    private int mCurrentState = STATE_NONE_INPUT;

    private boolean sendGiftDisable;
    private boolean randomBonusDisable;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.chat_input_layout, this);
        mTextInput = findViewById(R.id.chat_message_input);
        mAudioInputSwitchButton = findViewById(R.id.voice_input_switch);
        mSendAudioButton = findViewById(R.id.chat_voice_input);
        mEmojiInputButton = findViewById(R.id.face_btn);
        mMoreInputButton = findViewById(R.id.more_btn);
        mSendTextButton = findViewById(R.id.send_btn);
        mSendGiftButton = findViewById(R.id.send_gift_btn);
        mInputMoreView = findViewById(R.id.more_groups);
        mAudioInputSwitchButton.setOnClickListener(this);
        mEmojiInputButton.setOnClickListener(this);
        mMoreInputButton.setOnClickListener(this);
        mSendTextButton.setOnClickListener(this);
        mSendGiftButton.setOnClickListener(this);
        mSendAudioButton.setVisibility(GONE);
        mInputMoreView.setVisibility(GONE);
        initAudioButton();
        mTextInput.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showSoftInput();
            }
            return false;
        });
    }

    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setChatInputHandler(ChatInputHandler handler) {
        mChatInputHandler = handler;
    }

    /**
     * Binds the input to the chat it writes to.
     */
    public void initAfter(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
    }

    /**
     * The chat became public (a matched chat was published): the input is shown for writing.
     */
    public void refrehInputWhenPub() {
        setVisibility(VISIBLE);
        clearState();
    }

    /**
     * Closes the panels when the keyboard opens, so the input sits above it.
     */
    public void initSoftKeyboardListener() {
        mTextInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && mCurrentState != STATE_SOFT_INPUT) {
                mCurrentState = STATE_SOFT_INPUT;
                mInputMoreView.setVisibility(GONE);
            }
        });
    }

    /**
     * Nothing of the input waits on the voice-call purchase dialog once the screen is back.
     */
    public void buyAudioDialogOnResume() {
        if (mCurrentState == STATE_SOFT_INPUT) {
            hideSoftInput();
            mCurrentState = STATE_NONE_INPUT;
        }
    }

    public EditText getInputText() {
        return mTextInput;
    }

    public View getSendGiftButton() {
        return mSendGiftButton;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * Opens the input in a state: STATE_SOFT_INPUT (text) or STATE_VOICE_INPUT (hold to talk);
     * show opens the keyboard for text.
     */
    public void defaultInputType(int type, boolean show) {
        if (type == STATE_VOICE_INPUT) {
            mCurrentState = STATE_VOICE_INPUT;
            hideSoftInput();
            mInputMoreView.setVisibility(GONE);
            mTextInput.setVisibility(GONE);
            mSendAudioButton.setVisibility(VISIBLE);
            return;
        }
        mSendAudioButton.setVisibility(GONE);
        mTextInput.setVisibility(VISIBLE);
        mInputMoreView.setVisibility(GONE);
        if (show) {
            showSoftInput();
        } else {
            mCurrentState = STATE_NONE_INPUT;
        }
    }

    /**
     * Back to no panel and no keyboard, with the text field shown.
     */
    public void clearState() {
        mCurrentState = STATE_NONE_INPUT;
        hideSoftInput();
        mTextInput.setVisibility(VISIBLE);
        mSendAudioButton.setVisibility(GONE);
        mInputMoreView.setVisibility(GONE);
    }

    public void disableSendGift(boolean disable) {
        sendGiftDisable = disable;
        mSendGiftButton.setVisibility(disable ? GONE : VISIBLE);
    }

    /**
     * The input of this build offers no song recording, so there is nothing to turn off.
     */
    public void disableRecordMusicAction(boolean disable) {
    }

    public void disableSendRandomBonusAction(boolean disable) {
        randomBonusDisable = disable;
    }

    /**
     * The "more" panel of this build offers no red-packet rain, so there is nothing to turn off.
     */
    public void disableSendRainBonusAction(boolean disable) {
    }

    /**
     * The "more" panel of this build offers no post publishing, so there is nothing to turn off.
     */
    public void disablePublishDynamicAction(boolean disable) {
    }

    /**
     * The "more" panel of this build offers no file sending, so there is nothing to turn off.
     */
    public void disableSendFileAction(boolean disable) {
    }

    /**
     * Calls run over the RTC service, a plain stand-in in this build, so no call action is added.
     */
    public void enableAudioCall() {
    }

    /**
     * As enableAudioCall, for video calls.
     */
    public void enableVideoCall() {
    }

    /**
     * The "more" panel's actions: pictures and videos from the gallery, and a red packet unless
     * turned off for this chat.
     */
    private void assembleActions() {
        mInputMoreActionList.clear();
        InputMoreActionUnit photoAction = new InputMoreActionUnit();
        photoAction.setIconResId(R.mipmap.ic_more_photo);
        photoAction.setTitleId(R.string.pic);
        photoAction.setOnClickListener(v -> GalleryUtil.startGalleryForMedia(getContext(), "Chat", 9, 1, true,
                new Callback<List<AlbumFile>>() {
                    @Override
                    public void scanComplete(List<AlbumFile> albumFiles) {
                        if (albumFiles == null) {
                            return;
                        }
                        for (AlbumFile albumFile : albumFiles) {
                            // Media type 1 is a picture; anything else is sent as a video.
                            if (albumFile.getMediaType() == 1) {
                                send(MessageInfoUtil.buildImageMessage(Uri.fromFile(new File(albumFile.getPath())), true));
                            } else {
                                send(MessageInfoUtil.buildVideoMessage(null, albumFile.getPath(), 0, 0, albumFile.getDuration()));
                            }
                        }
                        hideSoftInput();
                    }
                }));
        mInputMoreActionList.add(photoAction);

        if (!randomBonusDisable && mChatInfo != null) {
            InputMoreActionUnit bonusAction = new InputMoreActionUnit();
            bonusAction.setIconResId(R.mipmap.ic_quick_bonus);
            bonusAction.setTitleId(R.string.bonus);
            bonusAction.setOnClickListener(v -> {
                if (FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("CHATTYPE", mChatInfo.getType());
                bundle.putString("CHATID", mChatInfo.getId());
                bundle.putString("CHATNAME", mChatInfo.getChatName());
                bundle.putInt("BONUS_TYPE", 2);
                bundle.putInt("FROM", 0);
                ARouter.getInstance().build("/tim/BonusCreateActivity").with(bundle).navigation(getContext());
            });
            mInputMoreActionList.add(bonusAction);
        }
    }

    private void showSoftInput() {
        mCurrentState = STATE_SOFT_INPUT;
        mInputMoreView.setVisibility(GONE);
        mTextInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mTextInput, 0);
        }
        if (mChatInputHandler != null) {
            postDelayed(() -> mChatInputHandler.onInputAreaClick(), 200);
        }
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mTextInput.getWindowToken(), 0);
        }
        mTextInput.clearFocus();
    }

    private FragmentManager fragmentManager() {
        return getContext() instanceof FragmentActivity ? ((FragmentActivity) getContext()).getSupportFragmentManager() : null;
    }

    private void showFaceViewGroup() {
        FragmentManager fm = fragmentManager();
        if (fm == null) {
            return;
        }
        if (mFaceFragment == null) {
            mFaceFragment = FaceFragment.Instance();
        }
        hideSoftInput();
        mInputMoreView.setVisibility(VISIBLE);
        mFaceFragment.setListener(new FaceFragment.OnEmojiClickListener() {
            @Override
            public void onEmojiDelete() {
                int index = mTextInput.getSelectionStart();
                if (index > 0) {
                    mTextInput.getText().delete(index - 1, index);
                }
            }

            @Override
            public void onEmojiClick(Emoji emoji) {
                FaceManager.handlerInputEmojiText(mTextInput, emoji.getFilter());
            }

            @Override
            public void onCustomFaceClick(int groupId, Emoji emoji) {
                send(MessageInfoUtil.buildCustomFaceMessage(groupId, emoji.getFilter()));
            }
        });
        fm.beginTransaction().replace(R.id.more_groups, mFaceFragment).commitAllowingStateLoss();
        if (mChatInputHandler != null) {
            postDelayed(() -> mChatInputHandler.onInputAreaClick(), 100);
        }
    }

    private void showInputMoreLayout() {
        FragmentManager fm = fragmentManager();
        if (fm == null) {
            return;
        }
        if (mInputMoreFragment == null) {
            mInputMoreFragment = new InputMoreFragment();
        }
        assembleActions();
        mInputMoreFragment.setActions(mInputMoreActionList);
        hideSoftInput();
        mInputMoreView.setVisibility(VISIBLE);
        fm.beginTransaction().replace(R.id.more_groups, mInputMoreFragment).commitAllowingStateLoss();
        if (mChatInputHandler != null) {
            postDelayed(() -> mChatInputHandler.onInputAreaClick(), 100);
        }
    }

    private void send(MessageInfo info) {
        if (info != null && mMessageHandler != null) {
            mMessageHandler.sendMessage(info);
        }
    }

    /**
     * Hold to talk: recording starts on press and the clip is sent on release; a clip under one
     * second is dropped.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initAudioButton() {
        mSendAudioButton.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mSendAudioButton.setText("松开 结束");
                    if (mChatInputHandler != null) {
                        mChatInputHandler.onRecordStatusChanged(1);
                    }
                    AudioPlayer.getInstance().startRecord(success -> {
                        if (mChatInputHandler != null) {
                            mChatInputHandler.onRecordStatusChanged(success ? 2 : 3);
                        }
                        if (success) {
                            sendRecord(AudioPlayer.getInstance().getPath());
                        }
                    });
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mSendAudioButton.setText("按住 说话");
                    AudioPlayer.getInstance().stopRecord();
                    return true;
                default:
                    return true;
            }
        });
    }

    private void sendRecord(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        int duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = ms == null ? 0 : Integer.parseInt(ms) / 1000;
        } catch (RuntimeException ignored) {
            // unreadable clip: duration stays 0
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
        if (duration < 1) {
            ToastUtil.toastShortMessage("说话时间太短");
            return;
        }
        V2TIMMessage timMessage = V2TIMManager.getMessageManager().createSoundMessage(path, duration);
        List<MessageInfo> infos = MessageInfoUtil.TIMMessage2MessageInfo(timMessage, false);
        if (!infos.isEmpty()) {
            infos.get(0).setDataPath(path);
            send(infos.get(0));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.voice_input_switch) {
            defaultInputType(mCurrentState == STATE_VOICE_INPUT ? STATE_SOFT_INPUT : STATE_VOICE_INPUT, true);
        } else if (id == R.id.send_gift_btn) {
            if (mChatInputHandler != null && !sendGiftDisable) {
                mChatInputHandler.onSendGift();
            }
        } else if (id == R.id.face_btn) {
            if (mCurrentState == STATE_FACE_INPUT) {
                mCurrentState = STATE_NONE_INPUT;
                mInputMoreView.setVisibility(GONE);
            } else {
                mCurrentState = STATE_FACE_INPUT;
                mSendAudioButton.setVisibility(GONE);
                mTextInput.setVisibility(VISIBLE);
                showFaceViewGroup();
            }
        } else if (id == R.id.more_btn) {
            hideSoftInput();
            if (mCurrentState == STATE_ACTION_INPUT) {
                mCurrentState = STATE_NONE_INPUT;
                mInputMoreView.setVisibility(mInputMoreView.getVisibility() == VISIBLE ? GONE : VISIBLE);
            } else {
                showInputMoreLayout();
                mCurrentState = STATE_ACTION_INPUT;
            }
        } else if (id == R.id.send_btn) {
            String text = mTextInput.getText() == null ? "" : mTextInput.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            send(MessageInfoUtil.buildTextMessage(text));
            mTextInput.setText("");
        }
    }

    /**
     * Where finished messages go.
     */
    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    /**
     * Hears what happens in the input: recording (1 started, 2 finished, 3 failed), a tap in the
     * input area, and the blind-box and gift buttons.
     */
    public interface ChatInputHandler {
        void onRecordStatusChanged(int status);

        void onInputAreaClick();

        void onSendBlindBox();

        void onSendGift();
    }
}
