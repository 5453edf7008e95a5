/*
 * A status card for a background upload. It shows a thumbnail, progress, the result, retry and
 * delete actions, and WeChat sharing once publishing succeeds. Upload code reaches it through the
 * notify methods, which queue Messages on a private HandlerThread. The handler decodes each
 * message, stores the success data in fields, and posts every view change to the main looper. init
 * must run after the layout is inflated, because it looks up every child view and registers this
 * instance with UploadFileProxy. The isShow flag, set when a status is applied and cleared by the
 * delete and review buttons, gates whether the overridden setVisibility can show the card at all.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.discovery.entity.DiscoveryAnnexEntity;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.discovery.upload.UploadFileProxy;
import com.eltaria.login.util.ShareCallback;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.round.RoundRectFrameLayout;
import com.eltaria.widget.round.RoundRectImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DiscoveryUploadFileView extends RelativeLayout {

    /**
     * Prefix for the progress log lines written by the handler.
     */
    private String TAG = DiscoveryUploadFileView.class.getSimpleName();

    /**
     * Message what codes read by the handler. MSG_THUMB_PREPAR carries an "annex" serializable,
     * MSG_REFRESH_PRO an int "progress", and MSG_RESULT_SUCCESS the ids, URL and text that sharing
     * later needs.
     */
    public static final int MSG_THUMB_PREPAR = 1000;
    public static final int MSG_REFRESH_PRO = 1001;  // 刷新进度
    public static final int MSG_RESULT_SUCCESS = 1002; // 上传成功
    public static final int MSG_RESULT_FAIL = 1003; // 上传失败
    /**
     * Values for uploadType. Only PUBLISH_QA is ever compared, so PUBLISH_DYNAMIC and
     * PUBLISH_ARTICLE both take the dynamic branches.
     */
    public static final int PUBLISH_DYNAMIC = 1;  // 动态
    public static final int PUBLISH_ARTICLE = 2;  // 文章
    public static final int PUBLISH_QA = 3;  // 问答
    /**
     * Chooses which id key the success handler reads, which detail screen review opens, and which
     * share page path is built. notifyPubFail and notifyPubSuccess set it before their message is
     * queued.
     */
    public int uploadType = PUBLISH_DYNAMIC;

    RoundRectImageView uploadIv;
    RoundRectFrameLayout proFl;
    TextView proTv;
    TextView uploadStatusTv;
    TextView verifyTv;
    TextView uploadRetryTv;
    TextView uploadDeleteTv;
    TextView uploadReviewTv;
    UploadProImageView uploadProView;
    LinearLayout shareWeChatLl;
    View vipTagLl;

    /**
     * When true, a success hides the card after 500 ms and broadcasts an auto refresh instead of
     * showing the success and share state.
     */
    private boolean isAutoRefresh = false;
    /**
     * Written on the handler thread by MSG_THUMB_PREPAR, then read by the main-thread thumbnail
     * runnable and by shareWechat to choose the share image. Null means a text-only post.
     */
    DiscoveryAnnexEntity annexEntity;


    /**
     * Gate used by setVisibility. Only setUploadStatus sets it true, and the delete and review
     * buttons set it false so the card stays hidden afterwards.
     */
    private boolean isShow;

    /**
     * Volatile so that a handler replaced on the handler thread's restart is seen by callers on
     * other threads.
     */
    public volatile Handler mHandler;

    /**
     * Every constructor starts the handler thread, so messages sent before the view is attached
     * are still handled.
     */
    public DiscoveryUploadFileView(Context context) {
        super(context);
        initProHandler();
    }
    public DiscoveryUploadFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProHandler();
    }

    public DiscoveryUploadFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProHandler();
    }


    // 消息循环
    HandlerThread mHandlerThread;

    /**
     * Each instance starts its own HandlerThread, which is quit when the view is detached from its
     * window and started again on the next attach. Messages are handled off the main thread, and any view work is
     * posted back to the main looper.
     */
    private void initProHandler() {
        // One thread per instance, and its looper backs mHandler.
        mHandlerThread = new HandlerThread("uploadProThread");
        mHandlerThread.start();
        // Runs on uploadProThread. Each branch either only stores fields or hands the view work to
        // the main looper, via an explicit post or through setUploadStatus.
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Stores the annex first, so the share image chosen later matches the thumbnail
                // shown.
                if (msg.what == MSG_THUMB_PREPAR) {
                    Bundle data = msg.getData();
                    annexEntity = (DiscoveryAnnexEntity) data.getSerializable("annex");
                    // Glide and ImageView calls must run on the main thread, so the thumbnail
                    // choice is posted there.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (annexEntity == null) {
                                // 纯文字动态
                                GlideUtil.loadIcon(getContext(), "", uploadIv, R.mipmap.icon_text);
                            } else {
                                // For types 1 and 2, the remote cover wins. Otherwise localThumb
                                // is loaded as a URL when it contains "http", or as a local File.
                                // For example, an empty cover with localThumb "/sdcard/a.jpg"
                                // loads that file.
                                if (annexEntity.type.equals("1") || annexEntity.type.equals("2")) {
                                    if (!TextUtils.isEmpty(annexEntity.cover)) {
                                        GlideUtil.loadIcon(getContext(), annexEntity.cover, uploadIv, R.mipmap.default_img);
                                    } else if (!TextUtils.isEmpty(annexEntity.localThumb) && annexEntity.localThumb.contains("http")) {
                                        GlideUtil.loadIcon(getContext(), annexEntity.localThumb, uploadIv, R.mipmap.default_img);
                                    } else {
                                        // 本地文件
                                        GlideUtil.loadIcon(getContext(), new File(annexEntity.localThumb), uploadIv, R.mipmap.default_img);
                                    }
                                } else if (annexEntity.type.equals("3")) {
                                    // 语音
                                    GlideUtil.loadIcon(getContext(), "", uploadIv, R.mipmap.voice_default_img);
                                } else if (annexEntity.type.equals("6")) {
                                    // Type 6 takes no cover into account: localThumb is loaded as
                                    // a URL or a file, with the music icon as the placeholder.
                                    if (!TextUtils.isEmpty(annexEntity.localThumb) && annexEntity.localThumb.contains("http")) {
                                        GlideUtil.loadIcon(getContext(), annexEntity.localThumb, uploadIv, R.mipmap.icon_music);
                                    } else {
                                        // 本地文件
                                        GlideUtil.loadIcon(getContext(), new File(annexEntity.localThumb), uploadIv, R.mipmap.icon_music);
                                    }
                                } else if (annexEntity.type.equals("5")) {
                                    // Types 5, 4 and 8 always load the cover and differ only in
                                    // their placeholder image.
                                    GlideUtil.loadIcon(getContext(), annexEntity.cover, uploadIv, R.mipmap.link_default_img);
                                } else if (annexEntity.type.equals("4")) {
                                    GlideUtil.loadIcon(getContext(), annexEntity.cover, uploadIv, R.mipmap.default_img);
                                } else if (annexEntity.type.equals("8")) {
                                    GlideUtil.loadIcon(getContext(), annexEntity.cover, uploadIv, R.mipmap.default_img);
                                } else if (annexEntity.type.equals("7")) {
                                    if (!TextUtils.isEmpty(annexEntity.localThumb)&&annexEntity.localThumb.contains("http")){
                                        GlideUtil.loadIcon(getContext(), annexEntity.localThumb, uploadIv, R.mipmap.default_img);
                                    }else{
                                        GlideUtil.loadIcon(getContext(), new File(annexEntity.localThumb), uploadIv, R.mipmap.default_img);
                                    }
                                }else if (annexEntity.type.equals(String.valueOf(10))) {
                                    // Type "10" is compared through String.valueOf, so it matches
                                    // exactly the string "10" and uses the article placeholder.
                                    GlideUtil.loadIcon(getContext(), annexEntity.cover, uploadIv, R.mipmap.article_default_img);
                                } else {
                                    // 纯文字动态
                                    GlideUtil.loadIcon(getContext(), "", uploadIv, R.mipmap.icon_text);
                                }
                            }
                        }
                    });


                } else if (msg.what == MSG_REFRESH_PRO) {
                    // The int is captured here because the Message may be recycled once
                    // handleMessage returns, before the posted runnable runs.
                    int progress = msg.getData().getInt("progress");
                    LogUtil.d(TAG + " pro: " + progress);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            setProgress(progress);
                        }
                    });
                } else if (msg.what == MSG_RESULT_SUCCESS) {
                    Bundle data = msg.getData();
                    // Questions send their id as "questionId" and carry no review status. For them
                    // releaseInfoStatus keeps its earlier value, which is 0 until a dynamic
                    // success sets it.
                    if (uploadType == PUBLISH_QA) {
                        id = data.getString("questionId");
                    } else {
                        id = data.getString("dynamicId");
                        releaseInfoStatus = data.getInt("releaseInfoStatus");
                    }

                    // These fields are kept for the share actions shown on success. A key missing
                    // from the bundle makes its field null.
                    uploadH5Url = data.getString("uploadH5Url");
                    title = data.getString("title");
                    content = data.getString("content");
                    // setUploadStatus posts itself to the main looper, because this runs off the
                    // main thread.
                    setUploadStatus(UPLOAD_SUCCESS);
                } else if (msg.what == MSG_RESULT_FAIL) {
                    setUploadStatus(UPLOAD_FAIL);
                }
            }
        };
    }

    /**
     * Static, so the flag is shared by every instance. It decides whether retry republishes or
     * reuploads.
     */
    public static boolean isPublishFail;

    /**
     * Status codes understood by setUploadStatus.
     */
    final static int UPLOADING = 1;
    final static int UPLOAD_SUCCESS = 2;
    final static int UPLOAD_FAIL = 3;

    /**
     * Filled by MSG_RESULT_SUCCESS and read by the review and share click handlers. They stay
     * empty until a success arrives.
     */
    private String id = "";
    private int releaseInfoStatus = 0;
    private String uploadH5Url = "";
    private String title = "";
    private String content = "";

    /**
     * Needs the inflated children to exist, because the findViewById results are cast and used
     * without null checks.
     */
    public void init(final boolean isAutoRefresh) {
        this.isAutoRefresh = isAutoRefresh;
        // Registers this view as the target of the proxy's progress and result callbacks.
        UploadFileProxy.getInstance().setUploadFileView(this);
        uploadIv = (RoundRectImageView) findViewById(R.id.uploadIv);
        proFl = (RoundRectFrameLayout) findViewById(R.id.proFl);
        proTv = (TextView) findViewById(R.id.proTv);
        uploadStatusTv = (TextView) findViewById(R.id.uploadStatusTv);
        verifyTv = (TextView) findViewById(R.id.verifyTv);
        uploadRetryTv = (TextView) findViewById(R.id.uploadRetryTv);
        uploadDeleteTv = (TextView) findViewById(R.id.uploadDeleteTv);
        uploadReviewTv = (TextView) findViewById(R.id.uploadReviewTv);
        uploadProView = (UploadProImageView) findViewById(R.id.uploadProView);
        shareWeChatLl = (LinearLayout) findViewById(R.id.shareWeChatLl);
        vipTagLl = findViewById(R.id.vipTagLl);
        // Hidden here and shown again only in the published-success branch, for VIP users.
        vipTagLl.setVisibility(GONE);
        uploadRetryTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network, a failure is shown at once instead of retrying. Otherwise the
                // card is reset to 0% before the proxy retries.
                if (!NetworkUtils.isNetAvailable(getContext())) {
                    Message message = new Message();
                    message.what = MSG_RESULT_FAIL;
                    if (mHandler != null) {
                        mHandler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = MSG_REFRESH_PRO;
                    Bundle bundle = new Bundle();
                    bundle.putInt("progress", 0);
                    message.setData(bundle);
                    if (mHandler != null) {
                        mHandler.sendMessage(message);
                    }

                    // A failed publish step is retried on its own; any other failure restarts the
                    // upload.
                    if (isPublishFail) {
                        UploadFileProxy.getInstance().retryPublish();
                    } else {
                        UploadFileProxy.getInstance().retryUpload();
                    }
                }
            }
        });

        uploadDeleteTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShow is cleared first, so later status updates cannot make the card visible
                // again through setVisibility.
                isShow = false;
                UploadFileProxy.getInstance().cancelUpload();
                setVisibility(GONE);
            }
        });

        uploadReviewTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isShow = false;
                // Question ids are parsed as int, so id must hold a number here. An empty id would
                // throw NumberFormatException.
                if (uploadType == PUBLISH_QA) {
                    ARouter.getInstance().build("/app/QADetailActivity")
                            .withInt("id", Integer.parseInt(id))
                            .navigation(getContext());
                } else {
                    ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                            .withString("dynamic_id", id)
                            .navigation(getContext());
                }
                setVisibility(GONE);
            }
        });

        // Each share click records an analytics event and then calls shareWechat: 2 shares to
        // Moments, 1 shares to a chat.
        findViewById(R.id.wechatMomentLl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(getContext(), "xqd_community_successfully_published_share_pyq");
                shareWechat(2);
            }
        });

        findViewById(R.id.wechatLl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(getContext(), "xqd_community_successfully_published_share_wechat");
                shareWechat(1);
            }
        });
    }


    // ================================ 微信分享 =========================================== //

    private void shareWechat(int shareType) {
        // Task 121 is completed only when the share reports success.
        ShareCallback callback = result -> {
            if (result) {
                // 只有分享成功后才完成任务
                TaskGuideManager.getInstance().completeTask(getContext(), 121, false);
            }
        };

        if (uploadType == PUBLISH_QA) {
            String imgUrl = "";
            // Media types 1, 2, 6 and 7 share localThumb and every other type shares cover,
            // matching where the thumbnail came from. With no annex the image URL is empty.
            if (annexEntity!=null){
                imgUrl = annexEntity.type.equals("1") || annexEntity.type.equals("2") || annexEntity.type.equals("6") || annexEntity.type.equals("7") ?
                        annexEntity.localThumb : annexEntity.cover;
            }
            if (shareType == 1) {
                // Uses three %s placeholders, so the id is inserted as text and the trailing 0
                // argument is ignored by String.format.
                String pagePath = String.format("pages/question/question?uid=%s&from=app&inviteCode=%s&id=%s"
                        , UserConfig.getInstance().getUid(), UserConfig.getInstance().getInviteCode()
                        , id, 0);
                ShareUtils.shareMiniProgramToWechat(getContext(), "MINI_PROGRAM_ID_PLACEHOLDER", pagePath
                        , "http://www.sharepage.example/", imgUrl, title, content, callback);

            } else if (shareType == 2) {
                // 分享Url到朋友圈
                ShareUtils.shareUrlToWechatMoments(getContext(), uploadH5Url, imgUrl, title, content, callback);
            }
        } else {
            String imgUrl = "";
            if (annexEntity!=null){
                imgUrl = annexEntity.type.equals("1") || annexEntity.type.equals("2") || annexEntity.type.equals("6") || annexEntity.type.equals("7") ?
                        annexEntity.localThumb : annexEntity.cover;
            }
            Map<String, String> params = new HashMap<>();
            // The annex type is passed as an int, or -1 when there is no annex. The shared title
            // and content are read back from the TITLE and CONTENT keys of the map afterwards.
            DynamicParamsHelper.getShareTitleAndContent(params, title, content, annexEntity != null ? Integer.parseInt(annexEntity.type) : -1, UserConfig.getInstance().getNickName());
            String shareTitle = params.get("TITLE");
            String shareContent = params.get("CONTENT");
            if (shareType == 1) {
                // The %d placeholders need ints, so the dynamic id is parsed. A non-numeric id
                // throws here before any share starts.
                String pagePath = String.format("pages/detail/detail?uid=%s&from=app&inviteCode=%s&wid=%d&type=%d"
                        , UserConfig.getInstance().getUid(), UserConfig.getInstance().getInviteCode()
                        , Integer.parseInt(id), 0);
                ShareUtils.shareMiniProgramToWechat(getContext(), "MINI_PROGRAM_ID_PLACEHOLDER", pagePath
                        , "http://www.sharepage.example/", imgUrl, shareTitle, shareContent, callback);
            } else if (shareType == 2) {
                ShareUtils.shareUrlToWechatMoments(getContext(), uploadH5Url, imgUrl, shareTitle, shareContent, callback);
            }
        }
    }

    /**
     * Shortcut that queues the message with no delay.
     */
    public void notify(Message message) {
        notify(message, 0);
    }


    public void notify(Message message, long delayMillis) {
        // Only queues the message. All handling happens later on the handler thread.
        if (mHandler != null) {
            mHandler.sendMessageDelayed(message, delayMillis);
        }
    }

    public void notifyFail() {
        Message message = new Message();
        message.what = MSG_RESULT_FAIL;
        notify(message);
    }

    /**
     * uploadType and the static flag are set before queueing, so the failure state and the next
     * retry both see them.
     */
    public void notifyPubFail(int type) {
        this.uploadType = type;
        isPublishFail = true;
        notifyFail();
    }

    /**
     * The caller's message is forwarded unchanged. The handler reacts to it only if its what is
     * MSG_RESULT_SUCCESS and its bundle carries the id keys.
     */
    public void notifyPubSuccess(int type, Message message) {
        this.uploadType = type;
        isPublishFail = false;
        notify(message);
    }


    /**
     * Must run on the main thread, because it sets view properties directly after setUploadStatus
     * applies its own update.
     */
    public void setProgress(int pro) {
        // On the main thread this status update runs synchronously. The progress and text below
        // then overwrite the reset it applies. For example, pro 45 shows the uploading card with
        // "45%".
        setUploadStatus(UPLOADING);
        uploadProView.setProgress(pro);
        proFl.setVisibility(VISIBLE);
        proTv.setText(pro + "%");

    }

    /**
     * Runs directly on the main thread and otherwise posts to the main looper, so it is safe to
     * call from the upload thread. It sets
     * isShow before calling setVisibility(VISIBLE), because the override would otherwise keep the
     * view GONE.
     */
    public void setUploadStatus(final int uploadStatus) {
        Runnable statusTask = new Runnable() {
            @Override
            public void run() {
                // Every status, including failure, forces the card visible and hides the share row
                // until the success branch shows it again.
                isShow = true;
                shareWeChatLl.setVisibility(GONE);
                uploadProView.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                // The uploading state hides retry, delete and review, so no action can be started
                // mid-upload.
                if (uploadStatus == UPLOADING) {
                    uploadProView.setBackgroundResource(R.mipmap.file_uploading);
                    uploadRetryTv.setVisibility(GONE);
                    uploadDeleteTv.setVisibility(GONE);
                    uploadReviewTv.setVisibility(GONE);
                    uploadStatusTv.setText("正在上传中");
                    verifyTv.setText("分享真实的生活图片视频，更容易被推荐");
                    proFl.setVisibility(VISIBLE);
                } else if (uploadStatus == UPLOAD_SUCCESS) {
                    proFl.setVisibility(GONE);
                    // In auto-refresh mode the success icon, share row and broadcasts below are
                    // skipped. After 500 ms the card hides and an AutoDynamicRefresh local
                    // broadcast is sent.
                    if (isAutoRefresh) {
                        // This runnable always runs on the main thread, so the no-argument Handler
                        // binds to the main looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setVisibility(GONE);
                                Intent intent = new Intent(getContext().getPackageName() + ".AutoDynamicRefresh");
                                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                            }
                        }, 500);

                        // Returns from the runnable only, skipping the rest of the success branch.
                        return;
                    }

                    uploadProView.setBackgroundResource(R.mipmap.file_upload_success);
                    uploadRetryTv.setVisibility(GONE);
                    uploadDeleteTv.setVisibility(GONE);
                    uploadReviewTv.setVisibility(GONE);
                    // Status 0 means published, which shows the share row and sends refresh
                    // broadcasts. Any other value means the upload waits for review and shows a
                    // review notice without sharing.
                    if (releaseInfoStatus == 0) {
                        uploadStatusTv.setText("发布成功");
                        verifyTv.setText("分享给好友，获得更多流量");
                        shareWeChatLl.setVisibility(VISIBLE);
                        if (UserConfig.getInstance().getIsVip()) {
                            vipTagLl.setVisibility(VISIBLE);
                        } else {
                            vipTagLl.setVisibility(GONE);
                        }

                        // The success card hides itself after 2 seconds. isShow stays true, so a
                        // later status can show it again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setVisibility(GONE);
                            }
                        }, 2000);

                        // The publish broadcast carries the id only when one arrived, so listeners
                        // never receive an empty dynamicId.
                        BroadcastManager.newBuilder(getContext(), ".refresh.mine.dynamic").sendBroadCast();
                        if (!TextUtils.isEmpty(id)) {
                            Intent intent = new Intent(getContext().getPackageName() + ".refresh.discovery.dynamic.publish");
                            intent.putExtra("dynamicId", id);
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                        }

                    } else {
                        uploadStatusTv.setText("上传成功");
                        verifyTv.setText("等待审核后才能发布到社区");
                    }
                    // Both success and failure fill the progress ring to 100.
                    uploadProView.setProgress(100);
                } else if (uploadStatus == UPLOAD_FAIL) {
                    // Failure hides the percentage and offers retry and delete.
                    proFl.setVisibility(GONE);
                    uploadProView.setBackgroundResource(R.mipmap.file_upload_fail);
                    uploadRetryTv.setVisibility(VISIBLE);
                    uploadDeleteTv.setVisibility(VISIBLE);
                    uploadReviewTv.setVisibility(GONE);
                    uploadStatusTv.setText("出错了!");
                    verifyTv.setText("");
                    uploadProView.setProgress(100);
                }
            }
        };
        // Running inline on the main thread keeps the status applied before setProgress sets the
        // progress that follows.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            statusTask.run();
        } else {
            new Handler(Looper.getMainLooper()).post(statusTask);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already started a thread, so this recreates it only after a detach
        // has quit it.
        if (mHandlerThread == null) {
            initProHandler();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // quitSafely still handles messages already due, drops later delayed ones, and then stops
        // the thread. Nulling the field lets the next attach start a new one.
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }
    }

    // 只有 isShow 为 true 时才允许显示
    @Override
    public void setVisibility(int visibility) {
        // Any value other than GONE, including INVISIBLE, becomes VISIBLE when isShow is true and
        // GONE otherwise.
        if (visibility == GONE) {
            super.setVisibility(GONE);
        } else {
            if (isShow) {
                super.setVisibility(VISIBLE);
            } else {
                super.setVisibility(GONE);
            }
        }
    }
}
