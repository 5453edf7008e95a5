package com.eltaria.h5;
import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.c_2;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.f;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.GalleryUtil;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.cyteno.media.scan.Callback;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageCustomImage;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.utils.ChatTrunkDialogUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.R;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.LogoutManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RemoteLogUtil;
import com.eltaria.base.common.sp.APPSharedUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.base.component.StatusBarUtil;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.bean.OpenTrunkRewardBean;
import com.eltaria.bean.PicToH5;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.UserInfoDetailValueBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.bean.WxPayEntity;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.activity.ReportActivity;
import com.eltaria.common.activity.VideoPlayActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.push.MessageReceiverManager;
import com.eltaria.common.utils.DiscoveryCommentInputManager;
import com.eltaria.common.widget.ProgressView;
import com.eltaria.controller.PublishStartController;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.fragment.DiscoveryCommentFragment;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.discovery.util.AppFloatUtil;
import com.eltaria.discovery.util.ShareDynamicUtils;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.h5.entity.BarControlEntity;
import com.eltaria.h5.entity.PreviewH5;
import com.eltaria.h5.entity.SaveImageEntity;
import com.eltaria.h5.entity.ShareAlbumEntity;
import com.eltaria.h5.entity.ShareAlternativeEntity;
import com.eltaria.h5.entity.ShareEntity;
import com.eltaria.h5.entity.TitleEntity;
import com.eltaria.h5.entity.WxXcx;
import com.eltaria.live.LiveRoomAudienceActivity;
import com.eltaria.login.util.ShareCallback;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.login.util.WXUtil;
import com.eltaria.mine.fragment.AbsMineFragment;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.tim.UserGroupDialog;
import com.eltaria.tim.utils.GroupExtensionDialogUtil;
import com.eltaria.util.AdHelper;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FaceDetectorUtils;
import com.eltaria.util.FileUtil;
import com.eltaria.util.ForbadeActionDialogUtil;
import com.eltaria.util.NotificationUtil;
import com.eltaria.util.PaymentManager;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.TaskParserHelp;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.SvgaUtil;
import com.eltaria.widget.flow.ThemeEntity;
import com.eltaria.widget.flow.TopicEntity;
import com.eltaria.widget.gallary.GallerySwitcher;
import com.eltaria.widget.gallary.ImageLoader;
import com.eltaria.widget.webview.BridgeHandler;
import com.eltaria.widget.webview.BridgeWebView;
import com.eltaria.widget.webview.CallBackFunction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/app/WebActivity")
public class WebActivity extends BaseActivity implements DiscoveryCommentInputManager.OnTextFetcher {

    private LinearLayout mRootWebViewLayout;
    private BridgeWebView mWv;
    private ValueCallback<Uri[]> uploadMessageAboveL;//文件选择回调
    private ProgressView progressView;
    private TextView loadFailedTV;
    private String url;
    private boolean hasBack;
    private boolean isNoTitle;
    private boolean backToLastPage;
    private DiscoveryViewModel mDiscoveryViewModel;
    private HashMap<String, String> storeParasm;
    private HashMap<String, String> deleteParams;
    private DiscoveryDynamicEntity dynamicEntity;
    private boolean isInspectFace=false;//是否检测头像上传
    private int previewImgIndex = -1;//指定预览图片的下标
    private FrameLayout flBack;
    private TextView tvBack;
    private int webType;
    private String musicUrl;
    private String title;
    private ArrayList<PicToH5> albumPics;
    private boolean isCompleteNotifyTask=false;//是否已去开启通知权限


