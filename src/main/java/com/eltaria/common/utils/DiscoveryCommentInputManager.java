/*
 * Manages one comment input bottom sheet, reached through getInstance(). show() debounces repeat
 * calls, loads the emoji list once from a raw property-list resource, and fetches quick replies.
 * When the dynamic id is non-zero it also fetches AI-suggested texts. showDialog() then builds the
 * dialog, or in audio-comment mode hands over to the caller's recordVoice(). Dialog state (the
 * shown ADialog, dynamic id, audio path, selected image and widget references) lives in instance
 * fields shared across methods, so each accepted show() overwrites the previous session. Sending
 * runs a server text check, an optional image upload, the OnTextFetcher callbacks and an optional
 * forward post, then hideAll() closes the dialog.
 */
package com.eltaria.common.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;
import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.cyteno.media.manager.GalleryManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.CheckRiskTextBean;
import com.eltaria.common.entity.SystemWordEntity;
import com.eltaria.discovery.adapter.DiscoveryEmojiAdapter;
import com.eltaria.discovery.adapter.DiscoveryReplyQuickAdapter;
import com.eltaria.discovery.adapter.DiscoveryReplyQuickTextAdapter;
import com.eltaria.discovery.entity.DiscoveryAnnexEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DynamicAINotice;
import com.eltaria.discovery.entity.QuickReplyListEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.upload.ParamsBuilder;
import com.eltaria.discovery.upload.UploadFileProxy;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.net.upload.OnUploadListener;
import com.eltaria.net.upload.UploadFileManager;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.RiskControlTipDialogManage;
import com.eltaria.util.StringUtil;
import com.eltaria.widget.RiskControlEditTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论输入框
 */
public class DiscoveryCommentInputManager {

    private static final int MAX_WORDS_COUNT = 100;
    /**
     * Id of the item being commented on. An empty value or "0" makes show() skip the AI suggestion
     * request, and publishForwardDynamic() parses it with Integer.parseInt.
     */
    private String dynamicId;

    private String hint;

    private View anchorView;
    private View scrolledView;
    private Context context;

    /**
     * Parsed from the raw emoji resource on the first show() and reused for later dialogs. An
     * empty result is parsed again on the next show().
     */
    List<String> emojiList;
    //是否为语音评论
    public boolean isAudioComment;

    /**
     * Time in milliseconds of the last accepted show() or send. Both share this field, so a send
     * tap within one second of the dialog opening is ignored.
     */
    long clickTime;
    private int pageType = -1;


    /**
     * Static, so at most one comment dialog is referenced at a time. The dismiss listener sets it
     * back to null, and hideAll() and dismissDialog() treat null as nothing to close.
     */
    static ADialog aDialog;
    private int maxWordsCount;
    /**
     * Path of a recorded audio comment. When non-empty, the dialog shows the player instead of the
     * text box and send takes the audio branch. Confirming the delete-recording dialog sets it to
     * an empty string.
     */
    String audioPath;
    private int audioDuration;
    /**
     * Quick reply adapter, replaced each time the view fetcher finds a non-empty quickReplyList.
     */
    DiscoveryReplyQuickAdapter mAdapter;
    private DiscoveryReplyQuickTextAdapter mTextAdapter;
    /**
     * Whether the comment replies to another comment. It is passed to the OnTextFetcher callbacks,
     * and it hides the image picker.
     */
    private boolean isReplyComment;
    List<QuickReplyListEntity> quickReplyList;
    /**
     * These widget references are filled from the dialog right after aDialog.show() in
     * showDialog(); listeners created inside the builder read them only later, on user input.
     */
    LinearLayout voiceInputLl;
    LinearLayout recordVoiceLl;
    RiskControlEditTextView et_input;
    TextView tv_send;
    TextView recordTv;
    FrameLayout emojiContainerFl;
    private String fromPage;
    
    // 图片选择相关
    private FrameLayout imagePreviewFl;
    private ImageView previewImageIv;
    private ImageView removeImageIv;
    
    /**
     * Set by the gallery callback and cleared on remove, on every accepted show() and by
     * resetImageState(). A non-null value routes sending through uploadImageAndSendComment().
     */
    private AlbumFile selectedImageFile; // 选中的图片文件
    
    private ConstraintLayout topRankCl;
    private CheckBox selectCB;



    /**
     * Holder idiom: the single instance is created when getInstance() first loads this nested
     * class.
     */
    public static class SingletonHolder {
        private static DiscoveryCommentInputManager singleton = new DiscoveryCommentInputManager();
    }

    public static DiscoveryCommentInputManager getInstance() {
        return DiscoveryCommentInputManager.SingletonHolder.singleton;
    }



