package com.eltaria.h5;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.android.arouter.launcher.ARouter;
import top.zibin.luban.OnCompressListener;
import com.cyteno.media.GalleryUtil;
import com.cyteno.media.audio.DiscoveryRecordAudioUtils;
import com.cyteno.media.scan.Callback;
import com.cyteno.media.scan.parser.MediaParser;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageActivity;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageFunQuiz;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLink;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLinkGame;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.PicToH5;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.utils.DiscoveryCommentInputManager;
import com.eltaria.gallery.bean.NetPicEntity;
import com.eltaria.h5.entity.ShareAlternativeEntity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.DateUtil;
import com.eltaria.util.StringUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.UploadManager;
import com.eltaria.widget.flow.TopicEntity;
import com.eltaria.widget.webview.BridgeWebView;
import com.eltaria.widget.webview.CallBackFunction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/WebActivity")
public class WebActivity extends BaseActivity implements DiscoveryCommentInputManager.OnTextFetcher {
    private String title;
    private String url;
    private boolean isNoTitle;
    private String from;
    private String audioPath;
    private int audioTime;
    private ArrayList<PicToH5> albumPics;

    /**
     * 传感器管理器
     */
    private SensorManager sensorManager;
    /**
     * 加速度传感器
     */
    private Sensor accelerometer;
    /**
     * 摇动次数（每次大幅移动算一次）
     */
    private int shakeCount = 0;
    /**
     * 上次检测到摇动的时间（毫秒时间戳）
     */
    private long lastShakeTime = 0;
    /**
     * 标记是否正在监听手机摇动传感器
     */
    private boolean isShakeListening = false;
    /**
     * 标记摇动监听是否因生命周期而暂停
     */
    private boolean isShakePausedByLifecycle = false;

    /**
     * 传感器事件回调
     */
    private SensorEventListener shakeListener;
    private BridgeWebView mWv;
    private int webType;
    private boolean hasBack;

