/*
 * Runs the screen where an anchor creates, edits or cancels a live-stream preview. initParams
 * reads the intent extras and observes three view-model streams: created room, edited room and
 * live detail. initViews wires the form and fills it from the anchor cache and the stored group,
 * and loadData then fetches the detail (edit mode only) and the group list. Publishing runs
 * checkThenCommit, then a title and an intro forbidden-word check, an optional cover compress and
 * upload, and commitPreview. The result comes back through an observer, which leads to
 * jumpDiscovery or, after a confirmed delete, jumpDeleteLiveNoticeDiscovery. The cover fields
 * imagePath and imageUrl, the formatted selectedTime and selectVD are shared by all of these
 * steps.
 */
package com.eltaria.liveoperation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import top.zibin.luban.OnCompressListener;
import com.cyteno.dialog.common.FragDialog;
import com.cyteno.media.GalleryUtil;
import com.cyteno.media.scan.Callback;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.R;
import com.eltaria.base.bean.LiveAnchorInfoBean;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.OtherIslandBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.live.bean.CreateLiveBean;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.LiveAnchorCacheUtils;
import com.eltaria.util.StringUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.RiskControlEditTextView;
import com.eltaria.widget.ViewFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Registered with ARouter under this path. Callers may pass LIVEID (string, turns on edit mode),
 * DeleteLiveNotice (int), selectIslandBean and commoDityIds as extras.
 */
@Route(path = "/app/LivePreviewActivity")
public class LivePreviewActivity extends BaseActivity {

    /**
     * Request code for the web goods picker opened from the commodity row; onActivityResult
     * matches it to read the returned "commoDityIds" list.
     */
    private static final int REQUEST_CODE_SELECT_COMMODITY = 3002;
    private static final int MAX_PROFILE_COUNT = 300;//直播简介字数
    /**
     * Both limits apply after the text watchers remove every whitespace character, so only visible
     * characters count toward 20 or 300.
     */
    private static final int MAX_TITLE_COUNT = 20; //直播标题字数
    private ImageView ivAdd;
    private View ivClose;
    private View tvChoose;
    private RiskControlEditTextView etTitle;
    private RiskControlEditTextView etInput;
    private TextView tvInterest;
    private TextView tvTime;
    private TextView tvResolution;
    private TextView tvLiveRoomSelectGroup;
    private TextView tvLiveRoomSelectCommodity;
    private View tvSyncDiscovery;
    /**
     * The cover is held as either a local path or a server URL. A gallery pick sets the path and
     * clears the URL, loading a detail sets only the URL, and a finished upload sets the URL while
     * keeping the path. A non-empty URL therefore always means the cover is already on the server.
     */
    private String imagePath; //本地封面地址
    private String imageUrl; //线上封面地址
    private InterestingBean selectedInteresting;
    /**
     * Holds the start time as text in the LiveDialogUtil.sdfYMD_Hm pattern. commitPreview and the
     * delete dialog parse it back, so it must only ever be set from that formatter or the time
     * picker.
     */
    private String selectedTime;
    private MainViewModel mainViewModel;
    private LiveViewModel liveViewModel;

    /**
     * An intent without this extra replaces the empty list with null, so every use checks for null
     * before reading it.
     */
    ArrayList<String> commoDityIds = new ArrayList<>();
    /**
     * Set only by the detail observer, so it stays null until an edit-mode fetch returns. The
     * delete button and the edit-result observer both do nothing while it is null.
     */
    LiveDetailBean liveDetailBean;
    private TextView deleteLiveNoticeTv;
    /**
     * Picker position 0, 1 or 2 paired with the height 480, 720 or 1080 that is sent as
     * "definition". The defaults match position 0 at 480.
     */
    int selectVDPos = 0;
    public int selectVD = 480;
    /**
     * A non-empty value puts the screen in edit mode: it triggers the detail fetch and routes
     * submission to editLiveRoom instead of createLiveRoom.
     */
    private String liveId;

    /**
     * The bound group whose gid is sent with the preview. It comes from the intent first, then
     * from the LIVE_BIND_GROUP store, and onResume reloads it from that store.
     */
    IslandBean mSelectIslandBean;
    /**
     * deleteLiveNotice only controls whether the delete button is visible. isDelNotice becomes 1
     * once deletion is confirmed, so the next edit result is treated as a cancellation.
     */
    private int deleteLiveNotice;
    private int isDelNotice;