    /**
     * Runs the quick reply request on an IO thread and delivers the body or error on the main
     * thread; the context argument is not read here.
     */
    public void fetchQuickReplyList(Context context, Consumer<ResponseBody> onSuccess, Consumer<Throwable> onError) {

        IDiscoveryApi api = RetrofitManager.getRetrofit().create(IDiscoveryApi.class);

        api.quickReplyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);

    }

    /**
     * Requests AI comment suggestions for the dynamicId field, so show() must assign that field
     * before calling this. Errors go to the default ThrowableConsumer handling, and no dialog
     * follows.
     */
    public void fetchQuickReplyTextList(Context context, Consumer<ResponseBody> onSuccess){
        IDiscoveryApi api = RetrofitManager.getRetrofit().create(IDiscoveryApi.class);

        api.fetchAINotice(dynamicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });
    }


    /**
     * Opens the input. The dialog appears only from the network callbacks: first quick replies,
     * then AI suggestions when dynamicId is neither empty nor "0". A failed quick reply request
     * means no dialog at all. maxWordsCount caps typed text, a non-empty audioPath opens the
     * dialog in audio mode, and isScroll enables scrolling scrolledView when the keyboard opens.
     */
    public void show(Context context, View anchorView, View scrolledView, String hint,
                     int maxWordsCount, String audioPath, int audioDuration, String dynamicId, boolean isReplyComment, boolean isScroll, String fromPage,
                     OnTextFetcher onTextFetcher) {

        long currTime = System.currentTimeMillis();

        // Debounce: a call 500 ms after the previous accepted call returns here without touching
        // any state; one at 1000 ms or later proceeds.
        if(currTime - clickTime < 1000) {
            return;
        }

        clickTime = currTime;

        // The context must be stored before parseEmojiFile() runs, because it opens the raw
        // resource through this field.
        this.context = context;
        this.anchorView = anchorView;
        this.scrolledView = scrolledView;
        this.hint = hint;

        this.maxWordsCount = maxWordsCount;

        this.audioPath = audioPath;
        this.audioDuration = audioDuration;
        this.dynamicId = dynamicId;
        this.isReplyComment = isReplyComment;
        this.fromPage = fromPage;
        
        // 重置选中的图片状态
        selectedImageFile = null;
        uploadedImageUrl = null;

        if(emojiList == null || emojiList.size() == 0) {
            // An empty list, as after a failed parse, is retried on the next show().
            emojiList = parseEmojiFile();
        }


        fetchQuickReplyList(context, new JsonConsumer<SystemWordEntity>(context) {
            @Override
            public void onSuccess(SystemWordEntity data) throws Exception {
                super.onSuccess(data);
                // Stored before showDialog() so that the view fetcher can build the quick reply
                // row from this field.
                quickReplyList = data.commentEmoji;
                // With no usable id, the dialog opens without the suggestion row (aiNotice is
                // null). Otherwise it opens only after the suggestion request succeeds.
                if(TextUtils.isEmpty(dynamicId) || "0".equals(dynamicId)){
                    showDialog(isScroll,onTextFetcher,data,null);
                }else {
                    fetchQuickReplyTextList(context, new JsonConsumer<DynamicAINotice>(context) {
                        @Override
                        public void onSuccess(DynamicAINotice aiNotice) throws Exception {
                            super.onSuccess(aiNotice);
                            showDialog(isScroll,onTextFetcher,data,aiNotice);
                        }
                    });
                }

            }
        }, new ThrowableConsumer(context) {

            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                return super.onErrorAll(code,msg);
            }
        });




    }

    /**
     * 获取控件的 Y 坐标
     *
     * @param view
     * @return
     */
    int getY(View view) {
        // getLocationInWindow fills [x, y] relative to the view's window; only y is returned.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }


    /**
     * Callback given to show(). onFetch receives the typed text, and onFetchAudio receives the
     * audio path in the text position. Both get an image id and base URL, which are empty strings
     * when no image was uploaded. recordVoice is called whenever recording should start, and
     * onDismiss when the dialog's dismiss listener fires.
     */
    public interface OnTextFetcher {
        boolean onFetch(String text, String imgId, String imgUrl, String dynamicId, boolean isReplyComment);
        
        boolean onFetchAudio(String text, String imgId, String imgUrl, String dynamicId, boolean isReplyComment);

        void recordVoice();

        void onDismiss();


    }

    /**
     * Reads the resource as an array of dictionaries and turns each "code" value into one
     * character string. Integer.decode accepts decimal, 0x or # hex, and leading-zero octal forms.
     * Character.toChars yields a surrogate pair for code points above U+FFFF. Any exception stops
     * parsing, and the emojis collected so far are returned.
     */
    private List<String> parseEmojiFile() {
        List<String> emojiStrList = new ArrayList<>();

        try {
            NSArray array = (NSArray) PropertyListParser.parse(context.getResources().openRawResource(R.raw.sd_emoji));

            for (int i = 0; i < array.getArray().length; i++) {
                NSDictionary obj = (NSDictionary) array.getArray()[i];
                for (Map.Entry<String, NSObject> entry : obj.entrySet()) {
                    String key = entry.getKey();
                    if (key.equals("code")) {
                        NSString vn = (NSString) entry.getValue();
                        int emojiId = Integer.decode(vn.getContent());
                        String emojiStr = new String(Character.toChars(emojiId));
                        emojiStrList.add(emojiStr);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return emojiStrList;
    }


    /**
     * Builds the dialog from the fetched data. The builder wires the record button, emoji toggle
     * and view setup. After show(), this method looks up widgets and attaches the image, send,
     * back-key and outside-touch handlers. It then switches the dialog to audio or text mode and,
     * last, installs the keyboard scroll listener.
     */
    private void showDialog(boolean isScroll,OnTextFetcher onTextFetcher,SystemWordEntity data,DynamicAINotice aiNotice){
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels; //屏幕高度

        // Audio-comment mode never builds a dialog. After the live-window check and an analytics
        // event, it calls recordVoice() and returns, leaving aDialog as it was.
        if(isAudioComment) {

            if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
                DialogLiveWindowIntercept.checkDialogLiveWindow(context, "发语音");
                return;
            }
            MobAgentUtils.addAgent(context, "xqd_community_comments_voice", new Pair<>("pagename", fromPage));

            onTextFetcher.recordVoice();
            return;
        }


        aDialog = ADialog.newBuilder()

                .with(context)
                .withShadow(true)

                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View dialogView) {
                        if (onTextFetcher != null) {
                            onTextFetcher.onDismiss();
                        }

                        // Resets per-session state so the next show() starts in text mode;
                        // otherwise pageType and isAudioComment change only through their setters.
                        aDialog = null;
                        pageType = -1;
                        isAudioComment = false;
                    }
                })
                .layoutId(R.layout.dialog_discovery_comment_edit_layout)
                .width(1f)
                .height(-1f)
                .viewOnClickListener(R.id.recordVoiceLl, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController ctr) {

                        if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
                            DialogLiveWindowIntercept.checkDialogLiveWindow(context, "发语音");
                            return;
                        }


                        // The input dialog closes before recording starts. The confirm dialog's
                        // cancel button reopens it through show() with a fixed limit of 140 and
                        // the stored anchor, hint, id and reply flag.
                        ctr.dismissDialog();
                        MobAgentUtils.addAgent(context, "xqd_community_comments_voice", new Pair<>("pagename", fromPage));

                        MobAgentUtils.addAgent(context, "xqd_page_content_detail_comment_voice", new Pair<>("pagename", "评论输入框"));

                        // When a recording already exists, a confirm dialog offers to re-record.
                        // Choosing re-record switches the views back to text mode and starts
                        // recording; cancel reopens the input with the current audio.
                        if(voiceInputLl.getVisibility() == View.VISIBLE){

                            ADialog.newBuilder()
                                    .with(context)
                                    .width(0.8f)
                                    .height(-2f)
                                    .layoutId(R.layout.dialog_operation_confirm)
                                    .viewText(R.id.tv_title,"重新录音？")
                                    .viewText(R.id.tv_des,"刚才说的不好？没关系，重新点击\n录音按钮再录一遍吧！")
                                    .viewText(R.id.tv_return,"重新录音")
                                    .viewOnClickDismissListener(R.id.tv_cancel, new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View view, View view1) {
                                            show(context, DiscoveryCommentInputManager.getInstance().getAnchorView(),
                                                    DiscoveryCommentInputManager.getInstance().getScrolledView(),
                                                    DiscoveryCommentInputManager.getInstance().getHint(),
                                                    140,
                                                    audioPath,
                                                    audioDuration,
                                                    DiscoveryCommentInputManager.getInstance().getDynamicId(), DiscoveryCommentInputManager.getInstance().isReplyComment(), true, fromPage, onTextFetcher);
                                        }
                                    })
                                    .viewOnClickDismissListener(R.id.tv_return, new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View view, View view1) {
                                            voiceInputLl.setVisibility(View.GONE);
                                            et_input.setVisibility(View.VISIBLE);
                                            recordVoiceLl.setVisibility(View.VISIBLE);
                                            MobAgentUtils.addAgent(context, 3,"upload_restart_voice");
                                            onTextFetcher.recordVoice();
                                        }
                                    })
                                    .show();
                        }else {
                            onTextFetcher.recordVoice();
                        }
                    }
                })
                .viewOnClickListener(R.id.emojiFl, (view1, ctr1) -> {

                    // Toggles the emoji panel. If it is showing, focus and the keyboard come back.
                    // Otherwise the keyboard is hidden first and the panel appears 100 ms later
                    // through a posted Runnable.
                    if (emojiContainerFl.isShown()) {
                        et_input.requestFocus();
                        emojiContainerFl.setVisibility(View.GONE);

                        CommonUtil.showSoftInput(context, et_input);
                    } else {
                        MobAgentUtils.addAgent(context, "xqd_community_comments_emoji");

                        //失焦，收起键盘
                        et_input.clearFocus();
                        CommonUtil.hideSoftInput(context, et_input);
                        //延迟显示 emoji 界面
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
                    public void onFetcher(View rootView, DismissController ctr) {




                        FrameLayout emojiFl = rootView.findViewById(R.id.emojiFl);
                        RecyclerView emojiRv = rootView.findViewById(R.id.emojiRv);
                        // Emoji grid with 8 columns. A tap appends the emoji to the text box, and
                        // taps are ignored while the audio row is showing.
                        if (emojiList != null && emojiList.size() > 0) {


                            emojiRv.setLayoutManager(new GridLayoutManager(context, 8));
                            DiscoveryEmojiAdapter mAdapter = new DiscoveryEmojiAdapter(context);
                            emojiRv.setAdapter(mAdapter);

                            mAdapter.addListener(str -> {

                                if(voiceInputLl.isShown()){
                                    return;
                                }

                                et_input.append(str);
                            });

                            mAdapter.setDataList(emojiList);
                        }


                        RecyclerView replyQuickRv = rootView.findViewById(R.id.replyQuickRv);

                        // Horizontal quick reply row built from quickReplyList; it is hidden when
                        // the list is null or empty. This assigns the mAdapter field, while the
                        // emoji adapter above is a local variable with the same name.
                        if (quickReplyList != null && quickReplyList.size() > 0) {

                            replyQuickRv.setVisibility(View.VISIBLE);
                            replyQuickRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                            mAdapter = new DiscoveryReplyQuickAdapter(context);
                            replyQuickRv.setAdapter(mAdapter);

                            mAdapter.addListener(title -> {

                                if(voiceInputLl.isShown()){
                                    return;
                                }

                                MobAgentUtils.addAgent(context, "xqd_community_comments_quickreply", new Pair<>("pagename", fromPage));

                                et_input.append(title);
                            });

                            mAdapter.setDataList(quickReplyList);

                        } else {

                            replyQuickRv.setVisibility(View.GONE);

                        }

                        RecyclerView replyQuickTextRv = rootView.findViewById(R.id.replyQuickTextRv);
                        // The AI suggestion row appears only when show() passed a non-empty list,
                        // and its exposure event is logged each time the view fetcher builds it.
                        if (aiNotice != null && aiNotice.list != null && aiNotice.list.size() > 0) {

                            MobAgentUtils.addAgent(context, "xqd_community_comment_aicomm_exposure");

                            replyQuickTextRv.setVisibility(View.VISIBLE);
                            replyQuickTextRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                            mTextAdapter = new DiscoveryReplyQuickTextAdapter(context);
                            replyQuickTextRv.setAdapter(mTextAdapter);

                            mTextAdapter.addListener(title -> {
                                if(voiceInputLl.isShown()){
                                    return;
                                }
                                MobAgentUtils.addAgent(context, "xqd_community_comment_aicomm_click");
                                et_input.append(title);
                            });

                            mTextAdapter.setDataList(aiNotice.list);

                        } else {
                            replyQuickTextRv.setVisibility(View.GONE);
                        }


                        EditText text = rootView.findViewById(R.id.et_input);

                            // Taking focus hides the emoji panel, so tapping the text box switches
                            // from the panel back to the keyboard.
                            text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                   if(hasFocus){
                                       emojiContainerFl.setVisibility(View.GONE);
                                   }
                                }
                            });


                        // Text mode shows the emoji button and caps typed length at maxWordsCount.
                        // The server's defaultCommentText wins over the caller's hint, and the
                        // keyboard opens 100 ms after the view fetcher runs. Audio mode hides the
                        // emoji button and does not open the keyboard.
                        if (TextUtils.isEmpty(audioPath)) {
                            emojiFl.setVisibility(View.VISIBLE);
                            text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxWordsCount)});

                            if(TextUtils.isEmpty(data.defaultCommentText)){
                                if (!TextUtils.isEmpty(hint)) {
                                    text.setHint(hint);
                                }
                            }else {
                                text.setHint(data.defaultCommentText);
                            }



                            rootView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtil.showSoftInput(context, text);
                                }
                            }, 100);

                        } else {

                            emojiFl.setVisibility(View.GONE);
                        }
                    }
                }).create();

        aDialog.show();

        // Lookups happen only after show() has inflated the layout; the builder's click and
        // adapter listeners depend on these assignments existing before the first user input.
        voiceInputLl = aDialog.findViewById(R.id.voiceInputLl);
        recordVoiceLl = aDialog.findViewById(R.id.recordVoiceLl);
        et_input = aDialog.findViewById(R.id.et_input);
        tv_send = aDialog.findViewById(R.id.tv_send);
        emojiContainerFl = aDialog.findViewById(R.id.emojiContainerFl);
        
        // 初始化图片选择相关控件
        imageSelectFl = aDialog.findViewById(R.id.imageSelectFl);
        imagePreviewFl = aDialog.findViewById(R.id.imagePreviewFl);
        previewImageIv = aDialog.findViewById(R.id.previewImageIv);
        removeImageIv = aDialog.findViewById(R.id.removeImageIv);
        selectCB = aDialog.findViewById(R.id.selectCB);
        topRankCl = aDialog.findViewById(R.id.topRankCl);
        
        // 设置图片选择点击事件
        imageSelectFl.setOnClickListener(v -> {
            MobAgentUtils.addAgent(context, "xqd_community_comments_image");
            selectImage();
        });

        // Shows the image button unless this is a reply; the decision depends only on
        // isReplyComment.
        updateImageSelectVisibility("");
        
        // 设置删除图片点击事件
        removeImageIv.setOnClickListener(v -> {
            // Removing the image clears the file and the upload URL and hides the preview, so the
            // next send takes the plain text or audio path.
            selectedImageFile = null;
            uploadedImageUrl = null;

            // 清除预览图片
            if (previewImageIv != null) {
                previewImageIv.setImageDrawable(null);
            }
            
            imagePreviewFl.setVisibility(View.GONE);

            updateSendButtonState();
        });


        topRankCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(context,"xqd_community_comment_notice_hotcomm");
                // Opens the hot-comment rule page on the H5 host from NetContants.
                String url = NetContants.getH5URL() + "/common/rank/rule?type=hot-ping";
                ActivityConTroller.toPage(context, url);
            }
        });

        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The record button is offered only while the box is empty; any typed text hides
                // it.
                if (TextUtils.isEmpty(s.toString())) {
                    recordVoiceLl.setVisibility(View.VISIBLE);
                } else {
                    recordVoiceLl.setVisibility(View.GONE);
                }
                
                // 更新图片选择按钮可见性
                updateImageSelectVisibility(s.toString());
                
                // 更新发送按钮状态
                updateSendButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The same et_input view under its RiskControlEditTextView type, read by the send handler
        // and passed to highlightForbiddenWords().
        RiskControlEditTextView etView = aDialog.findViewById(R.id.et_input);
        View llInput = aDialog.findViewById(R.id.ll_input);

        // When realCommentNotice is set, the hot-comment banner stays visible. Otherwise the
        // banner is hidden and the input area gets its rounded-top background.
        if(data.realCommentNotice){
            topRankCl.setVisibility(View.VISIBLE);
        }else {
            topRankCl.setVisibility(View.GONE);
            llInput.setBackgroundResource(R.drawable.radius_top_white);
        }

        aDialog.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Newlines and carriage returns are stripped only for the emptiness check and the
                // image path; the text check and onFetch() get etView's text unchanged. Example:
                // "\n\n" becomes empty, so without audio it shows the empty-content toast.
                String text = etView.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    String regExpStr = "\n|\r";
                    text = text.replaceAll(regExpStr, "");
                }

                // 检查是否有文字或语音内容
                if (TextUtils.isEmpty(audioPath) && TextUtils.isEmpty(text)) {
                    AppToast.showCustomText1(context, "评论框中还没有输入内容,请先输入内容");
                    return;
                }

                // This debounce shares clickTime with show(). A tap within 1000 ms of the last
                // show() or accepted send returns silently. An accepted tap logs the send event
                // and stores its time.
                long curTime = System.currentTimeMillis();

                if(curTime - clickTime > 1000 ){
                    MobAgentUtils.addAgent(context, "xqd_community_comments_send", new Pair<>("pagename", fromPage));
                    clickTime = curTime;
                }else {
                    return;
                }

                if (onTextFetcher != null) {
                    // 如果有选中的图片，先上传图片再发送评论
                    if (selectedImageFile != null && !TextUtils.isEmpty(audioPath)) {
                        uploadImageAndSendComment(text, onTextFetcher);
                    } else {
                        // Audio without an image sends the path through onFetchAudio() with empty
                        // image fields. It posts a forward with the default text if the box is
                        // checked, then closes the dialog.
                        if(!TextUtils.isEmpty(audioPath)){

                            onTextFetcher.onFetchAudio(audioPath, "", "", dynamicId, isReplyComment);
                            Log.d("isPublishDynamic", "isPublishDynamic: "+selectCB.isChecked());
                            if(selectCB.isChecked()){
                                publishForwardDynamic("");
                            }
                            hideAll(context);

                        }else {
                            // Text without audio goes through the server text check first. A pass
                            // sends, uploading the image first if one is selected, and may post a
                            // forward with the same text. A failure either shows the violation
                            // dialog and reddens the words, or toasts the server message when no
                            // words are listed. In both failure cases the dialog stays open.
                            IDiscoveryApi api = RetrofitManager.getRetrofit().create(IDiscoveryApi.class);
                            api.checkEditText(etView.getText().toString())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new JsonConsumer<CheckRiskTextBean>(context) {
                                        @Override
                                        public void onSuccess(CheckRiskTextBean dataResponse) throws Exception {

                                            if (dataResponse.isStatus()) {
                                                if (selectedImageFile != null) {
                                                    uploadImageAndSendComment(etView.getText().toString().replaceAll("\n|\r", ""), onTextFetcher);
                                                    return;
                                                }
                                                onTextFetcher.onFetch(etView.getText().toString(), "", "", dynamicId, isReplyComment);
                                                Log.d("isPublishDynamic", "isPublishDynamic: "+selectCB.isChecked());
                                                if(selectCB.isChecked()){
                                                    publishForwardDynamic(etView.getText().toString());
                                                }
                                                hideAll(context);
                                            } else {
                                                if (dataResponse.getViolationWords().size() > 0) {
                                                    new RiskControlTipDialogManage.Builder()
                                                            .setContext(context)
                                                            .setWordTexts(dataResponse.getViolationWords())
                                                            .setTipText("红字部分内容包含敏感词，请修改后再尝试")
                                                            .setFeedbackType(17)
                                                            .setEditWords(etView.getText().toString())
                                                            .setPageFrom("动态评论")
                                                            .showImTextCheckDialog();
                                                    highlightForbiddenWords(etView, dataResponse.getViolationWords());
                                                } else {
                                                    AppToast.showCustomText1(context, dataResponse.getMsg());
                                                }
                                            }
                                        }
                                    }, new ThrowableConsumer(context) {

                                        @Override
                                        public boolean onErrorAll(int code, String msg) throws Exception {
                                            // Only positive error codes are toasted, and the
                                            // method returns true exactly in that case.
                                            if (code > 0) {
                                                AppToast.showCustomText1(context, msg);
                                            }

                                            return code > 0;
                                        }
                                    });
                        }

                    }
                }
            }
        });

        // Back closes the dialog through hideAll(), which hides the keyboard first, and consumes
        // the key.
        aDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    hideAll(context);
                    return true;
                }
                return false;
            }
        });
        // Any touch on the sv view closes the dialog and consumes the event.
        aDialog.findViewById(R.id.sv).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideAll(context);
                return true;
            }
        });


        // Audio mode clears the text box and makes it invisible, keeping its space, and shows the
        // player row. The send button takes its active style at once, because the recording counts
        // as content.
        if (!TextUtils.isEmpty(audioPath)) {
            EditText editText = aDialog.findViewById(R.id.et_input);
            editText.setText("");
            aDialog.findViewById(R.id.et_input).setVisibility(View.INVISIBLE);
            aDialog.findViewById(R.id.voiceInputLl).setVisibility(View.VISIBLE);

            TextView audioDurationTv = aDialog.findViewById(R.id.audioDurationTv);

            // Shows the duration followed by the U+3003 mark, so 12 becomes "12〃".
            audioDurationTv.setText(String.format("%d\u3003", audioDuration));

            RelativeLayout audioPlayRl = aDialog.findViewById(R.id.audioPlayRl);
            ImageView audioPlayIv = aDialog.findViewById(R.id.audioPlayIv);

            tv_send.setBackgroundResource(R.drawable.shape_7c63fb_r);
            tv_send.setTextColor(context.getResources().getColor(R.color.colorWhite));
            
            // 更新图片按钮可见性
            updateImageSelectVisibility("");

            // Tapping the player plays audioPath through SoundPlayerManager; only playResume does
            // anything, restarting the voice animation.
            audioPlayRl.setOnClickListener(view -> {

                SoundPlayerManager.getInstance().playRecorder(audioPlayIv, audioPath, new SoundPlayerManager.PlaySoundListener() {
                    @Override
                    public void startPrepare() {

                    }

                    @Override
                    public void playStop() {

                    }

                    @Override
                    public void playPause() {

                    }

                    @Override
                    public void playResume() {

                        SoundPlayerManager.getInstance().controlVoiceAnimal(true, R.drawable.audio_voice_anim_02);
                    }

                    @Override
                    public void playError() {

                    }
                });


            });

            // Deleting the recording after confirmation returns the dialog to text mode: the text
            // box, emoji and record buttons reappear. audioPath becomes empty, so send and
            // updateSendButtonState() treat the dialog as text only, and the send button returns
            // to its idle style.
            aDialog.findViewById(R.id.audioRemoveIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ADialog.newBuilder()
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
                            .viewOnClickDismissListener(R.id.confirmTV, (confirmView, dialogView) -> {

                                aDialog.findViewById(R.id.et_input).setVisibility(View.VISIBLE);
                                aDialog.findViewById(R.id.voiceInputLl).setVisibility(View.INVISIBLE);
                                aDialog.findViewById(R.id.emojiFl).setVisibility(View.VISIBLE);
                                recordVoiceLl.setVisibility(View.VISIBLE);

                                audioPath = "";

                                tv_send.setBackgroundResource(R.drawable.shape_f8f9fc_r_);
                                tv_send.setTextColor(context.getResources().getColor(R.color.color_4d4d4d));
                                
                                // 删除音频后，更新图片按钮可见性
                                updateImageSelectVisibility("");
                            })
                            .outsideTouchable(false)
                            .gravity(Gravity.CENTER)
                            .create()
                            .show();
                }
            });

        } else {


            aDialog.findViewById(R.id.et_input).setVisibility(View.VISIBLE);
            aDialog.findViewById(R.id.voiceInputLl).setVisibility(View.INVISIBLE);

        }



        // Keyboard scrolling needs both views; if either is null, setup ends here.
        if (scrolledView == null || anchorView == null) {
            return;
        }

        // Runs on every layout of the dialog window. gap, the space below the input area, is taken
        // as the keyboard height. Above 400 px the keyboard counts as open and scrolledView
        // scrolls once per opening; below 200 px it counts as closed; between the two nothing
        // changes. Example: screen 2000, input at y 1300 with height 150 gives gap 550, so the
        // scroll is lastAnchorY − 1300 + anchor height.
        aDialog.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            // Anchor y saved after the last scroll or keyboard close; it starts at 0.
            private int lastAnchorY;
            // True while the keyboard counts as open, so that one opening scrolls only once.
            private boolean lastShow;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {

                if(!isScroll){
                    return;
                }
                //获取输入框在窗口中的位置
                int anchorViewY = getY(llInput);
                //计算键盘高度
                int gap = screenHeight - anchorViewY - llInput.getHeight();
                // 输入框底部至屏幕底部的距离大于一定量，说明键盘已弹出
                if (gap > 400) {
                    if (lastShow) {
                        return;
                    }
                    lastShow = true;
                    //滚动列表内容
                    scrollY(scrolledView, (lastAnchorY - anchorViewY) + anchorView.getHeight());
                    //保存这次滚动后，anchorView 相对窗口的y坐标，由于滚动时矫正过界距离，所以需要延时获取，否则获取不到真实矫正后的最终值
                    scrolledView.post(new Runnable() {
                        @Override
                        public void run() {
                            lastAnchorY = getY(anchorView);
                        }
                    });
                } else if (gap < 200) {
                    lastShow = false;
                    //当键盘收起时，保存anchorView 相对窗口的y坐标
                    scrolledView.post(new Runnable() {
                        @Override
                        public void run() {
                            lastAnchorY = getY(anchorView);
                        }
                    });
                }

            }
        });
    }

    public boolean isReplyComment() {
        return isReplyComment;
    }

    /**
     * Scrolls by y pixels for the four handled container types; a positive y moves toward later
     * content, and any other view type is left as is.
     */
    void scrollY(View view, int y) {
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).smoothScrollBy(0, y);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).smoothScrollBy(0, y);
        } else if (view instanceof ListView) {
            ((ListView) view).smoothScrollBy(0, y);
        } else if (view instanceof androidx.core.widget.NestedScrollView) {
            ((NestedScrollView) view).smoothScrollBy(0, y);
        }
    }
    private void dismissDialog() {
        if (aDialog != null) {
            aDialog.dismiss();
        }
    }

    /**
     * Hides the keyboard for the dialog's text box, then dismisses the dialog. If no dialog is
     * open it does nothing, and if the text box cannot be found it only dismisses.
     */
    public void hideAll(Context activity) {
        if (aDialog == null) {
            return;
        }
        View editText = aDialog.findViewById(R.id.et_input);
        if (editText == null) {
            dismissDialog();
            return;
        }
        CommonUtil.hideSoftInput(activity, editText);

        dismissDialog();
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public View getScrolledView() {
        return scrolledView;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public String getHint() {
        return hint;
    }

    public int getMaxWordsCount() {
        return maxWordsCount;
    }

    public void setReplyComment(boolean replyComment) {
        isReplyComment = replyComment;
    }
    
    public void setAudioComment(boolean audioComment) {
        isAudioComment = audioComment;
    }
    
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Posts a forward of the current item as a new dynamic. It fetches the item's detail, then the
     * server's forward texts, picks the content and starts publishing. The content is the given
     * message; failing that, a random server text; failing that, a fixed text chosen by whether
     * the item type is 8. An empty dynamicId returns at once, and a non-numeric one throws from
     * Integer.parseInt before any request.
     */
    private void publishForwardDynamic(String message) {

        if(TextUtils.isEmpty(dynamicId)) {
            return;
        }

        IDiscoveryApi api = RetrofitManager.getRetrofit().create(IDiscoveryApi.class);
        api.fetchDynamicDetail(Integer.parseInt(dynamicId), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryDynamicEntity>(context) {

                    @Override
                    public void onSuccess(DiscoveryDynamicEntity data) throws Exception {
                        //从服务端获取转发文案列表

                        IDiscoveryApi api = RetrofitManager.getRetrofit().create(IDiscoveryApi.class);
                        api.beforeSaveWork()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<String>(context) {

                                    @Override
                                    public void onSuccess(String dataString) throws Exception {
                                        super.onSuccess(dataString);

                                        String forwardText = "";
                                        try {
                                            JSONObject jsonObject = new JSONObject(dataString);
                                            JSONArray jsonArray = jsonObject.optJSONArray("forwardWorkText");
                                            // The random index lies in [0, length); with 3 texts
                                            // it is 0, 1 or 2. A body that is not valid JSON
                                            // leaves forwardText empty.
                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                //随机获取一条
                                                forwardText = jsonArray.getString(new Random().nextInt(jsonArray.length()));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        ArrayList<DiscoveryAnnexEntity> pic = new ArrayList<>();

                                        ParamsBuilder builder = new ParamsBuilder();
                                        builder.setItemType(5);
                                        builder.setUnType(1);

                                        String finalForwardText;
                                        if(!TextUtils.isEmpty(message)){
                                            finalForwardText = message;
                                        }else {
                                            if (TextUtils.isEmpty(forwardText)) {
                                                if (data.getType() == 8) {
                                                    finalForwardText = "转发文章";
                                                } else {
                                                    finalForwardText = "转发动态";
                                                }
                                            } else {
                                                finalForwardText = forwardText;
                                            }
                                        }

                                        builder.setContent(finalForwardText);
                                        builder.setForwardId(dynamicId);

                                        // The fetched item's own forwardId is sent alongside this
                                        // item's id as the forward target.
                                        builder.setForwardFirstId(String.valueOf(data.getForwardId()));
                                        builder.setAnnexIds(pic);

                                        // Publishing goes through the application context from
                                        // APPConfigs rather than the dialog's context.
                                        UploadFileProxy.getInstance().startPublish(APPConfigs.getInstance().getAppContext(), UploadFileProxy.getInstance().createPublishDynamicParams(null, false, builder));

                                    }
                                }, new ThrowableConsumer(context) {

                                    @Override
                                    public boolean onErrorAll(int code, String msg) throws Exception {

                                        return super.onErrorAll(code, msg);
                                    }
                                });

                    }
                }, new ThrowableConsumer(context) {

                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        return false;
                    }
                });
    }
    
    // 图片选择相关控件
    private FrameLayout imageSelectFl;
    
    /**
     * 选择图片
     */
    private void selectImage() {
        // Opens the gallery for at most one image. A non-empty result replaces any earlier
        // selection, clears the old upload URL, shows the preview and restyles the send button. A
        // null or empty result keeps the current selection; a null context returns before the
        // gallery opens.
        if (context == null) return;
        
        GalleryManager.startGallery(
            context,
            "comment_image",
            1,
            0,
            false,
            false,
            null,
            albumFiles -> {
                if (albumFiles != null && albumFiles.size() > 0) {
                    selectedImageFile = albumFiles.get(0);
                    // 清空之前上传的图片（如果有）
                    uploadedImageUrl = null;

                    // 显示选中的图片预览
                    showImagePreview();

                    // 更新发送按钮状态
                    updateSendButtonState();
                }
            }
        );
    }
    
    /**
     * 显示图片预览
     */
    private void showImagePreview() {
        // Needs the selection and both preview views; an image with an empty path gets no preview
        // and the frame stays as it was.
        if (selectedImageFile == null || imagePreviewFl == null || previewImageIv == null) {
            return;
        }

        String imagePath = selectedImageFile.getPath();
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        // 使用Glide加载图片预览
        GlideUtil.loadImage(context, imagePath, previewImageIv);

        imagePreviewFl.setVisibility(View.VISIBLE);
    }
    
    // 上传后的图片地址
    private String uploadedImageUrl;
    
    /**
     * 更新图片选择按钮可见性
     * 在二级回复时隐藏图片选择按钮
     *
     * @param text 当前文字内容
     */
    private void updateImageSelectVisibility(String text) {
        // A null imageSelectFl, as before any dialog has been built, is skipped.
        if (imageSelectFl != null) {
            if ( isReplyComment) {
                // 二级回复时隐藏图片按钮
                imageSelectFl.setVisibility(View.GONE);
            } else {
                // 其他情况显示图片按钮
                imageSelectFl.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * 更新发送按钮状态
     */
    private void updateSendButtonState() {
        // Content means non-empty text or a recorded audio path, so a selected image alone leaves
        // the idle style. et_input must already be set, which holds after showDialog() has looked
        // it up.
        String textContent = et_input.getText().toString();
        boolean hasContent = !TextUtils.isEmpty(textContent) || !TextUtils.isEmpty(audioPath);

        // 更新发送按钮样式
        if (tv_send != null) {
            if (hasContent) {
                tv_send.setBackgroundResource(R.drawable.shape_7c63fb_r);
                tv_send.setTextColor(context.getResources().getColor(R.color.colorWhite));
            } else {
                tv_send.setBackgroundResource(R.drawable.shape_f8f9fc_r_);
                tv_send.setTextColor(context.getResources().getColor(R.color.color_4d4d4d));
            }
        }
    }
    
    /**
     * 上传图片并发送评论
     */
    private void uploadImageAndSendComment(String textContent, OnTextFetcher onTextFetcher) {
        // Uploads the selected image and then sends the comment, with a wait dialog open during
        // the upload. On success it passes the first result's id and base URL with the audio path,
        // if any, or else the text. It then posts the optional forward and closes the input. A
        // success with an empty result list only closes the wait dialog, and a failure toasts and
        // leaves the input open for another try.
        if (selectedImageFile == null) return;

        ProgressDialog.show(context, false, "请等待...");

        ArrayList<AlbumFile> imageFiles = new ArrayList<>();
        imageFiles.add(selectedImageFile);

        UploadFileManager uploadManager = new UploadFileManager.Builder()
                .setUploadImgPos(24) // 评论图片上传位置
                .build();

        uploadManager.uploadMultiFiles(imageFiles, new OnUploadListener() {
            @Override
            public void onSuccess(List<UploadFileResponseBean> data) {
                ProgressDialog.cancel();

                if (data != null && data.size() > 0) {
                    UploadFileResponseBean uploadFileResponseBean = data.get(0);

                    String imgId = String.valueOf(uploadFileResponseBean.getId());
                    String baseUrl = uploadFileResponseBean.getBaseUrl();

                    // 发送评论（包含音频或文字内容和图片）
                    if (onTextFetcher != null) {
                        // 确定评论内容：如果有音频，优先使用音频；否则使用文字
                        if(!TextUtils.isEmpty(audioPath)){
                            onTextFetcher.onFetchAudio(audioPath, imgId, baseUrl, dynamicId, isReplyComment);
                            if(selectCB.isChecked()){
                                publishForwardDynamic("");
                            }

                        }else {
                            onTextFetcher.onFetch(textContent, imgId, baseUrl, dynamicId, isReplyComment);
                            if(selectCB.isChecked()){
                                publishForwardDynamic(textContent);
                            }

                        }
                        hideAll(context);
                    }
                }
            }

            @Override
            public void onProgress(int percent) {
                // 上传进度更新
            }

            @Override
            public void onFail(List<UploadFileResponseBean> info) {
                ProgressDialog.cancel();
                AppToast.showCustomText1(context, "图片上传失败");
            }
        });
    }
    
    /**
     * 重置图片状态
     */
    public void resetImageState() {
        // Public reset: clears the selection and hides the preview frame. Unlike the remove
        // button, it keeps the drawable in previewImageIv and does not restyle the send button.
        selectedImageFile = null;
        uploadedImageUrl = null;
        
        if (imagePreviewFl != null) {
            imagePreviewFl.setVisibility(View.GONE);
        }
    }
    
    /**
     * 语音文件上传函数
     * @param path
     * @param dir
     * @param audioDuration
     */
    public void uploadVoiceFile(Context context, String path, String dir, int audioDuration, boolean isPublish, OnProgressListener listener) {
        // The file uploaded is the one given by dir, the audio file path every caller passes
        // there (path carries the comment text or id).
        String extensionName = StringUtil.getExtension(dir);
        // The upload metadata holds the file name, its byte size (0 for a missing file, per
        // File.length()), extension and duration. It adds fixed type, origin and position values,
        // an object key derived from dir, and an audio/mpeg mime. Progress and the result are
        // reported through listener.
        Map<String, Object> params = new HashMap<>();

        File postVoiceFile = new File(dir);
        params.put("name", postVoiceFile.getName());
        params.put("size", postVoiceFile.length());
        params.put("extension", extensionName);
        params.put("duration", audioDuration);
        params.put("file", postVoiceFile);
        params.put("type", 3);
        params.put("origin", 1);
        params.put("position", 2);
        // 文件的唯一标识
        params.put("baseUrl", AliyunManager.getInstance().getObjectKey(dir));
        // 文件的mime类型
        params.put("mime", "audio/mpeg");

        AliyunManager.getInstance().resumableUpload(dir, listener,params);
    }

    
    /**
     * 高亮显示禁词
     * @param editText 输入框
     * @param violationWords 违禁词列表
     */
    private void highlightForbiddenWords(RiskControlEditTextView editText, List<String> violationWords) {
        // Marks every occurrence of each violation word in red. Occurrences may overlap, since the
        // search resumes one character after each match start. Example: "aa" in "aaa" is marked at
        // 0–2 and at 1–3. The characters stay the same; only their color changes, and the cursor
        // moves to the end.
        if (editText == null) return;

        String text = editText.getText().toString();
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(text);

        // 对每个违禁词设置颜色
        for (String word : violationWords) {
            int start = 0;
            while ((start = text.indexOf(word, start)) >= 0) {
                spannableBuilder.setSpan(
                    new ForegroundColorSpan(Color.RED), // 设置红色
                    start,
                    start + word.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                start++;
            }
        }

        // 设置处理后的文本并将光标移到末尾
        editText.setText(spannableBuilder);
        editText.setSelection(spannableBuilder.length());
    }
}
