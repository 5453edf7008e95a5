/*
 * Builds and runs a comment-input dialog used for dynamic comments, comment replies, live-room
 * input and game input. The user can type text, pick emoji or quick replies, or send a recorded
 * voice clip. Callers set up a Builder and call showInputDialog. That call first fetches the
 * server's quick-reply words, then creates the ADialog, fills its lists in the view fetcher, shows
 * it and wires the remaining listeners in addDialogListener. The Builder keeps the open dialog and
 * its looked-up views in fields shared by the click, text and layout handlers, and results leave
 * through the OnQuickInputImp callbacks.
 */
package com.eltaria.common.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.entity.LiveQuickReplyEntity;
import com.eltaria.common.entity.SystemWordEntity;
import com.eltaria.discovery.adapter.DiscoveryEmojiAdapter;
import com.eltaria.discovery.adapter.DiscoveryReplyQuickAdapter;
import com.eltaria.discovery.entity.QuickReplyListEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.live.adapter.LiveFastCommentAdapter;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ServerException;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.StringUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快捷评论、评论回复、直播间评论、动态评论通用工具类
 */
public class QuickInputManager {

    /**
     * Callbacks the input dialog reports to its host: dismissal, sent text or audio with the
     * dynamic id and reply flag it was built with, a request to start recording, a tapped live
     * quick reply, and the cleaned current text after every edit.
     */
    public interface OnQuickInputListener {
        /**
         * 相关内容输入统计面板消失
         */
        void onDismiss();

        /**
         * 发送文本
         *
         * @param s             评论内容
         * @param dynamicId     动态
         * @param isReplyCommit 是否是评论的回复
         */
        void onInputText(String s, String dynamicId, boolean isReplyCommit);

        /**
         * 发音频
         *
         * @param filePath      音频文件路径
         * @param dynamicId     动态
         * @param isReplyCommit 是否是评论的回复
         */
        void onInputAudio(String filePath, String dynamicId, boolean isReplyCommit);

        /**
         * 语音按钮按下
         */
        void recordVoice();

        /**
         * 本地快捷文本
         *
         * @param content 内容
         */
        void onLiveQuickSend(String content);

        /**
         * 缓存输入框内容
         */
        void cacheInputContent(String content);
    }

    /**
     * No-op implementation of every callback; the Builder accepts this type, so a host can
     * override only the callbacks it needs.
     */
    public static class OnQuickInputImp implements OnQuickInputListener {

        @Override
        public void onDismiss() {

        }

        @Override
        public void onInputText(String content, String dynamicId, boolean isReplyCommit) {

        }

        @Override
        public void onInputAudio(String filePath, String dynamicId, boolean isReplyCommit) {
        }

        @Override
        public void recordVoice() {
        }

        @Override
        public void onLiveQuickSend(String content) {
        }

        @Override
        public void cacheInputContent(String content) {
        }
    }

    /**
     * 文本删除处理
     */
    public interface DeleteHandler {
        /**
         * 输入框文本处理回退按钮
         */
        String handleDelete(String s, int start);
    }

    /**
     * Holds the configuration set through chained setters and, once shown, the dialog and its
     * views; each showInputDialog call assigns a new dialog to aDialog.
     */
    public static class Builder {

        Context context;
        View anchorView;
        String dynamicId;               // 动态id
        /**
         * Text written back into the input when the dialog opens in text mode, with the cursor
         * placed at its end.
         */
        String cacheContent;            // 还原输入框内容
        boolean isLive;                 // 是否是直播间
        boolean isGame;                 // 是否是游戏
        boolean isReplyComment;         // 是否是评论的回复
        /**
         * Passed to an InputFilter.LengthFilter on the input in text mode; left at its default of
         * 0, the filter accepts no characters.
         */
        int maxWordCount;               // 评论允许的最大长度
        /**
         * Receives the dialog's results; send, text caching, dismissal and live quick replies are
         * each reported only when it is non-null.
         */
        OnQuickInputImp quickInputListener;

        /**
         * A non-empty path puts the dialog into voice mode: the text field is hidden, the voice
         * row is shown, and send reports onInputAudio instead of checking text.
         */
        private String audioPath;
        /**
         * Shown in the voice row as a number followed by 〃.
         */
        private int audioDuration;

        /**
         * Time in milliseconds of the last accepted send tap; a new send is taken only when more
         * than 1000 ms have passed since then.
         */
        private long clickTime;

        /**
         * Deletions are routed through the handler only when this flag is true and deleteHandler
         * is non-null.
         */
        private boolean needHandleDelete = false;
        private DeleteHandler deleteHandler;

