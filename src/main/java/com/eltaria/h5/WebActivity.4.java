package com.eltaria.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.GalleryUtil;
import com.cyteno.media.audio.DiscoveryRecordAudioUtils;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.cyteno.media.scan.Callback;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.PicToH5;
import com.eltaria.common.utils.DiscoveryCommentInputManager;
import com.eltaria.common.widget.TaskScanTimeView;
import com.eltaria.discovery.util.DiscoveryUtils;
import com.eltaria.net.NetContants;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.net.upload.OnUploadListener;
import com.eltaria.net.upload.UploadFileManager;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.AppToast;
import com.eltaria.util.FileUtil;
import com.eltaria.util.NotificationUtil;
import com.eltaria.util.PushIntentUtils;
import com.eltaria.util.StringUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.TaskParserHelp;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.webview.BridgeWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/app/WebActivity")
public class WebActivity extends BaseActivity implements DiscoveryCommentInputManager.OnTextFetcher {

    private LinearLayout mRootWebViewLayout;
    private BridgeWebView mWv;
    private TextView loadFailedTV;
    private int audioTime;
    private String musicUrl;       //播放音频地址
    private boolean backToLastPage;
    private String url;
    private boolean isCompleteNotifyTask = false;

    // android 5.0以上文件选择回调
    private ValueCallback<Uri[]> uploadMessageAboveL;

    private ArrayList<PicToH5> albumPics;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private SensorEventListener shakeListener;
    private boolean isShakeListening = false;
    private boolean isShakePausedByLifecycle = false;

    @Override
    public Object layout() {
        return R.layout.activity_web;
    }

