package com.eltaria.h5;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyteno.media.scan.Callback;
import com.cyteno.media.scan.MediaSC;
import com.cyteno.media.scan.parser.ImageParser;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.APPSharedUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.MediaMessageBean;
import com.eltaria.bean.PicToH5;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.utils.DiscoveryCommentInputManager;
import com.eltaria.common.widget.ProgressView;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.util.ShareDynamicUtils;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.ClipBoardUtil;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.webview.BridgeWebView;
import com.eltaria.widget.webview.CallBackFunction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/app/WebActivity")
public class WebActivity extends BaseActivity implements DiscoveryCommentInputManager.OnTextFetcher {
    public static final String TAG = "WebActivity";
    private static final int REQUEST_CODE_AUDIO_RECORD = 1001;
    private String audioPath;
    private int audioTime;
    private static final int REQUEST_CODE_FOR_SELECT = 3002;
    private String musicUrl;
    private FrameLayout flBack;
    private TextView tvBack;
    private LinearLayout mRootWebViewLayout;
    private BridgeWebView mWv;
    private ProgressView progressView;
    private boolean hasBack;
    private boolean backToLastPage;
    private boolean isInspectFace = false;
    private TextView loadFailedTV;
    private boolean isNoTitle;
    private String url, title, from;
    private int webType;
    private ArrayList<PicToH5> albumPics;
    private int previewImgIndex = -1;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private DiscoveryViewModel mDiscoveryViewModel;
    private DiscoveryDynamicEntity dynamicEntity;
    private HashMap<String, String> storeParasm;
    private HashMap<String, String> deleteParams;
    private String firstUrl;
    private boolean isCompleteNotifyTask = false;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private SensorEventListener shakeListener;
    private int shakeCount = 0;
    private long lastShakeTime = 0;
    private boolean isShakeListening = false;
    private boolean isShakePausedByLifecycle = false;
    /**
     * Compared against acceleration from the shake listener; a lower value makes shaking trigger
     * more easily.
     */
    private static final int SHAKE_THRESHOLD = 15; // 灵敏度阈值
    /**
     * The minimum time between two counted shakes, in milliseconds.
     */
    private static final int SHAKE_INTERVAL = 400; // 震动间隔时间(毫秒)

