/*
 * Provides the chat input bar for an online chat screen: it switches between soft keyboard, voice,
 * emoji panel and an action panel, and turns typed text, emoji, picked photos or videos into
 * messages handed to a message handler. The two-argument constructor inflates the layout and wires
 * the buttons, and init supplies the chat id, name and the two handlers that sending and the
 * red-packet action read. A single int, mCurrentState, records the active input mode; onClick,
 * changeVoiceOrSoft, hideSoftInput and clearState read and rewrite it to decide which views are
 * shown. The emoji and action panels are fragments swapped into one shared container view, and
 * uploads run on a disk-IO executor before the resulting message is sent.
 */
package com.eltaria.tim.onlinechat;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.media.GalleryUtil;
import com.cyteno.media.scan.Callback;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.face.Emoji;
import com.tencent.qcloud.tim.uikit.component.face.FaceFragment;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.LinkChecker;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.SelectionEditText;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreFragment;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageAt;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLink;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.ChatInfo;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.upload.OnUploadListener;
import com.eltaria.net.upload.UploadFileManager;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as its own View.OnClickListener, so a single onClick dispatches on view id for the voice
 * switch, gift, emoji, more and send buttons.
 */
public class OnlineInputLayout extends ConstraintLayout implements View.OnClickListener {

    public static String from;
    /**
     * These values are the possible contents of mCurrentState; onClick also compares against -1
     * and 0 as raw numbers in the voice-switch branch.
     */
    public static final int STATE_ACTION_INPUT = 3;
    public static final int STATE_FACE_INPUT = 2;
    public static final int STATE_NONE_INPUT = -1;
    public static final int STATE_SOFT_INPUT = 0;
    public static final int STATE_VOICE_INPUT = 1;

    private static String TAG = OnlineInputLayout.class.getSimpleName();

    /**
     * 是否已经设置过输入框的提示文字
     */
    private boolean hasShowHint = false;

    protected static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Rebuilt by assembleActions each time the action panel opens; it is cleared first so units do
     * not pile up across openings.
     */
    protected List<InputMoreActionUnit> mInputMoreActionList = new ArrayList<>();

    protected Button mSendAudioButton;

    protected ImageView mAudioInputSwitchButton;
    protected SVGAImageView mSendGiftButton;
    protected ImageView mEmojiInputButton;
    protected ImageView mMoreInputButton;
    protected Button mSendTextButton;
    protected SelectionEditText mTextInput;
    /**
     * The one container that both the face fragment and the action fragment are placed into, so
     * hiding it hides whichever panel is current.
     */
    protected View mInputMoreView;
    protected View mLlTextInputRoot;
    InputLayout.MessageHandler mMessageHandler;
    /**
     * Set only by the two-argument constructor; used to fetch the support fragment manager on
     * first panel opening.
     */
    protected AppCompatActivity mActivity;
    private FragmentManager mFragmentManager;

    /**
     * Holds the int default 0 (STATE_SOFT_INPUT) until a click or clearState changes it.
     */
    private int mCurrentState;  //标示当前处于什么状态


    /**
     * Both fragments are created on first use and then reused, so later openings put the same
     * instance back into the container.
     */
    private FaceFragment mFaceFragment;
    private InputMoreFragment mInputMoreFragment;

    /**
     * Told after a panel or the keyboard opens, and asked to start the gift flow; every use is
     * null-checked.
     */
    private InputLayout.ChatInputHandler mChatInputHandler;
    private String chatId;
    private String chatName;
    private ChatInfo chatInfo;

    /**
     * Inflates nothing and leaves every view field and mActivity unset.
     */
    public OnlineInputLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * The context is cast to AppCompatActivity, so inflating this view from any other context
     * throws a ClassCastException here.
     */
    public OnlineInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mActivity = (AppCompatActivity) getContext();

        inflate(context, com.eltaria.tim.R.layout.layout_online_input, this);


        mInputMoreView = findViewById(R.id.more_groups);

