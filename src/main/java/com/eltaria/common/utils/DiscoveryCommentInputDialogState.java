/*
 * Takes the response of a request for a SystemWordEntity and, on success, builds and shows the
 * comment input dialog. onSuccess keeps the entity's commentEmoji on the manager, creates the
 * dialog with ADialog's builder and stores it in the static DiscoveryCommentInputManager.aDialog.
 * It then finds the dialog's views and writes them into fields of the manager, which the click
 * handlers and the helper classes (voice click, emoji panel, view binder, send-state watcher,
 * keyboard scroller) share, each helper receiving this object. Sending text first calls checkText
 * and forwards the comment to onTextFetcher only when that succeeds; a recorded audio path is
 * forwarded directly.
 */
package com.eltaria.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.builder.BaseBuilder;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.entity.SystemWordEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ServerException;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import app.audio.player.AudioPlayer2;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONObject;
import io.reactivex.schedulers.Schedulers;

/**
 * 评论
 */
public class DiscoveryCommentInputDialogState extends JsonConsumer<SystemWordEntity> {
    /**
     * Constructor arguments kept for the dialog callbacks; onTextFetcher may be null, and then
     * dismissing and sending skip it.
     */
    public final DiscoveryCommentInputManager.OnTextFetcher onTextFetcher;
    public final Context context;
    public final String fromPage;
    public final String audioPath;
    public final int maxWordsCount;
    public final String hint;
    public final String dynamicId;
    public final boolean isReplyComment;
    public final int audioDuration;

    /**
     * The keyboard scroller is installed only when both scrolledView and anchorView are non-null.
     */
    public final boolean isScroll;
    public final View scrolledView;
    public final View anchorView;
    /**
     * Shared mutable holder: this class writes the dialog's views, quickReplyList and clickTime
     * into it and reads its audioPath when sending.
     */
    public final DiscoveryCommentInputManager manager;