    private String firstUrl;

    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // 10000 is the request code, so the result must be matched against 10000 when it comes
        // back.
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10000);
    }

    /*
     * 录制音频，录制成功后弹出评论输入框。
     * */
    private void recordAudio() {
        DiscoveryRecordAudioUtils.record(mContext, new DiscoveryRecordAudioUtils.Callback() {
            @Override
            public void onComplete(int checkResult, String path, int time) {
                // The recorder callback may arrive off the UI thread, so the comment input dialog
                // is shown on it. An empty path means nothing was recorded and no dialog appears.
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(path)) {
                        audioPath = path;
                        audioTime = time;
                        // 140 is passed to the comment input together with the recorded path and
                        // duration.
                        DiscoveryCommentInputManager.getInstance().show(WebActivity.this, null, null,
                                "点赞是美德，评论显真情", 140, path, time,
                                "", false, true, "H5社区内容详情页", WebActivity.this);
                    }
                });
            }
        });
    }

    private void refreshUserDecorationCache() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getUserInfo(UserConfig.getInstance().getString("UID"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                               @Override
                               public void onSuccess(UserInfoBean t) throws Exception {
                                   super.onSuccess(t);
                                   // Decoration fields are written only when present, so a missing
                                   // field keeps the value that was cached before.
                                   if (t == null) {
                                       return;
                                   }
                                   if (t.getAvatarDecoration() != null) {
                                       UserConfig.getInstance().setAvatarDecoration(t.getAvatarDecoration());
                                   }
                                   if (t.getMessageDecoration() != null) {
                                       UserConfig.getInstance().setString(SpContants.DRESS_BUBBLE_LEFT,
                                               t.getMessageDecoration().getLeft_icon());
                                       UserConfig.getInstance().setString(SpContants.DRESS_BUBBLE_RIGHT,
                                               t.getMessageDecoration().getRight_icon());
                                       UserConfig.getInstance().setString(SpContants.DRESS_BUBBLE_IOS_LEFT,
                                               t.getMessageDecoration().getIos_left_icon());
                                       UserConfig.getInstance().setString(SpContants.DRESS_BUBBLE_IOS_RIGHT,
                                               t.getMessageDecoration().getIos_right_icon());
                                       UserConfig.getInstance().setString(SpContants.DRESS_BUBBLE_FONT_COLOR,
                                               t.getMessageDecoration().getBubble_font_color());
                                   }
                               }
                           }, new ThrowableConsumer(mContext) {
                               @Override
                               public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                                   // Positive error codes are reported as handled, so only those
                                   // are kept from further default handling.
                                   return errorCode > 0;
                               }
                           }
                );
    }

    private void saveImageResult(String str, int code, File f) {
        if (mWv == null) {
            return;
        }
        // The status is inserted unquoted, so str must already be a JSON literal, for example true
        // or a quoted string.
        mWv.callHandler("afterSavePic", "{\"status\":" + str + ",\"type\":" + code + "}", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
        // A media scan is requested only when a file was written, so the saved image appears in
        // the gallery.
        if (f != null) {
            mContext.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(f)));
        }
    }

    private void selectImageForAlbum(List<PicToH5> list, String url) {
        ArrayList<AlbumFile> legacyList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                PicToH5 picToH5 = list.get(i);
                // An entry with an asset id is resolved to a local media file and skipped when the
                // file is no longer found; an entry without one is treated as a network picture
                // identified by its id and URL.
                if (!TextUtils.isEmpty(picToH5.getAssetId())) {
                    AlbumFile file = MediaParser.getMediaFileById(mContext, picToH5.getAssetId());
                    if (file != null) {
                        legacyList.add(file);
                    }
                } else {
                    NetPicEntity entity = new NetPicEntity();
                    entity.setPic_id(picToH5.getId());
                    entity.setMediaType(1);
                    entity.setImg_url(picToH5.getImageUrl());
                    entity.setImageUrl(picToH5.getImageUrl());
                    legacyList.add(entity);
                }
            }
        }

        // Earlier results are cleared before the gallery opens, so the page receives only the
        // current selection; albumPics may still be null here, and it is created lazily in the
        // callback.
        if (albumPics != null && !albumPics.isEmpty()) {
            albumPics.clear();
        }
        GalleryUtil.startGalleryForImage(mContext, "影集制作", 20, true, legacyList, new Callback<List<AlbumFile>>() {
            @Override
            public void scanComplete(List<AlbumFile> albumFiles) {
                if (albumFiles != null && !albumFiles.isEmpty()) {
                    if (albumPics == null) {
                        albumPics = new ArrayList<>();
                    }
                    ArrayList<AlbumFile> uploadList = new ArrayList<>();
                    for (int i = 0; i < albumFiles.size(); i++) {
                        AlbumFile albumFile = albumFiles.get(i);
                        // Pictures that were already uploaded before this selection are reused as
                        // they are, network pictures are wrapped directly, and only local files go
                        // into the upload list.
                        PicToH5 picToH5 = hasUploaded(list, albumFile);
                        if (picToH5 != null) {
                            albumPics.add(picToH5);
                        } else if (albumFile instanceof NetPicEntity) {
                            NetPicEntity entity = (NetPicEntity) albumFile;
                            albumPics.add(new PicToH5(entity.getImageUrl(), 1, entity.getPic_id()));
                        } else {
                            uploadList.add(albumFile);
                        }
                    }

                    if (!uploadList.isEmpty()) {
                        getTitleBarHelper().showLoadingView(mContext, "生成影集中...");
                        UploadManager.getInstance().upload(mContext, uploadList, new UploadManager.OnUploadProgressListener() {
                            private boolean hasFailed = false;

                            @Override
                            public void onUploadComplete(String id, int progress, int type, int picId, String picUrl, String success) {
                                // Progress -1 marks a failed upload, which is dropped from the
                                // album; intermediate progress values return early and are not
                                // counted as finished.
                                if (progress == -1) {
                                    hasFailed = true;
                                } else if (progress == 100 && picUrl != null) {
                                    albumPics.add(new PicToH5(picUrl, 0, String.valueOf(picId), id));
                                } else {
                                    return;
                                }

                                // The upload list is matched by id only, so the temporary
                                // AlbumFile carries just the id parsed from the callback;
                                // Integer.parseInt throws if the id string is not numeric.
                                AlbumFile file = new AlbumFile();
                                file.setId(Integer.parseInt(id));
                                // Each completed or failed file is removed; the loading view is
                                // hidden and the page is notified only once every file has
                                // reported back, so a file that never reports keeps the loading
                                // view up.
                                uploadList.remove(file);

                                if (uploadList.isEmpty()) {
                                    getTitleBarHelper().hideLoadingView();
                                    if (hasFailed) {
                                        AppToast.showCustomText1(mContext, "上传失败的照片已移除");
                                    }
                                    if (!albumPics.isEmpty()) {
                                        // With no target URL the pictures go to the current page
                                        // through the bridge; otherwise the page at that URL is
                                        // loaded and the picture list is not passed.
                                        if (TextUtils.isEmpty(url)) {
                                            mWv.callHandler("newConcatDaysincList", JSON.toJSONString(albumPics), null);
                                        } else {
                                            mWv.loadUrl(url);
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        if (!albumPics.isEmpty()) {
                            if (TextUtils.isEmpty(url)) {
                                mWv.callHandler("newConcatDaysincList", JSON.toJSONString(albumPics), null);
                            } else {
                                mWv.loadUrl(url);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initParams() {
        super.initParams();
        String url = getIntent().getStringExtra("Web");
        webType = getIntent().getIntExtra("webType", 0);
        if (!TextUtils.isEmpty(url)) {
            try {
                float lat = SpManager.getCommonInstance().getFloat("LAT");
                float lng = SpManager.getCommonInstance().getFloat("LON");
                // Location and device model are appended as query parameters; if the URL cannot be
                // rebuilt the raw extra is kept. firstUrl records the URL the page was opened
                // with.
                this.url = Uri.parse(url).buildUpon()
                        .appendQueryParameter("lng", String.valueOf(lng))
                        .appendQueryParameter("lat", String.valueOf(lat))
                        .appendQueryParameter("ph", android.os.Build.MODEL)
                        .build().toString();
            } catch (Exception e) {
                this.url = url;
            }
            firstUrl = this.url;
        }
        hasBack = getIntent().getBooleanExtra("Back", true);
        title = getIntent().getStringExtra("Title");
        isNoTitle = getIntent().getBooleanExtra("isNoTitle", false);
        from = getIntent().getStringExtra("from");
        albumPics = (ArrayList<PicToH5>) getIntent().getSerializableExtra("ALBUM_PICS");
        IntentFilter filter = new IntentFilter(getPackageName() + ".Publish");
        filter.addAction(getPackageName() + ".PageDetail");
        filter.addAction(getPackageName() + ".DeleteAll");
        filter.addAction(getPackageName() + ".ForceRefresh");
        filter.addAction(getPackageName() + ".playAppFloatMusic");
        // Registered on the application context's local broadcast manager, so the receiver has to
        // be unregistered with that same instance or it will outlive this activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                receiver,
                filter);
    }

    private void setWebTitle(WebView webView) {
        // The title comes from the current history item; when there is none, the title bar keeps
        // its previous title.
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        WebHistoryItem currentItem = webBackForwardList.getCurrentItem();
        if (currentItem != null) {
            getTitleBarHelper().setTitle(currentItem.getTitle());
        }
    }

    /*
     * 将分享结果回调给前端h5。
     * */
    private void shareCallBack(String code) {
        // Only the string "true", ignoring case, completes task 121. The code is put into the JSON
        // unquoted, so it has to be a valid JSON literal such as true or false.
        if (Boolean.parseBoolean(code)) {
            TaskGuideManager.getInstance().completeTask(mContext, 121, false);
        }
        if (mWv == null) return;
        String json = "{\"code\":" + code + "}";
        mWv.callHandler(
                "shareCallback",
                json,
                null);
    }

    /**
     * 分享到社区
     */
    private void shareToCommunity(String id, String url, String cover, String name) {
        TopicEntity topicEntity = new TopicEntity();
        topicEntity.setId("162");
        topicEntity.setTitle("玩影集,记录生活美好");
        // Opens publishing under the fixed topic "162" carrying the album data, then closes this
        // page.
        ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                .withBoolean("isAlbumPublish", true)
                .withSerializable("TOPIC", topicEntity)
                .withString("albumId", id)
                .withString("albumH5Url", url)
                .withString("albumCoverUrl", cover)
                .withString("albumName", name)
                .navigation(mContext);
        // Calling finish here also tears down the WebView through the override below.
        finish();
    }

    /**
     * 发送游戏邀请
     */
    private void skipSendGameMessage(ShareAlternativeEntity entity) {
        MessageLinkGame message = new MessageLinkGame();
        message.setUrl(entity.getPath());
        message.setIcon(entity.getImageurl());
        message.setTitle(entity.getTitle());
        message.setDesc(entity.getDesc());
        C2CChatManagerKit.sendMessage(
                MessageInfoUtil.buildCustomLinkGameMessage(message),
                entity.getUid(),
                entity.getNickname(),
                new IUIKitCallBack() {
                    @Override
                    public void onError(String module, int code, String desc) {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        // The chat page opens only after the game invite has been sent
                        // successfully; errors are ignored.
                        ActivityConTroller.toChatUser(mContext, entity.getUid(), entity.getNickname());
                    }
                });
    }

    private void skipToChat(ShareAlternativeEntity entity) {
        Serializable content;
        // The share type picks the chat message type. Types 1 and 10 are rewritten to 18 and 26
        // for the conversation picker, and unknown types fall back to an activity share with type
        // 4. Type 5 produces no content, so nothing is opened.
        switch (entity.getShareType()) {
            case 0:
                MessageLink messageLink = new MessageLink("", entity.getImageurl(), entity.getTitle(), entity.getDesc());
                messageLink.setUrl(entity.getPath());
                messageLink.setLargeIcon(entity.getLargeIcon());
                messageLink.setExtraData(entity.getExtraData());
                content = messageLink;
                break;
            case 1:
                MessageLinkGame message = new MessageLinkGame();
                message.setUrl(entity.getPath());
                message.setIcon(entity.getImageurl());
                message.setTitle(entity.getTitle());
                message.setDesc(entity.getDesc());
                content = message;
                entity.setShareType(18);
                break;
            case 9:
                content = new MessageActivity(entity.getTitle(), entity.getImageurl(), entity.getPath(), TextUtils.isEmpty(entity.getTag()) ? "活动" : entity.getTag(), 0);
                break;
            case 4:
                content = new MessageActivity(entity.getTitle(), entity.getImageurl(), entity.getPath());
                break;
            case 5:
                content = null;
                break;
            case 10:
                MessageFunQuiz funQuiz = new MessageFunQuiz();
                funQuiz.content = "我参加了一场趣味答题活动，快来参加，比比谁是知识超人";
                content = funQuiz;
                entity.setShareType(26);
                break;
            default:
                // 其他类型统一按活动分享处理
                entity.setShareType(4);
                content = new MessageActivity(entity.getTitle(), entity.getImageurl(), entity.getPath());
                break;
        }
        if (content == null) {
            return;
        }
        // The entity's share type, possibly rewritten above, is passed as TYPE together with the
        // message content.
        ARouter.getInstance().build("/tim/ConversationSelectActivity")
                .withInt("TYPE", entity.getShareType())
                .withSerializable("CONTENT", content).navigation(mContext);
    }

    /**
     * 开始监听手机摇动
     */
    private void startShakeListener() {
        // 已经在监听则不重复注册
        if (isShakeListening) {
            return;
        }
        // 初始化传感器管理器
        if (sensorManager == null) {
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        }
        // 获取加速度传感器（TYPE_ACCELEROMETER）
        if (accelerometer == null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // 设备不支持加速度传感器
        if (accelerometer == null) {
            // Devices without an accelerometer never start listening, and isShakeListening stays
            // false.
            return;
        }
        // 重置摇动计数和时间
        shakeCount = 0;
        lastShakeTime = 0;
        // 创建传感器监听器
        shakeListener = new SensorEventListener() {
            // Shake detection: a reading counts only when the magnitude of the three accelerometer
            // axes exceeds 15 m/s² and more than 400 ms have passed since the last counted shake.
            // At rest the magnitude is about 9.8 (gravity), so for example readings of (12, 8, 6)
            // give about 15.6 and count, while (3, 4, 8) gives about 9.4 and are ignored.
            @Override
            public void onSensorChanged(SensorEvent event) {
                // 获取三轴加速度值（单位：m/s²）
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                /*
                 * 计算三轴合加速度的模
                 * 静止状态时约为重力加速度 9.8 左右
                 * 用户摇动手机时加速度远大于此值
                 */
                double acceleration = Math.sqrt(x * x + y * y + z * z);
                long now = System.currentTimeMillis();
                // 判断合加速度是否超过 15，且距离上次摇动超过 400ms
                if (acceleration > 15.0 && (now - lastShakeTime) > 400L) {
                    lastShakeTime = now;
                    shakeCount++;
                    // 如果 WebView 正常，则通过桥接回调 H5
                    if (mWv != null) {
                        // The sensor callback is not guaranteed to run on the UI thread, so the
                        // bridge call is posted to the WebView; the posted runnable reads
                        // shakeCount when it runs, so two quick shakes may both report the later
                        // count.
                        mWv.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        mWv.callHandler(
                                                "startPhoneShake",
                                                String.valueOf(shakeCount),
                                                null
                                        );
                                    }
                                }
                        );
                    }
                }
            }

            /**
             * 传感器精度变化回调（不做处理）
             */
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        // 以 SENSOR_DELAY_UI 频率注册监听器
        sensorManager.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        // 标记为正在监听状态
        isShakeListening = true;
    }

    /**
     * 停止监听手机摇动
     */
    private void stopShakeListener() {
        // 未在监听则直接返回
        if (!isShakeListening) {
            return;
        }
        if (sensorManager != null && shakeListener != null) {
            sensorManager.unregisterListener(shakeListener);
        }
        isShakeListening = false;
        // 清除生命周期暂停标记
        isShakePausedByLifecycle = false;
    }

    /*
     *压缩上传图片
     * */
    private void uploadDeal(String path) {
        BitmapUtil.compressImage(mContext, path, new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // The upload carries the compressed file, its extension and the current time as
                // filming_time.
                String extension = StringUtil.getExtension(file.getAbsolutePath());
                Map<String, Object> params = new HashMap<>();
                params.put("extension", extension);
                params.put("file", file);
                String time = DateUtil.getCurrentDateWithTime();
                params.put("filming_time", time);
                RetrofitManagerUD.getInstance().uploadFileCommon(params, new JsonConsumer<UploadFileResponseBean>(mContext) {
                    @Override
                    public void onSuccess(UploadFileResponseBean t) throws Exception {
                        // On success the page receives the upload response as JSON; on any failure
                        // it receives "0".
                        mWv.callHandler("afterFamilyPortrait", JSON.toJSONString(t), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppToast.makeShortToast(mContext, "上传失败");
                        mWv.callHandler(
                                "afterFamilyPortrait",
                                "0",
                                new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {

                                    }
                                });
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                AppToast.makeShortToast(mContext, "压缩失败");
                mWv.callHandler(
                        "afterFamilyPortrait",
                        "0",
                        new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
            }
        });
    }

    @Override
    public void finish() {
        // Teardown order matters: the WebView is detached from its parent and blanked before its
        // clients are cleared and it is destroyed. mWv is nulled so later callbacks that check for
        // null stop touching it; callbacks that do not check will throw.
        if (mWv != null) {
            mWv.clearHistory();
            ((ViewGroup) mWv.getParent()).removeView(mWv);
            mWv.loadUrl("about:blank");
            mWv.stopLoading();
            mWv.setWebChromeClient(null);
            mWv.setWebViewClient(null);
            mWv.clearCache(true);
            mWv.destroy();
            mWv = null;
            System.gc();
        }
        super.finish();
    }

}