        String fromPage;
        String hint;                    // 输入框提示信息
        /**
         * The open dialog, or null when none is showing; the dismiss listener and the live
         * quick-reply tap set it back to null, and hideAll returns early on null.
         */
        private ADialog aDialog;
        /**
         * These view fields are assigned in addDialogListener from the shown dialog; handlers
         * built in showInputDialog read them, so they always refer to the latest dialog's views.
         */
        private EditText et_input;
        private TextView tv_send;
        private LinearLayout quickForwardLl;
        private LinearLayout voiceInputLl;
        private LinearLayout recordVoiceLl;
        private FrameLayout emojiContainerFl;

        /**
         * Live quick-reply texts, shown in a horizontal list only when non-empty.
         */
        private List<LiveQuickReplyEntity> liveQuickReplylist;
        /**
         * Server quick replies taken from the fetched entity: liveEmoji in live mode, commentEmoji
         * otherwise.
         */
        private List<QuickReplyListEntity> quickReplyList;
        /**
         * Emoji strings parsed from the raw plist on the first show and reused later, unless the
         * list came back empty.
         */
        private List<String> emojiList;

        /**
         * Gates the keyboard-driven scrolling set up in addDialogListener; the layout listener is
         * still added when scrollView and anchorView are set, but it does nothing while this is
         * false.
         */
        boolean isScrollAnchor;
        View scrollView;
        /**
         * Quick-reply adapter, recreated each time the dialog's views are fetched.
         */
        private DiscoveryReplyQuickAdapter mAdapter;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder setScrollView(View scrollView) {
            this.scrollView = scrollView;
            return this;
        }

        public Builder setLive(boolean isLive) {
            this.isLive = isLive;
            return this;
        }

        public Builder setGame(boolean game) {
            isGame = game;
            return this;
        }

        public Builder setFromPage(String fromPage) {
            this.fromPage = fromPage;
            return this;
        }

