/*
 * Drives a live room's pre-broadcast settings panel: cover image, title, fan-notification toggle,
 * interest, resolution, live tag and who may watch. A caller constructs it from layout and then
 * calls init, which looks up the child views and wires every click handler, but only when the
 * passed status is 0; any other status just hides the panel. Choices are kept in public fields
 * that outside code reads when starting the broadcast. Cover, resolution and interest are also
 * saved through LiveAnchorCacheUtils, and init reads them back on the next visit. Two server calls
 * feed the panel: a title list for random titles and a pre-start bean whose tag list drives the
 * tag row and is forwarded to the engine.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.picker.Callback;
import com.cyteno.media.GalleryUtil;
import com.eltaria.R;
import com.eltaria.base.bean.LiveAnchorInfoBean;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveBeforeBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.found.entity.CommodityBean;
import com.eltaria.live.ILive;
import com.eltaria.live.dialog.LiveTagSetDialog;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.mobagent.V8600Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.upload.OnUploadListener;
import com.eltaria.net.upload.UploadFileManager;
import com.eltaria.util.AppToast;
import com.eltaria.util.LiveAnchorCacheUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class LiveRoomInfoView extends RelativeLayout {

    /**
     * 直播间封面地址
     */
    public String coverUrl = UserConfig.getInstance().getAvatar();
    /**
     * Shows coverUrl, which starts as the user's avatar and is replaced by a cached cover in init
     * or by a freshly uploaded one in selectImage.
     */
    ImageView liveCoverIv;
    /**
     * 直播间名称
     */
    TextView liveTitleTv;
    /**
     * 是否推送开播消息给粉丝
     */
    ImageView checkedIv;
    /**
     * Starts true and is flipped by the checkedLl click; init and that click both pick the check
     * or uncheck icon from it.
     */
    public boolean isCheckedPush = true;
    /**
     * Restored from the anchor cache in init or set by selectInterest; it is also passed to the
     * interest dialog as the current choice.
     */
    public InterestingBean selectedInteresting;
    TextView interestTv;
    ViewGroup liveTagCl;
    ImageView liveTagIv;
    TextView liveTagArrowTv;
    /**
     * Defaults to the first tag from the pre-start response; the tag dialog may replace it,
     * including with null.
     */
    public LiveBeforeBean.TagListBean liveTagBean;
    ViewGroup resolutionLl;
    TextView resolutionTv;
    /**
     * Index of the chosen key in resolutionMap's insertion order, so "480" is 0 and "720" is 1; it
     * preselects the row in the resolution dialog.
     */
    int selectVDPos = 0;
    /**
     * Numeric resolution sent out with the broadcast settings; e.g. a cached 1080 is clamped to
     * 720 in init, giving key "720", position 1 and label "720高清".
     */
    public int selectVD = 480;
    /**
     *存安卓 视频分辨率
     */
    private HashMap<String, String> resolutionMap = new LinkedHashMap<>();

    int liveStatus;
    private Context mContext;
    private String imagePath;
    /**
     * Live engine given to init; it may be null, so every use is guarded by a null check.
     */
    ILive mLive;

    TextView allowedStatusTv;
    ViewGroup allowedLl;

    public int allowedType = 0; // 默认是公开 0 所有人可见  1、部分人可见
    /**
     * Replaced as a whole by updateAllowedView, sent to the allowed-viewers screen and joined into
     * an id string by getWatchGids.
     */
    public List<IslandBean> allowedGroupList = new ArrayList<>();
    /**
     * Same lifecycle as allowedGroupList; getCommoDityIds joins its ids.
     */
    public List<CommodityBean.ListBean> allowedCourseList = new ArrayList<>();

    /**
     * Only calls super; no child view is looked up here, so every field that holds a view stays
     * null until init runs.
     */
    public LiveRoomInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     *
     * @param liveStatus 0-为开播前  1-为开播中
     */
    public void init(int liveStatus, Context context, ILive liveSdkEngine) {
        // init must run after the layout's children exist, since every view reference comes from
        // findViewById here.
        this.mContext = context;
        this.mLive = liveSdkEngine;
        liveCoverIv = findViewById(R.id.liveCoverIv);
        liveTitleTv = findViewById(R.id.liveTitleTv);
        checkedIv = findViewById(R.id.checkedIv);
        interestTv = findViewById(R.id.interestTv);
        resolutionLl = findViewById(R.id.resolutionLl);
        resolutionTv = findViewById(R.id.resolutionTv);
        liveTagCl = findViewById(R.id.liveTagCl);
        liveTagArrowTv = findViewById(R.id.liveTagArrowTv);
        liveTagIv = findViewById(R.id.liveTagIv);
        allowedLl = findViewById(R.id.allowedLl);
        allowedStatusTv = findViewById(R.id.allowedStatusTv);

        // Only the pre-broadcast state builds the panel; any other value hides it and leaves all
        // listeners unset.
        if (liveStatus == 0) {
            setVisibility(VISIBLE);
            // A cached cover replaces the avatar default only when it is non-empty.
            LiveAnchorInfoBean cacheBean = LiveAnchorCacheUtils.getAnchorInfoData();
            if (cacheBean != null && !TextUtils.isEmpty(cacheBean.cover)) {
                coverUrl = cacheBean.cover;
            }
            GlideUtil.loadIcon(mContext, coverUrl, liveCoverIv, R.mipmap.default_img);

            // The resolution row appears only when the stored LIVE_VD_OPEN config equals 1;
            // otherwise the default 480 stays in effect.
            if (UserConfig.getInstance().getInt("LIVE_VD_OPEN") == 1) {
                resolutionLl.setVisibility(VISIBLE);
            } else {
                resolutionLl.setVisibility(GONE);
            }

            if (isCheckedPush) {
                checkedIv.setImageResource(R.mipmap.icon_check_violet_20);
            } else {
                checkedIv.setImageResource(R.mipmap.icon_uncheck_white_20);
            }

            // Rebuilt on every init so the two entries keep a fixed order, which selectVDPos
            // relies on.
            resolutionMap.clear();
            resolutionMap.put("480", "480清晰");
            resolutionMap.put("720", "720高清");

            LiveAnchorInfoBean liveAnchorInfoBean  = LiveAnchorCacheUtils.getAnchorInfoData();
            if (liveAnchorInfoBean != null) {
                // Zero or a negative value means nothing was saved, so the defaults of 480 and
                // position 0 remain.
                if (liveAnchorInfoBean.selectVD > 0) {
                    if (liveAnchorInfoBean.selectVD > 720) liveAnchorInfoBean.selectVD = 720;
                    List<String> listOfKeys = new ArrayList<>(resolutionMap.keySet()); // keys to list
                    String key = String.valueOf(liveAnchorInfoBean.selectVD);
                    selectVDPos = listOfKeys.indexOf(key);
                    selectVD = liveAnchorInfoBean.selectVD;
                    resolutionTv.setText(resolutionMap.get(key));
                    if (mLive != null) {
                        // new Handler() binds to the calling thread's looper, so init has to run
                        // on a looper thread; the restored key is sent to the engine one second
                        // later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLive.selectResolution(key);
                            }
                        }, 1000);
                    }
                }

                if (liveAnchorInfoBean.interestingBean != null) {
                    selectedInteresting = liveAnchorInfoBean.interestingBean;
                    interestTv.setText(selectedInteresting.getName());
                }
            }

            // Tapping the cover notifies the engine, when there is one, and then opens the gallery
            // flow in selectImage.
            findViewById(R.id.liveCoverFl).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_mclive_settings_change_cover");
                    if (mLive != null)
                        mLive.selectLiveCover();
                    selectImage();
                }
            });

            findViewById(R.id.checkedLl).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipped before the icon is updated; the analytics event fires only when the
                    // push is turned off.
                    isCheckedPush = !isCheckedPush;
                    if (isCheckedPush) {
                        checkedIv.setImageResource(R.mipmap.icon_check_violet_20);
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_mclive_settings_close_fannotice");
                        checkedIv.setImageResource(R.mipmap.icon_uncheck_white_20);
                    }
                }
            });

            findViewById(R.id.interestLl).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_mclive_settings_change_interest");
                    selectInterest(null);
                }
            });

            resolutionLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog reports the chosen key and its position; the key is parsed as an
                    // int, saved to the cache and passed to the engine as the live resolution.
                    LiveDialogUtil.showResolutionDialog(mContext, selectVDPos, new Callback<String>() {
                        @Override
                        public void callback(String key, Integer pos) {
                            selectVDPos = pos;
                            selectVD = Integer.parseInt(key);
                            resolutionTv.setText(resolutionMap.get(key));

                            LiveAnchorCacheUtils.saveLiveVD(selectVD);
                            if (mLive != null) mLive.selectResolution(key);
                        }
                    });
                }
            });

            // Fetches candidate titles, shows a blocking progress dialog until the response or an
            // error closes it, and applies one picked at random.
            findViewById(R.id.randomTitleTv).setOnClickListener(new OnClickListener() { // 随机生成一个标题
                @Override
                public void onClick(View v) {
                    ProgressDialog.show(getContext(), false, "请等待...");
                    RetrofitManager.getRetrofit().create(ILiveApi.class).fetchLiveTitleList()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonConsumer<String>(getContext()) {
                                @Override
                                public void onSuccess(List<String> t) throws Exception {
                                    super.onSuccess(t);
                                    ProgressDialog.cancel();
                                }

                                @Override
                                public void onSuccess(String t) throws Exception {
                                    super.onSuccess(t);
                                    ProgressDialog.cancel();
                                    // The body is parsed as a JSON array of strings; an empty list
                                    // leaves the title unchanged.
                                    List<String> list = JSON.parseArray(t).toJavaList(String.class);
                                    if (list != null && list.size() > 0) {
                                        // Math.random() is in [0,1), so the cast floors into a
                                        // valid index; e.g. with 5 titles, 0.93 × 5 = 4.65 gives
                                        // index 4.
                                        String title = list.get((int) (Math.random() * list.size()));
                                        initTitleText(title);
                                        // The broadcast carries the full title, while
                                        // initTitleText only changes what the view displays.
                                        BroadcastManager.newBuilder(getContext(), ".live.title")
                                                .withString("roomTitle", title)
                                                .sendBroadCast();
                                    }
                                }
                            }, new ThrowableConsumer(getContext()) {
                                @Override
                                public boolean onErrorAll(int code, String msg) throws Exception {
                                    // The progress dialog also closes on failure; a non-empty
                                    // message is shown as a toast before the base handler runs.
                                    ProgressDialog.cancel();
                                    if (!TextUtils.isEmpty(msg)) {
                                        AppToast.showCustomText1(getContext(), msg);
                                    }
                                    return super.onErrorAll(code, msg);
                                }
                            });
                }
            });

            // The label reflects allowedType at init time; later changes arrive through
            // updateAllowedView.
            if (allowedType == 0) {  //0 所有人可见
                allowedStatusTv.setText("公开");
            } else {
                allowedStatusTv.setText("私密");
            }
            allowedLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(getContext(), V8600Agent.XQD_LIVE_KBSZSKYK_CLICK);
                    // Opens the viewer-permission screen with the current type and both lists,
                    // cast to Serializable for the route extras.
                    ARouter.getInstance().build("/app/LiveAllowedActivity")
                            .withInt("live_allowed_type", allowedType)
                            .withSerializable("live_allowed_group", (Serializable) allowedGroupList)
                            .withSerializable("live_allowed_course", (Serializable) allowedCourseList)
                            .navigation(mContext);
                }
            });

            // The tag row's visibility is decided only after the pre-start request returns.
            initLiveTagView();

        } else {
            setVisibility(GONE);
        }

    }

    /**
     * Requests the pre-start data, hands it to the engine, preselects the first tag and shows the
     * tag row only when there is a real choice to make.
     */
    private void initLiveTagView() {
        RetrofitManager.getRetrofit().create(ILiveApi.class).fetchLiveBeforeStart()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveBeforeBean>(getContext()) {
                    @Override
                    public void onSuccess(LiveBeforeBean liveBeforeBean) throws Exception {
                        super.onSuccess(liveBeforeBean);
                        // The engine gets the whole response before any tag handling, even when
                        // the tag list is empty.
                        if (mLive != null) mLive.onBeforeLive(liveBeforeBean);
                        if (liveBeforeBean.tagList != null && liveBeforeBean.tagList.size() > 0) {
                            liveTagBean = liveBeforeBean.tagList.get(0);
                        }
                        // With exactly one tag it is still preselected above, but the row stays
                        // hidden; e.g. a list of 3 shows the row with the first tag's image.
                        if (liveBeforeBean.tagList != null && liveBeforeBean.tagList.size() >= 2) {
                            MobAgentUtils.addAgent(getContext(), "xqd_live_mcsetting_tag_exposure");
                            liveTagCl.setVisibility(VISIBLE);

                            if (liveTagBean != null) {
                                liveTagIv.setVisibility(VISIBLE);
                                // The tag image is sized straight from the bean's width and
                                // height, which are used as layout params in pixels.
                                ViewGroup.LayoutParams layoutParams = liveTagIv.getLayoutParams();
                                layoutParams.width = liveTagBean.getWidth();
                                layoutParams.height = liveTagBean.getHeight();
                                liveTagIv.setLayoutParams(layoutParams);
                                GlideUtil.loadIcon(mContext, liveTagBean.img, liveTagIv);
                                // When a tag image is shown the arrow text is cleared; the "请选择"
                                // prompt appears only when no tag is chosen.
                                liveTagArrowTv.setText("");
                            } else {
                                liveTagIv.setVisibility(GONE);
                                liveTagArrowTv.setText("请选择");
                            }

                            liveTagCl.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobAgentUtils.addAgent(getContext(), "xqd_live_mcsetting_tag_click");
                                    // The dialog gets the full response and the current tag id, or
                                    // 0 when none is chosen.
                                    LiveTagSetDialog liveTagSetDialog = LiveTagSetDialog.newInstance(liveBeforeBean, liveTagBean != null ? liveTagBean.id  : 0);
                                    liveTagSetDialog.setListener(new LiveTagSetDialog.OnDialogListener() {
                                        @Override
                                        public void onSelectLiveTag(LiveBeforeBean.TagListBean tagBean) {
                                            liveTagBean = tagBean;
                                            if (liveTagBean != null) {
                                                liveTagIv.setVisibility(VISIBLE);
                                                ViewGroup.LayoutParams layoutParams = liveTagIv.getLayoutParams();
                                                layoutParams.width = liveTagBean.getWidth();
                                                layoutParams.height = liveTagBean.getHeight();
                                                liveTagIv.setLayoutParams(layoutParams);
                                                GlideUtil.loadIcon(mContext, liveTagBean.img, liveTagIv);
                                            } else {
                                                liveTagIv.setVisibility(GONE);
                                            }
                                        }
                                    });
                                    // Showing the dialog needs a fragment manager, so the view's
                                    // context must be an AppCompatActivity.
                                    liveTagSetDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "liveTagDialog");
                                }
                            });
                        } else {
                            liveTagCl.setVisibility(GONE);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int errorCode, String msg) throws Exception {
                        // Errors get only the base handling; the tag row keeps whatever visibility
                        // the layout gave it.
                        return super.onErrorAll(errorCode, msg);
                    }
                });
    }

    private void selectImage() {
        // Opens the gallery with cropping enabled; only the first picked image is uploaded, and an
        // empty pick does nothing.
        GalleryUtil.startGalleryForImage(mContext, "开播设置", true, 0, "请裁剪图片，符合直播封面尺寸", new com.cyteno.media.scan.Callback<List<AlbumFile>>() {
            @Override
            public void scanComplete(List<AlbumFile> list) {
                if (list == null || list.isEmpty()) {
                    return;
                }
                AlbumFile result = list.get(0);
                result.setMediaType(1);
                imagePath = result.getPath();
                UploadFileManager manager = new UploadFileManager.Builder()
                        .setUploadImgPos(12)
                        .build();
                // The progress dialog stays up until the upload listener reports success or
                // failure.
                ProgressDialog.showNoCount(mContext, true, "");
                ArrayList<AlbumFile> array = new ArrayList<>();
                array.add(result);
                manager.uploadMultiFiles(array, new OnUploadListener() {
                    @Override
                    public void onSuccess(final List<UploadFileResponseBean> uploadIds) {
                        // The success result is posted to the main looper so the view and progress
                        // dialog are touched on the UI thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialog.cancel();
                                // The first response's base URL becomes the cover, is shown at
                                // once and is cached for the next init.
                                coverUrl = uploadIds.get(0).getBaseUrl();
                                GlideUtil.loadIcon(mContext, coverUrl, liveCoverIv, R.mipmap.default_img);
                                LiveAnchorCacheUtils.saveLiveCover(coverUrl);
                            }
                        });
                    }
                    @Override
                    public void onFail(List<UploadFileResponseBean> fileBeans) {
                        // On failure coverUrl keeps its previous value, so the old cover stays in
                        // place.
                        ProgressDialog.cancel();
                    }
                    @Override
                    public void onProgress(int progress) {
                    }
                });
            }
        });
    }

    public void initTitleText(String title) {
        // Null or empty titles are ignored, leaving the current text.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        title = title.trim();
        // Titles longer than 8 characters after trimming show their first 8 plus "...", so a
        // 10-character title displays as 11 characters.
        if (title.length() > 8) {
            title = title.substring(0, 8) + "...";
        }
        liveTitleTv.setText(title);
    }

    public void selectInterest(Callback<InterestingBean> callback) {
        // A null selection from the dialog changes nothing; otherwise the choice is shown, cached
        // and passed on to the optional callback.
        LiveDialogUtil.showInterestDialog(mContext, selectedInteresting, (instance, pos) -> {
            if (instance != null) {
                selectedInteresting = instance;
                interestTv.setText(selectedInteresting.getName());
                LiveAnchorCacheUtils.saveLiveInterest(selectedInteresting);
                if (callback != null) {
                    callback.callback(instance, pos);
                }
            }
        });
    }

    public String getWatchGids() {
        // Joins group ids with commas and no trailing comma, e.g. gids 3, 7, 9 give "3,7,9"; a
        // null or empty list gives "".
        StringBuffer gids = new StringBuffer();
        if (allowedGroupList != null && !allowedGroupList.isEmpty()) {
            for (int i = 0; i < allowedGroupList.size(); i++) {
                gids.append(allowedGroupList.get(i).getGid());
                if (i != allowedGroupList.size() - 1) {
                    gids.append(",");
                }
            }
        }
        return gids.toString();
    }

    public String getCommoDityIds() {
        // Same joining as getWatchGids, applied to course ids.
        StringBuffer ids = new StringBuffer();
        if (allowedCourseList != null && !allowedCourseList.isEmpty()) {
            for (int i = 0; i < allowedCourseList.size(); i++) {
                ids.append(allowedCourseList.get(i).getId());
                if (i != allowedCourseList.size() - 1) {
                    ids.append(",");
                }
            }
        }
        return ids.toString();
    }

    public void updateAllowedView(int allowedType, List<IslandBean> allowedGroupList, List<CommodityBean.ListBean> allowedCourseList) {
        // Stores the given list references as they are, so the getters and the next navigation
        // read these lists; the label follows the new type.
        this.allowedType = allowedType;
        this.allowedGroupList = allowedGroupList;
        this.allowedCourseList = allowedCourseList;
        if (allowedType == 0) {  //0 所有人可见
            allowedStatusTv.setText("公开");
        } else {
            allowedStatusTv.setText("私密");
        }
    }
}
