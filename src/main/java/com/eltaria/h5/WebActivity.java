/*
 * Runs an H5 page inside a BridgeWebView and carries out the page's native requests, such as
 * navigation, sharing, uploads, payments, gifts, ads, shake tracking and audio. initParams
 * decorates the launch URL and registers a local broadcast receiver. initViews configures the
 * WebView and registers the "h5App" handler. loadData needs the url from initParams and the mWv
 * from initViews before it can load anything. Each bridge call is split by parseJSON into a type
 * code and a params string and dispatched through one if-else chain. Answers go back through the
 * bridge callback, through callHandler, or through evaluateJavascript on global page functions.
 */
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
import android.content.IntentFilter;
import android.hardware.SensorEvent;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import com.alibaba.fastjson.JSON;
import top.zibin.luban.OnCompressListener;
import com.cyteno.media.GalleryUtil;
import com.cyteno.media.audio.DiscoveryRecordAudioUtils;
import com.cyteno.media.scan.parser.MediaParser;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageActivity;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageFunQuiz;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLink;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLinkGame;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.gallery.bean.NetPicEntity;
import com.eltaria.h5.entity.ShareAlternativeEntity;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.DateUtil;
import com.eltaria.util.StringUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.UploadManager;
import com.eltaria.widget.flow.TopicEntity;
import io.reactivex.functions.Consumer;
import java.io.Serializable;
import java.util.Map;
import android.Manifest;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ImageView;
import androidx.lifecycle.ViewModelProvider;
import com.alibaba.fastjson.JSONArray;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageCustomImage;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.utils.ChatTrunkDialogUtil;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.LogoutManager;
import com.eltaria.base.common.RemoteLogUtil;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.StatusBarUtil;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.bean.OpenTrunkRewardBean;
import com.eltaria.bean.UserInfoDetailValueBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.bean.WxPayEntity;
import com.eltaria.common.activity.ReportActivity;
import com.eltaria.common.activity.VideoPlayActivity;
import com.eltaria.common.push.MessageReceiverManager;
import com.eltaria.controller.PublishStartController;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.fragment.DiscoveryCommentFragment;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.discovery.util.AppFloatUtil;
import com.eltaria.h5.entity.BarControlEntity;
import com.eltaria.h5.entity.PreviewH5;
import com.eltaria.h5.entity.SaveImageEntity;
import com.eltaria.h5.entity.ShareAlbumEntity;
import com.eltaria.h5.entity.ShareEntity;
import com.eltaria.h5.entity.TitleEntity;
import com.eltaria.h5.entity.WxXcx;
import com.eltaria.live.LiveRoomAudienceActivity;
import com.eltaria.login.util.ShareCallback;
import com.eltaria.login.util.WXUtil;
import com.eltaria.mine.fragment.AbsMineFragment;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.tim.UserGroupDialog;
import com.eltaria.tim.utils.GroupExtensionDialogUtil;
import com.eltaria.util.AdHelper;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FaceDetectorUtils;
import com.eltaria.util.FileUtil;
import com.eltaria.util.ForbadeActionDialogUtil;
import com.eltaria.util.NotificationUtil;
import com.eltaria.util.PaymentManager;
import com.eltaria.util.TaskParserHelp;
import com.eltaria.widget.SvgaUtil;
import com.eltaria.widget.flow.ThemeEntity;
import com.eltaria.widget.gallary.GallerySwitcher;
import com.eltaria.widget.gallary.ImageLoader;
import com.eltaria.widget.webview.BridgeHandler;
import java.util.Calendar;
import java.util.Iterator;
import android.os.Looper;
import com.eltaria.common.widget.TaskScanTimeView;
import com.eltaria.discovery.util.DiscoveryUtils;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.upload.OnUploadListener;
import com.eltaria.net.upload.UploadFileManager;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.PushIntentUtils;

@Route(path = "/app/WebActivity")
public class WebActivity extends BaseActivity implements DiscoveryCommentInputManager.OnTextFetcher {
    public static final String TAG = "WebActivity";
    private static final int REQUEST_CODE_AUDIO_RECORD = 1001;
    /**
     * Local file of the last recording made by recordAudio. It is written only when the recorder
     * returns a non-empty path.
     */
    private String audioPath;
    /**
     * Length of that recording as the recorder reports it. onFetchAudio passes it to uploadAudio
     * as the duration field, so recordAudio must set it before an audio comment is sent.
     */
    private int audioTime;
    private static final int REQUEST_CODE_FOR_SELECT = 3002;
    /**
     * Sound the page asked to loop through bridge type 78. While it is non-empty, onResume
     * restarts the loop after a 200 ms delay.
     */
    private String musicUrl;
    private FrameLayout flBack;
    private TextView tvBack;
    private LinearLayout mRootWebViewLayout;
    /**
     * Bridge-enabled WebView. finish and onDestroy destroy it and set it to null, which is why
     * posted runnables and async callbacks test it for null before use.
     */
    private BridgeWebView mWv;
    /** The bridge's chooseImage action, which waits for the image picker's result (request code 1003). */
    private app.bridge.image.ChooseImageHandler chooseImageHandler;
    /**
     * Thin progress bar added as the first child of the browser layout. It is hidden one second
     * after a load reaches 100.
     */
    private ProgressView progressView;
    /**
     * Value of the "Back" extra, true when absent. When it is false, initViews hides the title
     * bar's back button.
     */
    private boolean hasBack;
    /**
     * Set to true by bridge type 74 when isGoHome is true, and never cleared. While it is true,
     * onBackPressed opens the top activity instead of stepping back in web history.
     */
    private boolean backToLastPage;
    /**
     * Taken from the "head" flag of bridge type 55. When it is true, the picked photo is uploaded
     * only if FaceDetectorUtils finds a face in it.
     */
    private boolean isInspectFace = false;
    private TextView loadFailedTV;
    /**
     * Value of the "isNoTitle" extra. When it is true, initViews hides the whole title bar.
     */
    private boolean isNoTitle;
    /**
     * url is the page address that loadData, ForceRefresh and onBackPressed use. Besides
     * initParams and loadData, it is rewritten when a load completes, by bridge types 14, 15 and
     * 87, and by the album-model observer. title and from come straight from the launch extras.
     */
    private String url, title, from;
    /**
     * Value of the "webType" extra, 0 when absent. It is handed to the BridgeWebView, and the
     * value 1 also makes downloads open in an external browser.
     */
    private int webType;
    /**
     * Album photos as PicToH5 entries. They start from the "ALBUM_PICS" extra and are rebuilt by
     * selectImageForAlbum. Bridge type 71 hands them to the page and then clears them.
     */
    private ArrayList<PicToH5> albumPics;
    /**
     * Index of the image to preview, set by bridge type 7. While it is -1, the preview callback
     * does not call jumpPreviewPage.
     */
    private int previewImgIndex = -1;
    /**
     * Pending file-chooser callback saved in onShowFileChooser. onActivityResultAboveL answers it
     * once and sets it back to null.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private DiscoveryViewModel mDiscoveryViewModel;
    /**
     * Post taken from the share payload of bridge type 67. The store observer and bridge type 82
     * read its collect state.
     */
    private DiscoveryDynamicEntity dynamicEntity;
    /**
     * Written when the share sheet's collect action is chosen. It holds DYNAMIC_ID and isCollect,
     * both as strings, with isCollect as it was before the toggle. The store observer and bridge
     * types 67 and 82 use it to flip or copy the collect state.
     */
    private HashMap<String, String> storeParasm;
    /**
     * Holds DYNAMIC_ID once a delete has been requested. The delete observer broadcasts that id,
     * and while the map is non-empty bridge type 82 sends no refresh broadcast.
     */
    private HashMap<String, String> deleteParams;
    /**
     * Launch URL after initParams has added the location and model parameters. The DeleteAll
     * broadcast relaunches the page from it.
     */
    private String firstUrl;
    /**
     * Set when new-user task 130 opens the notification settings. onResume then completes that
     * task once notification permission is granted.
     */
    private boolean isCompleteNotifyTask = false;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private SensorEventListener shakeListener;
    /**
     * Shakes counted since the listener was last started. Each new count is sent to the page as a
     * decimal string.
     */
    private int shakeCount = 0;
    /**
     * Wall-clock milliseconds of the last counted shake. Starting at 0 lets the first strong
     * reading count at once.
     */
    private long lastShakeTime = 0;
    /**
     * True between a completed startShakeListener and stopShakeListener. It keeps the listener
     * from being registered twice.
     */
    private boolean isShakeListening = false;
    /**
     * True while onPause has unregistered an active shake listener. This lets onResume re-register
     * only a listener that the page started and has not stopped.
     */
    private boolean isShakePausedByLifecycle = false;
    private static final int SHAKE_THRESHOLD = 15; // 灵敏度阈值
    private static final int SHAKE_INTERVAL = 400; // 震动间隔时间(毫秒)

    /**
     * Wires three observers to the view model. It must run after mDiscoveryViewModel is created,
     * and the observers follow this activity's lifecycle.
     */
    private void addDiscoveryObservable() {
        mDiscoveryViewModel.getAlbumModelObservable().observe(this, albumModelBean -> {
            // The album model loaded by bridge type 72 arrives here. The template-editor URL is
            // stored in url, and selectImageForAlbum later loads it once the chosen photos are
            // ready, instead of handing them to the page's handler.
            url = createWebUrl(albumModelBean.getBgmType(), albumModelBean.getId(), albumModelBean.getTitle(),albumModelBean.getTencentMusicKey(),albumModelBean.getTitle());
            // A null list means no photo is preselected in the gallery.
            selectImageForAlbum(null, url);
        });

        // Result of a collect toggle started from the share sheet. oldCollect is the state saved
        // before the toggle. For example, isCollect "false" with a true result shows the success
        // dialog, and any other combination shows a plain toast. The local entity is then set to
        // the opposite of oldCollect.
        mDiscoveryViewModel.getStoreDynamicObservable().observe(this, aBoolean -> {
            String dynamicId = storeParasm.get("DYNAMIC_ID");
            Log.d(TAG, "webisCollect01: " + dynamicEntity.isCollect());
            boolean oldCollect = Boolean.parseBoolean(storeParasm.get("isCollect"));
            if (!oldCollect && Boolean.valueOf(aBoolean)) {
                ShareDynamicUtils.getInstance().showStoreSuccessDialog(mContext);
            } else {
                AppToast.showCustomText1(mContext, "操作成功");
            }
            if (dynamicEntity != null) {
                // Operation posts keep their collect flag on the operation object; other posts
                // keep it on the entity itself.
                if (dynamicEntity.getIsOperate() == 1) {
                    dynamicEntity.getOperation().isCollect = !oldCollect;
                } else {
                    dynamicEntity.setCollect(!oldCollect);
                }
            }
        });
        // After a successful delete, other screens learn the id through a local broadcast and then
        // this page closes. A failed delete leaves the page open.
        mDiscoveryViewModel.getDeleteDynamicObservable().observe(this, isSuccess -> {
            if (isSuccess) {
                if (deleteParams != null && deleteParams.size() > 0) {
                    Intent intent = new Intent(getPackageName() + ".h5.dynamic.delete");
                    intent.putExtra("dynamicId", deleteParams.get("DYNAMIC_ID"));
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                }
                finish();
            }
        });
    }

