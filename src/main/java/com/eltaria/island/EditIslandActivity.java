/*
 * Lets the user edit an existing group's name, introduction, welcome message, announcement,
 * join-approval switch, red-packet threshold, avatar photo, custom icon and chat background.
 * initParams takes the group either as a serialized bean or as a bare gid; loadData then fetches
 * the detail through IslandViewModel or renders at once, and refreshUI fills the fields and wires
 * every editing listener. Saving runs validation, an optional announcement confirmation, then
 * editIsland, which writes the fields back into islandBean and submits them. When the view model's
 * edit observable fires, the icon and chat-background choices are sent together, and only their
 * joint success broadcasts the new announcement and closes the screen.
 */
package com.eltaria.island;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import top.zibin.luban.OnCompressListener;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.picker.Callback;
import com.cyteno.media.GalleryUtil;
import com.tencent.bean.GroupRelevantBean;
import com.tencent.qcloud.tim.uikit.utils.GroupAnnounceDialogUtil;
import com.eltaria.R;
import com.eltaria.base.bean.IslandCustomMainBean;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.island.util.MaxTextWatcher;
import com.eltaria.island.widget.IslandSelectAvatarView;
import com.eltaria.matchmaking.PickerDialogUtil;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.tim.V6300SelectGroupChatBgActivity;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.StringUtil;
import com.eltaria.util.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

@Route(path = "/app/EditIslandActivity")
public class EditIslandActivity extends BaseActivity {

    private ViewGroup headerCl;
    private ImageView bgIv;
    private ImageView logoImg;
    private EditText etName, etProfile, etWelcome, etNotice;
    private ImageView ivSwitcher;
    private IslandViewModel viewModel;
    /**
     * Shared state of the screen: refreshUI reads it to fill the form, uploadFileActually replaces
     * its avatar, and editIsland overwrites its fields with the edited values before submitting.
     */
    private IslandBean islandBean;
    private String gid;
    private TextView tvNoticeCount;
    private ImageView switchNotice;
    private ConstraintLayout clNotice;

    private IslandSelectAvatarView selectAvatarView;
    private TextView selectChatBgTv;
    /**
     * Stays null until the chat background picker returns RESULT_OK; while null, saving sends no
     * chat background request at all.
     */
    private IslandCustomMainBean.IslandCustomBean chatBgBean = null;
    private ActivityResultLauncher activityResultLauncher;

    /**
     * Its label text is the only record of the chosen threshold; obtainBonusLimitValue parses it
     * back into a number when saving.
     */
    private TextView tvSelectBonusLimits;