        mSendAudioButton = findViewById(R.id.chat_voice_input);
        mAudioInputSwitchButton = findViewById(R.id.voice_input_switch);
        mSendGiftButton = findViewById(R.id.send_gift_btn);
        mEmojiInputButton = findViewById(R.id.face_btn);
        mMoreInputButton = findViewById(R.id.more_btn);
        mSendTextButton = findViewById(R.id.send_btn);
        mLlTextInputRoot = findViewById(R.id.llTextInputRoot);
        mTextInput = findViewById(R.id.chat_message_input);
        mAudioInputSwitchButton.setOnClickListener(this);
        mSendGiftButton.setOnClickListener(this);
        mEmojiInputButton.setOnClickListener(this);
        mMoreInputButton.setOnClickListener(this);
        mSendTextButton.setOnClickListener(this);
        // Swaps the send and more buttons on each change; whitespace-only text counts as empty, so
        // "  " keeps more visible and send hidden, while "hi" shows send and hides more.
        mTextInput.setTextChangedListener(new SelectionEditText.TextChangedListener() {
            @Override
            public void onChangedBefore(CharSequence s) {

            }

            @Override
            public void onChangedAfter(CharSequence s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mSendTextButton.setVisibility(GONE);
                    mMoreInputButton.setVisibility(VISIBLE);
                } else {
                    mSendTextButton.setVisibility(VISIBLE);
                    mMoreInputButton.setVisibility(GONE);
                }
            }
        });
        // Any touch on the field switches to keyboard mode; returning false leaves the touch
        // unconsumed so the edit text still handles it itself.
        mTextInput.setOnTouchListener((v, event) -> {
            showSoftInput();
            return false;
        });

    }

    /**
     * Adds two units, the photo action then the red-packet action, in that order, after clearing
     * the list.
     */
    private void assembleActions() {
        mInputMoreActionList.clear();
        new InputMoreActionUnit();

        InputMoreActionUnit photoAction = new InputMoreActionUnit();
        photoAction.setIconResId(R.mipmap.ic_more_photo);
        photoAction.setTitleId(R.string.pic);
        photoAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryUtil.startGalleryForMedia(getContext(), "Chat", 9, 1, true, new Callback<List<AlbumFile>>() {
                    @Override
                    public void scanComplete(List<AlbumFile> albumFiles) {
                        // Only the first item's media type picks the path: type 1 sends the whole
                        // list as one batch image upload, any other type sends each file
                        // separately through sendMediaMessage, so a mixed list follows its first
                        // item.
                        if (null != albumFiles && albumFiles.size() > 0) {
                            if (albumFiles.get(0).getMediaType() == 1) {
                                uploadImages(new ArrayList<AlbumFile>(albumFiles));
                            } else {
                                for (int i = 0; i < albumFiles.size(); i++) {
                                    AlbumFile albumFile = albumFiles.get(i);
                                    sendMediaMessage(albumFile);
                                }
                            }
                            // The keyboard is hidden only when a non-empty selection came back.
                            hideSoftInput();
                        }
                    }
                });
            }
        });
        mInputMoreActionList.add(photoAction);

        InputMoreActionUnit grabRedPacketAction = new InputMoreActionUnit();
        grabRedPacketAction.setIconResId(R.mipmap.ic_quick_bonus);
        grabRedPacketAction.setTitleId(R.string.bonus);
        grabRedPacketAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //按钮点击以后按钮不能重复点击
                if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                    // Passes chatId and chatName from init, plus fixed type values, in the bundle
                    // for the routed bonus screen; before init both strings are null.
                    Bundle bundle = new Bundle();
                    bundle.putInt("CHATTYPE", 2);
                    bundle.putString("CHATID", chatId);
                    bundle.putString("CHATNAME", chatName);
                    bundle.putInt("BONUS_TYPE", 2);
                    bundle.putInt("FROM", 0);
                    ARouter.getInstance().build("/tim/BonusCreateActivity").with(bundle).navigation(getContext());
                }
            }
        });
        mInputMoreActionList.add(grabRedPacketAction);


    }

    /**
     * Sending happens inside the LinkChecker callback: a null url yields a plain or @-mention text
     * message, a non-null url yields a link message carrying the returned icon, title and content.
     */
    private void checkLinkThenSendMessage(String text) {
        LinkChecker.Callback callback = new LinkChecker.Callback() {
            @Override
            public void onBack(String url, String icon, String title, String content) {
                if (null == url) {
                    // A non-empty uid on the input marks the text as mentioning users; each
                    // mention span adds its uid to uids and a MessageAt.User whose show name is
                    // "@" plus the nickname, so nickname Ann gives "@Ann".
                    if (!TextUtils.isEmpty(mTextInput.getUid())) {
                        MessageAt at = new MessageAt(mTextInput.getUid(), mTextInput.getName(), text);
                        List<String> uids = new ArrayList<>();
                        List<MessageAt.User> atUsers = new ArrayList<>();
                        for (SelectionEditText.InputSpanModel inputSpanModel : mTextInput.getSpanParamString()) {
                            uids.add(inputSpanModel.uid);
                            MessageAt.User user = new MessageAt.User();
                            user.setUid(inputSpanModel.uid);
                            user.setUserName(inputSpanModel.nickName);
                            user.setShowName("@" + inputSpanModel.nickName);
                            atUsers.add(user);
                        }
                        at.setAtUsers(atUsers);
                        // The ABTestUtils flag picks the builder for the @ message, and only the
                        // text-variant builder also receives the uid list.
                        MessageInfo info = ABTestUtils.isAtMsgTest ? MessageInfoUtil.buildAtTextMsg(at, "", "", uids) : MessageInfoUtil.buildAtMsg(at, "", "");
                        mMessageHandler.sendMessage(info);
                    } else {
                        mMessageHandler.sendMessage(MessageInfoUtil.buildTextMessage(text, "", ""));
                    }
                } else {
                    MessageLink link = new MessageLink();
                    link.setText(text);
                    // A null uid or name is replaced with an empty string before the link user is
                    // built.
                    link.setUser(new MessageLink.User(mTextInput.getUid() == null ? "" : mTextInput.getUid(), mTextInput.getName() == null ? "" : mTextInput.getName()));
                    link.setUrl(url);
                    link.setIcon(icon);
                    link.setTitle(title);
                    link.setContent(content);

                    mMessageHandler.sendMessage(MessageInfoUtil.buildLinkMsg(link));
                }
                // Clears the field only after a message has been handed to the handler, in every
                // branch.
                mTextInput.reset();
            }
        };
        LinkChecker checker = new LinkChecker();
        checker.check(text, callback);
    }

    private void hideInputMoreLayout() {
        mInputMoreView.setVisibility(GONE);
    }

    /**
     * Gives the field focus without opening the keyboard, and applies the hint text on the first
     * call only.
     */
    private void inputEditTextRequestFocuse() {
        if (mTextInput == null){
            return;
        }
        mTextInput.requestFocus();
        if (!hasShowHint) {
            mTextInput.setHint("说点什么吧...");
            hasShowHint = true;
        }
    }

    /**
     * Media type 2 is uploaded as a video first and sent with the server response; every other
     * type is sent at once as an image message built from the local file Uri.
     */
    private void sendMediaMessage(AlbumFile albumFile) {
        Uri uri = Uri.fromFile(new File(albumFile.getPath()));
        if (albumFile.getMediaType() == 2) {
            ProgressDialog.show(getContext(), false, "上传视频中");
            int[] pxSize = albumFile.getPxSize();
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    // The upload is started on the disk-IO executor so the UI thread does not wait
                    // on it; the builder position 17 is passed as given.
                    UploadFileManager uploadFileManager = new UploadFileManager.Builder().setUploadImgPos(17).build();
                    uploadFileManager.uploadVideo(new File(albumFile.getPath()), new OnUploadListener() {
                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onSuccess(List<UploadFileResponseBean> ids) {
                            // The progress dialog is cancelled on both success and failure, and
                            // only the first response item is used to build the video message.
                            ProgressDialog.cancel();
                            if (ids != null && ids.size() > 0) {
                                UploadFileResponseBean responseBean = ids.get(0);
                                if (mMessageHandler != null) {

                                    MessageInfo info = MessageInfoUtil.buildVideoMessage(albumFile, responseBean);
                                    mMessageHandler.sendMessage(info);
                                }
                            }

                        }

                        @Override
                        public void onFail(List<UploadFileResponseBean> ids) {
                            ProgressDialog.cancel();
                        }
                    });

                }
            });
        } else {
            MessageInfo info = MessageInfoUtil.buildImageMessage(uri, true);
            if (mMessageHandler != null) {
                mMessageHandler.sendMessage(info);
            }
        }
    }

    /**
     * Hides the keyboard and clears focus, shows the container, then focuses the field again so
     * emoji can be inserted at the cursor while the keyboard stays hidden.
     */
    private void showFaceViewGroup() {

        LogUtil.i("showFaceViewGroup");
        if (mFragmentManager == null) {
            mFragmentManager = mActivity.getSupportFragmentManager();
        }

        if (mFaceFragment == null) {
            mFaceFragment = FaceFragment.Instance();
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(mTextInput.getWindowToken(), 0);
        mTextInput.clearFocus();

        mInputMoreView.setVisibility(VISIBLE);
        inputEditTextRequestFocuse();
        // The listener is set on every opening of the face panel.
        mFaceFragment.setListener(new FaceFragment.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(Emoji emoji) {
                if (emoji == null) {
                    return;
                }
                int index = mTextInput.getSelectionStart();
                Editable editable = mTextInput.getText();
                // FaceManager inserts the emoji's filter text into the field at the cursor.
                FaceManager.handlerInputEmojiText(mTextInput, emoji.getFilter());
                MobAgentUtils.addAgent(getContext(), "xqd_chat_emoticon", new Pair<String, String>("pagename", "emoji"));
            }

            @Override
            public void onEmojiDelete() {
                // Deletes either a whole emoji token or one character before the cursor; for
                // "ab[xy]" with the cursor at 6, char 5 is ']', the scan finds '[' at 2, and
                // "[xy]" is removed if FaceManager recognises it, otherwise only ']' is removed.
                int index = mTextInput.getSelectionStart();
                Editable editable = mTextInput.getText();
                // A cursor at 0, or -1 when the field has no selection, leaves nothing to delete.
                if (index <= 0) {
                    return;
                }
                boolean isDeleted = false;
                if (editable.charAt(index - 1) == ']') {
                    for (int i = index - 2; i >= 0; i--) {
                        if (editable.charAt(i) == '[') {
                            CharSequence charSequence = editable.subSequence(i, index);
                            if (FaceManager.isFaceChar(charSequence.toString())) {
                                editable.delete(i, index);
                                isDeleted = true;
                                break;
                            }
                            // The scan stops at the nearest '[' whether or not it formed a known
                            // face, so it never looks further back.
                            break;
                        }
                    }
                }
                if (!isDeleted) {
                    editable.delete(index - 1, index);
                }
            }

            @Override
            public void onCustomFaceClick(int position, Emoji emoji) {
                if (emoji == null) {
                    return;
                }
                //按钮点击以后按钮不能重复点击
                if (FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                    return;
                }
                // Position 4 takes its own path: a collect-manager entry opens the collect screen,
                // otherwise the emoji's url is downloaded and sent as an image; every other
                // position sends a custom face message made from the position and filter.
                if (position == 4) {
                    if (emoji.isCollectManager()) {
                        MobAgentUtils.addAgent(getContext(), "xqd_chat_collect_managebq");
                        // Runs onClick for the face button, which closes the panel when the state
                        // is STATE_FACE_INPUT.
                        mEmojiInputButton.performClick();
                        ARouter.getInstance().build("/tuikit/CollectEmojiActivity").navigation();
                    } else {
                        if (!TextUtils.isEmpty(emoji.getUrl())) {
                            // Glide's downloadOnly(...).get() blocks, so the download runs on the
                            // io scheduler and the image message is built and sent on the main
                            // thread; an empty url sends nothing and a failure is only logged.
                            Observable.just(emoji.getUrl()).map(new Function<String, File>() {
                                @Override
                                public File apply(String url) throws Exception {
                                    return Glide.with(getContext()).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                                @Override
                                public void accept(File file) throws Exception {
                                    MessageInfo info = MessageInfoUtil.buildImageMessage(Uri.fromFile(file), true);
                                    if (mMessageHandler != null) {
                                        mMessageHandler.sendMessage(info);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Log.e(TAG, "custom face download failed", throwable);
                                }
                            });
                        }

                    }
                } else {
                    mEmojiInputButton.performClick();
                    mMessageHandler.sendMessage(MessageInfoUtil.buildCustomFaceMessage(position, emoji.getFilter()));
                    MobAgentUtils.addAgent(getContext(), "xqd_chat_emoticon", new Pair<String, String>("pagename", "emoji"));
                }
            }
        });
        // commitAllowingStateLoss lets the swap commit even after the activity has saved its
        // state, at the cost that the change may be lost if that state is restored.
        mFragmentManager.beginTransaction()
                .replace(R.id.more_groups, mFaceFragment)
                .commitAllowingStateLoss();
        // The handler is called 100 ms after the transaction is queued rather than at once;
        // showSoftInput waits 200 ms instead.
        if (mChatInputHandler != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mChatInputHandler.onInputAreaClick();
                }
            }, 100);
        }
    }

    /**
     * Rebuilds the action list each time, then hides the keyboard before showing the container,
     * because hideSoftInput sets the container GONE and would undo a VISIBLE set earlier.
     */
    private void showInputMoreLayout() {

        LogUtil.i("showInputMoreLayout");
        if (mFragmentManager == null) {
            mFragmentManager = mActivity.getSupportFragmentManager();
        }

        if (mInputMoreFragment == null) {
            mInputMoreFragment = new InputMoreFragment();
        }
        assembleActions();
        mInputMoreFragment.setActions(mInputMoreActionList);
        hideSoftInput();
        mInputMoreView.setVisibility(VISIBLE);
        mFragmentManager.beginTransaction()
                .replace(R.id.more_groups, mInputMoreFragment)
                .commitAllowingStateLoss();

        if (mChatInputHandler != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mChatInputHandler.onInputAreaClick();
                }
            }, 100);
        }
    }

    /**
     * Closes any panel, resets both the voice and emoji icons to their default images, focuses the
     * field and asks the input method to show the keyboard, then records STATE_SOFT_INPUT.
     */
    private void showSoftInput() {
        LogUtil.v("showSoftInput");
        hideInputMoreLayout();
        mAudioInputSwitchButton.setImageResource(R.drawable.action_audio_selector);
        mEmojiInputButton.setImageResource(R.mipmap.ic_input_face_normal);
        inputEditTextRequestFocuse();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mTextInput, 0);
        mCurrentState = STATE_SOFT_INPUT;

        if (mChatInputHandler != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mChatInputHandler.onInputAreaClick();
                }
            }, 200);
        }
    }

    /**
     * Uploads the picked images as one batch and, on success, sends one custom image message per
     * response item built from its id, base url, width and height.
     */
    private void uploadImages(ArrayList<AlbumFile> albumFiles) {
        ProgressDialog.show(getContext(), false, "上传图片中");
        // Only the first file's destroy flag is read and the whole batch shares it, so a first
        // file with 1 and a second with 0 sends both with isDestroy true.
        boolean isDestroy = albumFiles.get(0).getDestroy() == 1;
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                UploadFileManager uploadFileManager = new UploadFileManager.Builder().setUploadImgPos(17).build();
                uploadFileManager.uploadMultiFiles(albumFiles, new OnUploadListener() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onSuccess(List<UploadFileResponseBean> uploadFileResponseBeans) {
                        if (uploadFileResponseBeans != null && uploadFileResponseBeans.size() > 0) {
                            for (int i = 0; i < uploadFileResponseBeans.size(); i++) {
                                UploadFileResponseBean result = uploadFileResponseBeans.get(i);
                                // Each response gets its own main-thread task that cancels the
                                // dialog and sends its message; result is a fresh local per
                                // iteration, so every task sends its own item.
                                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProgressDialog.cancel();
                                        Log.e("wt", uploadFileResponseBeans.get(0).toString());
                                        if (mMessageHandler != null) {
                                            mMessageHandler.sendMessage(MessageInfoUtil.buildCustomImageMessage(result.getId(), result.getBaseUrl(), result.getWidth(), result.getHeight(), isDestroy));
                                        }
                                    }
                                });

                            }
                        }

                    }

                    @Override
                    public void onFail(List<UploadFileResponseBean> uploadFileResponseBeans) {
                        // The failure toast is posted to the main looper, since this callback's
                        // thread is not known to be the UI thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                AppToast.showShortText(getContext(), "上传文件失败");
                            }
                        });
                        ProgressDialog.cancel();
                    }
                });
            }
        });
    }

    /**
     * From face or action the state always becomes voice (also closing the panel), from soft it
     * becomes voice, and from voice or none it becomes soft; isNormalGift true also hides or shows
     * the keyboard, while false in the text branch only focuses the field and in the voice branch
     * leaves the keyboard alone.
     */
    public void changeVoiceOrSoft(boolean isNormalGift) {
        if (mCurrentState == STATE_FACE_INPUT || mCurrentState == STATE_ACTION_INPUT) {
            mCurrentState = STATE_VOICE_INPUT; //从表情或更多界面切换过来的，直接设为语音输入，因为是点击的语音按钮
            mInputMoreView.setVisibility(GONE);
            mEmojiInputButton.setImageResource(R.drawable.action_face_selector);
        } else if (mCurrentState == STATE_SOFT_INPUT) {
            mCurrentState = STATE_VOICE_INPUT;
        } else {
            mCurrentState = STATE_SOFT_INPUT;
        }

        // Voice mode shows the hold-to-talk button in place of the text field and swaps the switch
        // icon; text mode reverses both.
        if (mCurrentState == STATE_VOICE_INPUT) {
            mAudioInputSwitchButton.setImageResource(R.drawable.action_textinput_selector);
            mSendAudioButton.setVisibility(VISIBLE);
            mTextInput.setVisibility(GONE);
            if (isNormalGift) {
                hideSoftInput();
            }
        } else {
            mAudioInputSwitchButton.setImageResource(R.drawable.action_audio_selector);
            mSendAudioButton.setVisibility(GONE);
            mTextInput.setVisibility(VISIBLE);
            if (isNormalGift) {
                showSoftInput();
            } else {
                inputEditTextRequestFocuse();
            }
        }
    }

    /**
     * The state is set to none before hideSoftInput runs, so hideSoftInput's face-state branch
     * does not click the emoji button.
     */
    public void clearState() {
        mCurrentState = STATE_NONE_INPUT;
        hideSoftInput();
        mEmojiInputButton.setImageResource(R.drawable.action_face_selector);
        mTextInput.setVisibility(VISIBLE);
        mInputMoreView.setVisibility(GONE);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * Hides the keyboard, clears focus and always hides the container.
     */
    public void hideSoftInput() {
        LogUtil.i("hideSoftInput");

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(mTextInput.getWindowToken(), 0);
        mTextInput.clearFocus();
        // In face state this runs onClick for the face button, whose face branch sets the state to
        // none, hides the container and resets the icon.
        if (mCurrentState == STATE_FACE_INPUT) {   //恢复未编辑之前的样子
            mEmojiInputButton.performClick();
        }

        mInputMoreView.setVisibility(GONE);
    }

    /**
     * chatInfo must be non-null, because its getters are called directly.
     */
    public void init(ChatInfo chatInfo, InputLayout.MessageHandler messageHandler, InputLayout.ChatInputHandler inputHandler) {
        chatId = chatInfo.getId();
        chatName = chatInfo.getChatName();
        this.chatInfo = chatInfo;
        mMessageHandler = messageHandler;
        mChatInputHandler = inputHandler;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.voice_input_switch) {
            // A none state is turned into soft first, so changeVoiceOrSoft moves it to voice; a
            // click from a fresh cleared state therefore opens voice input.
            if (mCurrentState == -1) {
                mCurrentState = 0;
            }
            changeVoiceOrSoft(true);
        } else if (v.getId() == R.id.send_gift_btn) {
            if (mChatInputHandler != null) {
                mChatInputHandler.onSendGift();
            }
        } else if (v.getId() == R.id.face_btn) {  //如果从语音输入切过来，要做特殊处理
            LogUtil.i("" + mCurrentState);
            // Leaving voice first restores the text field and drops to none, so the check below
            // always opens the face panel in that case.
            if (mCurrentState == STATE_VOICE_INPUT) {
                mCurrentState = STATE_NONE_INPUT;
                mAudioInputSwitchButton.setImageResource(R.drawable.action_audio_selector);
                mSendAudioButton.setVisibility(GONE);
                mTextInput.setVisibility(VISIBLE);
            }

            if (mCurrentState == STATE_FACE_INPUT) {  //当前为表情输入，则关闭表情界面
                mCurrentState = STATE_NONE_INPUT;
                mInputMoreView.setVisibility(GONE);
                mEmojiInputButton.setImageResource(R.drawable.action_face_selector);
                mTextInput.setVisibility(VISIBLE);
            } else {
                // From none, soft or action the state becomes face before showFaceViewGroup runs,
                // and the emoji icon swaps to the text-input image.
                mCurrentState = STATE_FACE_INPUT;
                mEmojiInputButton.setImageResource(R.drawable.action_textinput_selector);
                showFaceViewGroup();
            }
        } else if (v.getId() == R.id.more_btn) {
            // Visibility is read before hideSoftInput, which sets the container GONE; in action
            // state this saved value decides the toggle, so a visible panel stays hidden and a
            // hidden one is shown again, with the state becoming none either way.
            boolean moreVisible = mInputMoreView.getVisibility() == VISIBLE;
            //把软键盘隐藏
            hideSoftInput();
            // 如果之前是 更多状态，那么点击之后切换更多界面的显示
            if (mCurrentState == STATE_ACTION_INPUT) {
                mCurrentState = STATE_NONE_INPUT;
                if (moreVisible) {
                    mInputMoreView.setVisibility(GONE);
                } else {
                    mInputMoreView.setVisibility(VISIBLE);
                }
            } else {
                // Any other state, including face after hideSoftInput has closed it, opens the
                // action panel and resets the voice and emoji views to their text-mode look.
                showInputMoreLayout();
                mCurrentState = STATE_ACTION_INPUT;

                mAudioInputSwitchButton.setImageResource(R.drawable.action_audio_selector);
                mEmojiInputButton.setImageResource(R.drawable.action_face_selector);
                mSendAudioButton.setVisibility(GONE);
                mTextInput.setVisibility(VISIBLE);
            }
        } else if (v.getId() == R.id.send_btn) {
            // Only a truly empty field returns here; text such as " a " is trimmed to "a" before
            // the link check.
            if (TextUtils.isEmpty(mTextInput.getText())) {
                return;
            }

            checkLinkThenSendMessage(Objects.requireNonNull(mTextInput.getText()).toString().trim());
        }
    }

}