    private void addDiscoveryObservable() {
        mDiscoveryViewModel.getAlbumModelObservable().observe(this, albumModelBean -> {
            url = createWebUrl(albumModelBean.getBgmType(), albumModelBean.getId(), albumModelBean.getTitle(),albumModelBean.getTencentMusicKey(),albumModelBean.getTitle());
            selectImageForAlbum(null, url);
        });

        mDiscoveryViewModel.getStoreDynamicObservable().observe(this, aBoolean -> {
            String dynamicId = storeParasm.get("DYNAMIC_ID");
            Log.d(TAG, "webisCollect01: " + dynamicEntity.isCollect());
            // The collect state in effect before the request comes from storeParasm, not from
            // dynamicEntity, so the toggle below flips the value that was sent; a missing key
            // parses as false.
            boolean oldCollect = Boolean.parseBoolean(storeParasm.get("isCollect"));
            // The success dialog only shows when the item moves from not collected to collected;
            // uncollecting, or any other combination, shows a plain toast.
            if (!oldCollect && Boolean.valueOf(aBoolean)) {
                ShareDynamicUtils.getInstance().showStoreSuccessDialog(mContext);
            } else {
                AppToast.showCustomText1(mContext, "操作成功");
            }
            if (dynamicEntity != null) {
                // Operated entities keep their collect flag on the operation object, so the new
                // state has to be written there rather than on the entity.
                if (dynamicEntity.getIsOperate() == 1) {
                    dynamicEntity.getOperation().isCollect = !oldCollect;
                } else {
                    dynamicEntity.setCollect(!oldCollect);
                }
            }
        });
        mDiscoveryViewModel.getDeleteDynamicObservable().observe(this, isSuccess -> {
            if (isSuccess) {
                // The delete broadcast is only sent when delete params were recorded; the page
                // finishes on any successful delete either way.
                if (deleteParams != null && deleteParams.size() > 0) {
                    Intent intent = new Intent(getPackageName() + ".h5.dynamic.delete");
                    intent.putExtra("dynamicId", deleteParams.get("DYNAMIC_ID"));
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                }
                finish();
            }
        });
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(intent.getAction());
            // Every action is matched with the package name as prefix, so senders must build the
            // action string the same way.
            if ((getPackageName() + ".Close").equals(intent.getAction())) {
                finish();
            } else if ((getPackageName() + ".Publish").equals(intent.getAction())) {
                finish();
            } else if ((getPackageName() + ".PageDetail").equals(intent.getAction())) {
                mWv.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else if ((getPackageName() + ".DeleteAll").equals(intent.getAction())) {
                // Reopens the first URL of this page with the back flag set, then closes this
                // instance.
                newInstance(mContext, firstUrl, from, true, false);
                finish();
            } else if ((getPackageName() + ".ForceRefresh").equals(intent.getAction())) {
                // Reloads the current url value, which an album template selection may have
                // replaced.
                mWv.post(new Runnable() {
                    @Override
                    public void run() {
                        mWv.loadUrl(url);
                    }
                });
            } else if ((getPackageName() + ".playAppFloatMusic").equals(intent.getAction())) {
                mWv.post(new Runnable() {
                    @Override
                    public void run() {
                        mWv.evaluateJavascript("javascript:h5StopMusic()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                Log.d(TAG, "h5StopMusic() onReceiveValue");
                            }
                        });
                    }
                });
            }
        }
    };

    private void checkClipboard(ClipboardManager clipboardManager) {
        String label = ClipBoardUtil.getClipBoardLabel(clipboardManager);
        String content = ClipBoardUtil.getClipBoardContent(clipboardManager);
        // The stored value is label plus content, so this check skips clipboard text that was
        // already handled and then relabelled with the "_BBMM" suffix below.
        if (!TextUtils.isEmpty(content) && !APPSharedUtils.getClipboardContent(mContext).equals(label + content)) {
            mWv.callHandler("openShopMask", content, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    LogUtil.d(data);
                    if ("success".equals(data)) {
                        // 标记已处理过的剪贴板内容，避免重复弹出
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(label + "_BBMM", content));
                        APPSharedUtils.setClipboardContent(mContext, label + "_BBMM" + content);
                    }
                }
            });
        }
    }

    private String createWebUrl(int bgmType, String pid, String artiTitle, String musicName,String musicLibName) {
        // Only bgmType 2 adds the music parameters; every other type gets the base editor URL with
        // pid and title. The values are put into the query as they are, without encoding.
        if (bgmType == 2) {
            return NetContants.getH5URL() + "/album/pages/template-editor/index?pid=" + pid + "&inputVal=" + artiTitle +"&itemId="+musicName+"&musicName="+musicLibName;
        } else {
            return NetContants.getH5URL() + "/album/pages/template-editor/index?pid=" + pid + "&inputVal=" + artiTitle;
        }
    }

    /**
     * Passes empty strings for title and from.
     */
    public static void newInstance(Context context, String url, boolean hasBack, boolean isNoTitle) {
        newInstance(context, url, "", "", hasBack, isNoTitle);
    }

    /**
     * 发送消息给h5，告诉他评论发送成功。
     *
     * @param content
     * @param audioUrl
     * @param audioId
     * @param imgId
     * @param imgUrl
     */
    private void commentCallBack(String content, String audioUrl, String audioId, String imgId, String imgUrl) {
        JSONObject callBackJson = new JSONObject();
        try {
            callBackJson.put("content", content);
            callBackJson.put("audio_url", audioUrl);
            callBackJson.put("audio_id", audioId);
            if (!TextUtils.isEmpty(imgId)) {
                callBackJson.put("imgId", imgId);
                callBackJson.put("imgUrl", imgUrl);
            }
            // The dynamic id is only added when the comment input manager has one, so the page can
            // tell which item the comment belongs to.
            String wid = DiscoveryCommentInputManager.getInstance().getDynamicId();
            if (!TextUtils.isEmpty(wid)){
                callBackJson.put("wid",wid);
            }

            if (mWv != null) {
                // Runs on the WebView's thread through post, and the callback JSON is spliced
                // straight into the JavaScript call as an object literal.
                mWv.post(() -> mWv.evaluateJavascript("javascript:h5SendBtn(" + callBackJson.toString() + ")", s -> {
                }));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private PicToH5 hasUploaded(List<PicToH5> data, AlbumFile albumFile) {
        // Matches on asset id against the album file id as a string; entries with an empty asset
        // id are skipped, and null is returned when nothing matches.
        if (data == null) return null;
        for (PicToH5 picToH5 : data) {
            if (!TextUtils.isEmpty(picToH5.getAssetId())) {
                if (picToH5.getAssetId().equals(albumFile.getId() + "")) {
                    return picToH5;
                }
            }
        }
        return null;
    }

    private void joinGroup(IslandBean islandBean) {
        ProgressDialog.show(mContext, false);
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .joinIsland(islandBean.getGid(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String jsonStr) throws Exception {
                        ProgressDialog.cancel();
                        JSONObject data = new JSONObject(jsonStr);
                        boolean joinStatus = data.optBoolean("joinStatus");
                        String level = data.optString("level");
                        // A failed join that comes with a level means the user's level is too low;
                        // the limit dialog is shown and no join handling follows.
                        if (!joinStatus && !TextUtils.isEmpty(level)) {
                            IslandViewModel.showLevelLimitDialog(mContext, level);
                            return;
                        }
                        String chatRoomMsg = data.optString("chatRoomMsg");
                        if (!TextUtils.isEmpty(chatRoomMsg)) {
                            AppToast.showCustomText1(mContext, chatRoomMsg);
                        }
                        AppToast.makeShortToast(mContext, "加入群组成功");
                        // The join flag is set to 1 just above, so the check below always takes
                        // the detail-page branch and the group cover branch is not reached here.
                        islandBean.setIsJoin(1);
                        BroadcastManager.newBuilder(mContext, ".join.island").withString("ISLAND_ID", islandBean.getGid()).sendBroadCast();
                        if (islandBean.getIsJoin() == 1) { //已加入
                            ARouter.getInstance().build("/app/IslandDetailActivity")
                                    .withString("GID", islandBean.getGid())
                                    .withInt("TAB_INDEX", 0)
                                    .navigation(mContext);
                        } else {
                            ActivityConTroller.toGroupCover(mContext, islandBean.getGid());
                        }

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // Only positive server codes are handled here: 403 shows the
                        // recommend-group dialog and any other code shows the message. Returning
                        // true marks the error as consumed, so zero or negative codes fall through
                        // to the default handling.
                        if (code > 0) {
                            if (403 != code) {
                                AppToast.makeShortToast(mContext, msg);
                            }
                            if (403 == code) {
                                DialogManage.getInstance().showRecommendJoinGroupDialog(mContext);
                            }
                        }
                        return code > 0;
                    }
                });
    }

    private void jumpPreviewPage(DiscoveryDynamicEntity dynamicEntity, int position) {

        // A video at the tapped position opens the video pager with one cloned entity per video,
        // each holding a single attachment; the start index is always 0, not the tapped position.
        if (dynamicEntity.getPics().get(position).getAnnexType() == 1) {
            try {
                ArrayList<DiscoveryDynamicEntity> videos = new ArrayList<>();
                for (AnnexEntity annexEntity : dynamicEntity.getPics()) {
                    if (annexEntity.getAnnexType() == 1) {
                        List<AnnexEntity> annexEntityList = new ArrayList<>();
                        DiscoveryDynamicEntity entity = dynamicEntity.clone();
                        annexEntityList.add(annexEntity);
                        entity.setPics(annexEntityList);
                        videos.add(entity);
                    }
                }
                int currentIndex = 0;
                ARouter.getInstance().build("/app/discovery/DiscoveryVideosActivity")
                        .withSerializable("dynamic_data", videos)
                        .withInt("position", currentIndex)
                        .withInt("page", 1)
                        .navigation();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

        } else {
            // Types other than 1, 2 and 7 are left out of the preview list, so POS can point at a
            // different item than the one tapped when such attachments come before it.
            ArrayList<PreviewBean> photoDatas = new ArrayList<>();
            for (AnnexEntity annexEntity : dynamicEntity.getPics()) {
                if (annexEntity.getAnnexType() == 1) {
                    photoDatas.add(new PreviewBean(annexEntity.getBaseUrl(), null, annexEntity.getCoverUrl(), "", ""));
                } else if (annexEntity.getAnnexType() == 2) {
                    photoDatas.add(new PreviewBean(annexEntity.getBaseUrl(), null, ""));
                } else if (annexEntity.getAnnexType() == 7) {
                    photoDatas.add(new PreviewBean(annexEntity.getBaseUrl(), null, ""));
                }
            }

            ARouter.getInstance().build("/gallery/PreviewActivity")
                    .withParcelableArrayList("photo_datas", photoDatas)
                    .withInt("POS", position)
                    .withBoolean("MORE", true)
                    .withBoolean("photoWall", false)
                    .withBoolean("hasPraise", false)
                    .withBoolean("showMoreMenu", true)
                    .withBoolean("showTips", false)
                    .navigation(mContext);
        }
    }

    /**
     * 保存排行榜图片到本地后跳转到发布页
     *
     * @param mContext
     * @param rankImgUrl
     */
    private void publishRankImg(Context mContext, String rankImgUrl, File toFile, View lowerTitleBtn, View upperTitleEt) {
        ProgressDialog.show(mContext, false);
        Glide.with(mContext)
                .asBitmap()
                .load(rankImgUrl)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        try {
                            // The JPEG is written at quality 100 and the stream is closed before
                            // the media scan. After the scan, the parsed album entry is passed on
                            // to the publish page.
                            FileOutputStream out = new FileOutputStream(toFile);
                            resource.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                            new MediaSC(mContext).scan(toFile, new Callback<String>() {
                                @Override
                                public void scanComplete(String path) {
                                    ProgressDialog.cancel();
                                    AlbumFile albumFile = ImageParser.getMediaFileByPath(mContext, toFile.getPath());
                                    ArrayList<AlbumFile> files = new ArrayList<>();
                                    files.add(albumFile);
                                    ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                            .withBoolean("isShowArticlePublish", false)
                                            .withParcelableArrayList("album_list", files)
                                            .navigation(mContext);

                                }
                            });
                        } catch (IOException e) {
                            AppToast.showCustomText(mContext, R.mipmap.failed, "保存图片失败，请重新分享");
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 转发排行榜到聊天页面
     *
     * @param imageUrl
     * @param mContext
     */
    private void forwardRankImg(String imageUrl, File toFile, Context mContext, View lowerTitleBtn, View upperTitleEt) {

        RetrofitManagerUD.getInstance()
                .donwloadFile(imageUrl, toFile, new OnProgressListener() {
                    @Override
                    public void onProgress(int currentProgress, long totalProgress, long totalSize) {

                    }

                    @Override
                    public void onCompleted(Object file) {
                        ProgressDialog.cancel();
                        // The media scanner broadcast makes the downloaded image show up in the
                        // gallery before the conversation picker opens.
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(toFile)));
                        ARouter.getInstance()
                                .build("/tim/ConversationSelectActivity")
                                .withInt("TYPE", 7)
                                .withSerializable("CONTENT", new MediaMessageBean(toFile.getPath()))
                                .withBoolean("SKIP_TO_CHAT", false)
                                .navigation(mContext);

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialog.cancel();
                        AppToast.showCustomText(mContext, R.mipmap.failed, "保存图片失败，请重新分享");
                    }
                });
    }

    private static void shareRankImgToWechat(Context mContext, String imgUrl, View contentV, View bgV) {
        ShareUtils.shareImgToWechat(mContext, imgUrl);
    }

    private static void shareRankImgToMoments(Context mContext, String imgUrl, View contentV, View bgV) {
        ShareUtils.shareImgToWechatMoments(mContext, imgUrl);
    }

    private void loadAd() {
        MGAdsManager.with(mContext)
                .setAdsType(1)
                .setAdsCodeId("YOUR_AD_CODE_ID")
                .setPageFrom("h5_fun_quiz")
                .setAdsCallBack(new MGAdsCallBack() {
                    @Override
                    public void onAdShow(Object o) {
                        // 广告位展示上报
                        if (ToolsUtils.isDouYinChannel()) {
                            MobAgentUtils.addAgent(mContext, "xqd_show_ad_mango", new Pair<String, String>("type", "趣味答题-激励广告"));
                        }

                    }

                    @Override
                    public void onClose(Object o) {
                        // 广告关闭
                        MobAgentUtils.addAgent(mContext, "xqd_ad_close", new Pair<String, String>("type", "趣味答题"));
                        // The close argument is cast to boolean; only a true value tells the page
                        // the answer ad has ended.
                        if ((boolean) o) {
                            if (mWv != null) {
                                mWv.post(() -> mWv.evaluateJavascript("javascript:endAdvertiseAnswer()", s -> {

                                }));
                            }
                        }
                    }

                    @Override
                    public void onError(Object o) {
                        MobAgentUtils.addAgent(mContext, "xqd_ad_error", new Pair<String, String>("type", "趣味答题 error" + o.toString()));
                        DialogUtil.showNotBindAccountError(mContext, "温馨提示", "暂时没有广告了，稍后再试吧");
                    }

                    @Override
                    public void onReward(Object o) {
                        // The reward argument is also treated as a boolean that decides whether
                        // the answer passed or failed.
                        MobAgentUtils.addAgent(mContext, "xqd_ad_Verification", new Pair<String, String>("type", (boolean) o ? "趣味答题通过" : "趣味答题没通过"));
                    }
                })
                .loadVideoAd(mContext);
    }

    /**
     * 多图选择
     *
     * @param data
     * @param requestCode
     * @param resultCode
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    // The array is sized from the clip item count; picking three images gives
                    // three URIs in selection order.
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A single-item data string replaces any multi-select ClipData URIs gathered
                // above, so when both are present only that one URI is returned.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Always hands the file chooser a result, null when cancelled or not RESULT_OK, so the
        // page's file input is released; the callback is then cleared because each chooser
        // callback may be answered only once.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }
}