    @Override
    public void initParams() {
        liveId = getIntent().getStringExtra("LIVEID");
        deleteLiveNotice = getIntent().getIntExtra("DeleteLiveNotice",0);
        // A failed cast or read is only printed, and the fields keep whatever value they already
        // held.
        try {
            mSelectIslandBean = (IslandBean) getIntent().getSerializableExtra("selectIslandBean");
            commoDityIds = getIntent().getStringArrayListExtra("commoDityIds");
        } catch (Exception e) {
            e.printStackTrace();
        }

        mainViewModel = new ViewModelProvider(this, new MainViewModel.Factory(getApplication())).get(MainViewModel.class);
        // The result of creating a new preview. It hides the loading view that the upload path
        // showed, and a non-null result forwards the new room id and cover to jumpDiscovery.
        mainViewModel.getChangeLiveRoomObservable().observe(this, new Observer<CreateLiveBean>() {
            @Override
            public void onChanged(CreateLiveBean createLiveBean) {
                getTitleBarHelper().hideLoadingView();
                if (createLiveBean != null) {
                    jumpDiscovery(createLiveBean.id, createLiveBean.coverPic);
                }
            }
        });
        // Normal edits and deletions both call editLiveRoom, so the string payload is ignored and
        // isDelNotice decides where to go next.
        mainViewModel.getEditLiveRoomObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(liveDetailBean != null){
                    if (isDelNotice == 1) {
                        jumpDeleteLiveNoticeDiscovery();
                    }else{
                        jumpDiscovery(liveDetailBean.id, liveDetailBean.coverPic);
                    }
                }
            }
        });
        liveViewModel = new ViewModelProvider(this, new LiveViewModel.Factory(getApplication())).get(LiveViewModel.class);
        // The detail overwrites any fields filled from the anchor cache, because it calls bindView
        // when it arrives.
        liveViewModel.getLiveDetailObservable().observe(this, new Observer<LiveDetailBean>() {
            @Override
            public void onChanged(LiveDetailBean liveDetailBean) {
                LivePreviewActivity.this.liveDetailBean = liveDetailBean;
                bindView(liveDetailBean);
            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.activity_live_preview;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("直播预告");
        // The title-bar publish button ignores fast repeated taps so that one validation and
        // submit chain runs per press.
        getTitleBarHelper().addView(ViewFactory.createTextView6(mContext, "发布预告", Typeface.DEFAULT_BOLD), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_mclive_livetrailer_settings_pulish");
                // 防止快速重复点击
                if (FastlyDotsClickUtils.isFastDoubleClick()) {
                    return;
                }
                checkThenCommit();
            }
        });
        ivAdd = findViewById(R.id.ivAdd);
        ivClose = findViewById(R.id.ivClose);
        tvChoose = findViewById(R.id.tvChoose);
        etTitle = findViewById(R.id.etTitle);
        etInput = findViewById(R.id.etInput);
        deleteLiveNoticeTv = findViewById(R.id.deleteLiveNoticeTv);
        // Any non-zero DeleteLiveNotice extra shows the delete button.
        deleteLiveNoticeTv.setVisibility(deleteLiveNotice == 0 ? View.GONE : View.VISIBLE);
        deleteLiveNoticeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title comes from the loaded detail, so taps before the detail arrives do
                // nothing.
                if (liveDetailBean == null) {
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_mclive_livetrailer_delete",new Pair<String, String>("livename",liveDetailBean.getTitle()));
                deleteLiveNoticeDialog();
            }
        });
        tvSyncDiscovery = findViewById(R.id.tvSyncDiscovery);
        // Starts selected. Its state decides in jumpDiscovery whether a successful save opens the
        // discovery publish page or just leaves.
        tvSyncDiscovery.setSelected(true);
        tvSyncDiscovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSyncDiscovery.setSelected(!tvSyncDiscovery.isSelected());
                if (!tvSyncDiscovery.isSelected()){
                    MobAgentUtils.addAgent(mContext, "xqd_mclive_livetrailer_settings_close_community");
                }
            }
        });

        // The replace and remove controls stay hidden until a cover exists; updateImage shows
        // them.
        ivClose.setVisibility(View.GONE);
        tvChoose.setVisibility(View.GONE);

        etTitle.addTextChangedListener(new TextWatcher() {
            // Time of the last over-limit toast. A new toast shows only when more than 6000 ms
            // have passed, so continued typing past the limit does not stack toasts.
            private long lastTime;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field returns at once, which also covers the empty text produced when a
                // rewrite clears the field.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // The watcher is detached while it may call setText, otherwise its own rewrite
                // would call afterTextChanged again. It is reattached at the end.
                etTitle.removeTextChangedListener(this);

                // 去除所有空白字符
                String text = s.toString().replaceAll("\\s", "");

                // 裁剪到最大数量
                if (text.length() > MAX_TITLE_COUNT) {
                    // For example, 23 visible characters typed into the title are cut to the first
                    // 20, the rest are dropped and the caret moves to the end.
                    text = text.substring(0, MAX_TITLE_COUNT);
                    // 字数超过规定数量时，保持或更新时间记录，防止频繁弹出提示
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastTime > 6000) {
                        AppToast.showCustomText1(mContext, String.format("标题最多%d个字", MAX_TITLE_COUNT));
                        lastTime = currentTime;
                    }
                }
                // The text is rewritten only when stripping or cutting changed it, with the caret
                // moved to the end, so ordinary typing is left alone.
                if (!text.equals(s.toString())) {
                    etTitle.setText(text);
                    etTitle.setSelection(text.length());
                }
                etTitle.addTextChangedListener(this);
            }
        });


        // The intro uses the same stripping, cutting and throttled toast as the title, with a
        // limit of 300. Line breaks are whitespace too, so the intro is always stored as a single
        // line.
        etInput.addTextChangedListener(new TextWatcher() {
            private long lastTime;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                etInput.removeTextChangedListener(this);

                // 去除所有空白字符
                String text = s.toString().replaceAll("\\s", "");

                // 裁剪到最大数量
                if (text.length() > MAX_PROFILE_COUNT) {
                    text = text.substring(0, MAX_PROFILE_COUNT);
                    // 字数超过规定数量时，保持或更新时间记录，防止频繁弹出提示
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastTime > 6000) {
                        AppToast.showCustomText1(mContext, String.format("介绍最多%d个字", MAX_PROFILE_COUNT));
                        lastTime = currentTime;
                    }
                }
                if (!text.equals(s.toString())) {
                    etInput.setText(text);
                    etInput.setSelection(text.length());
                }
                etInput.addTextChangedListener(this);
            }
        });
        // Clearing both fields returns the cover to its empty state, and checkThenCommit will then
        // refuse to publish until a new image is picked.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除封面图片
                imagePath = null;
                imageUrl = null;
                updateImage();
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_livetrailer_settings_cover");
                // The check looks only at the local path, so a cover known only by URL from the
                // loaded detail still lets this tap open the gallery.
                if (imagePath == null) {
                    // 选自相册
                    selectImage();
                }
            }
        });
        // Unlike ivAdd, this always opens the gallery, so it replaces an existing local cover.
        tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_livetrailer_settings_cover");
                // 选自相册
                selectImage();
            }
        });
        tvInterest = findViewById(R.id.tvInterest);
        tvTime = findViewById(R.id.tvTime);
        tvResolution = findViewById(R.id.tvResolution);
        findViewById(R.id.llInterest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_mclive_livetrailer_settings_change_interest");
                // The dialog gets the current choice so it can start on it; the callback stores
                // the picked bean and shows its name.
                LiveDialogUtil.showInterestDialog(mContext, selectedInteresting, new com.cyteno.dialog.picker.Callback<InterestingBean>() {
                    @Override
                    public void callback(InterestingBean callbackData, Integer idx) {
                        selectedInteresting = callbackData;
                        tvInterest.setText(callbackData.getName());
                    }
                });
            }
        });
        findViewById(R.id.llTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_mclive_livetrailer_settings_change_livetime");
                // The picked value is kept as the formatted string that commitPreview later parses
                // back.
                LiveDialogUtil.showTimeDialog(mContext, selectedTime, new com.cyteno.dialog.picker.Callback<String>() {
                    @Override
                    public void callback(String callbackData, Integer idx) {
                        selectedTime = callbackData;
                        tvTime.setText(callbackData);
                    }
                });
            }
        });

        ViewGroup llResolution = findViewById(R.id.llResolution);
        // The resolution row is shown only when the stored LIVE_VD_OPEN flag is 1. When it is
        // hidden, selectVD keeps its default or the value from the cache or detail.
        if (UserConfig.getInstance().getInt("LIVE_VD_OPEN") == 1) {
            llResolution.setVisibility(View.VISIBLE);
        } else {
            llResolution.setVisibility(View.GONE);
        }
        llResolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_mclive_livetrailer_settings_quality");
                // The callback always stores the position, but selectVD and the label change only
                // for "480", "720" or "1080"; any other string leaves them as they were.
                LiveDialogUtil.showResolutionDialog(mContext, selectVDPos, new com.cyteno.dialog.picker.Callback<String>() {
                    @Override
                    public void callback(String callbackData, Integer idx) {
                        selectVDPos = idx;
                        if ("480".equals(callbackData)) {
                            tvResolution.setText("480清晰");
                            selectVD = 480;
                        } else if ("720".equals(callbackData)) {
                            tvResolution.setText("720高清");
                            selectVD = 720;
                        } else if ("1080".equals(callbackData)) {
                            tvResolution.setText("1080超清");
                            selectVD = 1080;
                        }
                    }
                });
            }
        });
        tvLiveRoomSelectGroup = findViewById(R.id.tvLiveRoomSelectGroup);
        findViewById(R.id.llGroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_mclive_livetrailer_select_group",
                        new Pair<>("uid", UserConfig.getInstance().getUid()));
                // If the group list prefetched in loadData has not arrived, this fetches it with
                // enterJump true, which shows a progress dialog and opens the group page on
                // success. Otherwise it opens the page at once.
                if (mOtherIslandBean == null) {
                    getOtherGroups(Integer.parseInt(UserConfig.getInstance().getUid()), true);
                } else {
                    gotoGroupPage();
                }
            }
        });
        tvLiveRoomSelectCommodity = findViewById(R.id.tvLiveRoomSelectCommodity);
        findViewById(R.id.llLiveCommodity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_mclive_livetrailer_settings_addsku");
                // Builds the goods picker URL on the H5 base. For example, ids ["12","34"] in edit
                // mode add goodsIds=12,34 and liveId. The page is opened for a result under
                // REQUEST_CODE_SELECT_COMMODITY.
                Uri.Builder builder = Uri.parse(NetContants.getH5URL() + "/album/pages/shop/index").buildUpon();
                if (commoDityIds != null && !commoDityIds.isEmpty()) {
                    builder.appendQueryParameter("goodsIds", getGoodsIds());
                }
                if (!TextUtils.isEmpty(liveId)) {
                    builder.appendQueryParameter("liveId", liveId);
                }
                String url = builder.build().toString();
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", url)
                        .navigation(LivePreviewActivity.this, REQUEST_CODE_SELECT_COMMODITY);
            }
        });
        // The stored group is used only when the intent did not already supply one.
        Object _mSelectIslandBean = SpManager.getUserInstance().getModel(SpContants.LIVE_BIND_GROUP);
        if (_mSelectIslandBean != null && _mSelectIslandBean instanceof IslandBean) {
            if (mSelectIslandBean == null) {
                mSelectIslandBean = (IslandBean) _mSelectIslandBean;
            }
        }
        if (tvLiveRoomSelectGroup != null && mSelectIslandBean != null && mSelectIslandBean.getName() != null) {
            tvLiveRoomSelectGroup.setText(String.valueOf(mSelectIslandBean.getName()));
        } else {
            tvLiveRoomSelectGroup.setText("");
        }
        if (commoDityIds != null && !commoDityIds.isEmpty()) {
            // The label shows how many goods were chosen, for example three ids give "已选择3件金币商品".
            tvLiveRoomSelectCommodity.setText(String.format("已选择%d件金币商品", commoDityIds.size()));
        } else {
            tvLiveRoomSelectCommodity.setText("");
        }

        // 绑定预填信息数据
        LiveAnchorInfoBean liveAnchorInfoData = LiveAnchorCacheUtils.getAnchorInfoData();
        // Fills the form from the values cached at the last successful forbidden-word check. A
        // later detail fetch in edit mode overwrites them.
        if (liveAnchorInfoData != null) {
            if (!TextUtils.isEmpty(liveAnchorInfoData.title)) {
                etTitle.setText(liveAnchorInfoData.title);
            }
            if (!TextUtils.isEmpty(liveAnchorInfoData.desc)) {
                etInput.setText(liveAnchorInfoData.desc);
            }
            // Only 480 and 720 are mapped here, and a cached value above 720 is lowered to 720.
            // For example, a cached 1080 becomes 720 at position 1, while a value such as 600
            // gives position -1 and no label text.
            if (liveAnchorInfoData.selectVD > 0) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("480", "480清晰");
                m.put("720", "720高清");
                if (liveAnchorInfoData.selectVD > 720) {
                    liveAnchorInfoData.selectVD = 720;
                }
                List<String> keys = new ArrayList<>(m.keySet());
                String definition = String.valueOf(liveAnchorInfoData.selectVD);
                selectVDPos = keys.indexOf(definition);
                selectVD = liveAnchorInfoData.selectVD;
                tvResolution.setText(m.get(definition));
            }
            if (liveAnchorInfoData.interestingBean != null) {
                selectedInteresting = liveAnchorInfoData.interestingBean;
                tvInterest.setText(selectedInteresting.getName());
            }
        }
    }

    /**
     * Fills the form from a fetched preview. Only imageUrl is set, so updateImage shows the remote
     * cover and checkThenCommit skips the upload unless a new image is picked. The interest is
     * replaced even when the detail has none, which leaves the old label but requires a new pick
     * before publishing.
     */
    private void bindView(LiveDetailBean bean) {
        // 设置封面
        imageUrl = bean.coverPic;
        updateImage();

        // 设置标题
        if (!TextUtils.isEmpty(bean.getTitle())) {
            etTitle.setText(bean.getTitle());
        }
        // 设置分类
        selectedInteresting = bean.getInterest();
        if (selectedInteresting != null) {
            tvInterest.setText(selectedInteresting.getName());
        }
        // 设置开播时间
        if (bean.getStartTime() > 0) {
            // The server's start time is in seconds, so it is multiplied by 1000 for Date and
            // formatted back into the string that selectedTime must hold.
            selectedTime = LiveDialogUtil.sdfYMD_Hm.format(new Date(bean.startTime * 1000L));
            tvTime.setText(selectedTime);
        }
        // 设置分辨率
        if ("480".equals(bean.getDefinition())) {
            tvResolution.setText("480清晰");
            selectVDPos = 0;
            selectVD = 480;
        } else if ("720".equals(bean.getDefinition())) {
            tvResolution.setText("720高清");
            selectVDPos = 1;
            selectVD = 720;
        } else if ("1080".equals(bean.getDefinition())) {
            tvResolution.setText("1080超清");
            selectVDPos = 2;
            selectVD = 1080;
        }
        // 设置直播间介绍
        if (!TextUtils.isEmpty(bean.getIntro())) {
            etInput.setText(bean.getIntro());
        }
    }

    /**
     * Joins the ids with commas and no trailing separator, for example ["7","9","15"] gives
     * "7,9,15" and an empty list gives an empty string. Callers check for null first.
     */
    private String getGoodsIds() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < commoDityIds.size(); i++) {
            sb.append(commoDityIds.get(i));
            if (i != commoDityIds.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }


    /**
     * The detail is fetched only in edit mode. The group list is prefetched quietly (enterJump
     * false) so that a later tap on the group row can open the page without waiting.
     */
    @Override
    public void loadData() {
        if (!TextUtils.isEmpty(liveId)) {
            liveViewModel.fetchLiveDetail(mContext, Integer.parseInt(liveId), true);
        }
        getOtherGroups(Integer.parseInt(UserConfig.getInstance().getUid()),false);
    }

    /**
     * 检查各项数据合法性，符合条件时提交预告信息到服务器
     */
    private void checkThenCommit() {
        // The checks run in the order cover, title, interest, time, intro, and the first one that
        // fails shows its toast and stops. A cover counts whether it is local or already on the
        // server.
        if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(imageUrl)) {
            AppToast.showCustomText1(mContext, "请选择直播封面");
            return;
        }
        if (TextUtils.isEmpty(etTitle.getText())) {
            AppToast.showCustomText1(mContext, "请填写直播名称");
            return;
        }
        if (selectedInteresting == null) {
            AppToast.showCustomText1(mContext, "请选择直播兴趣类型");
            return;
        }
        if (TextUtils.isEmpty(selectedTime)) {
            AppToast.showCustomText1(mContext, "请选择直播时间");
            return;
        }
        if (TextUtils.isEmpty(etInput.getText())) {
            AppToast.showCustomText1(mContext, "请填写直播简介");
            return;
        }

        // 检查直播标题是否有敏感词
        etTitle.startCheckingForbiddenWords(etTitle.getText().toString());
        etTitle.setPageFrom("直播预告-标题");
        etTitle.setSourceType(10);
        etTitle.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
            @Override
            public void onCheckingForbiddenWordsSuccess() {
                super.onCheckingForbiddenWordsSuccess();

                etInput.startCheckingForbiddenWords(etInput.getText().toString());
                etInput.setPageFrom("直播预告-简介");
                etInput.setSourceType(11);
                etInput.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                    @Override
                    public void onCheckingForbiddenWordsSuccess() {
                        super.onCheckingForbiddenWordsSuccess();

                        // 先保存预填信息数据
                        LiveAnchorInfoBean liveAnchorInfoData = LiveAnchorCacheUtils.getAnchorInfoData();
                        if (liveAnchorInfoData == null) {
                            liveAnchorInfoData = new LiveAnchorInfoBean();
                        }
                        liveAnchorInfoData.title = etTitle.getText().toString().trim();
                        liveAnchorInfoData.desc = etInput.getText().toString().trim();
                        liveAnchorInfoData.interestingBean = selectedInteresting;
                        liveAnchorInfoData.selectVD = selectVD;
                        LiveAnchorCacheUtils.saveAnchorInfoData(liveAnchorInfoData);

                        // A server URL means the cover is already uploaded, either from the detail
                        // or from an earlier upload in this session. In that case the preview is
                        // sent directly without compressing again.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            // 如果已经有封面线上地址 直接上传预告到服务器
                            commitPreview();
                        } else {
                            // 上传封面 并上传预告到服务器
                            uploadCoverThenCreateLiveRoom();
                        }
                    }
                });
            }
        });

    }

    private void commitPreview() {
        try {
            // 得到时间戳
            Date date = LiveDialogUtil.sdfYMD_Hm.parse(selectedTime);
            Objects.requireNonNull(date);
            long time = date.getTime() / 1000;
            // A local copy of the bound group is read once, so gid is taken from a single value
            // while the map is built.
            IslandBean mSelectIslandBean = this.mSelectIslandBean;
            String gId = null;
            if (mSelectIslandBean != null) {
                gId = mSelectIslandBean.getGid();
            }
            // Required fields are always sent, together with fixed preview flags (isHerald 1,
            // isPush 0). gid and goodsIds are added only when present.
            Map<String, Object> params = new HashMap<>();
            params.put("coverPic", imageUrl);
            params.put("title", etTitle.getText().toString());
            params.put("intro", etInput.getText().toString());
            params.put("interestId", selectedInteresting.getId()); // 上传类型的id
            params.put("startTime", time); // 上传时间戳
            params.put("isHerald", 1); // 是否是预告
            params.put("isPush", 0); // 是否开播推送
            if (!TextUtils.isEmpty(gId)) {
                params.put("gid", gId);
            }
            if (commoDityIds != null && !commoDityIds.isEmpty()) {
                params.put("goodsIds", getGoodsIds());
            }
            params.put("definition", selectVD);

            // In edit mode the same map is sent with liveId and isDel 0, and the edit observer
            // handles the result. Otherwise a new room is created and the create observer takes
            // over.
            if (!TextUtils.isEmpty(liveId)) {//存在已编辑的直播间id
                params.put("liveId", liveId);
                params.put("isDel", 0);
                mainViewModel.editLiveRoom(mContext, params);
            } else {
                mainViewModel.createLiveRoom(mContext, params);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void uploadCoverThenCreateLiveRoom() {
        // The loading view stays up through compress, upload and save. It is hidden on a compress
        // or upload error, or by the create observer once the room exists.
        getTitleBarHelper().showLoadingView(mContext);
        // 上传文件前先做压缩
        BitmapUtil.compressImage(mContext, imagePath, new OnCompressListener() {
            @Override
            public void onStart() {
                LogUtil.d("开始压缩：" + imagePath);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d("压缩失败：" + imagePath);
                getTitleBarHelper().hideLoadingView();
            }

            @Override
            public void onSuccess(File file) {
                LogUtil.d("压缩成功：" + imagePath);
                uploadFileActually(mContext, file.getAbsolutePath());
            }
        });
    }

    /**
     * 执行上传文件
     */
    private void uploadFileActually(Context context, String imgPath) {
        // Builds the multipart upload map: the file, the current uid, fixed origin and position
        // numbers, and the file extension taken from the path.
        Map params = new HashMap<>();
        params.put("file", new File(imgPath));
        params.put("uid", UserConfig.getInstance().getUid());
        params.put("origin", 1);
        params.put("position", 12);
        params.put("extension", StringUtil.getExtension(imgPath));
        RetrofitManagerUD.getInstance().uploadFileCommon(params, null,
                new JsonConsumer<UploadFileResponseBean>(context) {
                    @Override
                    public void onSuccess(UploadFileResponseBean result) throws Exception {
                        // The returned base URL becomes the cover URL, so a later retry skips the
                        // upload, and the preview is then submitted with it.
                        imageUrl = result.getBaseUrl();
                        LogUtil.d("上传成功：" + imageUrl);
                        commitPreview();
                    }
                }, throwable -> {
                    getTitleBarHelper().hideLoadingView();
                    LogUtil.d("上传失败：" + imgPath);
                    AppToast.makeShortToast(mContext, "直播封面上传失败");
                });

    }

    private void selectImage() {
        // Opens the gallery with cropping enabled and uses only the first returned file. Clearing
        // imageUrl makes the next submit upload this new local image.
        GalleryUtil.startGalleryForImage(mContext ,"直播预告", true, 0, "请裁剪图片，符合直播封面尺寸", new Callback<List<AlbumFile>>() {
            @Override
            public void scanComplete(List<AlbumFile> data) {
                if (data == null || data.isEmpty()) {
                    return;
                }
                AlbumFile albumFile = data.get(0);
                imagePath = albumFile.getPath();
                imageUrl = null;
                updateImage();
            }
        });
    }

    /**
     * When both a path and a URL are set, the server URL wins for display, which matches what
     * commitPreview sends.
     */
    private void updateImage() {
        if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(imageUrl)) {
            // 封面为空状态
            ivAdd.setImageResource(R.mipmap.icon_addlive_purple_154);
            tvChoose.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(imageUrl)) {
                // 显示本地图片
                ivAdd.setImageURI(Uri.fromFile(new File(imagePath)));
            } else {
                // 显示网络图片
                GlideUtil.loadIcon(mContext, imageUrl, ivAdd);
            }
            tvChoose.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With sync on, it opens the discovery publish page, prefilled with a text made of
     * selectedTime, "开始直播" and the trimmed title, plus the room id, cover and bound group. An
     * interrupted navigation finishes this screen. With sync off it goes back, which also logs the
     * cancel event.
     */
    private void jumpDiscovery(int objectId, String coverPic) {
        if (tvSyncDiscovery.isSelected()) {
            Postcard discoveryPublishActivity = ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                    .withBoolean("isLivePublish", true)
                    .withString("defaultLiveTitle", String.format(selectedTime +"开始直播%s", etTitle.getText().toString().trim()))
                    .withInt("liveId", objectId)
                    .withString("liveCover", coverPic);
            if (mSelectIslandBean != null) {
                discoveryPublishActivity.withSerializable("ISLAND", mSelectIslandBean);
            }

            discoveryPublishActivity.navigation(mContext, new FinishNavigationCallback(mContext) {
                @Override
                public void onInterrupt(Postcard postcard) {
                    super.onInterrupt(postcard);
                    finish();
                }
            });
        } else {
            onBackPressed();
        }
    }

    /**
     * Builds a confirm dialog that cannot be dismissed by tapping outside it or by pressing back.
     * Cancel only records a tracking event. Confirm sends the whole preview again with isDel 1.
     */
    public void deleteLiveNoticeDialog() {
        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_remove_fan_confirm)
                .backCancelable(false)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "您确定要删除直播预告吗？")
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "确定删除")
                .viewOnClickDismissListener(R.id.tvCancel, ((view1, dialog) -> MobAgentUtils.addAgent(mContext, "xqd_coins_paysucceed_konw")))
                .viewOnClickDismissListener(R.id.tvConfirm, (view1, dialog) -> {
                    try {
                        String gId = null;
                        if (mSelectIslandBean != null) {
                            gId = mSelectIslandBean.getGid();
                        }
                        // The time string, title, intro and interest read here come from the form,
                        // which bindView filled from the loaded detail.
                        Date date = LiveDialogUtil.sdfYMD_Hm.parse(selectedTime);
                        Objects.requireNonNull(date);
                        long time = date.getTime() / 1000;
                        Map<String, Object> params = new HashMap<>();
                        params.put("coverPic", imageUrl);
                        params.put("title", etTitle.getText().toString());
                        params.put("intro", etInput.getText().toString());
                        params.put("interestId", selectedInteresting.getId()); // 上传类型的id
                        params.put("startTime", time); // 上传时间戳
                        params.put("isHerald", 1); // 是否是预告
                        params.put("isPush", 0); // 是否开播推送
                        if (!TextUtils.isEmpty(gId)) {
                            params.put("gid", gId);
                        }
                        params.put("liveId", liveId);
                        params.put("isDel", 1);
                        // The flag is set only once deletion is confirmed, so the next edit
                        // result is treated as a deletion.
                        isDelNotice = 1;
                        mainViewModel.editLiveRoom(mContext, params);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                })
                .with(mContext)
                .width(0.8f)
                .show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is logged after super, so it also fires when jumpDiscovery calls this method.
        MobAgentUtils.addAgent(mContext, "xqd_livetrailer__settings_cancel");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The group is reread from the store on every resume, so a group written there while
        // another screen was on top appears here. When nothing valid is stored, the selection is
        // cleared, including one that came from the intent.
        Object mSelectIslandBean = SpManager.getUserInstance().getModel(SpContants.LIVE_BIND_GROUP);
        if (mSelectIslandBean != null && mSelectIslandBean instanceof IslandBean) {
            this.mSelectIslandBean = (IslandBean) mSelectIslandBean;
            if (tvLiveRoomSelectGroup != null && this.mSelectIslandBean != null && this.mSelectIslandBean.getName() != null) {
                tvLiveRoomSelectGroup.setText(String.valueOf(this.mSelectIslandBean.getName()));
            }
        } else {
            this.mSelectIslandBean = null;
            tvLiveRoomSelectGroup.setText("");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs entering the page; onStop logs leaving it, so each visible period is bracketed by
        // the two events.
        MobAgentUtils.addAgent(mContext, "xqd_page_mclive_livetrailer_settings");
    }

    @Override
    public void onStop() {
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_mclive_livetrailer_settings");
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are handled. A missing "commoDityIds" extra keeps the
        // previous list, while an empty list clears the label.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_SELECT_COMMODITY) {
            ArrayList<String> _commodityIds = data.getStringArrayListExtra("commoDityIds");
            if (_commodityIds != null) {
                commoDityIds = _commodityIds;
                if (commoDityIds != null && !commoDityIds.isEmpty()) {
                    tvLiveRoomSelectCommodity.setText(String.format("已选择%d件金币商品", commoDityIds.size()));
                } else {
                    tvLiveRoomSelectCommodity.setText("");
                }
            }
        }
    }

    /**
     * The cached group list. It stays null until getOtherGroups succeeds with a non-null result,
     * and the group row uses it to decide whether to fetch or open the page.
     */
    OtherIslandBean mOtherIslandBean;

    /**
     * The request runs on the IO scheduler and is handled on the main thread. The progress dialog
     * is shown only for a user-started fetch, but both the success and error handlers cancel it. A
     * null result leaves the cache unchanged.
     */
    private void getOtherGroups(final int uid, final boolean enterJump) {
        if (enterJump) {
            ProgressDialog.show(mContext, true, "数据加载中");
        }
        RetrofitManager.getRetrofit().create(IAppApi.class).getOtherGroups(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<OtherIslandBean>(mContext) {
                               @Override
                               public void onSuccess(OtherIslandBean data) {
                                   ProgressDialog.cancel();
                                   if (data == null) {
                                       return;
                                   }
                                   mOtherIslandBean = data;
                                   if (enterJump) {
                                       gotoGroupPage();
                                   }
                               }
                           }, new ThrowableConsumer(mContext) {
                               @Override
                               public boolean onErrorAll(int code, String msg) throws Exception {
                                   ProgressDialog.cancel();
                                   // Hides the progress dialog and reports true only for positive
                                   // codes back to ThrowableConsumer.
                                   return code > 0;
                               }
                           }
                );
    }

    private void gotoGroupPage() {
        // Both branches send the cached group list, and the current selection is added only when
        // one exists so the picker can mark it.
        if (mSelectIslandBean != null) {
            ARouter.getInstance().build("/app/PublishSelectIslandActivity")
                    .withSerializable("groupDataList", mOtherIslandBean)
                    .withSerializable("selectIslandBean", mSelectIslandBean)
                    .navigation(this);
        } else {
            ARouter.getInstance().build("/app/PublishSelectIslandActivity")
                    .withSerializable("groupDataList", mOtherIslandBean)
                    .navigation(this);
        }

    }

    private void jumpDeleteLiveNoticeDiscovery() {
        // Builds a cancellation post from the detail's original start time (seconds times 1000,
        // then formatted) and its title. The post uses a fixed cancelled-live cover and the
        // isDelNotice flag, and the caller has already checked that liveDetailBean is non-null.
        String time = LiveDialogUtil.sdfYMD_Hm.format(new Date(liveDetailBean.startTime * 1000L));
        Postcard discoveryPublishActivity = ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                .withBoolean("isLivePublish", true)
                .withString("defaultLiveTitle", String.format("抱歉，原定%s的直播:%s，因为临时原因要取消了，下次直播会及时通知大家~",time,liveDetailBean.title))
                .withInt("liveId", liveDetailBean.id)
                .withString("liveCover", "https://cdn.app.example/album/community/live/live_canceled.png")
                .withInt("isDelNotice", 1);
        discoveryPublishActivity.navigation(mContext, new FinishNavigationCallback(mContext));

    }
}