        public Builder setDynamicId(String dynamicId) {
            this.dynamicId = dynamicId;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setReplyComment(boolean isReplyComment) {
            this.isReplyComment = isReplyComment;
            return this;
        }

        public Builder setMaxWordCount(int maxWordCount) {
            this.maxWordCount = maxWordCount;
            return this;
        }

        public Builder setQuickInputListener(OnQuickInputImp quickInputListener) {
            this.quickInputListener = quickInputListener;
            return this;
        }

        public Builder setLiveQuickReplyList(List<LiveQuickReplyEntity> liveQuickReplylist) {
            this.liveQuickReplylist = liveQuickReplylist;
            return this;
        }

        public Builder setScrollAnchor(boolean scrollAnchor) {
            isScrollAnchor = scrollAnchor;
            return this;
        }

        public Builder setCacheContent(String cacheContent) {
            this.cacheContent = cacheContent;
            return this;
        }

        /**
         * Returns the view's top edge in window coordinates, the second value filled by
         * getLocationInWindow; used for both the input bar and the anchor when working out how far
         * to scroll.
         */
        private int getY(View view) {
            final int[] location = new int[2];
            view.getLocationInWindow(location);
            return location[1];
        }

        public Builder setNeedHandleDelete(boolean needHandleDelete) {
            this.needHandleDelete = needHandleDelete;
            return this;
        }

        public Builder setDeleteHandler(DeleteHandler deleteHandler) {
            this.deleteHandler = deleteHandler;
            return this;
        }

        /**
         * Hides the soft keyboard using the dialog's input field, then dismisses; when the field
         * cannot be found it only dismisses. Called from send, the back key and touches on the sv
         * view.
         */
        public void hideAll(Context context) {
            if (aDialog == null) return;
            final View view = aDialog.findViewById(R.id.et_input);
            if (view == null) {
                dismissDialog();
                return;
            }
            CommonUtil.hideSoftInput(context, view);
            dismissDialog();
        }

        /**
         * Dismissal fires the dialog's dismiss listener, which notifies onDismiss and clears
         * aDialog.
         */
        private void dismissDialog() {
            if (aDialog != null) {
                aDialog.dismiss();
            }
        }

        /**
         * Reads the raw plist resource as an array of dictionaries and turns each "code" entry
         * into a string. Any parse or cast failure is printed and the entries gathered so far are
         * returned, so the result may be empty but is never null.
         */
        private List<String> parseEmojiFile() {
            List<String> list = new ArrayList<>();
            try {
                final NSArray array = (NSArray) PropertyListParser.parse(context.getResources().openRawResource(R.raw.sd_emoji));
                final NSObject[] items = array.getArray();
                for (int index = 0; index < items.length; index++) {
                    final NSDictionary fromElement = (NSDictionary) items[index];
                    final Iterator<Map.Entry<String, NSObject>> it = fromElement.entrySet().iterator();
                    while (it.hasNext()) {
                        final Map.Entry<String, NSObject> entry = it.next();
                        if (entry.getKey().equals("code")) {
                            NSString value = ((NSString) entry.getValue());
                            // Integer.decode accepts 0x, # and leading-zero octal forms, and
                            // Character.toChars yields one or two chars, so code points above
                            // 0xFFFF become a surrogate pair. For example "0x41" decodes to 65 and
                            // yields "A".
                            list.add(new String(Character.toChars(Integer.decode(value.getContent()))));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        /**
         * Nothing is shown until the quick-reply request succeeds; on failure the
         * ThrowableConsumer handles the error and no dialog appears.
         */
        public void showInputDialog() {
            if (this.emojiList == null || this.emojiList.size() == 0) {
                this.emojiList = parseEmojiFile();
            }
            // JsonConsumer receives the ResponseBody the request emits and hands a parsed
            // SystemWordEntity to onSuccess on the main thread.
            fetchQuickReplyList(context, new JsonConsumer<SystemWordEntity>(context) {
                @Override
                public void onSuccess(SystemWordEntity entity) throws Exception {
                    super.onSuccess(entity);
                    quickReplyList = isLive ? entity.liveEmoji : entity.commentEmoji;
                    // Each call builds a fresh ADialog, replacing any earlier reference held in
                    // aDialog.
                    aDialog = ADialog.newBuilder().with(context)
                            .withShadow(true)
                            .onDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss(View viewId) {
                                    // Runs on every dismissal, whatever caused it, so the host
                                    // gets onDismiss and aDialog is null afterwards.
                                    if (quickInputListener != null) {
                                        quickInputListener.onDismiss();
                                    }
                                    aDialog = null;
                                }
                            })
                            .layoutId(R.layout.dialog_discovery_comment_edit_layout)
                            .width(1)
                            .height(-1)
                            .backCancelable(false)
                            // 直播：发布弹幕
                            .viewVisible(R.id.danmuIv, isLive ? View.VISIBLE : View.GONE)
                            .viewOnClickDismissListener(R.id.danmuIv, new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View viewId) {
                                    // Logs the danmu button tap in analytics, then opens the
                                    // separate danmu input dialog; this dialog stays open.
                                    MobAgentUtils.addAgent(context, "xqd_live_comment_danmu");
                                    LiveDialogUtil.showDanmuInputDialog(context);
                                }
                            })
                            .viewOnClickListener(R.id.recordVoiceLl, new OnClickListener() {
                                @Override
                                public void onClick(View v, final DismissController controller) {
                                    // While a live window dialog is active, the tap is handed to
                                    // checkDialogLiveWindow and nothing else happens.
                                    if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
                                        DialogLiveWindowIntercept.checkDialogLiveWindow(context, "发语音");
                                    } else {
                                        // The input dialog is closed before recording starts,
                                        // whichever branch follows.
                                        controller.dismissDialog();
                                        MobAgentUtils.addAgent(context, "xqd_community_comments_voice", new Pair<>("pagename", fromPage));
                                        // A visible voice row means a clip is already attached, so
                                        // the user must confirm before re-recording.
                                        if (voiceInputLl.getVisibility() == View.VISIBLE) {             // voiceInputLl
                                            ADialog.newBuilder()
                                                    .with(context)
                                                    .width(0.8f)
                                                    .height(WindowManager.LayoutParams.WRAP_CONTENT)
                                                    .layoutId(R.layout.dialog_operation_confirm)
                                                    .viewText(R.id.tv_title, "重新录音？")
                                                    .viewText(R.id.tv_des, "刚才说的不好？没关系，重新点击\n录音按钮再录一遍吧！")
                                                    .viewText(R.id.tv_return, "重新录音")
                                                    .viewOnClickDismissListener(R.id.tv_cancel, new OnClickDismissListener() {
                                                        @Override
                                                        public void onClick(View view, View viewId) {
                                                            // Cancel opens a new input dialog, which fetches the
                                                            // quick replies again and rebuilds all the views.
                                                            showInputDialog();
                                                        }
                                                    })
                                                    .viewOnClickDismissListener(R.id.tv_return, new OnClickDismissListener() {
                                                        @Override
                                                        public void onClick(View view, View viewId) {
                                                            // Restores text mode on the closed dialog's views
                                                            // and re-enables the record button before asking the
                                                            // host to record.
                                                            voiceInputLl.setVisibility(View.GONE);
                                                            et_input.setVisibility(View.VISIBLE);
                                                            recordVoiceLl.setEnabled(true);
                                                            recordVoiceLl.setClickable(true);
                                                            MobAgentUtils.addAgent(context, 3, "upload_restart_voice");
                                                            quickInputListener.recordVoice();
                                                        }
                                                    })
                                                    .show();
                                        } else {
                                            quickInputListener.recordVoice();
                                        }
                                    }
                                }
                            })
                            .viewOnClickListener(R.id.emojiFl, (v, controller) -> {
                                // Switches between the emoji panel and the keyboard. Opening the
                                // panel waits 100 ms after hiding the keyboard, and the input's
                                // focus listener hides the panel again whenever the field regains
                                // focus.
                                if (emojiContainerFl.isShown()) {
                                    et_input.requestFocus();
                                    emojiContainerFl.setVisibility(View.GONE);
                                    CommonUtil.showSoftInput(context, et_input);
                                } else {
                                    MobAgentUtils.addAgent(context, "xqd_community_comments_emoji");
                                    et_input.clearFocus();
                                    CommonUtil.hideSoftInput(context, et_input);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (emojiContainerFl != null) {
                                                emojiContainerFl.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }, 100);
                                }
                            })
                            .viewFetcher(new OnViewFetcher() {
                                @Override
                                public void onFetcher(View view, final DismissController dismissController) {
                                    // Receives the dialog's root view and a controller that closes
                                    // it; fills the live quick-reply, emoji and quick-reply lists
                                    // and prepares the input field.
                                    final FrameLayout emojiFl = view.findViewById(R.id.emojiFl);
                                    final RecyclerView emojiRv = view.findViewById(R.id.emojiRv);
                                    final RecyclerView liveQuickTextRv = view.findViewById(R.id.liveQuickTextRv);
                                    if (liveQuickReplylist == null || liveQuickReplylist.isEmpty()) {
                                        liveQuickTextRv.setVisibility(View.GONE);
                                    } else {
                                        liveQuickTextRv.setVisibility(View.VISIBLE);
                                        liveQuickTextRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                                        final LiveFastCommentAdapter liveFastCommentAdapter = new LiveFastCommentAdapter(context);
                                        liveFastCommentAdapter.setDataList(liveQuickReplylist);
                                        liveQuickTextRv.setAdapter(liveFastCommentAdapter);
                                        liveFastCommentAdapter.setOnItemClickListener(new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View v, int position) {
                                                // The tapped entry's name goes straight to the host,
                                                // skipping the text check, and the dialog is closed;
                                                // with no listener set, the tap does nothing.
                                                LiveQuickReplyEntity entity = liveFastCommentAdapter.getDataList().get(position);
                                                String content = entity.getName();
                                                if (quickInputListener != null) {
                                                    quickInputListener.onLiveQuickSend(content);
                                                    dismissController.dismissDialog();
                                                    aDialog = null;
                                                }
                                            }
                                        });
                                    }
                                    if (emojiList != null && !emojiList.isEmpty()) {
                                        // The emoji grid has 8 columns; taps append to the input
                                        // unless a voice clip is attached.
                                        emojiRv.setLayoutManager(new GridLayoutManager(context, 8));
                                        DiscoveryEmojiAdapter adapter = new DiscoveryEmojiAdapter(context);
                                        emojiRv.setAdapter(adapter);
                                        adapter.addListener(s -> {
                                            if (voiceInputLl.isShown()) return;
                                            et_input.append(s);
                                        });
                                        adapter.setDataList(emojiList);
                                    }
                                    RecyclerView replyQuickRv = view.findViewById(R.id.replyQuickRv);
                                    // Quick replies are hidden in game mode even when the server
                                    // returned some.
                                    if (quickReplyList != null && quickReplyList.size() > 0 && !isGame) {
                                        replyQuickRv.setVisibility(View.VISIBLE);
                                        replyQuickRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                                        mAdapter = new DiscoveryReplyQuickAdapter(context);
                                        replyQuickRv.setAdapter(mAdapter);
                                        mAdapter.addListener(s -> {
                                            if (voiceInputLl.isShown()) return;
                                            // Each quick-reply tap is logged with its text before
                                            // being appended.
                                            MobAgentUtils.addAgent(context, "xqd_live_quick_comment", new Pair<>("text", s));
                                            et_input.append(s);
                                        });
                                        mAdapter.setDataList(quickReplyList);
                                    } else {
                                        replyQuickRv.setVisibility(View.GONE);
                                    }


                                    final EditText etView = view.findViewById(R.id.et_input);
                                    etView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                        @Override
                                        public void onFocusChange(View v, boolean hasFocus) {
                                            if (hasFocus) {
                                                // Keeps the emoji panel and the keyboard from
                                                // showing together when the user taps into the
                                                // field.
                                                emojiContainerFl.setVisibility(View.GONE);
                                            }
                                        }
                                    });

                                    // The length limit, hint, cached text and keyboard are applied
                                    // only in text mode; in voice mode only the emoji button is
                                    // hidden.
                                    if (TextUtils.isEmpty(audioPath)) {                                         // 有语音内容，则不加载emojiFl图标
                                        emojiFl.setVisibility(View.VISIBLE);
                                        InputFilter filters[] = {new InputFilter.LengthFilter(maxWordCount)};
                                        etView.setFilters(filters);
                                        if (!TextUtils.isEmpty(hint)) {
                                            etView.setHint(hint);
                                        }

                                        if (!TextUtils.isEmpty(cacheContent)) {
                                            etView.setText(cacheContent);
                                            // The cursor goes to the end of the restored text, and
                                            // the send button is styled active here, because the
                                            // text watcher that normally styles it is added in
                                            // addDialogListener.
                                            etView.setSelection(cacheContent.length());

                                            TextView tv = view.findViewById(R.id.tv_send);
                                            tv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                                            tv.setTextColor(context.getResources().getColor(R.color.colorWhite));
                                        }

                                        // The keyboard is requested through the root view 100 ms
                                        // later, not at once.
                                        view.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                CommonUtil.showSoftInput(context, etView);
                                            }
                                        }, 100);
                                    } else {
                                        emojiFl.setVisibility(View.GONE);
                                    }
                                }
                            })
                            .create();
                    // show() is called before addDialogListener because that method looks up the
                    // dialog's views through aDialog.findViewById.
                    aDialog.show();

                    // add dialog listener
                    addDialogListener();
                }
            }, new ThrowableConsumer(context) {
                @Override
                public boolean onErrorAll(int code, String message) throws Exception {
                    return super.onErrorAll(code, message);
                }
            });
        }

        /**
         * Requests the quick-reply words on an io thread and delivers the body or the error on the
         * main thread.
         */
        private void fetchQuickReplyList(Context context, Consumer<ResponseBody> consumer, Consumer<Throwable> onError) {
            RetrofitManager.getRetrofit()
                    .create(IDiscoveryApi.class)
                    .quickReplyList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer, onError);
        }


        /**
         * Loads the shown dialog's views into fields, then wires text watching, send, the back
         * key, outside touches, voice-mode controls and keyboard-driven scrolling. aDialog must be
         * shown and non-null when this runs.
         */
        private void addDialogListener() {
            voiceInputLl = aDialog.findViewById(R.id.voiceInputLl);
            recordVoiceLl = aDialog.findViewById(R.id.recordVoiceLl);
            et_input = aDialog.findViewById(R.id.et_input);
            tv_send = aDialog.findViewById(R.id.tv_send);
            emojiContainerFl = aDialog.findViewById(R.id.emojiContainerFl);
            quickForwardLl = aDialog.findViewById(R.id.quickForwardLl);
            // Live and game modes hide both the quick-forward row and the record button.
            if (isLive || isGame) {
                quickForwardLl.setVisibility(View.GONE);
                recordVoiceLl.setVisibility(View.GONE);
            } else {
                recordVoiceLl.setVisibility(View.VISIBLE);
                quickForwardLl.setVisibility(View.VISIBLE);
            }

            et_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Only deletions are intercepted: after < count means fewer characters replace
                    // more. The start > 0 test below leaves deletions at the very beginning to the
                    // normal path.
                    if (!needHandleDelete || deleteHandler == null) {
                        return;
                    }
                    if (after >= count) {
                        return;
                    }
                    // 回退删除文本时交由deleteHandler处理
                    if (start > 0 && count - after > 0) {
                        // The handler gets the whole text from before the deletion plus the
                        // deletion start; if it returns the same text, the normal deletion goes
                        // ahead.
                        final String text = s.toString();
                        final String newText = deleteHandler.handleDelete(text, start);
                        if (TextUtils.equals(newText, text)) {
                            return;
                        }
                        // 不通知移除监听
                        et_input.removeTextChangedListener(this);
                        // The length before replacement is needed for the cursor shift below.
                        final int oldLength = text.length();
                        // This watcher is detached just before, so the replacement text does not
                        // trigger handleDelete again.
                        et_input.setText(newText);
                        // The cursor moves back by however much the text shrank, clamped to the
                        // range 0 to the new length. Example: old length 10, start 7, handler
                        // returns 4 chars, giving 7 - (10 - 4) = 1, so the cursor lands at 1.
                        int location = Math.max(0, start - (oldLength - newText.length()));
                        location = Math.min(newText.length(), location);
                        et_input.setSelection(location);
                        // Re-attached so that later edits are watched again.
                        et_input.addTextChangedListener(this);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Recording is allowed only while the input is empty, and the send button
                    // switches between its inactive and active styles on the same test.
                    recordVoiceLl.setEnabled(TextUtils.isEmpty(s.toString()));
                    recordVoiceLl.setClickable(TextUtils.isEmpty(s.toString()));
                    if (TextUtils.isEmpty(s.toString())) {
                        tv_send.setBackgroundResource(R.drawable.shape_f8f9fc_r_);
                        tv_send.setTextColor(context.getResources().getColor(R.color.color_4d4d4d));
                    } else {
                        tv_send.setBackgroundResource(R.drawable.shape_7c63fb_r);
                        tv_send.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (quickInputListener != null) {
                        // The cached copy has surrounding whitespace trimmed and every CR and LF
                        // character removed.
                        String content = et_input.getText().toString().trim().replaceAll("\r|\n", "");
                        quickInputListener.cacheInputContent(content);
                    }
                }
            });

            // The input bar whose window position drives the scroll logic at the end of this
            // method.
            final View llInput = aDialog.findViewById(R.id.ll_input);

            EditText e = aDialog.findViewById(R.id.et_input);
            // Validates, debounces, closes the dialog, then reports audio directly or reports text
            // only after the server text check succeeds.
            aDialog.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = e.getText().toString();
                    // 去除换行符
                    if (!TextUtils.isEmpty(content)) {
                        // Line breaks are stripped only for the emptiness test; the text passed to
                        // checkText and onInputText is read again from the field unchanged.
                        content = content.replaceAll("\n|\r", "");
                    }
                    // Rejects a send that has neither a clip nor text; text made only of line
                    // breaks counts as empty here.
                    if (TextUtils.isEmpty(audioPath) && TextUtils.isEmpty(content)) {
                        AppToast.showCustomText1(context, "评论框中还没有输入内容,请先输入内容");
                        return;
                    }
                    long c = System.currentTimeMillis();
                    // Taps within 1000 ms of the last accepted send are ignored with no message.
                    if (c - clickTime > 1000) {
                        MobAgentUtils.addAgent(context, "xqd_community_comments_send", new Pair<>("pagename", fromPage));
                        clickTime = c;
                        // The dialog closes before the check finishes, so the success callback
                        // reads the text again from the same EditText, which keeps its content
                        // after dismissal.
                        hideAll(context);
                        if (quickInputListener != null) {
                            if (TextUtils.isEmpty(audioPath)) {
                                RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                                        .checkText(e.getText().toString())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(responseBody -> {
                                            // Any successful response counts as passing; the body
                                            // is not inspected.
                                            quickInputListener.onInputText(e.getText().toString(), dynamicId, isReplyComment);
                                        }, throwable -> {
                                            Log.d("checkText", "msg: " + throwable.getMessage());
                                            // HttpException errors carry an HTTP response. With no response
                                            // or error body, it is treated as a network error.
                                            if (throwable instanceof HttpException) {
                                                HttpException responseException = (HttpException) throwable;
                                                if (responseException.response() == null || responseException.response().errorBody() == null) {
                                                    ProgressDialog.cancel();
                                                    ToastUtil.toastShortMessage("网络错误");
                                                    return;
                                                } else {
                                                    try {
                                                        // string() reads the error body, which is expected
                                                        // to be JSON with code and message fields.
                                                        String msg = responseException.response().errorBody().string();
                                                        JSONObject jsonObject1 = new JSONObject(msg);
                                                        String message = jsonObject1.optString("message");
                                                        int code = jsonObject1.optInt("code");
                                                        // Code 417 from the server carries a user-facing
                                                        // message, which is shown as a toast. Any other code
                                                        // falls through to a generic failure toast.
                                                        if (code == 417) {
                                                            ProgressDialog.cancel();
                                                            AppToast.showCustomText1(context, message);
                                                            return;
                                                        }
                                                    } catch (JSONException jsonException) {
                                                        // A body that is not JSON is logged and falls
                                                        // through to the generic failure toast.
                                                        Log.d("checkText", "body: " + jsonException.getMessage());
                                                    }

                                                }

                                            } else if (throwable instanceof ServerException) {
                                                // ServerException messages are parsed as JSON with
                                                // the same code and message fields; on 417 the
                                                // message is shown and, unlike the HTTP branch,
                                                // ProgressDialog.cancel is not called.
                                                JSONObject jsonObject = new JSONObject(throwable.getMessage());
                                                int code1 = jsonObject.optInt("code");
                                                String message1 = jsonObject.optString("message");
                                                if (code1 == 417) {
                                                    AppToast.showCustomText1(context, message1);
                                                    return;
                                                }
                                            }
                                            // Reached for other exception types, for codes other
                                            // than 417, and after a JSON parse failure.
                                            ProgressDialog.cancel();
                                            AppToast.showCustomText1(context, "发送失败，请稍后重试");
                                        });
                            } else {
                                // Audio sends skip the text check.
                                quickInputListener.onInputAudio(audioPath, dynamicId, isReplyComment);
                            }
                        }
                    }
                }
            });

            // Every back key event is consumed and passed to hideAll, which hides the keyboard and
            // dismisses; once aDialog is null, later calls return at once.
            aDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean res = false;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK: {
                            hideAll(context);
                            res = true;
                            break;
                        }
                    }
                    return res;
                }
            });
            // A touch-down on the sv view closes the dialog; other touch actions are not consumed.
            aDialog.findViewById(R.id.sv).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean res = false;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            hideAll(context);
                            res = true;
                            break;
                    }
                    return res;
                }
            });


            // uploadVoice content
            if (!TextUtils.isEmpty(audioPath)) {                    // 有语音内容， voiceInputLl 可见；et_input 不可见
                ((EditText) aDialog.findViewById(R.id.et_input)).setText("");
                // INVISIBLE rather than GONE keeps the text field's space in the layout while the
                // voice row shows.
                aDialog.findViewById(R.id.et_input).setVisibility(View.INVISIBLE);
                aDialog.findViewById(R.id.voiceInputLl).setVisibility(View.VISIBLE);

                ((TextView) aDialog.findViewById(R.id.audioDurationTv)).setText(String.format("%d〃", audioDuration));
                View view = aDialog.findViewById(R.id.audioPlayRl);
                ImageView audioPlayIv = aDialog.findViewById(R.id.audioPlayIv);

                // The send button is styled active because a clip can be sent with no text.
                tv_send.setBackgroundResource(R.drawable.shape_7c63fb_r);
                tv_send.setTextColor(context.getResources().getColor(R.color.colorWhite));

                // Tapping the clip plays it through the shared SoundPlayerManager, updating
                // audioPlayIv; only the resume event starts the voice animation.
                view.setOnClickListener(v -> SoundPlayerManager.getInstance().playRecorder(audioPlayIv, audioPath, new SoundPlayerManager.PlaySoundListener() {
                    @Override
                    public void startPrepare() {
                    }

                    @Override
                    public void playError() {
                    }

                    @Override
                    public void playResume() {
                        SoundPlayerManager.getInstance().controlVoiceAnimal(true, R.drawable.audio_voice_anim_02);
                    }

                    @Override
                    public void playPause() {
                    }

                    @Override
                    public void playStop() {
                    }
                }));

                // Removing the clip asks for confirmation first; confirming returns the dialog to
                // text mode.
                aDialog.findViewById(R.id.audioRemoveIv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ADialog.newBuilder()
                                .with(context)
                                .layoutId(R.layout.dialog_success)
                                .viewVisible(R.id.contentTV, View.GONE)
                                .viewVisible(R.id.iconIV, View.GONE)
                                .viewText(R.id.titleTV, "是否删除录音")
                                .width(0.8f)
                                .height(WindowManager.LayoutParams.WRAP_CONTENT)
                                .viewText(R.id.cancelTV, "取消")
                                .viewText(R.id.confirmTV, "确认")
                                .viewOnClickDismissListener(R.id.cancelTV, null)
                                .viewOnClickDismissListener(R.id.confirmTV, new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View view, View viewId) {
                                        // Restores the text field and the emoji button, re-enables
                                        // recording and clears audioPath, so the next send goes
                                        // through the text branch.
                                        aDialog.findViewById(R.id.et_input).setVisibility(View.VISIBLE);
                                        aDialog.findViewById(R.id.voiceInputLl).setVisibility(View.INVISIBLE);
                                        aDialog.findViewById(R.id.emojiFl).setVisibility(View.VISIBLE);

                                        recordVoiceLl.setEnabled(true);
                                        recordVoiceLl.setClickable(true);

                                        audioPath = "";
                                        tv_send.setBackgroundResource(R.drawable.shape_f8f9fc_r_);
                                        tv_send.setTextColor(context.getResources().getColor(R.color.color_4d4d4d));
                                    }
                                })
                                .outsideTouchable(false)
                                .gravity(Gravity.CENTER)
                                .create()
                                .show();
                    }
                });
            } else {
                // Text mode: the voice row is hidden but keeps its space.
                aDialog.findViewById(R.id.et_input).setVisibility(View.VISIBLE);
                aDialog.findViewById(R.id.voiceInputLl).setVisibility(View.INVISIBLE);
            }

            // Scroll-follow is wired only when both views are set; isScrollAnchor is checked again
            // on every layout.
            if (this.scrollView != null && anchorView != null) {
                aDialog.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    // Per-listener state: whether the keyboard was last judged open, and the
                    // anchor's last recorded Y, which is 0 until a layout records it.
                    private boolean lastShow;
                    private int lastAnchorY;

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (!isScrollAnchor) {
                            return;
                        }
                        // The distance from the input bar's top to the bottom of the screen, minus
                        // the bar's height, is taken as the keyboard height.
                        final int y = getY(llInput);
                        final int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
                        final int keyboardHeight = screenHeight - y;
                        // Above 400 px the keyboard counts as open and the view scrolls once per
                        // opening; below 200 px it counts as closed; in between nothing changes.
                        // Example: screen 2000, bar at y 1100 with height 120 gives 780, so open;
                        // with lastAnchorY 1300 and anchor height 150 the scroll is 1300 - 1100 +
                        // 150 = 350 px.
                        if ((keyboardHeight - llInput.getHeight()) > 400) {
                            if (lastShow) {
                                return;
                            }
                            lastShow = true;
                            scrollY(scrollView, lastAnchorY - y + anchorView.getHeight());
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The anchor's Y is sampled in a post after the scroll is
                                    // started, so the next calculation begins from its new
                                    // position.
                                    lastAnchorY = getY(anchorView);
                                }
                            });
                        } else if ((keyboardHeight - llInput.getHeight()) < 200) {
                            // Closing resets the flag and records the anchor's resting Y for the
                            // next opening.
                            lastShow = false;
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    lastAnchorY = getY(anchorView);
                                }
                            });
                        }
                    }
                });
            }
        }

        /**
         * Builds the argument map for AliyunManager.resumableUpload from the file at audioPath. It
         * holds the name, size and extension, the position argument stored under "duration", fixed
         * type, origin and position values, the object key for the given type as "baseUrl", and an
         * audio/mpeg mime type. Progress is reported to progressListener.
         */
        private void uploadVoiceFile(Context context, String businessCode, String type, int position, boolean isCompress, OnProgressListener progressListener) {
            String extension = StringUtil.getExtension(audioPath);

            Map<String, Object> argMap = new HashMap<>();
            File file = new File(audioPath);
            argMap.put("name", file.getName());
            argMap.put("size", file.length());
            argMap.put("extension", extension);
            argMap.put("duration", position);
            argMap.put("file", file);
            argMap.put("type", 3);

            argMap.put("origin", 1);
            argMap.put("position", 2);
            String cdnUrl = AliyunManager.getInstance().getObjectKey(type);
            argMap.put("baseUrl", cdnUrl);
            argMap.put("mime", "audio/mpeg");

            AliyunManager.getInstance().resumableUpload(type, progressListener, argMap);
        }

        /**
         * Smooth-scrolls by dy pixels for the four supported container types and leaves any other
         * view unchanged; NestedScrollView has its own check because it does not extend
         * ScrollView.
         */
        private void scrollY(View scrollable, int dy) {
            if (scrollable instanceof RecyclerView) {
                ((RecyclerView) scrollable).smoothScrollBy(0, dy);
            } else if (scrollable instanceof ScrollView) {
                ((ScrollView) scrollable).smoothScrollBy(0, dy);
            } else if (scrollable instanceof ListView) {
                ((ListView) scrollable).smoothScrollBy(0, dy);
            } else if (scrollable instanceof NestedScrollView) {
                ((NestedScrollView) scrollable).smoothScrollBy(0, dy);
            }
        }
    }
}