    /**
     * Receives the local broadcasts registered in initParams. Each action is compared with the
     * package name plus a suffix, and an action with no branch is only logged.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(intent.getAction());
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
                // Starts a fresh page from firstUrl with the back button shown and the title bar
                // visible, then closes this one, so the page history is dropped.
                newInstance(mContext, firstUrl, from, true, false);
                finish();
            } else if ((getPackageName() + ".ForceRefresh").equals(intent.getAction())) {
                // Reloads the current value of url, posted so the load runs on the WebView's
                // thread.
                mWv.post(new Runnable() {
                    @Override
                    public void run() {
                        mWv.loadUrl(url);
                    }
                });
            } else if ((getPackageName() + ".playAppFloatMusic").equals(intent.getAction())) {
                // Asks the page to stop its own music by calling its global h5StopMusic function.
                // The returned value is only logged.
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

    /**
     * Offers new clipboard text to the page through the openShopMask handler. Text counts as new
     * when label plus content differs from the last handled value saved in APPSharedUtils. On
     * "success" the clip is rewritten with the label plus "_BBMM", and that same key is saved. For
     * label L and content X the saved value becomes L_BBMMX, which the next read (now labelled
     * L_BBMM) reproduces, so the same text is not offered twice.
     */
    private void checkClipboard(ClipboardManager clipboardManager) {
        String label = ClipBoardUtil.getClipBoardLabel(clipboardManager);
        String content = ClipBoardUtil.getClipBoardContent(clipboardManager);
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

    /**
     * Builds the album template-editor URL on the H5 base, appending the values as they are,
     * without encoding. For bgmType 2, pid 7, title Trip, key k and name Trip, the URL ends in
     * index?pid=7&inputVal=Trip&itemId=k&musicName=Trip. Any other bgmType stops after inputVal.
     * The album observer passes the title as both artiTitle and musicLibName.
     */
    private String createWebUrl(int bgmType, String pid, String artiTitle, String musicName,String musicLibName) {
        if (bgmType == 2) {
            return NetContants.getH5URL() + "/album/pages/template-editor/index?pid=" + pid + "&inputVal=" + artiTitle +"&itemId="+musicName+"&musicName="+musicLibName;
        } else {
            return NetContants.getH5URL() + "/album/pages/template-editor/index?pid=" + pid + "&inputVal=" + artiTitle;
        }
    }

    /**
     * Shorthand that starts the page with an empty title and an empty from value.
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
        // Reports a sent comment by calling the page's global h5SendBtn with a JSON object.
        // content, audio_url and audio_id are always present, imgId and imgUrl only when imgId is
        // non-empty, and wid when the comment input manager holds a dynamic id. Posting to the
        // WebView keeps the script call on the WebView's thread, whichever thread the caller is
        // on, such as the upload callback.
        JSONObject callBackJson = new JSONObject();
        try {
            callBackJson.put("content", content);
            callBackJson.put("audio_url", audioUrl);
            callBackJson.put("audio_id", audioId);
            if (!TextUtils.isEmpty(imgId)) {
                callBackJson.put("imgId", imgId);
                callBackJson.put("imgUrl", imgUrl);
            }
            String wid = DiscoveryCommentInputManager.getInstance().getDynamicId();
            if (!TextUtils.isEmpty(wid)){
                callBackJson.put("wid",wid);
            }

            if (mWv != null) {
                mWv.post(() -> mWv.evaluateJavascript("javascript:h5SendBtn(" + callBackJson.toString() + ")", s -> {
                }));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the page-supplied entry for a gallery pick by comparing its assetId with the file id
     * as text, so assetId "42" matches id 42. Entries with an empty assetId, which are network
     * pictures, never match, and a null list returns null.
     */
    private PicToH5 hasUploaded(List<PicToH5> data, AlbumFile albumFile) {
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
        // Joins the island by gid behind a progress dialog, which both the success path and the
        // error path close.
        ProgressDialog.show(mContext, false);
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .joinIsland(islandBean.getGid(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String jsonStr) throws Exception {
                        ProgressDialog.cancel();
                        // The response carries joinStatus and level. A failed join that names a
                        // level shows the level-limit dialog and stops there, without toast or
                        // broadcast.
                        JSONObject data = new JSONObject(jsonStr);
                        boolean joinStatus = data.optBoolean("joinStatus");
                        String level = data.optString("level");
                        if (!joinStatus && !TextUtils.isEmpty(level)) {
                            IslandViewModel.showLevelLimitDialog(mContext, level);
                            return;
                        }
                        String chatRoomMsg = data.optString("chatRoomMsg");
                        if (!TextUtils.isEmpty(chatRoomMsg)) {
                            AppToast.showCustomText1(mContext, chatRoomMsg);
                        }
                        AppToast.makeShortToast(mContext, "加入群组成功");
                        // The bean is marked as joined and the ".join.island" broadcast carries
                        // its gid. Then the island detail page opens at tab 0.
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
                        // Positive codes are handled here: 403 shows the join-recommendation
                        // dialog, and any other positive code is shown as a toast. The method
                        // returns true only for those positive codes.
                        ProgressDialog.cancel();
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

        // A tapped video opens the video pager; anything else opens the photo preview.
        if (dynamicEntity.getPics().get(position).getAnnexType() == 1) {
            try {
                // Each video annex gets a clone of the post that holds only that annex, so pics
                // [image, video, video] yield two single-video entities. The pager always opens at
                // index 0, the first video. If cloning fails, the error is printed and nothing
                // opens.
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
            // Builds the preview entries. Annex type 1 adds its cover URL, types 2 and 7 add the
            // plain URL, and other types are left out. The gallery opens at the tapped position
            // with the more menu shown, tips hidden and praise off.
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
        // Loads the ranking image as a bitmap with Glide, writes it to toFile as a quality-100
        // JPEG and has MediaSC scan the file. It then opens the publish page with that file as the
        // only album entry. The progress dialog closes on load failure, on a write error, or when
        // the scan completes.
        ProgressDialog.show(mContext, false);
        Glide.with(mContext)
                .asBitmap()
                .load(rankImgUrl)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        ProgressDialog.cancel();
                        AppToast.showCustomText(mContext, R.mipmap.failed, "保存图片失败，请重新分享");
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        try {
                            FileOutputStream out = new FileOutputStream(toFile);
                            resource.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                            // ImageParser looks the file up only in scanComplete, after MediaSC
                            // has reported the scanned path, so the album entry comes from the
                            // media index.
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
                            ProgressDialog.cancel();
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

        // Downloads the image to toFile and asks the media scanner to index it. It then opens the
        // conversation picker with TYPE 7, the file path as content, and no jump to chat. A failed
        // download only shows the failure toast.
        RetrofitManagerUD.getInstance()
                .donwloadFile(imageUrl, toFile, new OnProgressListener() {
                    @Override
                    public void onProgress(int currentProgress, long totalProgress, long totalSize) {

                    }

                    @Override
                    public void onCompleted(Object file) {
                        ProgressDialog.cancel();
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
        // Loads a rewarded video ad for the fun-quiz page. onClose and onReward cast their
        // argument to boolean, so the ads manager must pass a Boolean there. A true close argument
        // makes the page run its global endAdvertiseAnswer, and an error shows a no-ads dialog.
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
        // Answers the page's file input. The result stays null, which the WebView takes as a
        // cancelled pick, unless the chooser returned RESULT_OK with data. A clip list gives one
        // Uri per item. When the intent also has a data string, that single Uri replaces the list.
        // Three images picked without a data string reach the page as three Uris.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is answered and then cleared, so the next chooser starts from a fresh
        // callback.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }



    private void openImageChooserActivity() {
        // Opens the system content picker for openable images under request code 10000, which
        // onActivityResult routes to onActivityResultAboveL.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10000);
    }

    /*
     * 录制音频，录制成功后弹出评论输入框。
     * */
    private void recordAudio() {
        // Records audio. When the recorder returns a non-empty path, the path and length are saved
        // and the comment input opens with the recording attached and a 140-character limit. The
        // callback moves to the UI thread before touching views, and an empty path ends the flow
        // with nothing shown.
        DiscoveryRecordAudioUtils.record(mContext, new DiscoveryRecordAudioUtils.Callback() {
            @Override
            public void onComplete(int checkResult, String path, int time) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(path)) {
                        audioPath = path;
                        audioTime = time;
                        DiscoveryCommentInputManager.getInstance().show(WebActivity.this, null, null,
                                "点赞是美德，评论显真情", 140, path, time,
                                "", false, true, "H5社区内容详情页", WebActivity.this);
                    }
                });
            }
        });
    }

    private void refreshUserDecorationCache() {
        // Fetches the current user's info by the stored UID. It copies the avatar decoration and
        // the five chat-bubble settings into UserConfig. A null bean or a null decoration leaves
        // the cached values unchanged, and errors only decide the return value.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getUserInfo(UserConfig.getInstance().getString("UID"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                               @Override
                               public void onSuccess(UserInfoBean t) throws Exception {
                                   super.onSuccess(t);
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
                                   return errorCode > 0;
                               }
                           }
                );
    }

    private void saveImageResult(String status, int code, File f) {
        // Tells the page how saving went through the afterSavePic handler, for example
        // {"status":"fail","type":3}. When a file is given, it also asks the media scanner to
        // index the file so the gallery shows it. Without a WebView, neither step happens.
        if (mWv == null) {
            return;
        }
        mWv.callHandler("afterSavePic", "{\"status\":\"" + status + "\",\"type\":" + code + "}", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
        if (f != null) {
            mContext.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(f)));
        }
    }

    private void selectImageForAlbum(List<PicToH5> list, String url) {
        // Turns the page's list into a gallery preselection. Entries with an assetId are resolved
        // to local media by id and dropped when not found. The others become NetPicEntity network
        // pictures that keep their id and image URL.
        ArrayList<AlbumFile> legacyList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                PicToH5 picToH5 = list.get(i);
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

        // The previous selection is cleared before the gallery opens, so the result rebuilds
        // albumPics from scratch.
        if (albumPics != null && !albumPics.isEmpty()) {
            albumPics.clear();
        }
        // Opens the gallery, titled for album making, with up to 20 picks. The url parameter,
        // which shadows the field, decides how the finished picks are delivered.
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
                        // Each pick is reused from the page's list, turned into a network-picture
                        // entry at once, or queued for upload. For three picks where one came from
                        // the page and two are new local photos, one entry is added now and two
                        // uploads start.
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
                                // Progress -1 marks a failed file, and 100 with a URL adds an
                                // uploaded entry. Any other progress update returns early. Only
                                // these two final events remove the file from uploadList, matched
                                // by a new AlbumFile that carries the id parsed as an int. The
                                // batch completes when the list is empty.
                                if (progress == -1) {
                                    hasFailed = true;
                                } else if (progress == 100 && picUrl != null) {
                                    albumPics.add(new PicToH5(picUrl, 0, String.valueOf(picId), id));
                                } else {
                                    return;
                                }

                                AlbumFile file = new AlbumFile();
                                file.setId(Integer.parseInt(id));
                                uploadList.remove(file);

                                // When the last upload ends, the loading view closes and a toast
                                // mentions any removed failures. Non-empty results then go to the
                                // page: through newConcatDaysincList as JSON when url is empty,
                                // otherwise by loading url.
                                if (uploadList.isEmpty()) {
                                    getTitleBarHelper().hideLoadingView();
                                    if (hasFailed) {
                                        AppToast.showCustomText1(mContext, "上传失败的照片已移除");
                                    }
                                    if (!albumPics.isEmpty()) {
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
                        // With nothing to upload, the picks are delivered at once in the same two
                        // ways.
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
        // Reads the launch extras. A non-empty "Web" URL gets lng, lat and ph (the device model)
        // from the saved location, so /p?a=1 with lat 30.5 and lng 120.1 becomes
        // /p?a=1&lng=120.1&lat=30.5&ph= followed by the model. If building fails, the raw URL is
        // kept. The local url shadows the field, which is written through this.url.
        String url = getIntent().getStringExtra("Web");
        webType = getIntent().getIntExtra("webType", 0);
        if (!TextUtils.isEmpty(url)) {
            try {
                float lat = SpManager.getCommonInstance().getFloat("LAT");
                float lng = SpManager.getCommonInstance().getFloat("LON");
                this.url = Uri.parse(url).buildUpon()
                        .appendQueryParameter("lng", String.valueOf(lng))
                        .appendQueryParameter("lat", String.valueOf(lat))
                        .appendQueryParameter("ph", android.os.Build.MODEL)
                        .build().toString();
            } catch (Exception e) {
                this.url = url;
            }
            // firstUrl keeps the decorated form for the DeleteAll relaunch. An empty "Web" extra
            // leaves both url and firstUrl null.
            firstUrl = this.url;
        }
        hasBack = getIntent().getBooleanExtra("Back", true);
        title = getIntent().getStringExtra("Title");
        isNoTitle = getIntent().getBooleanExtra("isNoTitle", false);
        from = getIntent().getStringExtra("from");
        albumPics = (ArrayList<PicToH5>) getIntent().getSerializableExtra("ALBUM_PICS");
        // The receiver is registered with LocalBroadcastManager for five package-prefixed actions,
        // and onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(getPackageName() + ".Publish");
        filter.addAction(getPackageName() + ".PageDetail");
        filter.addAction(getPackageName() + ".DeleteAll");
        filter.addAction(getPackageName() + ".ForceRefresh");
        filter.addAction(getPackageName() + ".playAppFloatMusic");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                receiver,
                filter);
    }

    private void setWebTitle(WebView webView) {
        // Shows the title of the current history item. An empty history leaves the title
        // unchanged.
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
        // Boolean.parseBoolean makes only "true", in any letter case, complete task 121. The code
        // goes into the JSON without quotes, so "false" sends {"code":false} to the page's
        // shareCallback handler.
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
        // Posts an album to the community under a fixed topic. The publish page opens in album
        // mode with the id, H5 URL, cover and name, and this page closes.
        TopicEntity topicEntity = new TopicEntity();
        topicEntity.setId("162");
        topicEntity.setTitle("玩影集,记录生活美好");
        ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                .withBoolean("isAlbumPublish", true)
                .withSerializable("TOPIC", topicEntity)
                .withString("albumId", id)
                .withString("albumH5Url", url)
                .withString("albumCoverUrl", cover)
                .withString("albumName", name)
                .navigation(mContext);
        finish();
    }

    /**
     * 发送游戏邀请
     */
    private void skipSendGameMessage(ShareAlternativeEntity entity) {
        // Sends a game-link message straight to the entity's uid and opens that chat only when
        // sending succeeds. Errors are ignored.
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
                        ActivityConTroller.toChatUser(mContext, entity.getUid(), entity.getNickname());
                    }
                });
    }

    private void skipToChat(ShareAlternativeEntity entity) {
        Serializable content;
        // Maps the share type to chat content and to the TYPE passed to the picker, rewriting the
        // entity's type along the way. 0 (link) stays 0, 1 (game) becomes 18, 9 is an activity
        // card with its tag or a default tag, 4 is an activity card, 10 (fun quiz) becomes 26, and
        // 5 yields nothing and returns. Any other type becomes 4, so shareType 3 opens the picker
        // with TYPE 4 and an activity card.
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
                content = new MessageActivity(entity.getTitle(), entity.getImageurl(), entity.getPath(), TextUtils.isEmpty(entity.getTag()) ? "活动" : entity.getTag());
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
            // The listener is registered only once. A device without an accelerometer returns
            // without marking the listener active, so a later stopShakeListener does nothing.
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
            return;
        }
        // 重置摇动计数和时间
        shakeCount = 0;
        lastShakeTime = 0;
        // 创建传感器监听器
        shakeListener = new SensorEventListener() {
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
                    // A reading counts when the magnitude exceeds 15 and more than 400 ms have
                    // passed since the last counted shake. Readings of (12, 8, 9.8) give about
                    // 17.4 and count, while lying still gives about 9.8. Only counted readings
                    // move lastShakeTime, so peaks at 0, 150 and 450 ms count twice, at 0 and 450.
                    lastShakeTime = now;
                    shakeCount++;
                    // 如果 WebView 正常，则通过桥接回调 H5
                    if (mWv != null) {
                        // The handler call is posted to the WebView and reads shakeCount when it
                        // runs. It sends that value as text to startPhoneShake, without a
                        // callback.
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
        // Unregisters the saved instance. Clearing the lifecycle flag afterwards keeps onResume
        // from registering it again.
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
        // Compresses the photo and uploads it with its extension and the current time as
        // filming_time. The response bean is sent as JSON to the page's afterFamilyPortrait
        // handler. A failed upload or a failed compression shows a toast and sends "0" instead.
        BitmapUtil.compressImage(mContext, path, new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                String extension = StringUtil.getExtension(file.getAbsolutePath());
                Map<String, Object> params = new HashMap<>();
                params.put("extension", extension);
                params.put("file", file);
                String time = DateUtil.getCurrentDateWithTime();
                params.put("filming_time", time);
                RetrofitManagerUD.getInstance().uploadFileCommon(params, new JsonConsumer<UploadFileResponseBean>(mContext) {
                    @Override
                    public void onSuccess(UploadFileResponseBean t) throws Exception {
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
        // Tears the WebView down before the activity finishes. It is detached from its parent,
        // which has to happen before destroy, then pointed at about:blank, stopped, stripped of
        // both clients, cleared, destroyed and set to null. Because mWv becomes null, onDestroy
        // skips this block and later callbacks find no WebView.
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

//是否已去开启通知权限


    @Override
    public void initViews(View view) {
        // Applies the launch extras to the title bar before the browser is built. An empty title
        // keeps the bar's default.
        if (!hasBack) {
            getTitleBarHelper().hideTitleBack();
        }
        if (isNoTitle) {
            getTitleBarHelper().hideTitleBar();
        }
        if (!TextUtils.isEmpty(title)) {
            getTitleBarHelper().setTitle(title);
        }
        mRootWebViewLayout = findViewById(R.id.line_browser);
        loadFailedTV = findViewById(R.id.loadFailedTV);
        // The browser layout is emptied so the 2 dp progress bar is its only child. Starting at 10
        // keeps the bar visible before the first progress event.
        mRootWebViewLayout.removeAllViews();
        progressView = new ProgressView(this);
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(mContext,2)));
        progressView.setColor(this.getResources().getColor(R.color.colorPrimary));
        progressView.setProgress(10);
        mRootWebViewLayout.addView(progressView);

        tvBack = findViewById(R.id.tv_back);
        flBack = view.findViewById(R.id.fl_back);
        // The floating back button goes through onBackPressed, so it follows the same blocked
        // pages and history rules as the system back key.
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mWv = findViewById(R.id.wv);
        // The web type reaches the bridge view before any page loads.
        mWv.setWebType(webType);

        // DOM storage lets pages keep localStorage data. Text zoom 100 keeps page text at its own
        // size whatever the system font scale.
        mWv.getSettings().setDomStorageEnabled(true);
        /**
         * 打开javascript 让网页支持js
         */
        mWv.getSettings().setJavaScriptEnabled(true);

        /**
         * 设置文本缩放比率
         */
        mWv.getSettings().setTextZoom(100);
        mWv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 设置渲染优先级

        mWv.getSettings().setBlockNetworkImage(true);
        mWv.getSettings().setDefaultTextEncodingName("utf-8"); // 设置编码格式

        // Compatibility mode lets an HTTPS page load some insecure content, such as images, that
        // strict mode would block.
        mWv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWv.getSettings().setBlockNetworkImage(false);
        // Pages may start audio and video without a user tap.
        mWv.getSettings().setMediaPlaybackRequiresUserGesture(false);
        String userAgent = mWv.getSettings().getUserAgentString();

        Log.d("userAgent", "userAgent： " + userAgent);
        // The ";xqd-app" suffix lets pages detect from the user agent that they run inside this
        // app.
        mWv.getSettings().setUserAgentString(userAgent + ";xqd-app");
        mWv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        // With LOAD_NO_CACHE and the cache cleared at start, every load is fetched from the
        // network.
        mWv.clearCache(true);
        mWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100, the title, the url field and the progress bar are updated one second
                // later. A title of at most 12 characters replaces the bar title, so a
                // 20-character title keeps the old one. url then follows the page actually shown,
                // which ForceRefresh and onBackPressed use.
                if (newProgress == 100) {
                    mWv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (view.getTitle() != null && view.getTitle().length() <= 12) {
                                getTitleBarHelper().setTitle(view.getTitle());
                            }
                            url = view.getUrl();

                            progressView.setVisibility(View.GONE);
                        }
                    }, 1000);
                } else {
                    // Below 100, the bar tracks the progress value.
                    progressView.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is kept for onActivityResultAboveL. Returning true tells the
                // WebView that the chooser is being handled.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        });
        if (webType == 1) {//下载时调起浏览器
            // For webType 1, a download opens the URL in an external browsable app. Without such
            // an app, startActivity throws.
            mWv.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            });
        }

        // The JS-SDK image and voice actions of the H5 pages (app.bridge.image / app.bridge.voice).
        chooseImageHandler = app.bridge.BridgeHandlers.register(this, mWv);
        // Single entry point for page requests. The payload is JSON with a type code and params,
        // for example {"type":"141","params":"{\"phoneNumber\":\"123\"}"}. A bad payload gives two
        // nulls, which match no branch and end in the update-needed toast, as unknown codes do.
        // Codes 2, 63, 68, 70 and 76 are accepted and ignored. Only types 1, 53, 71 and 157 reply
        // through function.
        mWv.registerHandler("h5App", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d("指定接收到js的数据：" + data);
                // optString also returns a nested params object as its JSON text, so branches can
                // parse infos[1] whether the page sent a string or an object.
                String[] infos = parseJSON(data);
                if ("158".equals(infos[0])) {//VIP说明页
                    ActivityConTroller.toVipExplainRoute(mContext);
                } else if ("159".equals(infos[0])) {//开始监听手机摇一摇事件
                    // Shake tracking starts and stops on page request. A second start is ignored,
                    // and a stop without a start does nothing.
                    startShakeListener();
                } else if ("160".equals(infos[0])) {//结束监听手机摇一摇事件
                   stopShakeListener();
                } else if ("154".equals(infos[0])) {//跳转至发布线下活动页面
                    try {
                        // A missing id becomes 0. Unparsable params are printed and nothing opens.
                        JSONObject jsonObject = new JSONObject(infos[1]);
                        int  offLineId= jsonObject.optInt("id");
                        ARouter.getInstance().build("/app/PublishOfflineEventActivity")
                                .withInt("offLineId", offLineId)
                                .navigation(mContext);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else if ("153".equals(infos[0])) {//动态评论弹窗
                    try {
                        JSONObject jsonObject = new JSONObject(infos[1]);
                        // The comment sheet gets a post with only its id and author uid. Each
                        // operate event makes the page run getCommentSuccess, whatever the count.
                        int wid = jsonObject.optInt("wid");
                        String uid = jsonObject.optString("uid");
                        DiscoveryDynamicEntity entity = new DiscoveryDynamicEntity();
                        entity.setId(wid);
                        entity.setUid(uid);
                        DiscoveryCommentFragment commentFragment = DiscoveryCommentFragment.newInstance(entity, 0, "");
                        commentFragment.show(getSupportFragmentManager(), "comment");
                        commentFragment.setCommentCallback(new DiscoveryCommentFragment.commentCallback() {
                            @Override
                            public void operate(int count) {
                                if (mWv != null) {
                                    mWv.post(() -> mWv.evaluateJavascript("javascript:getCommentSuccess()", value -> {

                                    }));
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("152".equals(infos[0])) {//刷新缓存装扮
                    refreshUserDecorationCache();
                } else if ("149".equals(infos[0])) {//跳转至话题详情帖子tab页
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        String wid = json.optString("wid");
                        String topicId = json.optString("topicId");
                        // topicId is parsed as an int, so an empty or non-numeric value throws,
                        // and the generic catch leaves the page where it is. The detail page opens
                        // on tab 1 with wid.
                        ARouter.getInstance().build("/app/TopicDetailActivity")
                                .withInt("THEME_ID", Integer.parseInt(topicId))
                                .withInt("TAB_INDEX", 1)
                                .withString("wid", wid)
                                .navigation(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("148".equals(infos[0])) {//加入公会群
                    // Only the gid is filled in; joinGroup handles progress, errors and
                    // navigation.
                    IslandBean islandBean = new IslandBean();
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        islandBean.setGid(json.optString("gid"));
                        joinGroup(islandBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("147".equals(infos[0])) {//发布动态上传几张图片
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        // The page's number becomes the gallery's media-type argument. A value of
                        // 20 also switches the following argument to 1.
                        int number = json.optInt("number");
                        selectDynamicPhoto(number);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("146".equals(infos[0])) {//加载广告
                    loadAd();
                } else if ("145".equals(infos[0])) {//H5充值
                    // With params, the type field picks the recharge dialog's default index (0
                    // when missing), and pagename falls back to the first-recharge label. With
                    // empty params, the index is 1001.
                    if (!TextUtils.isEmpty(infos[1])) {
                        try {
                            JSONObject json = new JSONObject(infos[1]);
                            int type = json.optInt("type");
                            String pagename = json.optString("pagename");
                            BaseGoldRechargeDialog goldRechargeDialog = new BaseGoldRechargeDialog();
                            goldRechargeDialog.setFirstDefaultIndex(type);
                            if (!TextUtils.isEmpty(pagename)) {
                                goldRechargeDialog.setPagename(pagename);
                            } else {
                                goldRechargeDialog.setPagename("h5-首冲活动");
                            }
                            goldRechargeDialog.show(getSupportFragmentManager(), "dialog");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        BaseGoldRechargeDialog goldRechargeDialog = new BaseGoldRechargeDialog();
                        goldRechargeDialog.setPagename("h5-首冲活动");
                        goldRechargeDialog.setFirstDefaultIndex(1001);
                        goldRechargeDialog.show(getSupportFragmentManager(), "dialog");
                    }
                } else if ("144".equals(infos[0])) {//公会/群邀请对方进群
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        int type = json.optInt("type");
                        int uid = json.optInt("uid");
                        // Type 2 opens the guild invite for uid. Otherwise an island card is sent
                        // to uid only when gid is non-zero and name is non-empty. The success
                        // toast appears right after sending, without waiting for a result.
                        if (type == 2) {//2代表邀请加入公会
                            UserGroupDialog userGroupDialog = UserGroupDialog.Companion.newInstance(String.valueOf(uid));
                            userGroupDialog.setPageFrom("达人榜");
                            userGroupDialog.show(getSupportFragmentManager(), "userGroup");
                       } else {//否则邀请加入群
                            int gid = json.optInt("gid");
                            String name = json.optString("name");
                            String icon = json.optString("avatar");
                            String inner = json.optString("introduction");
                            if (gid != 0 && !TextUtils.isEmpty(name)) {
                                C2CChatManagerKit.sendMessage(MessageInfoUtil.buildIslandCardMsg(gid + "",
                                        icon, name, inner), uid + "", "");
                                AppToast.showCustomText1(mContext,"邀请成功");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("143".equals(infos[0])) {//优质贴精华贴热评帖
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        // userId, type and rankings default to 0 when absent and reach the
                        // hot-review page as ints.
                        int userId = json.optInt("userId");
                        int type = json.optInt("type");
                        int rankings = json.optInt("rankings");
                        ARouter.getInstance().build("/app/DynamicHotReviewActivity")
                                .withInt("userId", userId)
                                .withInt("type", type)
                                .withInt("rankings", rankings)
                                .navigation(mContext);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("142".equals(infos[0])) {//跳转至运营活动或公会等二级封面页
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        // type, activityId and gid default to 0 when absent; the cover page
                        // receives all three.
                        int type = json.optInt("type");
                        int activityId = json.optInt("activityId");
                        int gid = json.optInt("gid");
                        ARouter.getInstance().build("/app/EntryGroupCoverActivity")
                                .withInt("type", type)
                                .withInt("activityId", activityId)
                                .withInt("gid", gid)
                                .navigation(mContext);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("141".equals(infos[0])) {//拨打电话
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        String phoneNumber = json.optString("phoneNumber");
                        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
                        // An empty number does nothing.
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri telUri = Uri.parse("tel:" + phoneNumber);
                            intent.setData(telUri);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("140".equals(infos[0])) {//监听h5签到公会群页面关闭
                    // Back runs first and may only step back in web history instead of closing.
                    // ".web.group.sign" is broadcast either way.
                    WebActivity.this.onBackPressed();
                    BroadcastManager.newBuilder(mContext, ".web.group.sign").sendBroadCast();
                } else if ("2".equals(infos[0])) {
                    //不处理
                } else if ("139".equals(infos[0])) {//跳转小紫帽魅力值首页
                    ARouter.getInstance().build("/app/MainActivity")
                            .withInt("jumpTab", 2)
                            .navigation(mContext);
                } else if ("138".equals(infos[0])) {//分享排行榜图片
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        final String imageUrl = json.optString("imageUrl");
                        if (!TextUtils.isEmpty(imageUrl)) {
                            // The share sheet opens only after storage permission is granted. A
                            // refusal ends silently.
                            PermissionRequest.requestPermissions(new CompletionListener() {

                                @Override
                                public void onComplete(boolean isSuccess, String errInfo) {
                                    if (!isSuccess) {
                                        return;
                                    }
                                    showRankImgShareDialog(mContext, imageUrl);
                                }
                            }, mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("137".equals(infos[0])) {//跳转到聊天页
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        final String uid = json.optString("uid");
                        String nickname = json.optString("nickname");
                        String message = json.optString("msg");
                        // uid, nickname and msg are all required. The text is sent first, and the
                        // chat opens only when it is delivered.
                        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(message)) {
                            C2CChatManagerKit.sendMessage(MessageInfoUtil.buildTextMessage(message), uid, nickname, new IUIKitCallBack() {
                                @Override
                                public void onError(String module, int errCode, String errMsg) {

                                }

                                @Override
                                public void onSuccess(Object data) {
                                    ActivityConTroller.toChatUser(mContext, uid, nickname);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("136".equals(infos[0])) {//开自己的福袋开出红包或福袋
                    if (!TextUtils.isEmpty(infos[1])) {
                        OpenTrunkRewardBean openTrunkRewardBean = new Gson().fromJson(infos[1], OpenTrunkRewardBean.class);
                        // Status 2 shows error dialog 2 and status 3 shows error dialog 1. Status
                        // 1 plays the opening animation and shows the reward dialog once that
                        // animation is dismissed. Other statuses do nothing.
                        if (openTrunkRewardBean.getStatus() == 2) {
                            //福袋已领完
                            ChatTrunkDialogUtil.getInstance().openChatTrunkErrorDialog(mContext, 2);
                        } else if (openTrunkRewardBean.getStatus() == 3) {
                            //福袋不存在
                            ChatTrunkDialogUtil.getInstance().openChatTrunkErrorDialog(mContext, 1);
                        } else if (openTrunkRewardBean.getStatus() == 1) {
                            //打开福袋成功
                            SvgaUtil.displaySvg(mContext, new SvgaBean(NetContants.getRemoteFileUrl() + mContext.getString(R.string.chat_open_trunk_reward), ""));
                            SvgaUtil.getInstance().setOnSvgDialogDismissCallback(() -> ChatTrunkDialogUtil.getInstance().openChatTrunkSuccessDialog(mContext, openTrunkRewardBean));
                        }
                    }
                } else if ("133".equals(infos[0])) {//跳到个人详情页
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        String uid = json.optString("uid");
                        // The user's own uid opens main tab 4. Any other uid opens that user's
                        // detail page with jumpDynamic set.
                        if (UserConfig.getInstance().getUid().equals(uid)) {
                            ARouter.getInstance().build("/app/MainActivity")
                                    .withInt("jumpTab", 4)
                                    .navigation(mContext);
                        } else {
                            UserInfoDetailValueBean userInfoDetailValueBean = new UserInfoDetailValueBean();
                            userInfoDetailValueBean.setUid(uid);
                            userInfoDetailValueBean.setJumpDynamic(true);
                            ActivityConTroller.toUserInfoDetailActivity(mContext, userInfoDetailValueBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("135".equals(infos[0])) {//群扩展弹窗
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        // gid is passed as text, empty when absent.
                        String gid = json.optString("gid");
                        GroupExtensionDialogUtil.INSTANCE.init(mContext, gid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("134".equals(infos[0])) {//判断父级页面加入或退出群

                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        // isJoin is false when absent; the controller receives both the group id
                        // and the flag.
                        String groupId = json.optString("gid");
                        boolean isJoin = json.optBoolean("isJoin");
                        ActivityConTroller.toGroupAndCheckJoin(mContext, groupId, isJoin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("132".equals(infos[0])) {//点击照片发帖
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        // image and topic objects are both required; a missing one throws inside
                        // the try and nothing opens. The remote image URL is stored as the file
                        // path of a single image entry under an unTyped topic.
                        JSONObject imageJson = json.optJSONObject("image");
                        int imageId = imageJson.optInt("id");
                        String imageUrl = imageJson.optString("imageUrl");

                        JSONObject topicJson = json.optJSONObject("topic");
                        int topicId = topicJson.optInt("id");
                        String topicTitle = topicJson.optString("title");

                        TopicEntity topicEntity = new TopicEntity();
                        topicEntity.setId(String.valueOf(topicId));
                        topicEntity.setTitle(topicTitle);
                        topicEntity.setUnType(1);

                        ArrayList<AlbumFile> albumFileList = new ArrayList<>();
                        AlbumFile albumFile;
                        albumFile = new AlbumFile();
                        albumFile.setId(imageId);
                        albumFile.setMediaType(1);
                        albumFile.setPath(imageUrl);
                        albumFileList.add(albumFile);

                        ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                .withSerializable("TOPIC", topicEntity)
                                .withBoolean("isShowArticlePublish", false)
                                .withParcelableArrayList("album_list", albumFileList)
                                .navigation(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("126".equals(infos[0])) {//是否全网宣传
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        final int choose = json.optInt("choose");
                        // The choose flag is saved in user preferences before the subscription
                        // page opens; choose 1 stores true and any other value stores false.
                        SpManager.getUserInstance().putBoolean("BLIND_PROPAGANDA_PAGE", choose == 1);
                        ARouter.getInstance().build("/app/BlindServiceSubscribeActivity")
                                .navigation(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("128".equals(infos[0])) {//打开新的网页
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        final String path = json.optString("path");
                        // Opens another instance with only the Web extra, so its back button shows
                        // and its title bar stays visible.
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("Web", path)
                                .navigation(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("129".equals(infos[0])) {//去诚信词库页面
                    ARouter.getInstance().build("/app/CurseListActivity")
                            .navigation(mContext);
                } else if ("130".equals(infos[0])) {//发布优质作品
                    ARouter.getInstance().build("/app/PropagandaWorksActivity")
                            .navigation(mContext, new FinishNavigationCallback(mContext));
                } else if ("118".equals(infos[0])) {//打开榜一栏目配置页面
                    ARouter.getInstance().build("/app/EditoriaActivity")
                            .withInt("tab", 0)
                            .navigation(mContext, new FinishNavigationCallback(mContext));
                } else if ("117".equals(infos[0])) {
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        // Any live-room audience screen is closed first. URLs with the live prefix
                        // go to the room by its parsed id and return. If parsing throws, the URL
                        // falls through to the generic toPage.
                        ActivityManager.getInstance().finish(LiveRoomAudienceActivity.class.getCanonicalName());
                        String url = json.optString("url");
                        if (url != null && url.startsWith("xqd://huimai/live")) {
                            try {
                                String roomId = ActivityConTroller.parseID(url);
                                if (!TextUtils.isEmpty(roomId)) {
                                    ActivityConTroller.jumpHuimaiLiveById(mContext, roomId, "h5活动");
                                }
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ActivityConTroller.toPage(mContext, url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if ("113".equals(infos[0])) {//播放全屏svga
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        String svgaUrl = json.optString("url");
                        SvgaUtil.displaySvg(mContext, new SvgaBean(svgaUrl, null));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("115".equals(infos[0])) {//跳转到守护设置页面
                    ARouter.getInstance().build("/app/GuardSettingActivity")
                            .navigation(mContext);
                } else if ("114".equals(infos[0])) {//分享我的名片
                    // Fetches the current user's info and shares the user card once it arrives.
                    // Errors only decide the return value.
                    RetrofitManager.getRetrofit().create(IAppApi.class).getUserInfo(UserConfig.getInstance().getString("UID"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                                @Override
                                public void onSuccess(UserInfoBean bean) throws Exception {
                                    super.onSuccess(bean);
                                    AbsMineFragment.toShareUserCard(mContext, bean);
                                }
                            }, new ThrowableConsumer(mContext) {
                                @Override
                                public boolean onErrorAll(int code, String msg) throws Exception {
                                    return code > 0;
                                }
                            });
                } else if ("112".equals(infos[0])) {//跳转到勋章页面
                    ARouter.getInstance().build("/app/AchievementMedalActivity")
                            .navigation(mContext);
                } else if ("110".equals(infos[0])) {//返回选中的商品id

                    // params must be a JSON array of strings. They go back to the caller as
                    // "commoDityIds" with RESULT_OK, and the page closes.
                    JSONArray array = (JSONArray) JSON.parse(infos[1]);
                    List<String> list = JSON.parseArray(array.toJSONString(), String.class);
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("commoDityIds", (ArrayList<String>) list);
                    setResult(RESULT_OK, intent);
                    WebActivity.this.finish();
                } else if ("155".equals(infos[0])) {//选择直播商品

                    // params must be a JSON array of goods. The list goes back as the serializable
                    // "goodsList" with RESULT_OK, and the page closes.
                    JSONArray array = (JSONArray) JSON.parse(infos[1]);
                    List<LiveGoodsBean> list = JSON.parseArray(array.toJSONString(), LiveGoodsBean.class);
                    Intent intent = new Intent();
                    intent.putExtra("goodsList", (Serializable) list);
                    setResult(RESULT_OK, intent);
                    WebActivity.this.finish();
                } else if ("111".equals(infos[0])) {//选择新手任务
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        final int taskId = json.optInt("taskId");
                        // Task ids not listed here do nothing. 111 and 114 start their task guide
                        // before navigating. 130 sets isCompleteNotifyTask so that onResume can
                        // complete the task when the user returns from the settings page.
                        switch (taskId) {
                            case 105:
                                ARouter.getInstance().build("/login/LoginAvatarActivity")
                                        .withInt("perfectType", 1)
                                        .withTransition(0, 0)
                                        .navigation(mContext);
                                break;
                            case 111:
                                TaskGuideManager.getInstance().startNewTask(111);
                                ARouter.getInstance().build("/app/MainActivity")
                                        .withInt("jumpTab", 0)
                                        .withInt("mainChildTab", 1)
                                        .withInt("discoveryChildTab", 3)
                                        .withBoolean("isStartNewTask", true)
                                        .navigation(mContext);
                                break;
                            case 116:
                                ActivityConTroller.toIslandFindPage(mContext);
                                break;
                            case 121:
                                ARouter.getInstance().build("/app/MainActivity")
                                        .withInt("jumpTab", 0)
                                        .withInt("mainChildTab", 1)
                                        .withInt("discoveryChildTab", 3)
                                        .navigation(mContext);
                                break;
                            case 114:
                                TaskGuideManager.getInstance().startNewTask(114);
                                ARouter.getInstance().build("/app/MainActivity")
                                        .withInt("jumpTab", 0)
                                        .withBoolean("isStartNewTask", true)
                                        .navigation(mContext);

                                break;
                            case 130:
                                isCompleteNotifyTask=true;
                                NotificationUtil.gotoNotificationSetting(mContext);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("109".equals(infos[0])) {//跳转至朋友圈页
                    ARouter.getInstance().build("/app/MainActivity")
                            .withInt("jumpTab", 3)
                            .navigation(mContext);
                } else if ("108".equals(infos[0])) {//跳转至成就等级页
                    ARouter.getInstance().build("/app/GradeActivity")
                            .navigation(mContext);
                } else if ("107".equals(infos[0])) {//跳转至推广中心页面
                    ARouter.getInstance().build("/app/PromotionActivity")
                            .navigation(mContext);
                } else if ("105".equals(infos[0])) {//设置群积分，发送口令
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        // Builds the bonus bundle from gid, groupName and groupPoints, which are
                        // empty or 0 when missing. It opens the creation page and closes this one.
                        Bundle bundle = new Bundle();
                        bundle.putInt("CHATTYPE", 2);
                        bundle.putString("CHATID", json.optString("gid"));
                        bundle.putString("CHATNAME", json.optString("groupName"));
                        bundle.putLong("GROUP_COIN_COUNT", json.optLong("groupPoints"));
                        bundle.putInt("BONUS_TYPE", 1);
                        bundle.putInt("FROM", 1);//福利部
                        ARouter.getInstance().build("/tim/BonusCreateActivity")
                                .with(bundle)
                                .navigation(mContext);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("116".equals(infos[0])) {//设置群积分，发送随机口令
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        // Same bundle as type 105, but it opens the random-bonus creation page,
                        // then closes this one.
                        Bundle bundle = new Bundle();
                        bundle.putInt("CHATTYPE", 2);
                        bundle.putString("CHATID", json.optString("gid"));
                        bundle.putString("CHATNAME", json.optString("groupName"));
                        bundle.putLong("GROUP_COIN_COUNT", json.optLong("groupPoints"));
                        bundle.putInt("BONUS_TYPE", 1);
                        bundle.putInt("FROM", 1);//福利部
                        ARouter.getInstance().build("/tim/GroupRandomBonusCreateActivity")
                                .with(bundle)
                                .navigation(mContext);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("94".equals(infos[0])) {//删除动态
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        boolean isBackToPre = json.optBoolean("deleteDynamic");
                        String dynamicId = json.optString("id");
                        // Broadcasts ".album.delete" with the id, then closes the page.
                        BroadcastManager.newBuilder(mContext, ".album.delete").withString("ID", dynamicId).sendBroadCast();
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("103".equals(infos[0])) {//福利部金币流水
                    //获取金币流水明细
                    ARouter.getInstance().build("/app/GoldRecordActivity")
                            .navigation(mContext);
                } else if ("104".equals(infos[0])) {//领取任务金币
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        int taskId = json.optInt("taskId");
                        // The task reward is fetched with the application context rather than this
                        // activity.
                        TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(),
                                taskId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("96".equals(infos[0])) {//删除帖子
                    // After confirmation, the page expression getTopicDetail is evaluated, and its
                    // JSON-encoded value arrives in the callback. The contentList of that value
                    // becomes the post to delete. deleteParams is set before deleteDynamic, so the
                    // delete observer can broadcast the id and close the page.
                    ADialog.newBuilder().with(mContext).width(0.8f).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .layoutId(R.layout.dialog_discovery_remove)
                            .viewOnClickDismissListener(R.id.tv_cancel, null)
                            .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View view2) {
                                    mWv.evaluateJavascript("javascript:getTopicDetail", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String json) {
                                            new Handler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(json);
                                                        JSONObject jsonArray = jsonObject.optJSONObject("contentList");
                                                        DiscoveryDynamicEntity dynamicEntity = JSON.parseObject(jsonArray.toString(), DiscoveryDynamicEntity.class);
                                                        if (dynamicEntity != null) {
                                                            deleteParams = new HashMap<>();
                                                            deleteParams.put("DYNAMIC_ID", String.valueOf(dynamicEntity.getId()));
                                                            mDiscoveryViewModel.deleteDynamic(mContext, deleteParams.get("DYNAMIC_ID"));
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }).create().show();
                } else if ("100".equals(infos[0])) {//我要组队
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        String cateId = json.optString("cateId");
                        String cateName = json.optString("cateName");
                        // Opens the publish page directly, with the category as an unTyped topic.
                        Intent intent = new Intent(mContext, DiscoveryPublishActivity.class);
                        TopicEntity topicEntity = new TopicEntity();
                        topicEntity.setUnType(1);
                        topicEntity.setId(cateId);
                        topicEntity.setTitle(cateName);
                        intent.putExtra("TOPIC", (Serializable) topicEntity);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("101".equals(infos[0])) {//组队详情
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        String contentId = json.optString("contentId");
                        int activityId = json.optInt("activityId");
                        int optionId = json.optInt("optionId");

                        // contentId goes through String.valueOf, and activityId and optionId
                        // default to 0.
                        ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                                .withString("dynamic_id", String.valueOf(contentId))
                                .withInt("activityId", activityId)
                                .withInt("optionId", optionId)
                                .navigation(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("99".equals(infos[0])) {//tab为1跳转相册商城，否则跳转金币页
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        int type = json.optInt("tab");
                        // tab 1 opens the H5 album shop; any other value, including a missing tab,
                        // opens the gold page.
                        if (type == 1) {
                            ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/album/pages/shop/gatecory");
                        } else {
                            ARouter.getInstance().build("/app/MyGoldV2Activity")
                                    .withBoolean("isGoldInsufficient", false)
                                    .navigation(mContext);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("98".equals(infos[0])) {//在线赠送礼物并跑马灯
                    try {
                        if (mWv != null) {
                            JSONObject json = new JSONObject(infos[1]);
                            String uid = json.optString("uid");
                            String nickName = json.optString("nickName");
                            int coins = json.optInt("coins");
                            int wid = json.optInt("wid");
                            String gameName = json.optString("content");
                            int gid = json.optInt("gid");
                            // The source type is 4 for a group, 2 for a post and 1 otherwise, with
                            // the matching id as source. gid 0 with wid 55 gives type 2 and source
                            // "55"; both 0 give type 1 and source "0".
                            int type = (gid > 0) ? 4 : ((wid > 0) ? 2 : 1);
                            String source = String.valueOf(gid > 0 ? gid : wid);
                            new GiftManager.Builder().with(mContext).setUid(uid)
                                    .setNickName(nickName)
                                    .setSource(type, source, gameName).setRobGuardMoney(coins)
                                    .setIsGroupGiftForBeautyRanking(gid > 0)
                                    .setClickedGroupAvatarGiftStatus(true)
                                    .setPageName(json.optString("pagename", ""))
                                    .setH5GiftSuccessListener(new OnSendGiftMsgListener() {
                                        @Override
                                        public void onSendGiftSuccess(MessageGift gift) {
                                            // On success, any gift animation plays and the page
                                            // refreshes its guard list through getNewGuardList.
                                            // mWv is checked again inside the post because the
                                            // page may close before the post runs.
                                            if (!TextUtils.isEmpty(gift.getAnimation())) {
                                                SvgaUtil.displaySvg(mContext, new SvgaBean(gift.getAnimation(), ""));
                                            }
                                            if (mWv != null) {
                                                mWv.post(() -> {
                                                    if (mWv != null) {
                                                        mWv.evaluateJavascript("javascript:getNewGuardList()", value -> {

                                                        });
                                                    }
                                                });
                                            }
                                        }
                                    })
                                    .showGiftDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("97".equals(infos[0])) {//限制动作弹窗
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        final String message = json.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ForbadeActionDialogUtil.showDialog(mContext, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("95".equals(infos[0])) {//动态操作新手引导提示是否展示
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        boolean isPraise = json.optBoolean("isPraise");
                        boolean isComment = json.optBoolean("isComment");
                        if (isPraise) {
                            APPSharedUtils.setFirstXX(mContext, SpContants.DYNAMIC_PRAISE_GUIDE_SHOW);
                        }
                        if (isComment) {
                            APPSharedUtils.setFirstXX(mContext, SpContants.DYNAMIC_COMMENT_GUIDE_SHOW);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("91".equals(infos[0])) {//进入我的相册
                    ARouter.getInstance().build("/gallery/MyAlbumActivity")
                            .navigation(mContext);
                } else if ("90".equals(infos[0])) {//花花变动
                    try {
                        // params is a bare number, not JSON. Negatives are stored as 0, so "-3"
                        // saves 0, and non-numeric text is caught.
                        int count = Integer.parseInt(infos[1]);
                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", count < 0 ? 0 : count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("78".equals(infos[0])) {//循环播放声音
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        // musicUrl is saved first so that onResume can restart it. After 200 ms
                        // the current sound stops and a loop starts, in which every stop replays
                        // the same URL. Type 79 pauses it.
                        musicUrl = json.optString("music_url");
                        mWv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SoundPlayerManager.getInstance().stopPlay();
                                SoundPlayerManager.getInstance().playRecorder(musicUrl, new SoundPlayerManager.PlaySoundAdapter() {
                                    @Override
                                    public void playStop() {
                                        SoundPlayerManager.getInstance().playRecorder(musicUrl, this);
                                    }
                                });
                            }
                        }, 200);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("79".equals(infos[0])) {//暂停播放声音
                    SoundPlayerManager.getInstance().pausePlay();
                } else if ("74".equals(infos[0])) {//设置返回时是否回到上一页

                    if (!TextUtils.isEmpty(infos[1])) {
                        try {
                            JSONObject json = new JSONObject(infos[1]);
                            // Only a true isGoHome sets backToLastPage. A false value, empty
                            // params or bad JSON leaves it as it was.
                            boolean isGoBack = json.optBoolean("isGoHome");
                            if (isGoBack) {
                                backToLastPage = isGoBack;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("80".equals(infos[0])) {//隐藏导航栏的返回按钮
                    if (tvBack != null) {
                        tvBack.setVisibility(View.GONE);
                    }
                } else if ("72".equals(infos[0])) {//跳转获取相册接口
                    // The raw params go to the view model, and the result arrives in the
                    // album-model observer.
                    mDiscoveryViewModel.getAlbumModel(mContext, infos[1]);
                } else if ("73".equals(infos[0])) {//相册选图
                    // With url null, the finished picks go back through newConcatDaysincList.
                    List<PicToH5> picArrays = JSON.parseArray(infos[1], PicToH5.class);
                    selectImageForAlbum(picArrays, null);
                } else if ("12".equals(infos[0])) {//提醒退出登录的弹窗

                    ADialog.newBuilder().with(mContext).layoutId(R.layout.dialog_success).viewVisible(R.id.contentTV, View.GONE).
                            viewText(R.id.titleTV, "是否退出登录?").
                            width(0.8f).height(ViewGroup.LayoutParams.WRAP_CONTENT).viewIcon(R.id.iconIV, BitmapFactory.decodeResource(getResources()
                            , R.mipmap.icon_whatup)).viewText(R.id.cancelTV, "我点错了").viewText(R.id.confirmTV, "确认退出").
                            viewOnClickDismissListener(R.id.cancelTV, null).viewOnClickDismissListener(R.id.confirmTV, (view1, view2) -> {
                        // Confirming logs a remote event and logs the user out; cancel only
                        // dismisses the dialog.
                        RemoteLogUtil.log(2, -102, "用户主动退出");
                        LogoutManager.logout(WebActivity.this);
                    }).outsideTouchable(false)
                            .gravity(Gravity.CENTER).show();
                } else if ("57".equals(infos[0])) {//跳转至广场页面
                    ARouter.getInstance().build("/app/MainActivity")
                            .withInt("jumpTab", 0)
                            .navigation(mContext);
                } else if ("68".equals(infos[0]) || "70".equals(infos[0])) {
                    //不处理
                } else if ("71".equals(infos[0])) {//返回本地相册选的图
                    // Replies to the page with the picks as JSON and then clears them, so a second
                    // call gets no reply. With no picks, the reply is never sent.
                    if (albumPics != null && !albumPics.isEmpty()) {
                        function.onCallBack(JSON.toJSONString(albumPics));
                        albumPics.clear();
                    }
                } else if ("61".equals(infos[0])) {//APP分享接口
                    // Shares by channel code. Codes other than 1, 2, 3, 6 and 7 do nothing.
                    ShareAlternativeEntity shareEntity = JSON.parseObject(infos[1], ShareAlternativeEntity.class);
                    switch (shareEntity.getName()) {//1=微信 2=微信朋友圈 3=qq 6=聊天 7=发布到社区
                        case 1://微信
                            MobAgentUtils.addAgent(mContext, "xqd_event_share_wechat", new Pair<>("eventname", mWv.getTitle()));
                            // This callback completes task 166 for annual-report paths, whatever
                            // the share result.
                            ShareCallback shareCallback = new ShareCallback() {
                                @Override
                                public void callback(boolean succeess) {
                                    if (shareEntity.getPath().contains("/pages/annual-report/index")) {//年报分享完成任务
                                        TaskGuideManager.getInstance().completeTask(mContext,166,false);
                                    }
                                }
                            };
                            // A program id means a mini-program share. Otherwise a Base64 image is
                            // decoded to a bitmap and shared as an image; without one, the link is
                            // shared.
                            if (!TextUtils.isEmpty(shareEntity.getProgramId())) {//微信小程序
                                ShareUtils.shareMiniProgramToWechat(mContext, shareEntity.getProgramId(),
                                        shareEntity.getProgramPath(),
                                        shareEntity.getPath(), shareEntity.getImageurl(),
                                        shareEntity.getTitle(), shareEntity.getDesc(),shareCallback);
                            } else {
                                if(!TextUtils.isEmpty(shareEntity.getBase64Str())) {//微信图片
                                    byte[] bytes = Base64.decode(shareEntity.getBase64Str(), Base64.DEFAULT);
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                    ShareUtils.shareImgToWechat(mContext, bitmap,shareCallback);
                                }else {//微信链接
                                    ShareUtils.shareUrlToWechat(mContext, shareEntity.getPath(),
                                            shareEntity.getImageurl(), shareEntity.getTitle(), shareEntity.getDesc(),shareCallback);
                                }
                            }
                            break;
                        case 2://微信朋友圈

                            MobAgentUtils.addAgent(mContext, "xqd_event_share_pyq", new Pair<>("eventname", mWv.getTitle()));
                            // Moments uses the same choice between image and link, with no result
                            // callback.
                            if(!TextUtils.isEmpty(shareEntity.getBase64Str())) {//微信图片
                                byte[] bytes = Base64.decode(shareEntity.getBase64Str(), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                ShareUtils.shareImgToWechatMoments(mContext, bitmap);
                            }else {//微信链接
                                ShareUtils.shareUrlToWechatMoments(mContext, shareEntity.getPath(),
                                        shareEntity.getImageurl(), shareEntity.getTitle(), shareEntity.getDesc(), null);
                            }
                            break;
                        case 3://qq
                            AppToast.showShortText(mContext, "暂不支持");
                            break;
                        case 6://聊天
                            MobAgentUtils.addAgent(mContext, "xqd_event_share_chat", new Pair<>("eventname", mWv.getTitle()));
                            // Share type 2 with a uid sends a game invite directly; everything
                            // else goes through skipToChat and the conversation picker.
                            if (shareEntity.getShareType() == 2 && !TextUtils.isEmpty(shareEntity.getUid())) {
                                skipSendGameMessage(shareEntity);
                            } else {
                                skipToChat(shareEntity);
                            }
                            break;
                        case 7://发布到社区
                            // Share type 9 publishes an operation activity and type 0 a regular
                            // activity; other share types do nothing.
                            if (shareEntity.getShareType() == 9) {//运营活动
                                ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                        .withBoolean("isOperationActivityPublish", true)
                                        .withString("defaultOperationActivityTitle", shareEntity.getDefaultActivityTitle())
                                        .withString("operationActivityCover", shareEntity.getImageurl())
                                        .withString("operationActivityUrl", shareEntity.getPath())
                                        .withString("operationActivityId", shareEntity.getId())
                                        .navigation(mContext);
                            } else if (shareEntity.getShareType() == 0) {//活动
                                ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                        .withBoolean("isActivityPublish", true)
                                        .withString("activityImageurl", shareEntity.getImageurl())
                                        .withString("activityPath", shareEntity.getPath())
                                        .withString("activityTitle", shareEntity.getTitle())
                                        .withString("activityDesc", shareEntity.getDesc())
                                        .withString("defaultActivityTitle", shareEntity.getDefaultActivityTitle())
                                        .navigation(mContext);
                            }
                            break;
                    }
                } else if ("6".equals(infos[0])) {//跳转微信小程序
                    WxXcx wxXcx = JSON.parseObject(infos[1], WxXcx.class);
                    WXUtil.launchMiniProgram(mContext, wxXcx.getAppId(), wxXcx.getPath());
                } else if ("11".equals(infos[0])) {//设置手机通知栏样式
                    BarControlEntity barControlEntity = JSON.parseObject(infos[1], BarControlEntity.class);
                    // Each call first resets the system UI flags and the back button's top margin,
                    // then applies barType. 1 is a normal title bar, 2 is full screen with only
                    // the status bar styled, and 3 shows only the floating back button. Other
                    // values keep just the reset.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                    if (flBack != null && flBack.getLayoutParams() != null&&flBack.getLayoutParams() instanceof  FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flBack.getLayoutParams();
                        layoutParams.topMargin = 0;
                        flBack.setLayoutParams(layoutParams);
                    }

                    switch (barControlEntity.getBarType()) {
                        case 1://常规显示
                            getTitleBarHelper().setVisible("_title_bar", View.VISIBLE);
                            getTitleBarHelper().setTitle(!TextUtils.isEmpty(barControlEntity.getTitle()) ? barControlEntity.getTitle() : "");
                            if (barControlEntity.getColor() == 1) {
                                getTitleBarHelper().setLightStyle();
                            } else {
                                getTitleBarHelper().setDarkStyle();
                            }

                            flBack.setVisibility(View.GONE);
                            break;
                        case 2://全屏显示
                            getTitleBarHelper().hideTitleBar();
                            flBack.setVisibility(View.GONE);

                            // colorVal is used only when isFull is positive and colorVal is
                            // non-null; otherwise white is used. Color.parseColor throws on a
                            // malformed value.
                            StatusBarUtil.setUi(getWindow(), barControlEntity.getColor() == 1
                                    , barControlEntity.getIsFull() > 0 && barControlEntity.getColorVal() != null ? Color.parseColor(barControlEntity.getColorVal()) : Color.WHITE);
                            break;
                        case 3://只显示返回按钮
                            getTitleBarHelper().hideTitleBar();
                            flBack.setVisibility(View.VISIBLE);

                            // Icon 0 is a bare arrow, tinted black for color 1 and white
                            // otherwise. Icon 1 is a black arrow on a white pill, and icon 2 a
                            // white arrow on a translucent dark pill. The very large corner radius
                            // rounds the background into a pill at any size.
                            if (barControlEntity.getIcon() == 0) {
                                tvBack.setBackground(null);
                                tvBack.setText("  ");
                                tvBack.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_back, 0, 0, 0);
                                ColorStateList colorStateList = ColorStateList.valueOf(Color.WHITE);
                                if (barControlEntity.getColor() == 1) {
                                    colorStateList = ColorStateList.valueOf(Color.BLACK);
                                }
                                tvBack.setTextColor(colorStateList);
                                tvBack.setCompoundDrawableTintList(colorStateList);
                            } else if (barControlEntity.getIcon() == 1) {
                                GradientDrawable backgroundDrawable = new GradientDrawable();
                                backgroundDrawable.setColor(Color.WHITE);
                                backgroundDrawable.setCornerRadius(10000);
                                tvBack.setBackground(backgroundDrawable);
                                tvBack.setText("");
                                tvBack.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_back, 0, 0, 0);
                                ColorStateList colorStateList = ColorStateList.valueOf(Color.BLACK);
                                tvBack.setTextColor(colorStateList);
                                tvBack.setCompoundDrawableTintList(colorStateList);
                            } else if (barControlEntity.getIcon() == 2) {
                                GradientDrawable backgroundDrawable = new GradientDrawable();
                                backgroundDrawable.setColor(Color.parseColor("#52000000"));
                                backgroundDrawable.setCornerRadius(10000);
                                tvBack.setBackground(backgroundDrawable);
                                tvBack.setText("");
                                tvBack.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_back, 0, 0, 0);
                                ColorStateList colorStateList = ColorStateList.valueOf(Color.WHITE);
                                tvBack.setTextColor(colorStateList);
                                tvBack.setCompoundDrawableTintList(colorStateList);
                            }

                            // A full-screen bar with no title and color 0 makes the status bar
                            // transparent and moves the back button down by 30 scaled pixels,
                            // which is 90 px at a scaled density of 3. Otherwise the status bar is
                            // styled as for barType 2.
                            if (barControlEntity.getIsFull() > 0 && TextUtils.isEmpty(barControlEntity.getTitle()) && barControlEntity.getColor() == 0) {//透明背景留出状态栏高度
                                StatusBarUtil.setTransparent(getWindow());
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flBack.getLayoutParams();
                                layoutParams.topMargin = (int) (DensityUtil.getScaledDensity(mContext) * 30);
                                flBack.setLayoutParams(layoutParams);
                                getWindow().getDecorView().setFitsSystemWindows(true);
                            } else {
                                StatusBarUtil.setUi(getWindow(), barControlEntity.getColor() == 1
                                        , barControlEntity.getIsFull() > 0 && barControlEntity.getColorVal() != null ? Color.parseColor(barControlEntity.getColorVal()) : Color.WHITE);
                            }
                            break;
                    }
                } else if ("13".equals(infos[0])) {//分享弹框图集
                    ShareAlbumEntity shareAlbumEntity = JSON.parseObject(infos[1], ShareAlbumEntity.class);
                    // The first photo, or an empty string, is the share thumbnail. The dialog
                    // previews every photo and shares the sharedate link, title and detail.
                    List<String> photoList = shareAlbumEntity.getExten().getPhotoList();
                    String shareImage = photoList != null && !photoList.isEmpty() ? photoList.get(0) : "";
                    ADialog.newBuilder().with(mContext)
                            .viewVisible(R.id.discoveryTv, View.VISIBLE)
                            .width(-1f).height(ViewGroup.LayoutParams.MATCH_PARENT).layoutId(R.layout.dialog_album_share).viewText(R.id.tv_title, shareAlbumEntity.getExten().getTitle())
                            .viewFetcher((view, controller) -> {
                                ((GallerySwitcher) view.findViewById(R.id.gs_preview)).setDataList(photoList, new ImageLoader() {

                                    @Override
                                    public void load(String url, ImageView iv) {
                                        GlideUtil.loadIcon(mContext, url, iv, R.mipmap.default_img);
                                    }
                                });
                            })
                            .viewOnClickDismissListener(R.id.wechatTv, (view, view2) -> {
                                MobAgentUtils.addAgent(mContext,3,"slideshow_share_wechat");
                                ShareUtils.shareUrlToWechat(mContext, shareAlbumEntity.getSharedate().getUrl(), shareImage,
                                        shareAlbumEntity.getSharedate().getTitle(), shareAlbumEntity.getSharedate().getDetail(), null);
                            })
                            .viewOnClickDismissListener(R.id.wechatMomentsTv, (view, view2) -> {
                                MobAgentUtils.addAgent(mContext,3,"slideshow_share_wechat_pyq");
                                ShareUtils.shareUrlToWechatMoments(mContext, shareAlbumEntity.getSharedate().getUrl(), shareImage,
                                        shareAlbumEntity.getSharedate().getTitle(), shareAlbumEntity.getSharedate().getDetail(), null);
                            }).viewOnClickDismissListener(R.id.cancelTV, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View view2) {
                            MobAgentUtils.addAgent(mContext,3,"slideshow_share_cancel");
                        }
                    }).outsideTouchable(false)
                            .gravity(Gravity.BOTTOM).show();
                } else if ("7".equals(infos[0])) {//图片预览
                    PreviewH5 previewH5 = JSON.parseObject(infos[1], PreviewH5.class);

                    // The index is kept in a field because the preview happens later, in the
                    // script callback.
                    previewImgIndex = previewH5.getIndex();
                    Log.d("WebActivity", "previewH5Index: " + previewH5.getIndex());
                    // The post comes from the page's getTopicDetail value. For type oldPhoto with
                    // a list, that list replaces the post's pictures before the preview opens at
                    // the saved index.
                    mWv.evaluateJavascript("javascript:getTopicDetail", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String json) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                JSONObject jsonArray = jsonObject.optJSONObject("contentList");
                                DiscoveryDynamicEntity dynamicEntity = JSON.parseObject(jsonArray.toString(), DiscoveryDynamicEntity.class);
                                if (previewH5 != null && previewH5.getType().equals("oldPhoto") && previewH5.getList() != null) {
                                    dynamicEntity.setPics(previewH5.getList());
                                }
                                if (previewImgIndex > -1) {
                                    jumpPreviewPage(dynamicEntity, previewImgIndex);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });


                } else if ("56".equals(infos[0])) {//保存图片

                    SaveImageEntity saveImageEntity = JSON.parseObject(infos[1], SaveImageEntity.class);
                    PermissionRequest.requestPermissions(new CompletionListener() {
                        @Override
                        public void onComplete(boolean isSuccess, String errInfo) {
                            if (!isSuccess) return;
                            // Both sources write to the same new JPEG under fromJs. A Base64 body
                            // is written and reported at once; a URL is downloaded and reported
                            // when done. If both are present, the page gets two afterSavePic
                            // calls, and if neither is present, it gets none.
                            File fromJs = FileUtil.getNewFile(FileUtil.getExternalMediaDirs(mContext, "fromJs"), "H5", ".jpg");
                            if (!TextUtils.isEmpty(saveImageEntity.getPic_base64())) {//base64转图片
                                boolean result = BitmapUtil.base64ToFile(saveImageEntity.getPic_base64(), fromJs);
                                saveImageResult(result ? "success" : "fail", saveImageEntity.getType(), result ? fromJs : null);
                            }

                            if (!TextUtils.isEmpty(saveImageEntity.getPic_url())) {//图片url转图片
                                RetrofitManagerUD.getInstance().donwloadFile(saveImageEntity.getPic_url(), fromJs, new OnProgressListener() {


                                    @Override
                                    public void onProgress(int labelId, long current, long total) {

                                    }

                                    @Override
                                    public void onCompleted(Object object) {
                                        saveImageResult("success", saveImageEntity.getType(), fromJs);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        saveImageResult("fail", saveImageEntity.getType(), null);

                                    }
                                });
                            }
                        }
                    }, WebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                } else if ("55".equals(infos[0])) {//相册选图上传
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        // Bad params leave isInspectFace as the previous call set it.
                        isInspectFace = json.optBoolean("head");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GalleryUtil.startGalleryForImage(mContext, "全家福", false, 0,
                            new Callback<List<AlbumFile>>() {
                                @Override
                                public void scanComplete(List<AlbumFile> albumFiles) {
                                    if (albumFiles == null || albumFiles.isEmpty()) {
                                        return;
                                    }
                                    // Only the first pick is used. With face checking on, a photo
                                    // without a detected face is rejected with a toast and not
                                    // uploaded.
                                    AlbumFile albumFile = albumFiles.get(0);
                                    if (albumFile != null) {
                                        String path = albumFile.getPath();
                                        if (isInspectFace) {
                                            if (FaceDetectorUtils.hasSdCardPhotoFace(path)) {
                                                uploadDeal(path);
                                            } else {
                                                AppToast.showCustomText1(mContext, "您上传的头像照五官不够清晰,请重新上传一张五官清晰的头像照");
                                            }
                                        } else {
                                            uploadDeal(path);
                                        }
                                    }
                                }
                            });
                } else if ("76".equals(infos[0])) {
                    //不处理
                } else if ("87".equals(infos[0])) {//原生发送待转发的图片给微信
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        String to = json.optString("to");
                        url = json.optString("url");
                        // A target of weixin becomes 0 and timeline becomes 1, and the image URL
                        // is sent to WeChat. Any other target saves a thumbnail of the image as a
                        // PNG under fromJs, indexes it and shows a toast. The URL also overwrites
                        // the url field.
                        int shareTo = -1;
                        if (to.equals("weixin")) {
                            shareTo = 0;
                        } else if (to.equals("timeline")) {
                            shareTo = 1;
                        }
                        if (shareTo > -1) {
                            WXUtil.sendWXImage(mContext, shareTo, url);
                        } else {
                            GlideUtil.loadThumbnail(mContext, url, 0, new GlideUtil.OnLoadCallback() {
                                @Override
                                public void callback(Bitmap icon) {
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            File fromJs = FileUtil.getNewFile(FileUtil.getExternalMediaDirs(mContext, "fromJs"), "H5", ".png");
                                            BitmapUtil.saveBitmapPng(icon, fromJs);
                                            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fromJs)));
                                            AppToast.showCustomText1(mContext, "保存成功");
                                        }
                                    });
                                }
                            });
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage());
                    }

                } else if ("14".equals(infos[0])) {//同步运动数据
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        String sync = json.optString("syncSteps");
                        url = json.optString("url");
                        // The URL goes both into the url field and into MessageReceiverManager.
                        MessageReceiverManager.getInstance().setHealthUrl(url);
                        if (sync.equals("true")) {
                            WXUtil.launchMiniProgram(mContext, 2, UserConfig.getInstance().getUid(), UserConfig.getInstance().getUid(), UserConfig.getInstance().getToken());
                            APPSharedUtils.setSyncDate(mContext, String.valueOf(System.currentTimeMillis()));
                        } else {
                            if (TextUtils.isEmpty(APPSharedUtils.getSyncDate(mContext))) {
                                WXUtil.launchMiniProgram(mContext, 2, UserConfig.getInstance().getUid(), UserConfig.getInstance().getUid(), UserConfig.getInstance().getToken());
                                APPSharedUtils.setSyncDate(mContext, String.valueOf(System.currentTimeMillis()));
                            } else {
                                // Without a forced sync, the mini program launches when no sync
                                // time is saved or the last sync is more than four hours old. cal1
                                // is now minus four hours, and lenient Calendar arithmetic carries
                                // 02:00 back to 22:00 the day before. At 10:00, a sync saved at
                                // 05:30 relaunches; one saved at 07:00 does not.
                                Calendar cal1 = Calendar.getInstance();
                                cal1.set(Calendar.HOUR_OF_DAY, (cal1.get(Calendar.HOUR_OF_DAY)) - 4);
                                Calendar cal2 = Calendar.getInstance();
                                cal2.setTimeInMillis(Long.parseLong(APPSharedUtils.getSyncDate(mContext)));
                                if (cal1.after(cal2)) {
                                    WXUtil.launchMiniProgram(mContext, 2, UserConfig.getInstance().getUid(), UserConfig.getInstance().getUid(), UserConfig.getInstance().getToken());
                                    APPSharedUtils.setSyncDate(mContext, String.valueOf(System.currentTimeMillis()));
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage());
                    }

                } else if ("17".equals(infos[0])) {//页面跳转到相对定位机构页
                    ARouter.getInstance().build("/app/MainActivity")
                            .withInt("jumpTab", 0)
                            .withInt("mainChildTab", 1)
                            .withInt("discoveryChildTab", 3)
                            .navigation(mContext);
                } else if ("15".equals(infos[0])) {//记录分享链接
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        // Only records the URL in the url field.
                        url = json.optString("url");
                    } catch (Exception e) {
                        LogUtil.e("WebActivity" + e.getMessage());
                    }
                } else if ("4".equals(infos[0])) {//分享接口
                    ShareEntity shareEntity = JSON.parseObject(infos[1], ShareEntity.class);
                    ShareAlternativeEntity wechat = shareEntity.getWechat();//微信
                    ShareAlternativeEntity wechatTimeLine = shareEntity.getWeChatTimeLine();//朋友圈
                    ShareAlternativeEntity community = shareEntity.getCommunity();//社区
                    ShareAlternativeEntity chat = shareEntity.getChat();//聊天

                    ShareAlternativeEntity activity = shareEntity.getActivity();//活动

                    // Single mode shares directly to WeChat when a wechat entry exists, otherwise
                    // to Moments when a timeline entry exists, otherwise it falls back to the
                    // sheet. Non-single mode always shows the sheet.
                    if (shareEntity.isSingle()) {
                        if (wechat != null) {
                            MobAgentUtils.addAgent(mContext, "xqd_event_share_wechat", new Pair<>("eventname", wechat.getTitle()));
                            // Only isShareCall "true" reports the result to the page. Short-URL
                            // mode shares title and path only; the standard mode adds the image
                            // and description.
                            if ("true".equals(shareEntity.getIsShareCall())) {
                                if (shareEntity.isShortUrl()) {//微信分享链接
                                    ShareUtils.shareUrlToWechat(mContext, wechat.getTitle(),
                                            wechat.getPath(), new ShareCallback() {
                                                @Override
                                                public void callback(boolean succeess) {
                                                    shareCallBack(succeess + "");
                                                }
                                            });
                                } else {//微信分享标准链接
                                    ShareUtils.shareUrlToWechat(mContext, wechat.getPath(), wechat.getImageurl(),
                                            wechat.getTitle(), wechat.getDesc(), new ShareCallback() {
                                                @Override
                                                public void callback(boolean succeess) {
                                                    shareCallBack(succeess + "");
                                                }
                                            });
                                }
                            } else {
                                if (shareEntity.isShortUrl()) {//微信分享链接
                                    ShareUtils.shareUrlToWechat(mContext, wechat.getTitle(),
                                            wechat.getPath(), null);
                                } else {//微信分享标准链接
                                    ShareUtils.shareUrlToWechat(mContext, wechat.getPath(), wechat.getImageurl(),
                                            wechat.getTitle(), wechat.getDesc(), null);
                                }
                            }
                        } else if (wechatTimeLine != null) {
                            MobAgentUtils.addAgent(mContext, "xqd_event_share_pyq", new Pair<>("eventname", wechatTimeLine.getTitle()));
                            if ("true".equals(shareEntity.getIsShareCall())) {
                                if (shareEntity.isShortUrl()) {//朋友圈分享链接
                                    ShareUtils.shareUrlToWechatMoments(mContext, wechatTimeLine.getTitle(),
                                            wechatTimeLine.getPath(), new ShareCallback() {
                                                @Override
                                                public void callback(boolean succeess) {
                                                    shareCallBack(succeess + "");
                                                }
                                            });
                                } else {//朋友圈分享标准链接
                                    ShareUtils.shareUrlToWechatMoments(mContext, wechatTimeLine.getPath(), wechatTimeLine.getImageurl(),
                                            wechatTimeLine.getTitle(), wechatTimeLine.getDesc(), new ShareCallback() {
                                                @Override
                                                public void callback(boolean succeess) {
                                                    shareCallBack(succeess + "");
                                                }
                                            });
                                }
                            } else {
                                if (shareEntity.isShortUrl()) {//朋友圈分享链接
                                    ShareUtils.shareUrlToWechatMoments(mContext, wechatTimeLine.getTitle(),
                                            wechatTimeLine.getPath(), null);
                                } else {//朋友圈分享标准链接
                                    ShareUtils.shareUrlToWechatMoments(mContext, wechatTimeLine.getPath(), wechatTimeLine.getImageurl(),
                                            wechatTimeLine.getTitle(), wechatTimeLine.getDesc(), null);
                                }
                            }
                        } else {
                            // Bottom sheet whose buttons show only for the entries present. The
                            // community button needs an activity or community entry. The reward
                            // badges show for shop-detail paths while task 146 is not done.
                            ADialog.ABuilder aBuilder = ADialog.newBuilder().with(mContext).width(1f).height(ViewGroup.LayoutParams.WRAP_CONTENT).layoutId(R.layout.dialog_share1)
                                    .viewVisible(R.id.discoveryTv, activity != null || community != null ? View.VISIBLE : View.GONE)
                                    .viewVisible(R.id.chatTv, chat != null ? View.VISIBLE : View.GONE)
                                    .viewVisible(R.id.wechatTv, wechat != null ? View.VISIBLE : View.GONE)
                                    .viewVisible(R.id.wechatMomentsTv, wechatTimeLine != null ? View.VISIBLE : View.GONE)
                                    .viewVisible(R.id.shareChatAwardIv, wechat != null && wechat.getPath().contains("album/pages/shop/shopDetail") &&
                                            !TaskParserHelp.getInstance().isDoneTask(mContext, 146) ? View.VISIBLE : View.GONE)
                                    .viewVisible(R.id.shareWechatMomentsAwardIv,
                                            wechatTimeLine != null && wechatTimeLine.getPath().contains("album/pages/shop/shopDetail") &&
                                                    !TaskParserHelp.getInstance().isDoneTask(mContext, 146) ? View.VISIBLE : View.GONE)
                                    .viewOnClickDismissListener(R.id.chatTv, (view, view2) -> {
                                        MobAgentUtils.addAgent(mContext, "xqd_event_share_chat", new Pair<>("eventname", chat.getTitle()));
                                        skipToChat(chat);
                                    })
                                    .viewOnClickDismissListener(R.id.discoveryTv, (view, view2) -> {
                                        // An activity entry takes precedence over a community
                                        // entry.
                                        if (activity != null) {
                                            MobAgentUtils.addAgent(mContext, "xqd_event_share_community", new Pair<>("eventname", activity.getTitle()));
                                            ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                                    .withBoolean("isActivityPublish", true)
                                                    .withString("activityImageurl", activity.getImageurl())
                                                    .withString("activityPath", activity.getPath())
                                                    .withString("activityTitle", activity.getTitle())
                                                    .withString("activityDesc", activity.getDesc())
                                                    .withString("defaultActivityTitle", activity.getDefaultActivityTitle())
                                                    .withString("activityExtraData", activity.getExtraData())
                                                    .navigation(mContext);
                                        } else if (community != null) {
                                            MobAgentUtils.addAgent(mContext, "xqd_event_share_community", new Pair<>("eventname", community.getTitle()));
                                            shareToCommunity(community.getId(), community.getPath(), community.getImageurl(), community.getTitle());
                                        }

                                    }).viewOnClickDismissListener(R.id.wechatMomentsTv, (view, view2) -> {
                                        // Moments always reports the result to the page; WeChat
                                        // reports only when isShareCall is "true". Both complete
                                        // task 146 for shop-detail paths and task 166 for
                                        // annual-report paths, whatever the result.
                                        ShareCallback shareCallback = new ShareCallback() {
                                            @Override
                                            public void callback(boolean succeess) {
                                                shareCallBack(succeess + "");
                                                if (wechatTimeLine.getPath().contains("album/pages/shop/shopDetail")) {
                                                    TaskGuideManager.getInstance().completeTask(mContext,146,false);
                                                }

                                                if (wechatTimeLine.getPath().contains("/pages/annual-report/index")) {
                                                    TaskGuideManager.getInstance().completeTask(mContext,166,false);
                                                }
                                            }
                                        };

                                        MobAgentUtils.addAgent(mContext, "xqd_event_share_pyq", new Pair<>("eventname", wechatTimeLine.getTitle()));
                                        if (shareEntity.isShortUrl()) {//朋友圈分享链接
                                            ShareUtils.shareUrlToWechatMoments(mContext, wechatTimeLine.getTitle(),
                                                    wechatTimeLine.getPath(), shareCallback);
                                        } else {//朋友圈分享标准链接
                                            ShareUtils.shareUrlToWechatMoments(mContext, wechatTimeLine.getPath(),
                                                    wechatTimeLine.getImageurl(), wechatTimeLine.getTitle(), wechatTimeLine.getDesc(), shareCallback);
                                        }
                                    }).viewOnClickDismissListener(R.id.wechatTv, (view, view2) -> {
                                ShareCallback shareCallback = new ShareCallback() {
                                    @Override
                                    public void callback(boolean succeess) {
                                        if ("true".equals(shareEntity.getIsShareCall())) {
                                            shareCallBack(succeess + "");
                                        }

                                        if (wechat.getPath().contains("album/pages/shop/shopDetail")) {
                                            TaskGuideManager.getInstance().completeTask(mContext,146,false);
                                        }
                                        if (wechat.getPath().contains("/pages/annual-report/index")) {
                                            TaskGuideManager.getInstance().completeTask(mContext,166,false);
                                        }
                                    }
                                };
                                MobAgentUtils.addAgent(mContext, "xqd_event_share_wechat", new Pair<>("eventname", wechat.getTitle()));
                                if (!TextUtils.isEmpty(wechat.getProgramId())) {//微信小程序
                                    ShareUtils.shareMiniProgramToWechat(mContext, wechat.getProgramId(),
                                            wechat.getProgramPath(),
                                            wechat.getPath(), wechat.getImageurl(),
                                            wechat.getTitle(), wechat.getDesc(),shareCallback);
                                } else {
                                    if (shareEntity.isShortUrl()) {//微信分享链接
                                        ShareUtils.shareUrlToWechat(mContext, wechat.getTitle(),
                                                wechat.getPath(), shareCallback);
                                    } else {//微信分享标准链接
                                        ShareUtils.shareUrlToWechat(mContext, wechat.getPath(), wechat.getImageurl(),
                                                wechat.getTitle(), wechat.getDesc(), shareCallback);
                                    }
                                }
                            }).viewOnClickDismissListener(R.id.cancelTV, null);
                            aBuilder.gravity(Gravity.BOTTOM).show();
                        }
                    } else {
                        // Same sheet and click handling as the single-mode fallback above.
                        ADialog.ABuilder aBuilder = ADialog.newBuilder().with(mContext).width(1f).height(ViewGroup.LayoutParams.WRAP_CONTENT).layoutId(R.layout.dialog_share1)
                                .viewVisible(R.id.discoveryTv, activity != null || community != null ? View.VISIBLE : View.GONE)
                                .viewVisible(R.id.chatTv, chat != null ? View.VISIBLE : View.GONE)
                                .viewVisible(R.id.wechatTv, wechat != null ? View.VISIBLE : View.GONE)
                                .viewVisible(R.id.wechatMomentsTv, wechatTimeLine != null ? View.VISIBLE : View.GONE)
                                .viewVisible(R.id.shareChatAwardIv, wechat != null && wechat.getPath().contains("album/pages/shop/shopDetail") &&
                                        !TaskParserHelp.getInstance().isDoneTask(mContext, 146) ? View.VISIBLE : View.GONE)
                                .viewVisible(R.id.shareWechatMomentsAwardIv,
                                        wechatTimeLine != null && wechatTimeLine.getPath().contains("album/pages/shop/shopDetail") &&
                                                !TaskParserHelp.getInstance().isDoneTask(mContext, 146) ? View.VISIBLE : View.GONE)
                                .viewOnClickDismissListener(R.id.chatTv, (view, view2) -> {
                                    MobAgentUtils.addAgent(mContext, "xqd_event_share_chat", new Pair<>("eventname", chat.getTitle()));
                                    skipToChat(chat);
                                })
                                .viewOnClickDismissListener(R.id.discoveryTv, (view, view2) -> {
                                    if (activity != null) {
                                        MobAgentUtils.addAgent(mContext, "xqd_event_share_community", new Pair<>("eventname", activity.getTitle()));
                                        ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                                .withBoolean("isActivityPublish", true)
                                                .withString("activityImageurl", activity.getImageurl())
                                                .withString("activityPath", activity.getPath())
                                                .withString("activityTitle", activity.getTitle())
                                                .withString("activityDesc", activity.getDesc())
                                                .withString("defaultActivityTitle", activity.getDefaultActivityTitle())
                                                .withString("activityExtraData", activity.getExtraData())
                                                .navigation(mContext);
                                    } else if (community != null) {
                                        MobAgentUtils.addAgent(mContext, "xqd_event_share_community", new Pair<>("eventname", community.getTitle()));
                                        shareToCommunity(community.getId(), community.getPath(), community.getImageurl(), community.getTitle());
                                    }

                                }).viewOnClickDismissListener(R.id.wechatMomentsTv, (view, view2) -> {
                                    ShareCallback shareCallback = new ShareCallback() {
                                        @Override
                                        public void callback(boolean succeess) {
                                            shareCallBack(succeess + "");
                                            if (wechatTimeLine.getPath().contains("album/pages/shop/shopDetail")) {
                                                TaskGuideManager.getInstance().completeTask(mContext,146,false);
                                            }

                                            if (wechatTimeLine.getPath().contains("/pages/annual-report/index")) {
                                                TaskGuideManager.getInstance().completeTask(mContext,166,false);
                                            }
                                        }
                                    };

                                    MobAgentUtils.addAgent(mContext, "xqd_event_share_pyq", new Pair<>("eventname", wechatTimeLine.getTitle()));
                                    if (shareEntity.isShortUrl()) {//朋友圈分享链接
                                        ShareUtils.shareUrlToWechatMoments(mContext, wechatTimeLine.getTitle(),
                                                wechatTimeLine.getPath(), shareCallback);
                                    } else {//朋友圈分享标准链接
                                        ShareUtils.shareUrlToWechatMoments(mContext, wechatTimeLine.getPath(),
                                                wechatTimeLine.getImageurl(), wechatTimeLine.getTitle(), wechatTimeLine.getDesc(), shareCallback);
                                    }
                                }).viewOnClickDismissListener(R.id.wechatTv, (view, view2) -> {
                                    ShareCallback shareCallback = new ShareCallback() {
                                        @Override
                                        public void callback(boolean succeess) {
                                            if ("true".equals(shareEntity.getIsShareCall())) {
                                                shareCallBack(succeess + "");
                                            }

                                            if (wechat.getPath().contains("album/pages/shop/shopDetail")) {
                                                TaskGuideManager.getInstance().completeTask(mContext,146,false);
                                            }


                                            if (wechat.getPath().contains("/pages/annual-report/index")) {
                                                TaskGuideManager.getInstance().completeTask(mContext,166,false);
                                            }
                                        }
                                    };

                                    MobAgentUtils.addAgent(mContext, "xqd_event_share_wechat", new Pair<>("eventname", wechat.getTitle()));
                                    if (!TextUtils.isEmpty(wechat.getProgramId())) {//微信小程序
                                        ShareUtils.shareMiniProgramToWechat(mContext, wechat.getProgramId(),
                                                wechat.getProgramPath(),
                                                wechat.getPath(), wechat.getImageurl(),
                                                wechat.getTitle(), wechat.getDesc(),shareCallback);
                                    } else {
                                        if (shareEntity.isShortUrl()) {//微信分享链接
                                            ShareUtils.shareUrlToWechat(mContext, wechat.getTitle(),
                                                    wechat.getPath(), shareCallback);
                                        } else {//微信分享标准链接
                                            ShareUtils.shareUrlToWechat(mContext, wechat.getPath(), wechat.getImageurl(),
                                                    wechat.getTitle(), wechat.getDesc(), shareCallback);
                                        }
                                    }
                                }).viewOnClickDismissListener(R.id.cancelTV, null);
                        aBuilder.gravity(Gravity.BOTTOM).show();
                    }
                } else if ("102".equals(infos[0])) {//跳转到福利部口令记录页面
                    ARouter.getInstance().build("/tim/BonusRecordActivity")
                            .navigation(mContext);
                } else if ("53".equals(infos[0])) {//读取最新搜集数量

                    // Replies to the page with the saved gather count as text.
                    function.onCallBack(String.valueOf(APPSharedUtils.getNewGatherCount(mContext)));
                } else if ("5".equals(infos[0])) {//退出webview
                    try {
                        if (infos.length > 1 && (!TextUtils.isEmpty(infos[1]))) {
                            JSONObject jsonObject = new JSONObject(infos[1]);
                            boolean isRefresh = jsonObject.optBoolean("isRefresh", false);//isRefresh 是否刷新发布列表 bookList
                            if (isRefresh) {
                                // Besides the book-list refresh, ".Publish" is handled by this
                                // class's own receiver, so every open instance registered for it
                                // finishes.
                                LocalBroadcastManager.getInstance(getApplicationContext())
                                        .sendBroadcast(new Intent(getPackageName() + ".Refresh.BookList"));//刷新发布列表
                                LocalBroadcastManager.getInstance(getApplicationContext())
                                        .sendBroadcast(new Intent(getPackageName() + ".Publish"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The page closes whether or not params were valid.
                    WebActivity.this.finish();
                } else if ("3".equals(infos[0])) {//启动新的webview
                    TitleEntity titleEntity = JSON.parseObject(infos[1], TitleEntity.class);
                    // Opens a new instance with the given title, a back button and the title bar
                    // shown. This page stays open underneath.
                    WebActivity.newInstance(mContext, titleEntity.getUrl(), titleEntity.getTitle(), "", true, false);
                } else if ("54".equals(infos[0])) {//请求读取相册权限
                    PermissionRequest.requestPermissions(new CompletionListener() {
                        @Override
                        public void onComplete(boolean isSuccess, String errInfo) {
                            // Only a refusal gives feedback, a toast with the refusal text.
                            if (!isSuccess) {
                                AppToast.showShortText(mContext, errInfo);
                            }
                        }
                    }, WebActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);

                } else if ("51".equals(infos[0])) {//提示动感相册制作中
                    AppToast.makeShortToast(mContext, "动感相册制作中...制作好之后会发送消息通知您");
                } else if ("52".equals(infos[0])) {//开始发布
                    ThemeEntity themeEntity = JSON.parseObject(infos[1], ThemeEntity.class);
                    PublishStartController.startPublish(mContext, themeEntity);

                } else if ("1".equals(infos[0])) {//获取用户信息
                    // User data goes only to pages whose host and scheme match the H5 base URL.
                    // Any other page gets no reply at all.
                    if (!isTrustedPage()) {
                        return;
                    }
                    String userInfoJson = JSON.toJSONString(UserConfig.getInstance().loadH5UserData());
                    function.onCallBack(userInfoJson);
                    LogUtil.d(userInfoJson);
                } else if ("157".equals(infos[0])) {//获取h5页面缓存值
                    // Returns the whole stored JSON text, or an empty string when nothing is
                    // stored.
                    String cacheData = SpManager.getUserInstance().getString("h5_cache_data");
                    if (cacheData == null) {
                        cacheData = "";
                    }
                    function.onCallBack(cacheData);
                    LogUtil.d(cacheData);
                } else if ("156".equals(infos[0])) {//h5页面的值存储
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        // Each key is merged into the stored JSON object and written back at once,
                        // with values kept as text. With {"a":"1"} stored, params {"b":2} leave
                        // {"a":"1","b":"2"}. Empty keys are skipped, and unreadable stored text
                        // throws and stops the remaining keys.
                        Iterator<String> keys = json.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = json.optString(key);
                            if (!TextUtils.isEmpty(key)) {
                                String cacheData = SpManager.getUserInstance().getString("h5_cache_data");
                                JSONObject data_json;
                                if (cacheData != null && !TextUtils.isEmpty(cacheData)) {
                                    data_json = new JSONObject(cacheData);
                                } else {
                                    data_json = new JSONObject();
                                }
                                data_json.put(key, value);
                                SpManager.getUserInstance().putString("h5_cache_data", data_json.toString());
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage());
                    }
                } else if ("9".equals(infos[0])) {//显示标题栏
                    getTitleBarHelper().showTitleBar();
                } else if ("10".equals(infos[0])) {//隐藏标题栏
                    getTitleBarHelper().hideTitleBar();
                } else if ("62".equals(infos[0])) {//视频播放
                    String videoUrl=null,imgUrl=null;
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        videoUrl = json.optString("videoUrl");
                        imgUrl = json.optString("imageUrl");
                        int seconds = json.optInt("seconds");
                        // seconds 0 plays without a limit. If the limited launch throws after both
                        // URLs were read, the video starts again without a limit.
                        if (seconds == 0){//不限制时长
                            VideoPlayActivity.startSelf(mContext,videoUrl,imgUrl,true);
                        }else{
                            VideoPlayActivity.startSelf(mContext, videoUrl,imgUrl,true,true, seconds);
                        }
                    } catch (Exception e) {
                        if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(imgUrl)){
                            VideoPlayActivity.startSelf(mContext,videoUrl,imgUrl,true);
                        }
                        LogUtil.e(e.getMessage());
                    }
                } else if ("63".equals(infos[0])) {
                    //不处理

                } else if ("65".equals(infos[0])) {// 跳转用户详情
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        LogUtil.d("WebActivity JUMP_DISCOVER_MAIM data: " + json.toString());
                        // The first contentList item decides the target. A live user with a live
                        // URL opens that URL in a new page; otherwise the user's detail page
                        // opens. A missing contentList throws and is printed.
                        JSONObject contentList = (JSONObject) json.getJSONArray("contentList").get(0);
                        String userId = contentList.optString("uid");
                        final int isLive = contentList.optInt("isLive");
                        String liveUrl = contentList.optString("liveUrl");
                        if (!TextUtils.isEmpty(liveUrl) && isLive == 1) {
                            ARouter.getInstance().build("/app/WebActivity")
                                    .withString("Web", liveUrl)
                                    .navigation(mContext);
                        } else {
                            ActivityConTroller.toUserDetail(mContext, userId);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("66".equals(infos[0])) {// 跳转话题详情
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        String cateId = json.getString("cateId");
                        // cateId -1 opens the topic page from tag 1; any other value must be an
                        // integer.
                        if (Integer.parseInt(cateId) == -1) {
                            TopicDetailActivity.startSelfFromTag(mContext, 1);
                        } else {
                            TopicDetailActivity.startSelf(mContext, Integer.parseInt(cateId));
                        }
                        LogUtil.d("WebActivity JUMP_TOPIC_DETAIL data: " + json.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("77".equals(infos[0])) {//弹起评论框
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        String dynamicId = json.optString("wid");
                        List<String> mentionList = new ArrayList<>();
                        // placeholder is required. The comment input opens for the wid post with a
                        // 140-character limit, and this activity receives the text through
                        // onFetch.
                        String placeHolder = json.getString("placeholder");
                        DiscoveryCommentInputManager.getInstance()
                                .show(WebActivity.this, view, null, placeHolder,
                                        140, "", 0, dynamicId,
                                        true, true, "H5社区内容详情页", WebActivity.this);
                        LogUtil.d("WebActivity SHOW_DISCOVERY_COMMENT_DIALOG data: " + json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("92".equals(infos[0])) {//引导开启录音权限
                    recordAudio();
                } else if ("93".equals(infos[0])) {//解析宣传册链接参数
                    try {
                        JSONObject jsonObject = new JSONObject(infos[1]);
                        String url = jsonObject.getString("url");
                        String id = "";
                        String single = "";
                        if (!TextUtils.isEmpty(url)) {
                            id = Uri.parse(url).getQueryParameter("id");
                            if (url.contains("single")) {
                                single = Uri.parse(url).getQueryParameter("single");
                            }

                        }
                        if (TextUtils.isEmpty(single)) {
                            return;
                        }
                        if (TextUtils.isEmpty(id)) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("75".equals(infos[0])) {// 发送动态到社区
                    try {
                        // Shares the album to the community, which also closes this page.
                        JSONObject json = new JSONObject(infos[1]);
                        LogUtil.d("WebActivity PHOTO_ALBUM_SEND data: " + json.toString());
                        String id = json.optString("id");
                        String url = json.optString("url");
                        String img = json.optString("img");
                        String title = json.optString("title");
                        shareToCommunity(id, url, img, title);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("81".equals(infos[0])) {//跳转至公会详情页
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        LogUtil.d("WebActivity JUMP_ISLAND_DETAIL data: " + json.toString());
                        String gid = json.getString("gid");
                        // The page is opened with FLAG_ACTIVITY_NEW_TASK and without a context.
                        ARouter.getInstance().build("/app/IslandDetailActivity")
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .withString("GID", gid)
                                .navigation();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if ("82".equals(infos[0])) {//通知刷新动态详情页
                    LogUtil.d("WebActivity H5_DYNAMIC_INFO_TO_NATIVE data: " + infos[1]);
                    try {
                        // The post is refreshed elsewhere through a local broadcast, only for ids
                        // above 0 and only while no delete is pending. Posts with isOperate 1
                        // (showType 5) or 2 (showType 9) copy their operation or zixun object from
                        // the cached post when a collect toggle was recorded; otherwise
                        // DynamicParamsHelper converts them. Other posts copy the cached collect
                        // flag.
                        JSONObject jsonObject = new JSONObject(infos[1]);
                        JSONObject jsonArray = jsonObject.optJSONObject("contentList");
                        String contentJson = jsonArray.toString();
                        Intent intent = new Intent(getPackageName() + ".refresh.dynamic.detail_data");
                        DiscoveryDynamicEntity dynamicEntity = JSON.parseObject(contentJson, DiscoveryDynamicEntity.class);
                        if (dynamicEntity != null && dynamicEntity.getId() > 0) {
                            if (dynamicEntity.getIsOperate() == 1 || dynamicEntity.getIsOperate() == 2) {//显示运营活动
                                if (dynamicEntity.getIsOperate() == 1) {
                                    dynamicEntity.setShowType(5);
                                } else if (dynamicEntity.getIsOperate() == 2) {
                                    dynamicEntity.setShowType(9);
                                }
                                if (WebActivity.this.dynamicEntity != null && storeParasm != null) {
                                    if (dynamicEntity.getIsOperate() == 1) {
                                        dynamicEntity.setOperation(WebActivity.this.dynamicEntity.getOperation());
                                    } else if (dynamicEntity.getIsOperate() == 2) {
                                        dynamicEntity.setZixun(WebActivity.this.dynamicEntity.getZixun());
                                    }
                                } else {
                                    DynamicParamsHelper.covertH5Dynamic(dynamicEntity);
                                }
                            } else {
                                if (WebActivity.this.dynamicEntity != null)
                                    dynamicEntity.setCollect(WebActivity.this.dynamicEntity.isCollect());
                            }
                            intent.putExtra("dynamic_data", dynamicEntity);
                            if (deleteParams == null || deleteParams.size() == 0)
                                LocalBroadcastManager.getInstance(getApplicationContext())
                                        .sendBroadcast(intent);//刷新动态
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("83".equals(infos[0])) {//跳转至举报页
                    try {
                        JSONObject jsonObject = new JSONObject(infos[1]);
                        String contentId = jsonObject.optString("content_id");
                        int type = jsonObject.optInt("type");
                        // Opens the report page for the content id and type, with source 3.
                        ReportActivity.Companion.startSelf(WebActivity.this,
                                contentId, type, 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("84".equals(infos[0])) {//在线客服
                    ActivityConTroller.toKefu(mContext);
                } else if ("88".equals(infos[0])) {//打开应用商店下载页
                    Uri uri = Uri.parse("https://android.myapp.com/myapp/detail.htm?apkName=com.bbmm.family&info=A7D3C42708A85EFA061526430E83054D");
                    // Opens the app's store page through ACTION_VIEW.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else if ("85".equals(infos[0])) {//播放音频
                    try {
                        // Empty params or an empty url pause playback. Otherwise the annex id is
                        // set, the URL plays, and the floating player shows with the cover.
                        if (!TextUtils.isEmpty(infos[1])) {
                            JSONObject jsonObject = new JSONObject(infos[1]);
                            String url = jsonObject.optString("url");//音频url
                            String cover = jsonObject.optString("cover");
                            String annexId = jsonObject.optString("annexId");
                            if (TextUtils.isEmpty(url)) {
                                SoundPlayerManager.getInstance().pausePlay();
                            } else {
                                SoundPlayerManager.getInstance().setAnnexId(annexId);
                                SoundPlayerManager.getInstance().playRecorder(url, true, null);

                                AppFloatUtil.with(WebActivity.this)
                                        .setData(cover, url)
                                        .showFloatDialog();
                            }
                        } else {
                            SoundPlayerManager.getInstance().pausePlay();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if ("67".equals(infos[0])) {//动态转发和分享
                    ShareEntity shareEntity = JSON.parseObject(infos[1], ShareEntity.class);
                    ShareAlternativeEntity wechat = shareEntity.getWechat();//微信
                    ShareAlternativeEntity wechatTimeLine = shareEntity.getWeChatTimeLine();//朋友圈
                    shareEntity.getQq();
                    shareEntity.getWeibo();
                    shareEntity.getQqZone();
                    // The forwarded post becomes the cached post. If a collect toggle was recorded
                    // for the same id, its state is set to the opposite of the saved value, which
                    // is the state after the toggle. The sheet's collect label then follows that
                    // state.
                    WebActivity.this.dynamicEntity = shareEntity.getForward();
                    DynamicParamsHelper.covertH5Dynamic(dynamicEntity);
                    if (storeParasm != null) {
                        String dynamicId = storeParasm.get("DYNAMIC_ID");
                        if (!TextUtils.isEmpty(dynamicId) && dynamicId.equals(String.valueOf(dynamicEntity.getId()))) {
                            if (WebActivity.this.dynamicEntity.getIsOperate() == 1) {
                                WebActivity.this.dynamicEntity.getOperation().isCollect = !Boolean.valueOf(storeParasm.get("isCollect"));
                            } else if (WebActivity.this.dynamicEntity.getIsOperate() == 2) {
                                WebActivity.this.dynamicEntity.getZixun().isCollect = !Boolean.valueOf(storeParasm.get("isCollect"));
                            } else {
                                WebActivity.this.dynamicEntity.setCollect(!Boolean.valueOf(storeParasm.get("isCollect")));
                            }

                        }
                    }
                    String collectText;
                    if (WebActivity.this.dynamicEntity.getIsOperate() == 1) {
                        collectText = WebActivity.this.dynamicEntity.getOperation().isCollect ? "取消收藏" : "收藏";
                        WebActivity.this.dynamicEntity.setShowType(5);
                    } else if (WebActivity.this.dynamicEntity.getIsOperate() == 2) {
                        collectText = WebActivity.this.dynamicEntity.getZixun().isCollect ? "取消收藏" : "收藏";
                        WebActivity.this.dynamicEntity.setShowType(9);
                    } else {
                        collectText = WebActivity.this.dynamicEntity.isCollect() ? "取消收藏" : "收藏";
                    }
                    // Share sheet for the post. Delete (8) asks for confirmation first. WeChat (3)
                    // and Moments (4) fill an empty title and description with defaults and report
                    // results through shareCallBack. Collect (5) records the id and current state
                    // in storeParasm, 10 opens sharing to an album, and 1 or 2 show a toast after
                    // one second.
                    ShareDynamicUtils.getInstance()
                            .setShowWechat(wechat != null)
                            .setShowWechatMoment(wechatTimeLine != null)
                            .setShareStyle(ShareDynamicUtils.ShareStyle.ALL_STYLE)
                            .setStoreText(collectText)
                            .setDeleteText(false)
                            .setShowScanContent(false)
                            .setShowScanUser(false)
                            .setShowChatAward(false,false)
                            .setShowShareGallery(dynamicEntity.getUnType()!= 19)
                            .showShareDialog(mContext, mDiscoveryViewModel, dynamicEntity, "动态详情-H5", new ShareDynamicUtils.OnDynamicShareCallBack() {
                                                 @Override
                                                 public void onShare(int shareTo) {
                                                     switch (shareTo) {
                                                         case 8://删除
                                                             ADialog.newBuilder().with(mContext).width(0.8f).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                                                                     .layoutId(R.layout.dialog_discovery_remove)
                                                                     .viewOnClickDismissListener(R.id.tv_cancel, null)
                                                                     .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                                                                         @Override
                                                                         public void onClick(View view, View view2) {
                                                                             MobAgentUtils.addAgent(mContext, "xqd_community_share_delete_done");
                                                                             deleteParams = new HashMap<>();
                                                                             deleteParams.put("DYNAMIC_ID", String.valueOf(dynamicEntity.getId()));
                                                                             mDiscoveryViewModel.deleteDynamic(mContext, deleteParams.get("DYNAMIC_ID"));
                                                                         }
                                                                     }).create().show();


                                                             break;
                                                         case 3://微信
                                                             if (TextUtils.isEmpty(wechat.getTitle())) {
                                                                 wechat.setTitle("聊天交友，快乐陪伴");
                                                             }
                                                             if (TextUtils.isEmpty(wechat.getDesc())) {
                                                                 wechat.setDesc("有闲一族的兴趣社区");
                                                             }
                                                             if (!TextUtils.isEmpty(wechat.getProgramId())) {//微信小程序
                                                                 ShareUtils.shareMiniProgramToWechat(mContext, wechat.getProgramId(),
                                                                         wechat.getProgramPath(), wechat.getPath(), wechat.getImageurl(),
                                                                         wechat.getTitle(), wechat.getDesc(), new ShareCallback() {
                                                                             @Override
                                                                             public void callback(boolean succeess) {
                                                                                 shareCallBack(succeess + "");
                                                                             }
                                                                         });
                                                             } else if (shareEntity.isShortUrl()) {//微信分享链接
                                                                 ShareUtils.shareUrlToWechat(mContext, wechat.getTitle(), wechat.getPath(), new ShareCallback() {
                                                                     @Override
                                                                     public void callback(boolean succeess) {
                                                                         shareCallBack(succeess + "");
                                                                     }
                                                                 });
                                                             } else {//微信分享标准链接
                                                                 ShareUtils.shareUrlToWechat(mContext, wechat.getPath(), wechat.getImageurl(),
                                                                         wechat.getTitle(), wechat.getDesc(), new ShareCallback() {
                                                                             @Override
                                                                             public void callback(boolean succeess) {
                                                                                 shareCallBack(succeess + "");
                                                                             }
                                                                         });
                                                             }
                                                             break;
                                                         case 4://朋友圈
                                                             // In short-URL mode, Moments uses the wechat entry's
                                                             // title and path; the standard mode uses the
                                                             // timeline entry.
                                                             if (shareEntity.isShortUrl()) {
                                                                 if (TextUtils.isEmpty(wechat.getTitle())) {
                                                                     wechat.setTitle("聊天交友，快乐陪伴");
                                                                 }
                                                                 if (TextUtils.isEmpty(wechat.getDesc())) {
                                                                     wechat.setDesc("有闲一族的兴趣社区");
                                                                 }
                                                                 ShareUtils.shareUrlToWechatMoments(mContext, wechat.getTitle(), wechat.getPath(), new ShareCallback() {
                                                                     @Override
                                                                     public void callback(boolean succeess) {
                                                                         shareCallBack(succeess + "");
                                                                     }
                                                                 });
                                                             } else {
                                                                 if (TextUtils.isEmpty(wechatTimeLine.getTitle())) {
                                                                     wechatTimeLine.setTitle("聊天交友，快乐陪伴");
                                                                 }
                                                                 if (TextUtils.isEmpty(wechatTimeLine.getDesc())) {
                                                                     wechatTimeLine.setDesc("有闲一族的兴趣社区");
                                                                 }
                                                                 ShareUtils.shareUrlToWechatMoments(mContext, wechatTimeLine.getPath(),
                                                                         wechatTimeLine.getImageurl(), wechatTimeLine.getTitle(), wechatTimeLine.getDesc(),
                                                                         new ShareCallback() {
                                                                             @Override
                                                                             public void callback(boolean succeess) {
                                                                                 shareCallBack(succeess + "");
                                                                             }
                                                                         });
                                                             }
                                                             break;
                                                         case 5://收藏
                                                             // The saved state is the one before the toggle, and
                                                             // the store observer compares the view model's
                                                             // result with it.
                                                             storeParasm = new HashMap<>();
                                                             storeParasm.put("DYNAMIC_ID", String.valueOf(dynamicEntity.getId()));
                                                             if (dynamicEntity.getIsOperate() == 1) {
                                                                 storeParasm.put("isCollect", String.valueOf(dynamicEntity.getOperation().isCollect));
                                                             } else if (dynamicEntity.getIsOperate() == 2) {
                                                                 storeParasm.put("isCollect", String.valueOf(dynamicEntity.getZixun().isCollect));
                                                             } else {
                                                                 storeParasm.put("isCollect", String.valueOf(dynamicEntity.isCollect()));
                                                             }
                                                             break;
                                                         case 10://分享到相册
                                                             ARouter.getInstance().build("/app/DiscoveryDynamicShareActivity")
                                                                     .withInt("dynamicId", dynamicEntity.getId())
                                                                     .navigation(mContext);
                                                             break;
                                                         case 1:
                                                         case 2:

                                                             try {
                                                                 new Handler().postDelayed(new Runnable() {
                                                                     @Override
                                                                     public void run() {
                                                                         AppToast.showCustomText(mContext, R.mipmap.success, "操作成功");
                                                                     }
                                                                 }, 1000);
                                                             } catch (Exception e) {
                                                             }
                                                             break;
                                                     }
                                                 }

                                                 @Override
                                                 public void onDismiss() {

                                                 }
                                             }
                            );

                } else if ("106".equals(infos[0])) {//H5充值并回调
                    // Same recharge dialog as type 145, but without a default index. A successful
                    // payment makes the page run payCoinSuccess.
                    if (!TextUtils.isEmpty(infos[1])) {
                        try {
                            JSONObject jsonObject = new JSONObject(infos[1]);
                            String pagename = jsonObject.optString("pagename");
                            BaseGoldRechargeDialog goldRechargeDialog = new BaseGoldRechargeDialog();
                            if (!TextUtils.isEmpty(pagename)) {
                                goldRechargeDialog.setPagename(pagename);
                            } else {
                                goldRechargeDialog.setPagename("h5跳转");
                            }
                            goldRechargeDialog.show(getSupportFragmentManager(), "dialog");
                            goldRechargeDialog.setPayResultSuccessCallBack(() -> {
                                if (mWv != null) {
                                    mWv.post(() -> mWv.evaluateJavascript("javascript:payCoinSuccess()", value -> {

                                    }));
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        BaseGoldRechargeDialog goldRechargeDialog = new BaseGoldRechargeDialog();
                        goldRechargeDialog.setPagename("h5跳转");
                        goldRechargeDialog.show(getSupportFragmentManager(), "dialog");
                        goldRechargeDialog.setPayResultSuccessCallBack(() -> {
                            if (mWv != null) {
                                LogUtil.d("BaseGoldRechargeDialog  充值成功进行通知");
                                mWv.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mWv.evaluateJavascript("javascript:payCoinSuccess()", new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String value) {
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                } else if ("119".equals(infos[0])) {// 跳转群聊并开始游戏
                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        LogUtil.d("WebActivity PHOTO_ALBUM_SEND data: " + json.toString());
                        // A missing or 0 gid opens main tab 3; any other gid opens that group chat
                        // and starts its game.
                        int gid = json.optInt("gid", 0);
                        if (gid == 0) {
                            ARouter.getInstance().build("/app/MainActivity")
                                    .withInt("jumpTab", 3)
                                    .navigation(mContext);
                        } else {
                            ActivityConTroller.toChatGroupAndStartGmae(mContext, gid + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("120".equals(infos[0])) {//H5跳转魅力值页面
                    try {
                        int uid = new JSONObject(infos[1]).optInt("uid", 0);
                        // A non-positive or missing uid does nothing; the same rule applies to
                        // type 131.
                        if (uid <= 0) {
                            return;
                        }
                        ARouter.getInstance().build("/app/NewCharmActivity")
                                .withString("uid", String.valueOf(uid + ""))
                                .navigation(mContext);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if ("131".equals(infos[0])) {//H5跳转财富值页面
                    try {
                        int uid = new JSONObject(infos[1]).optInt("uid", 0);
                        if (uid <= 0) {
                            return;
                        }
                        ARouter.getInstance().build("/app/WealthActivity")
                                .withString("uid", String.valueOf(uid + ""))
                                .navigation(mContext);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if ("121".equals(infos[0])) {//H5用户一键赠送礼物并回调

                    // params is a JSON list of users for a batch gift dialog with source type 0.
                    List<UserSimple> userSimpleList = new Gson().fromJson(infos[1], new TypeToken<List<UserSimple>>() {

                    }.getType());
                    new GiftManager.Builder().with(mContext)
                            .setGroupUidList(userSimpleList)
                            .setSource(0, "0", "")
                            .setGiftBatchListener(new OnSendGiftMsgListener() {
                                @Override
                                public void onBatchSendGift(MessageGift gift, int selectCount, UserSimple userSimple) {
                                    super.onBatchSendGift(gift, selectCount, userSimple);
                                    // The batch listener acts only for a non-null user with
                                    // selectCount 0. It sends that user a gift message and makes
                                    // the page run sendGiftsSuccess.
                                    if (userSimple == null || selectCount > 0) return;
                                    gift.setUid(userSimple.getUid() + "");
                                    gift.setNickname(userSimple.getNickname());
                                    gift.setTitle(gift.getTitle());
                                    gift.setV6220Title(MessageGift.formatV6220Title(gift.getName(), null, false));
                                    C2CChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(gift),
                                            userSimple.getUid() + "",
                                            userSimple.getNickname());
                                    mWv.post(() -> {
                                        mWv.evaluateJavascript("javascript:sendGiftsSuccess()", value -> {

                                        });
                                    });

                                }
                            })
                            .setOnSendGiftWallMessageGiftSuccess(new OnSendGiftMsgListener() {
                                @Override
                                public void onSendGiftWallMessageGiftSuccess(final MessageGift gift) {
                                    super.onSendGiftWallMessageGiftSuccess(gift);


                                }
                            })
                            .showGiftDialog();


                } else if ("122".equals(infos[0])) {//H5跳转加载广告
                    try {
                        JSONObject jsonObject = new JSONObject(infos[1]);
                        String pagename = jsonObject.optString("pagename");
                        String adUnitId = "YOUR_DEFAULT_AD_UNIT_ID";
                        // The page name chooses between two ad units. When the ad reports
                        // finished, the page runs endAdvertise.
                        if (!TextUtils.isEmpty(pagename) && "最美榜".equals(pagename)) {
                            adUnitId = "YOUR_RANKING_AD_UNIT_ID";
                        }
                        AdHelper.getInstance().setAdFinishedCallback(new AdHelper.OnAdsScanImp() {
                            @Override
                            public void onFinishAds(boolean isFinished) {
                                super.onFinishAds(isFinished);
                                if (isFinished) {
                                    if (mWv != null) {
                                        mWv.post(() -> {
                                            mWv.evaluateJavascript("javascript:endAdvertise()", value -> {

                                            });
                                        });
                                    }
                                }

                            }
                        }).loadAd(mContext, adUnitId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if ("123".equals(infos[0])) {//跳转到微信公众号
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                    // Launches the release build of a mini program at a fixed path; the
                    // transaction id is the current time.
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.userName = "YOUR_MINI_PROGRAM_ID";
                    req.path = "/pages/toWXPublic/toWXPublic";    //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                } else if ("124".equals(infos[0])) {//H5点击图片预览
                    try {
                        JSONObject jsonObject = new JSONObject(infos[1]);
                        final String imageUrl = jsonObject.optString("imageUrl");
                        if (!TextUtils.isEmpty(imageUrl)) {
                            // Opens the native image viewer with the URL and size, which is 0 when
                            // missing. An empty URL only shows a toast.
                            final MessageCustomImage messageCustomImage = new MessageCustomImage(jsonObject.optString("imageUrl"), false,
                                    jsonObject.optInt("width", 0), jsonObject.optInt("height", 0));
                            ARouter.getInstance().build("/app/ChatImageActivity")
                                    .withString("imageUrl", imageUrl)
                                    .withSerializable("messageImage", messageCustomImage)
                                    .navigation(mContext);
                        } else {
                            AppToast.showCustomText1(mContext, "图片链接为空");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("125".equals(infos[0])) {//H5支付选择（支付宝或微信）
                    try {
                        JSONObject jsonObject = new JSONObject(infos[1]);
                        int payType = jsonObject.optInt("payType");
                        // payType 1 passes the info string to zfbPay, and 2 parses it into a
                        // WechatBean for wxPay. Both report the status to the page as {"status":n}
                        // through payStatusChange. Other pay types do nothing.
                        if (payType == 1) {
                            String orderInfo = jsonObject.optString("info");
                            PaymentManager.getInstance().zfbPay(mContext, orderInfo, new PaymentManager.PaymentRequestCallback() {
                                @Override
                                public void paymentCallback(int payStatus) {
                                    JSONObject obj = new JSONObject();
                                    try {
                                        obj.put("status", payStatus);
                                        mWv.callHandler("payStatusChange", obj.toString(), null);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else if (payType == 2) {
                            String wxStr = jsonObject.optString("info");
                            WxPayEntity.WechatBean wxPayEntity = new Gson().fromJson(wxStr, WxPayEntity.WechatBean.class);
                            PaymentManager.getInstance().wxPay(mContext, wxPayEntity, new PaymentManager.PaymentRequestCallback() {
                                @Override
                                public void paymentCallback(int payStatus) {
                                    JSONObject obj = new JSONObject();
                                    try {
                                        obj.put("status", payStatus);
                                        mWv.callHandler("payStatusChange", obj.toString(), null);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("127".equals(infos[0])) {//跳转到预约营销服务页面
                    ARouter.getInstance().build("/app/BlindServiceSubscribeActivity")
                            .navigation(mContext);
                } else {
                    // Unknown codes ask the user to update the app.
                    AppToast.showShortText(mContext, "请下载最新版本App使用该功能");
                }
            }
        });
        // The view model is created after the handler is registered, and the observers are
        // attached right after it.
        mDiscoveryViewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getApplication())).get(DiscoveryViewModel.class);
        addDiscoveryObservable();
    }



    @Override
    public Object layout() {
        return R.layout.activity_web;
    }

    @Override
    public void loadData() {
        // When offline, the failure text shows and the browser layout, progress bar included, is
        // emptied; there is no retry here. An empty url loads nothing.
        if (!NetworkUtils.isNetAvailable(mContext)) {
            loadFailedTV.setVisibility(View.VISIBLE);
            mRootWebViewLayout.removeAllViews();
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The version parameter is added only when "version=" appears nowhere in the URL, so a
        // parameter such as appversion= also prevents it. /p?a=1 becomes /p?a=1&version=9610.
        if (!url.contains("version=")) {
            try {
                url = Uri.parse(url).buildUpon()
                        .appendQueryParameter("version", "9610")
                        .toString();
            } catch (Exception nullex) {
                nullex.printStackTrace();
            }
        }
        // Pages on the game host get a styled status bar, no title bar and a Referer header. They
        // skip the no-cache headers and the browse timer.
        if (url.contains("https://games.glinks.cn")) {//游戏跳转
            setStatusBar(true, 0);
            getTitleBarHelper().hideTitleBar();
            Map<String, String> map = new HashMap<>();
            map.put("Referer", "https://games.glinks.cn");
            mWv.loadUrl(url, map);
            return;
        }
        LogUtil.d("webLoadUrl:" + url);
        // Other pages load with no-cache headers. A type=4 query parameter starts the browse timer
        // for task 138, which onPause ends.
        Map<String, String> map = new HashMap<>();
        map.put("Cache-Control", "no-cache");
        map.put("Pragma", "no-cache");
        mWv.loadUrl(url, map);
        //type为4时，启动浏览计时
        String type = Uri.parse(url).getQueryParameter("type");
        if (!TextUtils.isEmpty(type) && type.equals("4")) {
            View viewById = findViewById(R.id.taskScanTimeView);
            DiscoveryUtils.startTimerWithScan((TaskScanTimeView) viewById, 138);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10000 is the file chooser result and 1003 the bridge's image picker; any
        // other code is ignored here.
        if (requestCode == 10000) {
            if (null == uploadMessageAboveL) {
                return;
            }
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            }

        } else if (requestCode == 1003 && chooseImageHandler != null) {
            chooseImageHandler.onImagesSelected(data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing on the red-rain and question-entry pages, judged by the url prefix, so
        // /common/question/entry?x=1 under the H5 base is blocked. Otherwise backToLastPage opens
        // the top activity; failing that, web history is tried, and then the page finishes.
        if (!TextUtils.isEmpty(url) && (url.startsWith(NetContants.getH5URL() + "/album/pages/red/rain")
                || url.startsWith(NetContants.getH5URL() + "/common/question/entry"))) {
            return;
        }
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
        // Same WebView teardown as in finish, skipped when finish already ran and set mWv to null.
        if (null != mWv) {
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
        // Album picks are dropped, and the receiver and shake listener are released. Playback
        // stops unless dynamic or sleep music is flagged as playing.
        if (albumPics != null && !albumPics.isEmpty()) {
            albumPics.clear();
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        stopShakeListener();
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
        // Rejects a comment with neither text nor a file. filePath and fileName are passed as
        // imgId and imgUrl, so an attached image reaches the page, and the audio fields stay
        // empty.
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
        // Returns true at once while the upload runs; the page hears of the comment only when the
        // upload completes. audioPath is the file that is uploaded, with the length saved by
        // recordAudio.
        uploadAudio(this, filePath, audioPath, audioTime, isNeedAnonymous, imgId, imgUrl);
        return true;
    }

    //上传语音
    public void uploadAudio(Context context, String filePath, String audioDstPath, int audioTime, boolean isNeedAnonymous, String imgId, String imgUrl) {
        // Uploads the audio with its name, size, extension, duration, type 3, origin 1, position
        // 2, object key and the audio/mpeg MIME type. On completion with an
        // UploadFileResponseBean, the page gets its base URL and id through commentCallBack. A
        // failure only shows a toast.
        String fileExt = StringUtil.getExtension(audioDstPath);
        Map<String, Object> params = new HashMap<>();

        File audioFile = new File(audioDstPath);
        params.put("name", audioFile.getName());
        params.put("size", audioFile.length());
        params.put("extension", fileExt);
        params.put("duration", audioTime);

        params.put("file", audioFile);
        params.put("type", 3);
        params.put("origin", 1);
        params.put("position", 2);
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
                if (result instanceof UploadFileResponseBean) {
                    UploadFileResponseBean audioBean = (UploadFileResponseBean) result;
                    commentCallBack("", audioBean.getBaseUrl(), String.valueOf(audioBean.getId()), imgId, imgUrl);
                }
            }
        }, params);

    }

    @Override
    public void onPause() {
        // Playback pauses unless sleep music is playing. The WebView pauses, the browse timer
        // ends, and an active shake listener is unregistered and marked as paused by the
        // lifecycle.
        super.onPause();
        if (!SoundPlayerManager.getInstance().isPlaySleepMusic) {
            SoundPlayerManager.getInstance().pausePlay();
        }
        if (mWv != null) {
            mWv.removeCallbacks(null);
            mWv.onPause();
        }
        DiscoveryUtils.endTimerWithScan();
        if (isShakeListening && sensorManager != null && shakeListener != null) {
            sensorManager.unregisterListener(shakeListener);
            isShakePausedByLifecycle = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looping music saved by type 78 restarts after 200 ms. Task 130 completes once
        // notifications are allowed and the task is still open. A shake listener paused in onPause
        // is registered again.
        MobAgentUtils.pageStart("h5页面");
        mWv.onResume();
        if (!TextUtils.isEmpty(musicUrl)) {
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
        if (isCompleteNotifyTask && !TaskParserHelp.getInstance().isDoneTask(mContext, 130)
                && NotificationUtil.checkNotificationPermission(mContext)) {
            TaskGuideManager.getInstance().completeTask(mContext, 130, false);
        }
        if (isShakePausedByLifecycle && sensorManager != null && accelerometer != null && shakeListener != null) {
            sensorManager.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
            isShakePausedByLifecycle = false;
        }
    }

    @Override
    public void onStop() {
        // A recording still running when the page leaves the screen is stopped.
        if (DiscoveryRecordAudioUtils.isRecording()) {
            DiscoveryRecordAudioUtils.stopMp3Record(true);
        }
        super.onStop();
    }


    private boolean isTrustedPage() {
        // Compares the current page with the H5 base URL by host (ignoring case) and by scheme
        // only; port and path are not compared. A null WebView or an empty page URL returns false.
        // When the base is https, an https page on the base host matches and an http page on it
        // does not.
        if (mWv == null || TextUtils.isEmpty(mWv.getUrl())) {
            return false;
        }
        Uri page = Uri.parse(mWv.getUrl());
        Uri h5 = Uri.parse(NetContants.getH5URL());
        return page.getHost() != null && page.getHost().equalsIgnoreCase(h5.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(h5.getScheme());
    }

    public String[] parseJSON(String params) {
        // Always returns two slots, type and then params. Missing keys give empty strings, and
        // unparsable JSON leaves both slots null. {"type":"9"} gives "9" and "".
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
        // A recording requested from the comment input goes through the same flow as bridge type
        // 92.
        recordAudio();
    }

    /**
     * 从相册选择媒体（视频或图片）
     *
     * @param coverMediaType 封面类型（图片或视频）
     */
    public void selectDynamicPhoto(final int coverMediaType) {
        // Opens the gallery for dynamic media, where a count of 20 changes the fourth argument to
        // 1. If the first pick is an image, every pick is uploaded; otherwise only the first pick
        // is used, and it must be a video.
        GalleryUtil.startGalleryForMedia(mContext, "h4_dynamic_pub", coverMediaType,
                coverMediaType == 20 ? 1 : 0, true, new Callback<List<AlbumFile>>() {


                    @Override
                    public void scanComplete(List<AlbumFile> albumFile) {
                        if (albumFile != null && albumFile.size() > 0) {

                            if (albumFile.get(0).getMediaType() == 1) { //图片
                                ProgressDialog.show(mContext, false, "上传图片中");
                                // Uploads run on the disk executor, and the results return to the
                                // main thread. Each uploaded image becomes {id, baseUrl, coverUrl,
                                // type 2} in an array passed to the page's getModelImageFunc.
                                AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        UploadFileManager builder = new UploadFileManager.Builder()
                                                .setUploadImgPos(2)
                                                .build();
                                        ArrayList<AlbumFile> photoList = new ArrayList<>(albumFile);
                                        builder.uploadMultiFiles(photoList, new OnUploadListener() {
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
                                                // On failure, any partial results still reach the
                                                // page after a toast; with no results, only the
                                                // toast shows.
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
                                // A first pick that is neither an image nor a video is rejected
                                // with a toast.
                                if (albumFileBean.getMediaType() != 2) {
                                    AppToast.showCustomText1(mContext, "格式不对");
                                    return;
                                }
                                ProgressDialog.show(mContext, false, "上传视频中");
                                AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        UploadFileManager uploadFileManager = new UploadFileManager();
                                        // A single video upload reports its entries with type 1.
                                        // Its failure only closes the progress dialog.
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
        // One destination file is reserved per dialog and used by both the publish and the forward
        // buttons. The WeChat buttons share the URL itself.
        final File desFile = FileUtil.getNewFile(FileUtil.getExternalMediaDirs(context, "image"), "Image", ".jpg");
        ADialog.newBuilder()
                .with(context)
                .width(1.0f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .layoutId(R.layout.dialog_share)
                .viewVisible(R.id.discoveryTv, View.VISIBLE)
                .viewVisible(R.id.chatTv, View.VISIBLE)
                .viewVisible(R.id.wechatMomentsTv, View.VISIBLE)
                .viewOnClickDismissListener(R.id.discoveryTv, (dialog, positionView) -> publishRankImg(context, rankImgUrl, desFile, dialog, positionView))
                .viewOnClickDismissListener(R.id.chatTv, (dialog, positionView) -> forwardRankImg(rankImgUrl, desFile, context, dialog, positionView))
                .viewOnClickDismissListener(R.id.wechatTv, (dialog, positionView) -> shareRankImgToWechat(context, rankImgUrl, dialog, positionView))
                .viewOnClickDismissListener(R.id.wechatMomentsTv, (dialog, positionView) -> shareRankImgToMoments(context, rankImgUrl, dialog, positionView))
                .viewOnClickDismissListener(R.id.cancelTV, null)
                .outsideTouchable(false)
                .gravity(Gravity.BOTTOM)
                .show();
    }

    public static void newInstance(Context context, String url, String from, boolean isNeedBack, boolean isHideTitleBar) {
        // Starts the page with an empty title, so initViews keeps the bar's default title.
        newInstance(context, url, "", from, isNeedBack, isHideTitleBar);
    }

    public static void newInstance(Context context, String url, String title, String from, boolean isNeedBack, boolean isHideTitleBar) {
        // Puts the extras that initParams reads. A non-activity context needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("Web", url);
        intent.putExtra("Title", title);
        intent.putExtra("from", from);
        intent.putExtra("Back", isNeedBack);
        intent.putExtra("isNoTitle", isHideTitleBar);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