    /**
     * consumerContext goes to JsonConsumer, while context is used for the dialog, resources,
     * toasts and analytics; the two may be different objects.
     */
    public DiscoveryCommentInputDialogState(DiscoveryCommentInputManager manager, Context consumerContext, Context context, DiscoveryCommentInputManager.OnTextFetcher onTextFetcher, String fromPage, String audioPath, int audioDuration, int maxWordsCount, String hint, String dynamicId, boolean isReplyComment, View scrolledView, View anchorView, boolean isScroll) {
        super(consumerContext);
        this.manager = manager;
        this.context = context;
        this.onTextFetcher = onTextFetcher;
        this.fromPage = fromPage;
        this.audioPath = audioPath;
        this.audioDuration = audioDuration;
        this.maxWordsCount = maxWordsCount;
        this.hint = hint;
        this.dynamicId = dynamicId;
        this.isReplyComment = isReplyComment;
        this.scrolledView = scrolledView;
        this.anchorView = anchorView;
        this.isScroll = isScroll;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onSuccess(SystemWordEntity result) throws Exception {
        super.onSuccess(result);
        // Quick-reply entries come from the response and are kept on the manager rather than in
        // this object.
        manager.quickReplyList = result.commentEmoji;
        // Screen height is read once here and handed to the keyboard scroller at the end of the
        // method.
        int i_screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Assigning the static field replaces any dialog reference held there before.
        DiscoveryCommentInputManager.aDialog = ADialog.newBuilder()
                .with(context)
                .withShadow(true)
                .onDismissListener(dialogView -> {
                    // On dismiss the fetcher is told first, then the static reference is cleared
                    // so later code sees no open dialog.
                    if (onTextFetcher != null) {
                        onTextFetcher.onDismiss();
                    }
                    DiscoveryCommentInputManager.aDialog = null;
                })
                .layoutId(R.layout.dialog_discovery_comment_edit_layout)
                .width(1.0f)
                .height(-1.0f)
                .backCancelable(false)
                .viewOnClickListener(R.id.recordVoiceLl, new DiscoveryCommentInputVoiceClick(this))
                .viewOnClickListener(R.id.emojiFl, (view, onDismissListener) -> {
                    // Toggle: with the emoji panel showing, it is hidden and the soft keyboard
                    // comes back on the input; otherwise focus is dropped, the keyboard hide is
                    // requested, and the panel is shown by a task posted 100 ms later.
                    if (manager.emojiContainerFl.isShown()) {
                        manager.et_input.requestFocus();
                        manager.emojiContainerFl.setVisibility(View.GONE);
                        CommonUtil.showSoftInput(context, manager.et_input);
                    } else {
                        // Analytics event recorded only when the panel is being opened.
                        MobAgentUtils.addAgent(context, "xqd_community_comments_emoji");

                        manager.et_input.clearFocus();
                        CommonUtil.hideSoftInput(context, manager.et_input);

                        new Handler().postDelayed(new DiscoveryCommentInputShowEmojiPanel(this), 100);
                    }
                })
                .viewFetcher(new DiscoveryCommentInputViewBinder(this))
                .create();
        // The dialog is shown before the lookups below, which query its views.
        DiscoveryCommentInputManager.aDialog.show();

        manager.voiceInputLl = DiscoveryCommentInputManager.aDialog.findViewById(R.id.voiceInputLl);
        manager.recordVoiceLl = DiscoveryCommentInputManager.aDialog.findViewById(R.id.recordVoiceLl);
        manager.recordTv = DiscoveryCommentInputManager.aDialog.findViewById(R.id.recordTv);
        manager.et_input = DiscoveryCommentInputManager.aDialog.findViewById(R.id.et_input);
        manager.tv_send = DiscoveryCommentInputManager.aDialog.findViewById(R.id.tv_send);
        manager.emojiContainerFl = DiscoveryCommentInputManager.aDialog.findViewById(R.id.emojiContainerFl);
        // The watcher is attached only after manager.et_input has been assigned from the dialog.
        manager.et_input.addTextChangedListener(new DiscoveryCommentInputSendStateWatcher(this));

        // Local reference to the same input view, captured by the send handler.
        EditText et_input = DiscoveryCommentInputManager.aDialog.findViewById(R.id.et_input);
        View ll_input = DiscoveryCommentInputManager.aDialog.findViewById(R.id.ll_input);

        DiscoveryCommentInputManager.aDialog.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // Line breaks are stripped only for the emptiness check; for example "\n\n"
                // becomes "" and is rejected, while the text later sent is read again from the
                // field unstripped.
                String s = et_input.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    s = s.replaceAll("\n|\r", "");
                }
                // Sending needs either a recorded audio path on the manager or non-empty text;
                // otherwise a prompt toast is shown and nothing else happens.
                if (TextUtils.isEmpty(manager.audioPath) && TextUtils.isEmpty(s)) {
                    AppToast.showCustomText1(context, "评论框中还没有输入内容,请先输入内容");
                    return;
                }
                //防止重复点击
                long currentTimeMillis = System.currentTimeMillis();
                // Debounce: only clicks more than 1000 ms after the last accepted one go through,
                // e.g. with clickTime 5000 a click at 5800 is ignored and one at 6100 is accepted
                // and becomes the new clickTime.
                if (currentTimeMillis - manager.clickTime > 1000) {

                    MobAgentUtils.addAgent(context, "xqd_community_comments_send", new Pair<>("pagename", fromPage));

                    manager.clickTime = currentTimeMillis;
                    // The input UI is hidden before the request, so errors are reported by toast
                    // after it has closed.
                    manager.hideAll(context);
                    if (onTextFetcher != null) {
                        // An empty manager audio path selects the text path; otherwise the audio
                        // is forwarded without a text check.
                        if (TextUtils.isEmpty(manager.audioPath)) {
                            RetrofitManager.getRetrofit()
                                    .create(IDiscoveryApi.class)
                                    .checkText(et_input.getText().toString())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(body -> {
                                        // The text is read from the field at success time and
                                        // passed on with no audio arguments.
                                        onTextFetcher.onFetch(et_input.getText().toString(), null, null, dynamicId, isReplyComment);
                                    }, t -> {
                                        Log.d("checkText", "msg: " + t.getMessage());
                                        // HTTP errors: a missing response or body, or a body that
                                        // is not JSON, cancels the progress dialog and shows a
                                        // network error toast.
                                        if (t instanceof HttpException) {
                                            HttpException httpError = (HttpException) t;
                                            if (httpError.response() == null || httpError.response().errorBody() == null) {
                                                ProgressDialog.cancel();
                                                ToastUtil.toastShortMessage("网络错误");
                                                return;
                                            }
                                            JSONObject jSONObject;
                                            try {
                                                String errorBody = httpError.response().errorBody().string();
                                                jSONObject = new JSONObject(errorBody);
                                            } catch (Exception e) {
                                                ProgressDialog.cancel();
                                                ToastUtil.toastShortMessage("网络错误");
                                                return;
                                            }
                                            String optString = jSONObject.optString("message");
                                            int optInt = jSONObject.optInt("code");
                                            // Only code 417 in the error body shows the server's
                                            // message to the user; other codes end without
                                            // feedback.
                                            if (optInt == 417) {
                                                ProgressDialog.cancel();
                                                AppToast.showCustomText1(context, optString);
                                            }
                                        } else if (t instanceof ServerException) {
                                            // Server errors carry their JSON in the exception
                                            // message; again only code 417 shows its message.
                                            JSONObject jSONObject = new JSONObject(t.getMessage());
                                            int optInt = jSONObject.optInt("code");
                                            if (optInt == 417) {
                                                String optString = jSONObject.optString("message");
                                                AppToast.showCustomText1(context, optString);
                                            }
                                        }
                                    });
                        } else {
                            onTextFetcher.onFetchAudio(manager.audioPath, null, null, dynamicId, isReplyComment);
                        }
                    }
                }
            }
        });

        DiscoveryCommentInputManager.aDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed and only hides the input, so the key never reaches the dialog's
                // default handling.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        manager.hideAll(context);
                        return true;
                }
                return false;
            }
        });

        DiscoveryCommentInputManager.aDialog.findViewById(R.id.sv).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch down on this view hides the input and consumes the event; other actions
                // pass through.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        manager.hideAll(context);
                        return true;
                }
                return false;
            }
        });

        //处理语音输入
        if (!TextUtils.isEmpty(audioPath)) {
            ((EditText) DiscoveryCommentInputManager.aDialog.findViewById(R.id.et_input)).setText("");
            // In voice mode the text field is made INVISIBLE, keeping its layout space, and the
            // voice row replaces it.
            DiscoveryCommentInputManager.aDialog.findViewById(R.id.et_input).setVisibility(View.INVISIBLE);
            DiscoveryCommentInputManager.aDialog.findViewById(R.id.voiceInputLl).setVisibility(View.VISIBLE);
            ((TextView) DiscoveryCommentInputManager.aDialog.findViewById(R.id.audioDurationTv)).setText(String.format("%d〃", audioDuration));
            RelativeLayout audioPlayRl = DiscoveryCommentInputManager.aDialog.findViewById(R.id.audioPlayRl);
            ImageView audioPlayIv = DiscoveryCommentInputManager.aDialog.findViewById(R.id.audioPlayIv);
            // The send button gets its active look at once, since a recording is already there to
            // send.
            manager.tv_send.setBackgroundResource(R.drawable.shape_1b8df6_4cb3f8);
            manager.tv_send.setTextColor(context.getResources().getColor(R.color.colorWhite));
            //播放语音
            audioPlayRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    // Plays the recording with the default icon animation; of the listener
                    // callbacks only playResume does anything.
                    AudioPlayer2.getInstance().playWithDefaultIcon(audioPlayIv, audioPath, new AudioPlayer2.PlayerListener() {
                        @Override
                        public void playError() {
                        }

                        @Override
                        public void startPrepare() {

                        }

                        @Override
                        public void playResume() {
                            AudioPlayer2.getInstance().setIconAnimation(true, R.drawable.audio_voice_anim_02);
                        }

                        @Override
                        public void playStop() {
                        }

                        @Override
                        public void playPause() {
                        }
                    });
                }
            });
            //移除录音
            DiscoveryCommentInputManager.aDialog.findViewById(R.id.audioRemoveIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    // Removing a recording first asks for confirmation in a second dialog; cancel
                    // just dismisses it.
                    BaseBuilder abuilder = ADialog.newBuilder()
                            .with(context)
                            .layoutId(R.layout.dialog_success)
                            .viewVisible(R.id.contentTV, View.GONE)
                            .viewVisible(R.id.iconIV, View.GONE)
                            .viewText(R.id.titleTV, "是否删除录音")
                            .width(0.8f)
                            .height(-2f)
                            .viewText(R.id.cancelTV, "取消")
                            .viewText(R.id.confirmTV, "确认")
                            .viewOnClickDismissListener(R.id.cancelTV, null)
                            .viewOnClickDismissListener(R.id.confirmTV, (clickedView, dialogView) -> {
                                // Confirming brings back text mode, re-enables recording and
                                // clears the manager's audio path, so the next send takes the text
                                // path or shows the empty-input prompt.
                                DiscoveryCommentInputManager.aDialog.findViewById(R.id.et_input).setVisibility(View.VISIBLE);
                                DiscoveryCommentInputManager.aDialog.findViewById(R.id.voiceInputLl).setVisibility(View.INVISIBLE);
                                DiscoveryCommentInputManager.aDialog.findViewById(R.id.emojiFl).setVisibility(View.VISIBLE);
                                manager.recordVoiceLl.setEnabled(true);
                                manager.recordVoiceLl.setClickable(true);
                                manager.recordTv.setEnabled(manager.recordVoiceLl.isEnabled());
                                manager.audioPath = "";
                                manager.tv_send.setBackgroundResource(R.drawable.shape_f8f9fc_r_);
                                manager.tv_send.setTextColor(context.getResources().getColor(R.color.color_4d4d4d));
                            })
                            .outsideTouchable(false)
                            .gravity(Gravity.CENTER);

                    abuilder
                            .show();
                }
            });
        } else {
            // With no audio path the dialog opens in text mode.
            DiscoveryCommentInputManager.aDialog.findViewById(R.id.et_input).setVisibility(View.VISIBLE);
            DiscoveryCommentInputManager.aDialog.findViewById(R.id.voiceInputLl).setVisibility(View.INVISIBLE);
        }

        if (scrolledView != null && anchorView != null) {
            // The scroller reacts to layout changes of the dialog's decor view, for example when
            // the keyboard opens, using ll_input and the saved screen height.
            DiscoveryCommentInputManager.aDialog.getWindow().getDecorView().addOnLayoutChangeListener(new DiscoveryCommentInputKeyboardScroller(this, ll_input, i_screenHeight));
        }
    }
}