    @Override
    public void initParams() {
        super.initParams();
        // Either the whole bean or only the group id may arrive; with neither there is nothing to
        // edit, so the screen closes itself.
        gid = getIntent().getStringExtra("gid");
        islandBean = (IslandBean) getIntent().getSerializableExtra("ISLAND");
        if (islandBean == null && TextUtils.isEmpty(gid)) {
            finish();
        }
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(false, 0);

        // The shared layout also holds interest, agreement and reason rows, which are hidden here
        // while the announcement title is shown.
        findViewById(R.id.ll_interesting).setVisibility(View.GONE);
        headerCl = view.findViewById(R.id.headerCl);
        bgIv = view.findViewById(R.id.bgIv);
        logoImg = findViewById(R.id.logoImg);
        etName = findViewById(R.id.et_name);
        etProfile = findViewById(R.id.et_profile);
        etWelcome = findViewById(R.id.et_welcome);
        ivSwitcher = findViewById(R.id.ivSwitcher);
        etNotice = findViewById(R.id.et_notice);
        clNotice = findViewById(R.id.clNotice);
        tvNoticeCount = findViewById(R.id.tvNoticeCount);
        switchNotice = findViewById(R.id.switchNotice);

        selectAvatarView = findViewById(R.id.selectAvatarView);
        selectChatBgTv = findViewById(R.id.selectChatBgTv);

        findViewById(R.id.tv_agreement).setVisibility(View.GONE);
        findViewById(R.id.tv_reason_title).setVisibility(View.GONE);
        findViewById(R.id.et_reason).setVisibility(View.GONE);
        findViewById(R.id.tv_notice_title).setVisibility(View.VISIBLE);

        // Title bar fades from transparent to white over the first 80sp of scrolling
        findViewById(R.id.scrollView).setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha grows linearly with scroll distance over 80 scaled-density units and is
                // capped at 255, so the bar stays fully opaque however far the page scrolls.
                int p = Math.min(255, (int) (scrollY / (80 * DensityUtil.getScaledDensity(mContext)) * 255));
                ViewGroup titleBarCl = view.findViewById(R.id.titleBarCl);
                TextView backTv = view.findViewById(R.id.backTv);
                TextView pageTitleTv = view.findViewById(R.id.pageTitleTv);
                int a = Color.argb(p, 255, 255, 255);
                titleBarCl.setBackgroundColor(a);
                // Once the background alpha passes 100 of 255, white text would be hard to read on
                // the whitening bar, so the back arrow, its label and the title switch to dark.
                if (p > 100) {
                    backTv.setCompoundDrawableTintList(new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor("#1e1e1e")}));
                    backTv.setTextColor(Color.parseColor("#1e1e1e"));
                    pageTitleTv.setTextColor(Color.parseColor("#1e1e1e"));
                } else {
                    backTv.setCompoundDrawableTintList(new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor("#ffffff")}));
                    backTv.setTextColor(Color.parseColor("#ffffff"));
                    pageTitleTv.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });
        findViewById(R.id.backTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // A cancelled or failed pick returns early and keeps the previous chatBgBean; an OK result
        // replaces it with the bean returned under "data".
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (RESULT_OK != result.getResultCode()) {
                    return;
                }
                Intent data = result.getData();
                chatBgBean = (IslandCustomMainBean.IslandCustomBean) data.getSerializableExtra("data");
            }
        });
        findViewById(R.id.selectChatBgLl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, V6300SelectGroupChatBgActivity.class);
                // Falls back to the gid extra when the detail has not loaded yet.
                intent.putExtra("chatId", islandBean != null ? islandBean.getGid() : gid);
                // Passes the current choice, possibly null, so the picker can show what is already
                // selected.
                intent.putExtra("selectData", chatBgBean);
                activityResultLauncher.launch(intent);
            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.acitivity_edit_island;
    }

    @Override
    public void loadData() {

        // The factory gets the Application, so the view model is built with an application context
        // rather than this activity.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);
        viewModel.getEditIslandObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Runs only after the view model reports the main edit as done; the extra settings
                // are sent afterwards as separate requests tied to the group id.
                List<Observable<ResponseBody>> requests = new ArrayList<>();
                // A chat background request is added only if the user picked one in this session;
                // an id of "0" is still sent, so the server also learns of a cleared choice.
                if (chatBgBean != null && !TextUtils.isEmpty(chatBgBean.id)) {
                    if (TextUtils.equals("0", chatBgBean.id)) {
                        // 取消选择
                        requests.add(uploadCustomIslandData(6, "0"));
                    } else {
                        requests.add(uploadCustomIslandData(6, chatBgBean.id));
                    }
                }
                // The icon request is always added, so at least one request exists and the zip
                // below always has a source to wait on.
                IslandCustomMainBean.IslandCustomBean selectBean = selectAvatarView.getSelectBean();
                // 未选 就是默认图标，code=0
                if (selectBean != null) {
                    requests.add(uploadCustomIslandData(5, selectBean.id));
                } else {
                    requests.add(uploadCustomIslandData(5, "0"));
                }
                // zip emits once every request has returned one response and fails as soon as any
                // one fails; the combining function just passes the response array through, since
                // only completion matters.
                Observable.zip(requests, new Function<Object[],
                                Object>() {
                    @Override
                    public Object apply(Object[] objects) throws Exception {
                        return objects;
                    }
                }).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(result -> {
                            ProgressDialog.cancel();
                            // The announcement text comes from islandBean, which editIsland has
                            // just updated, so listeners get the value that was saved; created_at
                            // is in seconds.
                            GroupRelevantBean.Topic topic = new GroupRelevantBean.Topic();
                            topic.topic_content = islandBean.getTopic_content();
                            topic.type = "1";
                            topic.created_at = System.currentTimeMillis() / 1000;
                            BroadcastManager.newBuilder(APPConfigs.getInstance().getAppContext(), ".group.announcement.update").withSerializable("topicData", topic).sendBroadCast();
                            finish();
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int errorCode, String msg) throws Exception {
                                ProgressDialog.cancel();
                                return errorCode > 0;
                            }
                        });
            }
        });
        viewModel.getIslandDetailObservable().observe(this, new Observer<IslandBean>() {
            @Override
            public void onChanged(IslandBean islandDetailBean) {
                // The fetched detail becomes the shared bean before redrawing, so later saves edit
                // the loaded data.
                islandBean = islandDetailBean;
                refreshUI();
            }
        });
        // Fetches only when no bean was passed but a gid was; otherwise the form is filled at once
        // from the passed bean.
        if (islandBean == null && !TextUtils.isEmpty(gid)) {
            viewModel.getIslandDetail(mContext, gid, true);
        } else {
            refreshUI();
        }
    }

    private void refreshUI() {
        if (islandBean == null) {
            return;
        }
        // The 5 given here is the same type number that the save path uses for the icon request.
        selectAvatarView.setData(islandBean.getGid(), 5);
        // The blurred header is shown only when there is an avatar to draw; otherwise the whole
        // header area is removed.
        if (!TextUtils.isEmpty(islandBean.getAvatar())) {
            headerCl.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, islandBean.getAvatar(), bgIv);
        } else {
            headerCl.setVisibility(View.GONE);
        }
        TextView btnConfirm = findViewById(R.id.btn_confirm);
        // Caps the announcement at 300 characters; the counter shows the current length, for
        // example "120/300", and a toast fires exactly when the length reaches 300.
        MaxTextWatcher maxTextWatcher = new MaxTextWatcher(etNotice, "群组公告", 300, true) {
            @Override
            public void currentValue(String value) {
                super.currentValue(value);
                tvNoticeCount.setText(value.length() + "/300");
                if (value.length() == 300) {
                    AppToast.showCustomText1(mContext, "群组公告限300字以内哦");
                }
            }
        };
        maxTextWatcher.attach();
        clNotice.setVisibility(View.VISIBLE);
        btnConfirm.setText("保存");
        // Falls back to the default group icon when the avatar is empty or fails to load.
        GlideUtil.loadImage(mContext, islandBean.getAvatar(), logoImg, R.mipmap.icon_default_island);
        etName.setText(islandBean.getName());
        etProfile.setText(islandBean.getIntroduction());
        etWelcome.setText(islandBean.getWelcomeMessage());
        // The stored topic is loaded into the announcement field only when the bean's type is "1".
        if (TextUtils.equals(islandBean.getType(), "1")) {
            etNotice.setText(islandBean.getTopic_content());
        }
        // Any positive isApply counts as on; editIsland later saves it as strictly 1 or 0.
        ivSwitcher.setSelected(islandBean.getIsApply() > 0);
        // 入群审核开关
        ivSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivSwitcher.setSelected(!ivSwitcher.isSelected());
                AppToast.showCustomText1(mContext, ivSwitcher.isSelected() ? "已开启入群审核，后续加群需申请" : "已关闭入群审核，入群人员无需申请");
            }
        });


        tvSelectBonusLimits = findViewById(R.id.tvSelectBonusLimits);
        // Values other than 30 and 100 show as "no limit", so an unexpected server value is saved
        // back as 0.
        tvSelectBonusLimits.setText(obtainBonusLimitText(islandBean.getBonus_active_limit()));
        findViewById(R.id.llSelectBonusLimits).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = obtainBonusLimits();
                PickerDialogUtil.showStringDialog(mContext, getResources().getColor(R.color.color_EAF5FF), "抢红包限制", tvSelectBonusLimits.getText().toString(), list, new Callback<String>() {
                    @Override
                    public void callback(String s, Integer pos) {
                        // Picker positions follow the order of obtainBonusLimits: 0 means no
                        // limit, 1 means 30, 2 means 100; the number is used only for the toast
                        // and the analytics event, while the saved value comes from the label set
                        // at the end.
                        int option = 0;
                        switch (pos) {
                            case 2:
                                option = 100;
                                AppToast.showCustomText1(mContext, "您已开启红包门槛，群贡献值不低于100的群友可抢群红包");
                                break;
                            case 1:
                                option = 30;
                                AppToast.showCustomText1(mContext, "您已开启红包门槛，群贡献值不低于30的群友可抢群红包");
                                break;
                            case 0:
                                option = 0;
                                AppToast.showCustomText1(mContext, "您已关闭红包门槛，群内所有人都可以抢红包");
                                break;
                        }
                        MobAgentUtils.addAgent(mContext, "xqd_groupchat_setred", new Pair<String, String>("option", "" + option));
                        tvSelectBonusLimits.setText(s);
                    }
                });
            }
        });


        // Opens the shoot-or-gallery sheet; the chosen image is compressed and uploaded, then
        // becomes the new avatar.
        findViewById(R.id.selectPhotoCl).setOnClickListener((view) -> showDialog());
        switchNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchNotice.setSelected(!switchNotice.isSelected());
            }
        });
        // Maximum lengths: name 10, introduction 200, welcome message 30; the minimums are checked
        // only on save.
        final MaxTextWatcher et_name = new MaxTextWatcher(etName, "群组名称", 10, true);
        et_name.attach();
        etName.requestFocus();
        final MaxTextWatcher et_profile = new MaxTextWatcher(etProfile, "群组介绍", 200, true);
        et_profile.attach();
        final MaxTextWatcher et_welcome = new MaxTextWatcher(etWelcome, "群组欢迎语", 30, true);
        et_welcome.attach();
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name needs at least 4 characters and introduction at least 5; on failure the
                // cursor moves to the end of the failing field so the user can keep typing there.
                if (!checkText(etName, "群组名称", 4)) {
                    etName.requestFocus();
                    etName.setSelection(etName.length());
                    return;
                }
                if (!checkText(etProfile, "群组介绍", 5)) {
                    etProfile.requestFocus();
                    etProfile.setSelection(etProfile.length());
                    return;
                }
                String newNotice = etNotice.getText().toString();
                // An empty or unchanged announcement saves without asking; any other change first
                // asks whether to publish the new announcement.
                if (TextUtils.isEmpty(newNotice) || TextUtils.equals(newNotice, islandBean.getTopic_content())) {
                    editIsland();
                } else {
                    GroupAnnounceDialogUtil.showEditConfirmDialog(mContext, 1, new OnClickDismissListener() {  // 点击“确定”
                        @Override
                        public void onClick(View currentView, View target) {
                            editIsland();
                        }
                    }, new OnClickDismissListener() {  // 点击 “放弃发布”
                        @Override
                        public void onClick(View currentView, View target) {
                            // Giving up publishing puts the old text back before saving, so the
                            // other edits are still submitted with the announcement unchanged.
                            etNotice.setText(islandBean.getTopic_content());
                            editIsland();
                        }
                    });
                }
            }
        });
    }

    /**
     * Bottom sheet with shoot, gallery and cancel; both media paths end in dealImage with a single
     * file, and the cancel button only dismisses.
     */
    private void showDialog() {
        ADialog.newBuilder().with(mContext)
                .width(1.0f)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_choose_media)
                .viewOnClickDismissListener(R.id.tv_shoot, new OnClickDismissListener() {
                    @Override
                    public void onClick(View currentView, View target) {
                        GalleryUtil.startShoot(mContext, false, new com.cyteno.media.scan.Callback<AlbumFile>() {
                            @Override
                            public void scanComplete(AlbumFile albumFile) {
                                dealImage(albumFile);
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.tv_gallery, new OnClickDismissListener() {
                    @Override
                    public void onClick(View currentView, View target) {
                        GalleryUtil.startGalleryForImage(mContext, "创建群组上传头像", true, 0, new com.cyteno.media.scan.Callback<List<AlbumFile>>() {
                            @Override
                            public void scanComplete(List<AlbumFile> results) {
                                // An empty or null gallery result is ignored; otherwise only the
                                // first image is used.
                                if (results == null || results.isEmpty()) {
                                    return;
                                }
                                dealImage(results.get(0));
                            }
                        });
                    }
                }).viewOnClickDismissListener(R.id.tv_cancel, null)
                .show();
    }

    /**
     * Copies the form back into islandBean first, so the later announcement broadcast and any
     * retry use the edited values, then builds the request map from the bean.
     */
    private void editIsland() {
        islandBean.setName(etName.getText().toString());
        islandBean.setIntroduction(etProfile.getText().toString());
        islandBean.setIsApply(ivSwitcher.isSelected() ? 1 : 0);

        // Empty welcome and announcement fields are sent as empty strings, which clears them on
        // the server.
        String welcomeText = TextUtils.isEmpty(etWelcome.getText()) ? "" : etWelcome.getText().toString();
        islandBean.setWelcomeMessage(welcomeText);

        String noticeText = TextUtils.isEmpty(etNotice.getText()) ? "" : etNotice.getText().toString();
        islandBean.setTopic_content(noticeText);
        Map<String, Object> params = new HashMap<>();
        params.put("gid", islandBean.getGid());
        params.put("name", islandBean.getName());
        params.put("introduction", islandBean.getIntroduction());
        // A missing avatar is sent as an empty string rather than left out of the map.
        params.put("avatar", !TextUtils.isEmpty(islandBean.getAvatar()) ? islandBean.getAvatar() : "");
        params.put("welcomeMessage", islandBean.getWelcomeMessage());
        params.put("topic_content", islandBean.getTopic_content());
        params.put("type", 1);
        params.put("isApply", islandBean.getIsApply());// 是否开启群审核(是否开启群申请功能),0-关闭,1-开启
        params.put("bonusActiveLimit", obtainBonusLimitValue(tvSelectBonusLimits.getText().toString()));// 抢红包门槛配置 0-默认 30-有30贡献值才可以抢红包 100-有100贡献值才可以抢
        // The dialog is not cancelled here; it is closed by the edit observer only after the
        // follow-up icon and background requests finish or fail.
        ProgressDialog.show(mContext, false);
        viewModel.editIsland(mContext, params, false);
    }

    /**
     * Order matters: the picker's position indexes these labels, and the same strings are matched
     * exactly by obtainBonusLimitValue and produced by obtainBonusLimitText.
     */
    private List<String> obtainBonusLimits() {
        List<String> limits = new ArrayList<>();
        limits.add("不限制");
        limits.add("活跃值≥30可抢红包");
        limits.add("活跃值≥100可抢红包");
        return limits;
    }

    /**
     * Any label that matches none of the three strings maps to 0, the same as no limit.
     */
    private int obtainBonusLimitValue(String limit) {
        int limitValue = 0;
        switch (limit) {
            case "活跃值≥30可抢红包":
                limitValue = 30;
                break;
            case "活跃值≥100可抢红包":
                limitValue = 100;
                break;
            case "不限制":
                limitValue = 0;
                break;
        }
        return limitValue;
    }

    /**
     * Reverse of obtainBonusLimitValue; 30 and 100 round-trip to their labels, while every other
     * number, including negatives, shows as "no limit".
     */
    private String obtainBonusLimitText(int limit) {
        String limitValue = "不限制";
        switch (limit) {
            case 30:
                limitValue = "活跃值≥30可抢红包";
                break;
            case 100:
                limitValue = "活跃值≥100可抢红包";
                break;
            case 0:
                break;
        }
        return limitValue;
    }


    /**
     * Empty text gives a please-enter toast; text shorter than minNum, for example 3 characters
     * against a minimum of 4, gives a minimum-length toast; either way it returns false.
     */
    private boolean checkText(EditText editText, String fieldName, int minNum) {
        if (TextUtils.isEmpty(editText.getText())) {
            AppToast.showShortText(mContext, String.format("请输入%s", fieldName));
            return false;
        } else if (editText.getText().length() < minNum) {
            AppToast.showShortText(mContext, String.format("%s最少%d个字", fieldName, minNum));
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics: entering and leaving the screen each log an event with the same pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_island_page_creation", pageId);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(mContext, "xqd_island_leftpage_creation", pageId);
    }

    /**
     * Compresses the picked image before uploading; compression failure is only logged, so the
     * avatar stays as it was and no toast is shown.
     */
    private void dealImage(AlbumFile file) {
        if (file == null) {
            return;
        }
        final String imgUrl = file.getPath();
        BitmapUtil.compressImage(mContext, imgUrl, new OnCompressListener() {
            @Override
            public void onStart() {
                LogUtil.d("开始压缩：" + imgUrl);
            }

            @Override
            public void onSuccess(File file) {
                LogUtil.d("压缩成功：" + imgUrl);
                uploadFileActually(getApplicationContext(), file.getAbsolutePath());
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d("压缩失败：" + imgUrl);
            }
        });
    }

    /**
     * Each call builds a cold observable, so nothing is sent until the zip in loadData subscribes.
     */
    private Observable<ResponseBody> uploadCustomIslandData(int type, String code) {
        return RetrofitManager.getRetrofit().create(IIslandApi.class).uploadCustomIslandData(islandBean.getGid(), type, code)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * The title bar loading view is shown here and hidden on both success and failure paths.
     */
    private void uploadFileActually(Context context, String path) {
        getTitleBarHelper().showLoadingView(mContext);
        Map<String, Object> map = new HashMap<>();
        File file = new File(path);
        map.put("file", file);
        map.put("uid", UserConfig.getInstance().getUid());
        map.put("origin", 1);
        map.put("position", 14);
        map.put("extension", StringUtil.getExtension(path));
        RetrofitManagerUD.getInstance().uploadFileCommon(map, null, new JsonConsumer<UploadFileResponseBean>(context) {
            @Override
            public void onSuccess(UploadFileResponseBean data) throws Exception {
                getTitleBarHelper().hideLoadingView();
                String imgUrl = data.getBaseUrl();
                LogUtil.d("上传成功：" + imgUrl);
                // Only the local bean changes here; the new URL reaches the server when editIsland
                // sends the avatar on save.
                islandBean.setAvatar(imgUrl);
                GlideUtil.loadImage(mContext, islandBean.getAvatar(), logoImg, 0);
                // Repeats refreshUI's header rule so a new avatar shows in the blurred header
                // without redrawing the whole form.
                if (!TextUtils.isEmpty(islandBean.getAvatar())) {
                    headerCl.setVisibility(View.VISIBLE);
                    GlideMediaUtil.loadIcon(mContext, islandBean.getAvatar(), bgIv);
                } else {
                    headerCl.setVisibility(View.GONE);
                }
            }
        }, throwable -> {
            // On failure the previous avatar is kept and the user sees a short upload-failed
            // toast.
            getTitleBarHelper().hideLoadingView();
            LogUtil.d("上传失败：" + path);
            AppToast.makeShortToast(mContext, "上传失败");
        });
    }
}