    @Override
    public void loadData() {
        // With no network the WebView is detached from its layout and the failure text is shown
        // instead, so the page is never loaded for this launch.
        if (!NetworkUtils.isNetAvailable(mContext)) {
            loadFailedTV.setVisibility(View.VISIBLE);
            mRootWebViewLayout.removeAllViews();
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The version parameter is appended only once; a URL that already carries "version="
        // anywhere, even inside another parameter, is left untouched.
        if (!url.contains("version=")) {
            // Uri parsing is wrapped so a malformed URL keeps its original value and still goes on
            // to load below.
            try {
                url = Uri.parse(url).buildUpon()
                        .appendQueryParameter("version", "9610")
                        .toString();
            } catch (Exception nullex) {
                nullex.printStackTrace();
            }
        }
        // Game pages load with a fixed Referer header, no title bar and no cache headers, and they
        // return before the type=4 browse timer is considered.
        if (url.contains("https://games.glinks.cn")) {//游戏跳转
            setStatusBar(true, 0);
            getTitleBarHelper().hideTitleBar();
            Map<String, String> map = new HashMap<>();
            map.put("Referer", "https://games.glinks.cn");
            mWv.loadUrl(url, map);
            return;
        }
        LogUtil.d("webLoadUrl:" + url);
        Map<String, String> map = new HashMap<>();
        map.put("Cache-Control", "no-cache");
        map.put("Pragma", "no-cache");
        mWv.loadUrl(url, map);
        //type为4时，启动浏览计时
        String type = Uri.parse(url).getQueryParameter("type");
        // Only the exact value "4" starts the browse timer; a missing or empty type is skipped.
        if (!TextUtils.isEmpty(type) && type.equals("4")) {
            View viewById = findViewById(R.id.taskScanTimeView);
            DiscoveryUtils.startTimerWithScan((TaskScanTimeView) viewById, 138);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10000 is the file chooser result; any other code is ignored here.
        if (requestCode == 10000) {
            // Without a pending file chooser callback there is nothing to answer, so the result is
            // dropped.
            if (null == uploadMessageAboveL) {
                return;
            }
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // On these two page prefixes the back key does nothing at all, so the page cannot be left
        // with it.
        if (!TextUtils.isEmpty(url) && (url.startsWith(NetContants.getH5URL() + "/album/pages/red/rain")
                || url.startsWith(NetContants.getH5URL() + "/common/question/entry"))) {
            return;
        }
        // When backToLastPage is set, back opens the top activity instead of walking the WebView
        // history.
        if (backToLastPage) {
            PushIntentUtils.openTopActivity(mContext, 0, 0, true, true);
        } else if (mWv != null && mWv.canGoBack()) {
            mWv.goBack();
        } else {
            finish();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        // Teardown order matters: the view is detached from its parent first, then loads a blank
        // page and has its clients cleared, so no callback reaches this activity while destroy
        // runs.
        if (null != mWv) {
            mWv.clearHistory();

            ((ViewGroup) mWv.getParent()).removeView(mWv);
            mWv.loadUrl("about:blank");
            mWv.stopLoading();
            mWv.setWebChromeClient(null);
            mWv.setWebViewClient(null);
            mWv.clearCache(true);
            mWv.destroy();
            // Cleared so the upload callbacks, which check mWv for null, skip posting into a
            // destroyed view.
            mWv = null;
            System.gc();
        }
        if (albumPics != null && !albumPics.isEmpty()) {
            albumPics.clear();
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        stopShakeListener();
        // Playback is stopped only when neither dynamic nor sleep music is active, so those keep
        // playing after the page closes.
        if (!SoundPlayerManager.getInstance().isPlayDynamicMusic && !SoundPlayerManager.getInstance().isPlaySleepMusic) {
            SoundPlayerManager.getInstance().stopPlay();
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public boolean onFetch(String text, String filePath, String fileName, String musicUrl, boolean isNeedAnonymous) {
        // A comment needs either text or a file; when both are empty the user is warned and false
        // is returned.
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(filePath)) {
            AppToast.showCustomText1(mContext, "评论内容不能为空...");
            return false;
        }
        // 回调给H5 ...
        commentCallBack(text, "", "", filePath, fileName);
        return true;
    }

    @Override
    public boolean onFetchAudio(String audioPath, String imgId, String imgUrl, String filePath, boolean isNeedAnonymous) {
        // audioTime is the field value, not a parameter of this callback.
        uploadAudio(this, filePath, audioPath, audioTime, isNeedAnonymous, imgId, imgUrl);
        return true;
    }

    //上传语音
    public void uploadAudio(Context context, String filePath, String audioDstPath, int audioTime, boolean isNeedAnonymous, String imgId, String imgUrl) {
        String fileExt = StringUtil.getExtension(audioDstPath);
        Map<String, Object> params = new HashMap<>();

        File audioFile = new File(audioDstPath);
        params.put("name", audioFile.getName());
        // File.length() gives 0 when the file does not exist, so a missing recording is sent as
        // size 0.
        params.put("size", audioFile.length());
        params.put("extension", fileExt);
        params.put("duration", audioTime);

        params.put("file", audioFile);
        params.put("type", 3);
        params.put("origin", 1);
        params.put("position", 2);
        // The object key is derived from the local path, so the same path maps to the same key for
        // a resumed upload.
        params.put("baseUrl", AliyunManager.getInstance().getObjectKey(audioDstPath));
        params.put("mime", "audio/mpeg");

        AliyunManager.getInstance().resumableUpload(audioDstPath, new OnProgressListener() {
            @Override
            public void onProgress(int precent, long uploadSize, long totalSize) {

            }

            @Override
            public void onError(Throwable e) {
                AppToast.showCustomText1(context, "语音上传失败");
            }

            @Override
            public void onCompleted(Object result) {
                // Only an UploadFileResponseBean result reaches the page; any other result is
                // ignored without a message.
                if (result instanceof UploadFileResponseBean) {
                    UploadFileResponseBean audioBean = (UploadFileResponseBean) result;
                    commentCallBack("", audioBean.getBaseUrl(), String.valueOf(audioBean.getId()), imgId, imgUrl);
                }
            }
        }, params);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Sleep music keeps playing in the background, while any other sound is paused with the
        // page.
        if (!SoundPlayerManager.getInstance().isPlaySleepMusic) {
            SoundPlayerManager.getInstance().pausePlay();
        }
        if (mWv != null) {
            mWv.removeCallbacks(null);
            mWv.onPause();
        }
        DiscoveryUtils.endTimerWithScan();
        // The shake listener is unregistered only when it was active, and the flag records that
        // onResume must register it again.
        if (isShakeListening && sensorManager != null && shakeListener != null) {
            sensorManager.unregisterListener(shakeListener);
            isShakePausedByLifecycle = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.pageStart("h5页面");
        // mWv is used without a null check, so this relies on it being set before the first
        // resume.
        mWv.onResume();
        if (!TextUtils.isEmpty(musicUrl)) {
            // The looping player starts 200 ms after resume; playStop restarts the same URL, so
            // the sound repeats until stopped elsewhere.
            mWv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundPlayerManager.getInstance().playRecorder(musicUrl, new SoundPlayerManager.PlaySoundAdapter() {
                        @Override
                        public void playStop() {
                            SoundPlayerManager.getInstance().playRecorder(musicUrl, this);
                        }
                    });

                }
            }, 200);
        }
        // Task 130 completes at most once, and only after notification permission has been granted
        // while the flag is set.
        if (isCompleteNotifyTask && !TaskParserHelp.getInstance().isDoneTask(mContext, 130)
                && NotificationUtil.checkNotificationPermission(mContext)) {
            TaskGuideManager.getInstance().completeTask(mContext, 130, false);
        }
        // Only a listener paused by onPause is registered again, so one stopped on purpose stays
        // off.
        if (isShakePausedByLifecycle && sensorManager != null && accelerometer != null && shakeListener != null) {
            sensorManager.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
            isShakePausedByLifecycle = false;
        }
    }

    @Override
    public void onStop() {
        // An active recording is stopped before the activity stops, so it never goes on in the
        // background.
        if (DiscoveryRecordAudioUtils.isRecording()) {
            DiscoveryRecordAudioUtils.stopMp3Record(true);
        }
        super.onStop();
    }


    /**
     * Returns {type, params}; on invalid JSON both entries stay null, and missing keys give empty
     * strings.
     */
    public String[] parseJSON(String params) {
        String[] strings = new String[2];
        try {
            JSONObject jsonObject = new JSONObject(params);
            strings[0] = jsonObject.optString("type");
            strings[1] = jsonObject.optString("params");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strings;
    }


    @Override
    public void recordVoice() {
        recordAudio();
    }

    /**
     * 从相册选择媒体（视频或图片）
     *
     * @param coverMediaType 封面类型（图片或视频）
     */
    public void selectDynamicPhoto(final int coverMediaType) {
        // A cover media type of 20 passes 1 as the extra picker argument and every other type
        // passes 0.
        GalleryUtil.startGalleryForMedia(mContext, "h4_dynamic_pub", coverMediaType,
                coverMediaType == 20 ? 1 : 0, true, new Callback<List<AlbumFile>>() {


                    @Override
                    public void scanComplete(List<AlbumFile> albumFile) {
                        if (albumFile != null && albumFile.size() > 0) {

                            // Only the first item's media type decides the branch; type 1 uploads
                            // the whole list as images.
                            if (albumFile.get(0).getMediaType() == 1) { //图片
                                ProgressDialog.show(mContext, false, "上传图片中");
                                AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Uploading runs on the disk IO executor, so the dialog is
                                        // cancelled and the page is called back on the main
                                        // thread.
                                        UploadFileManager builder = new UploadFileManager.Builder()
                                                .setUploadImgPos(2)
                                                .build();
                                        // The list is copied before it goes to the uploader, so
                                        // later changes to the picker's list do not affect the
                                        // upload.
                                        List<AlbumFile> photoList = new ArrayList<>(albumFile);
                                        builder.uploadMultiFiles(photoList, new OnUploadListener() {
                                            @Override
                                            public void onSuccess(final List<UploadFileResponseBean> resultBeans) {

                                                // An empty success list leaves the progress dialog
                                                // open, since it is cancelled only inside this
                                                // branch.
                                                if (resultBeans != null && resultBeans.size() > 0) {
                                                    JSONArray jsonArray = new JSONArray();
                                                    for (int i = 0; i < resultBeans.size(); i++) {
                                                        UploadFileResponseBean p = resultBeans.get(i);
                                                        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                                                        jsonObject.put("id", p.getId());
                                                        jsonObject.put("baseUrl", p.getBaseUrl());
                                                        jsonObject.put("coverUrl", p.getCoverUrl());
                                                        // Type 2 marks images for the page; the video branch
                                                        // sends 1.
                                                        jsonObject.put("type", 2);//图片
                                                        jsonArray.add(jsonObject);
                                                    }
                                                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ProgressDialog.cancel();
                                                            if (mWv != null) {
                                                                // 把上传结果交给页面
                                                                mWv.post(() -> mWv.evaluateJavascript("javascript:getModelImageFunc("
                                                                        + jsonArray.toJSONString() + ")", value -> {
                                                                }));
                                                            }
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onFail(List<UploadFileResponseBean> e) {
                                                // Failed items are still sent to the page with the
                                                // same function as successes, after the error toast.
                                                if (e != null && e.size() > 0) {
                                                    JSONArray jsonArray = new JSONArray();
                                                    for (int i = 0; i < e.size(); i++) {
                                                        UploadFileResponseBean p = e.get(i);
                                                        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                                                        jsonObject.put("id", p.getId());
                                                        jsonObject.put("baseUrl", p.getBaseUrl());
                                                        jsonObject.put("coverUrl", p.getCoverUrl());
                                                        jsonObject.put("type", 2);//图片
                                                        jsonArray.add(jsonObject);
                                                    }
                                                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ProgressDialog.cancel();
                                                            AppToast.showShortText(mContext, "上传文件失败");
                                                            if (mWv != null) {
                                                                mWv.post(() -> mWv.evaluateJavascript("javascript:getModelImageFunc("
                                                                        + jsonArray.toJSONString() + ")", value -> {
                                                                }));
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    // With no failure details only the dialog is closed
                                                    // and a toast shown; the page is not called.
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ProgressDialog.cancel();
                                                            AppToast.showShortText(mContext, "上传文件失败");
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onProgress(int progress) {

                                            }
                                        });
                                    }
                                });
                            } else {
                                final AlbumFile albumFileBean = albumFile.get(0);
                                // Media types other than 1 and 2 are rejected before any upload
                                // starts.
                                if (albumFileBean.getMediaType() != 2) {
                                    AppToast.showCustomText1(mContext, "格式不对");
                                    return;
                                }
                                ProgressDialog.show(mContext, false, "上传视频中");
                                AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        UploadFileManager uploadFileManager = new UploadFileManager();
                                        uploadFileManager.uploadSingleVideo(albumFileBean, new OnUploadListener() {
                                            @Override
                                            public void onSuccess(final List<UploadFileResponseBean> resultBeans) {

                                                if (resultBeans != null && resultBeans.size() > 0) {
                                                    JSONArray jsonArray = new JSONArray();
                                                    for (int i = 0; i < resultBeans.size(); i++) {
                                                        UploadFileResponseBean p = resultBeans.get(i);
                                                        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                                                        jsonObject.put("id", p.getId());
                                                        jsonObject.put("baseUrl", p.getBaseUrl());
                                                        jsonObject.put("coverUrl", p.getCoverUrl());
                                                        jsonObject.put("type", 1);//视频
                                                        jsonArray.add(jsonObject);
                                                    }
                                                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ProgressDialog.cancel();
                                                            if (mWv != null) {
                                                                mWv.post(() -> mWv.evaluateJavascript("javascript:getModelImageFunc("
                                                                        + jsonArray.toJSONString() + ")", value -> {
                                                                }));
                                                            }
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onFail(List<UploadFileResponseBean> e) {
                                                // A failed video upload closes the dialog with no
                                                // toast and no callback to the page; it may also run
                                                // off the main thread.
                                                ProgressDialog.cancel();
                                            }

                                            @Override
                                            public void onProgress(int progress) {
                                            }
                                        });
                                    }
                                });
                            }

                        }

                    }
                });

    }


    public void showRankImgShareDialog(final Context context, final String rankImgUrl) {
        // The target file path is chosen before the dialog opens and is shared by the discovery
        // and chat options.
        final File desFile = FileUtil.getNewFile(FileUtil.getExternalMediaDirs(context, "image"), "Image", ".jpg");
        ADialog.newBuilder()
                .with(context)
                .width(1.0f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .layoutId(R.layout.dialog_share)
                .viewVisible(R.id.discoveryTv, View.VISIBLE)
                .viewVisible(R.id.chatTv, View.VISIBLE)
                .viewVisible(R.id.wechatMomentsTv, View.VISIBLE)
                .viewOnClickDismissListener(R.id.discoveryTv, (dialog, positionView) -> shareToDiscovery(context, rankImgUrl, desFile, dialog, positionView))
                .viewOnClickDismissListener(R.id.chatTv, (dialog, positionView) -> shareToChat(rankImgUrl, desFile, context, dialog, positionView))
                .viewOnClickDismissListener(R.id.wechatTv, (dialog, positionView) -> shareToWechat(context, rankImgUrl, dialog, positionView))
                .viewOnClickDismissListener(R.id.wechatMomentsTv, (dialog, positionView) -> shareToMoments(context, rankImgUrl, dialog, positionView))
                .viewOnClickDismissListener(R.id.cancelTV, null)
                .outsideTouchable(false)
                .gravity(Gravity.BOTTOM)
                .show();
    }

    /**
     * Convenience form with an empty title.
     */
    public static void newInstance(Context context, String url, String from, boolean isNeedBack, boolean isHideTitleBar) {
        newInstance(context, url, "", from, isNeedBack, isHideTitleBar);
    }

    public static void newInstance(Context context, String url, String title, String from, boolean isNeedBack, boolean isHideTitleBar) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("Web", url);
        intent.putExtra("Title", title);
        intent.putExtra("from", from);
        intent.putExtra("Back", isNeedBack);
        intent.putExtra("isNoTitle", isHideTitleBar);
        // A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is required
        // for startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