    @Override
    public void initViews(View view) {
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
        mRootWebViewLayout.removeAllViews();
        progressView = new ProgressView(this);
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(mContext,2)));
        progressView.setColor(this.getResources().getColor(R.color.colorPrimary));
        progressView.setProgress(10);
        mRootWebViewLayout.addView(progressView);

        tvBack = findViewById(R.id.tv_back);
        flBack = view.findViewById(R.id.fl_back);
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mWv = findViewById(R.id.wv);
        mWv.setWebType(webType);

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

        mWv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        mWv.getSettings().setBlockNetworkImage(false);
        mWv.getSettings().setMediaPlaybackRequiresUserGesture(false);
        String userAgent = mWv.getSettings().getUserAgentString();

        Log.d("userAgent", "userAgent： " + userAgent);
        mWv.getSettings().setUserAgentString(userAgent + ";xqd-app");
        mWv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        mWv.clearCache(true);
        mWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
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
                    progressView.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        });
        if (webType == 1) {//下载时调起浏览器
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

        mWv.registerHandler("h5App", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d("指定接收到js的数据：" + data);
                String[] infos = parseJSON(data);
                if ("158".equals(infos[0])) {//VIP说明页
                    ActivityConTroller.toVipExplainRoute(mContext);
                } else if ("159".equals(infos[0])) {//开始监听手机摇一摇事件
                    startShakeListener();
                } else if ("160".equals(infos[0])) {//结束监听手机摇一摇事件
                   stopShakeListener();
                } else if ("154".equals(infos[0])) {//跳转至发布线下活动页面
                    try {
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
                        ARouter.getInstance().build("/app/TopicDetailActivity")
                                .withInt("THEME_ID", Integer.parseInt(topicId))
                                .withInt("TAB_INDEX", 1)
                                .withString("wid", wid)
                                .navigation(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("148".equals(infos[0])) {//加入公会群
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
                        int number = json.optInt("number");
                        selectDynamicPhoto(number);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("146".equals(infos[0])) {//加载广告
                    loadAd();
                } else if ("145".equals(infos[0])) {//H5充值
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
                            f.a(new c_2() {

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
                        String gid = json.optString("gid");
                        GroupExtensionDialogUtil.INSTANCE.init(mContext, gid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("134".equals(infos[0])) {//判断父级页面加入或退出群

                    try {
                        JSONObject json = new JSONObject(infos[1]);
                        String groupId = json.optString("gid");
                        boolean isJoin = json.optBoolean("isJoin");
                        ActivityConTroller.toGroupAndCheckJoin(mContext, groupId, isJoin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("132".equals(infos[0])) {//点击照片发帖
                    try {
                        JSONObject json = new JSONObject(infos[1]);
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

                    JSONArray array = (JSONArray) JSON.parse(infos[1]);
                    List<String> list = JSON.parseArray(array.toJSONString(), String.class);
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("commoDityIds", (ArrayList<String>) list);
                    setResult(RESULT_OK, intent);
                    WebActivity.this.finish();
                } else if ("155".equals(infos[0])) {//选择直播商品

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
                        TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(),
                                taskId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("96".equals(infos[0])) {//删除帖子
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
                        int count = Integer.parseInt(infos[1]);
                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", count < 0 ? 0 : count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("78".equals(infos[0])) {//循环播放声音
                    try {
                        JSONObject json = new JSONObject(infos[1]);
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
                    mDiscoveryViewModel.getAlbumModel(mContext, infos[1]);
                } else if ("73".equals(infos[0])) {//相册选图
                    List<PicToH5> picArrays = JSON.parseArray(infos[1], PicToH5.class);
                    selectImageForAlbum(picArrays, null);
                } else if ("12".equals(infos[0])) {//提醒退出登录的弹窗

                    ADialog.newBuilder().with(mContext).layoutId(R.layout.dialog_success).viewVisible(R.id.contentTV, View.GONE).
                            viewText(R.id.titleTV, "是否退出登录?").
                            width(0.8f).height(ViewGroup.LayoutParams.WRAP_CONTENT).viewIcon(R.id.iconIV, BitmapFactory.decodeResource(getResources()
                            , R.mipmap.icon_whatup)).viewText(R.id.cancelTV, "我点错了").viewText(R.id.confirmTV, "确认退出").
                            viewOnClickDismissListener(R.id.cancelTV, null).viewOnClickDismissListener(R.id.confirmTV, (view1, view2) -> {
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
                    if (albumPics != null && !albumPics.isEmpty()) {
                        function.onCallBack(JSON.toJSONString(albumPics));
                        albumPics.clear();
                    }
                } else if ("61".equals(infos[0])) {//APP分享接口
                    ShareAlternativeEntity shareEntity = JSON.parseObject(infos[1], ShareAlternativeEntity.class);
                    switch (shareEntity.getName()) {//1=微信 2=微信朋友圈 3=qq 6=聊天 7=发布到社区
                        case 1://微信
                            MobAgentUtils.addAgent(mContext, "xqd_event_share_wechat", new Pair<>("eventname", mWv.getTitle()));
                            ShareCallback shareCallback = new ShareCallback() {
                                @Override
                                public void callback(boolean succeess) {
                                    if (shareEntity.getPath().contains("/pages/annual-report/index")) {//年报分享完成任务
                                        TaskGuideManager.getInstance().completeTask(mContext,166,false);
                                    }
                                }
                            };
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
                            if (shareEntity.getShareType() == 2 && !TextUtils.isEmpty(shareEntity.getUid())) {
                                skipSendGameMessage(shareEntity);
                            } else {
                                skipToChat(shareEntity);
                            }
                            break;
                        case 7://发布到社区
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

                            StatusBarUtil.setUi(getWindow(), barControlEntity.getColor() == 1
                                    , barControlEntity.getIsFull() > 0 && barControlEntity.getColorVal() != null ? Color.parseColor(barControlEntity.getColorVal()) : Color.WHITE);
                            break;
                        case 3://只显示返回按钮
                            getTitleBarHelper().hideTitleBar();
                            flBack.setVisibility(View.VISIBLE);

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

                    previewImgIndex = previewH5.getIndex();
                    Log.d("WebActivity", "previewH5Index: " + previewH5.getIndex());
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
                    f.a(new c_2() {
                        @Override
                        public void onComplete(boolean isSuccess, String errInfo) {
                            if (!isSuccess) return;
                            File fromJs = FileUtil.getNewFile(FileUtil.getExternalMediaDirs(mContext, "fromJs"), "H5", ".jpg");
                            if (!TextUtils.isEmpty(saveImageEntity.getPic_base64())) {//base64转图片
                                boolean result = BitmapUtil.base64ToFile(saveImageEntity.getPic_base64(), fromJs);
                                saveImageResult(result ? "success" : "fail", saveImageEntity.getType(), result ? fromJs : null);
                            }

                            if (!TextUtils.isEmpty(saveImageEntity.getPic_url())) {//图片url转图片
                                RetrofitManagerUD.getInstance().donwloadFile(saveImageEntity.getPic_url(), fromJs, new OnProgressListener<Object>() {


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
                        MessageReceiverManager.getInstance().setHealthUrl(url);
                        if (sync.equals("true")) {
                            WXUtil.launchMiniProgram(mContext, 2, UserConfig.getInstance().getUid(), UserConfig.getInstance().getUid(), UserConfig.getInstance().getToken());
                            APPSharedUtils.setSyncDate(mContext, String.valueOf(System.currentTimeMillis()));
                        } else {
                            if (TextUtils.isEmpty(APPSharedUtils.getSyncDate(mContext))) {
                                WXUtil.launchMiniProgram(mContext, 2, UserConfig.getInstance().getUid(), UserConfig.getInstance().getUid(), UserConfig.getInstance().getToken());
                                APPSharedUtils.setSyncDate(mContext, String.valueOf(System.currentTimeMillis()));
                            } else {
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

                    if (shareEntity.isSingle()) {
                        if (wechat != null) {
                            MobAgentUtils.addAgent(mContext, "xqd_event_share_wechat", new Pair<>("eventname", wechat.getTitle()));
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
                    } else {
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

                    function.onCallBack(String.valueOf(APPSharedUtils.getNewGatherCount(mContext)));
                } else if ("5".equals(infos[0])) {//退出webview
                    try {
                        if (infos.length > 1 && (!TextUtils.isEmpty(infos[1]))) {
                            JSONObject jsonObject = new JSONObject(infos[1]);
                            boolean isRefresh = jsonObject.optBoolean("isRefresh", false);//isRefresh 是否刷新发布列表 bookList
                            if (isRefresh) {
                                LocalBroadcastManager.getInstance(getApplicationContext())
                                        .sendBroadcast(new Intent(getPackageName() + ".Refresh.BookList"));//刷新发布列表
                                LocalBroadcastManager.getInstance(getApplicationContext())
                                        .sendBroadcast(new Intent(getPackageName() + ".Publish"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    WebActivity.this.finish();
                } else if ("3".equals(infos[0])) {//启动新的webview
                    TitleEntity titleEntity = JSON.parseObject(infos[1], TitleEntity.class);
                    WebActivity.newInstance(mContext, titleEntity.getUrl(), titleEntity.getTitle(), "", true, false);
                } else if ("54".equals(infos[0])) {//请求读取相册权限
                    f.a(new c_2() {
                        @Override
                        public void onComplete(boolean isSuccess, String errInfo) {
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
                    String userInfoJson = JSON.toJSONString(UserConfig.getInstance().loadH5UserData());
                    function.onCallBack(userInfoJson);
                    LogUtil.d(userInfoJson);
                } else if ("157".equals(infos[0])) {//获取h5页面缓存值
                    String cacheData = SpManager.getUserInstance().getString("h5_cache_data");
                    if (cacheData == null) {
                        cacheData = "";
                    }
                    function.onCallBack(cacheData);
                    LogUtil.d(cacheData);
                } else if ("156".equals(infos[0])) {//h5页面的值存储
                    try {
                        JSONObject json = new JSONObject(infos[1]);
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
                        ReportActivity.Companion.startSelf(WebActivity.this,
                                contentId, type, 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("84".equals(infos[0])) {//在线客服
                    ActivityConTroller.toKefu(mContext);
                } else if ("88".equals(infos[0])) {//打开应用商店下载页
                    Uri uri = Uri.parse("https://android.myapp.com/myapp/detail.htm?apkName=com.bbmm.family&info=A7D3C42708A85EFA061526430E83054D");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else if ("85".equals(infos[0])) {//播放音频
                    try {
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

                    List<UserSimple> userSimpleList = new Gson().fromJson(infos[1], new TypeToken<List<UserSimple>>() {

                    }.getType());
                    new GiftManager.Builder().with(mContext)
                            .setGroupUidList(userSimpleList)
                            .setSource(0, "0", "")
                            .setGiftBatchListener(new OnSendGiftMsgListener() {
                                @Override
                                public void onBatchSendGift(MessageGift gift, int selectCount, UserSimple userSimple) {
                                    super.onBatchSendGift(gift, selectCount, userSimple);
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
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.userName = "YOUR_MINI_PROGRAM_ID";
                    req.path = "/pages/toWXPublic/toWXPublic";    //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                } else if ("124".equals(infos[0])) {//H5点击图片预览
                    try {
                        JSONObject jsonObject = new JSONObject(infos[1]);
                        final String imageUrl = jsonObject.optString("imageUrl");
                        if (!TextUtils.isEmpty(imageUrl)) {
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
                    AppToast.showShortText(mContext, "请下载最新版本App使用该功能");
                }
            }
        });
        mDiscoveryViewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getApplication())).get(DiscoveryViewModel.class);
        addDiscoveryObservable();
    }

}
