/*
 * Collects the fields of a group-creation request, checks them, and submits them through
 * IslandViewModel; a successful submission shows a non-dismissable "awaiting review" dialog whose
 * button closes the screen. The avatar goes through a separate chain: showDialog picks a photo,
 * dealImage compresses it, and uploadFileActually uploads it and stores the returned URL in
 * islandLogo for the later submit. Group type is an interest/city choice held in
 * selectedGroupType, fed by two picker screens whose results come back through onActivityResult
 * and are drawn by updateGroupTypeUI. A user-info request decides whether the official/personal
 * identity choice is shown at all.
 */
package com.eltaria.island;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import top.zibin.luban.OnCompressListener;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.GalleryUtil;
import com.cyteno.media.scan.Callback;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.utils.MessageUtils;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.island.util.MaxTextWatcher;
import com.eltaria.matchmaking.PickerDialogUtil;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.StringUtil;
import com.eltaria.util.UserLimitUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建小屿
 *      群主可选官方
 */
@Route(path = "/app/CreateIslandActivity")
public class CreateIslandActivity extends BaseActivity {

    /**
     * Distinct request codes let onActivityResult tell the interest-category result apart from the
     * city-picker result.
     */
    private static final int TYPE_REQUEST_CODE = 20001;
    private static final int REQUEST_CITY = 20002;

    private RoundRectImageView logoImg;
    private EditText etName;
    private EditText etProfile;
    private EditText etReason;
    private EditText etWelcome;
    private ImageView ivSwitcher, inviteFriendSwitcher;
    private IslandViewModel viewModel;
    private ConstraintLayout groupType;
    private RadioGroup groupTypeRg;
    private TextView illustrateTv;
    /**
     * Remote URL of the uploaded avatar; stays null until an upload succeeds, and submission omits
     * the "avatar" key while it is empty.
     */
    private String islandLogo;
    /**
     * Starts at 0, so users who never see the identity radio group always submit as personal; only
     * the radio listener switches it to 5.
     */
    private int authType = 0;//0:个人身份 5:官方
    /** 选中的群组类型：0未选择、1兴趣、2同城 */
    private int selectedGroupType = 0;
    /** 城市状态：0非同城、1同城 */
    private int cityStatus = 0;
    /**
     * The adcode is seeded from UserConfig in initGroupTypeViews and replaced only by a non-empty
     * adcode from the city picker; the name is always overwritten by the picker result.
     */
    private String currentCityAdcode,currentCityName;

    private TextView tvInteresting;
    private TextView tvCityDesc,tvCitySelect,tvSelectBonusLimits;
    private LinearLayout llInterestGroup,llCityGroup,llInterestCategory,llCitySelect;
    private ImageView ivInterestCheck,ivCityCheck;

    private TextView tvAgreement;

    private LinearLayout logoImgLL;

    /**
     * Interest category id and name; first read from the launching intent and later replaced by
     * the interest picker result.
     */
    private String typeId;
    private String typeName;

    private EditText expectedNumberEt;

    @Override
    public void initParams() {
        super.initParams();
        // A caller may preselect an interest category; loadData shows typeName, but the group type
        // itself stays unselected until the user picks one.
        typeId = getIntent().getStringExtra("TYPE_ID");
        typeName = getIntent().getStringExtra("TYPE_NAME");
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("创建群组");
        getTitleBarHelper().addView(getRightView(), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar "活跃值" entry opens an H5 help page built from the configured H5
                // base URL.
                MessageUtils.openMessageDetail(mContext, "", NetContants.getH5URL() + "/album/pages/island/activerd");
            }
        });

        logoImgLL = findViewById(R.id.logoImgLL);
        logoImg = findViewById(R.id.logoImg);
        // Tapping the avatar row logs an analytics event and opens the shoot/gallery bottom sheet.
        logoImgLL.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext,"xqd_island_creation_avatar_click");
            showDialog();
        });

        groupTypeRg = (RadioGroup) findViewById(R.id.groupTypeRg);
        illustrateTv = (TextView) findViewById(R.id.illustrateTv);
        expectedNumberEt = findViewById(R.id.expectedNumberEt);
        groupType = findViewById(R.id.groupType);
        // Only the two radio ids are handled; any other checked id leaves authType and the
        // description text unchanged.
        groupTypeRg.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId == R.id.officialRb) {//官方
                authType = 5;
                illustrateTv.setText("群组显示平台认证【官方】标识");
            }else if(checkedId == R.id.interestRb) {//个人
                authType = 0;
                illustrateTv.setText("不带【官方】标识，以普通岛友身份建群");
            }
        });

        etName = findViewById(R.id.et_name);
        new MaxTextWatcher(etName, "群组名称", 10, true).attach();
        etName.requestFocus();

        initGroupTypeViews();

        etProfile = findViewById(R.id.et_profile);
        new MaxTextWatcher(etProfile, "群组介绍", 200, true).attach();

        etReason = findViewById(R.id.et_reason);
        new MaxTextWatcher(etReason, "建群理由", 200, true).attach();
        etWelcome = findViewById(R.id.et_welcome);
        new MaxTextWatcher(etWelcome, "群组欢迎语", 30, true).attach();
        ivSwitcher = findViewById(R.id.ivSwitcher);

        inviteFriendSwitcher = findViewById(R.id.inviteFriendSwitcher);
        ivSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivSwitcher.setSelected(!ivSwitcher.isSelected());
                AppToast.showCustomText1(mContext, ivSwitcher.isSelected() ? "已开启入群审核，后续加群需申请" : "已关闭入群审核，入群人员无需申请");
            }
        });

        // 邀请好友默认开启
        inviteFriendSwitcher.setSelected(true);
        inviteFriendSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteFriendSwitcher.setSelected(!inviteFriendSwitcher.isSelected());
            }
        });

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and the first failure shows its toast and stops, so
                // the user sees one problem at a time; for example a 3-character name fails here
                // before the group type is examined.
                if (!checkText(etName, "群组名称", 4)) {
                    etName.requestFocus();
                    etName.setSelection(etName.length());
                    return;
                }
                if (!checkGroupType()) {
                    return;
                }
                if (TextUtils.isEmpty(expectedNumberEt.getText().toString())) {
                    AppToast.showCustomText1(mContext, "请填写预期群员人数");
                    return;
                }
                // The count is parsed at click time; with "6000" both bound checks pass, while "0"
                // or "6001" are rejected with their own messages.
                if (Integer.parseInt(expectedNumberEt.getText().toString()) == 0) {
                    AppToast.showCustomText1(mContext, "预期群员人数不能为0人");
                    return;
                }
                if (Integer.parseInt(expectedNumberEt.getText().toString()) > 6000) {
                    AppToast.showCustomText1(mContext, "预期群员人数不能高于6000人");
                    return;
                }
                if (etReason.getText().toString().length() <= 5) {
                    AppToast.showCustomText1(mContext, "建群理由和目的填写不能低于5个字");
                    return;
                }
                if (TextUtils.isEmpty(etReason.getText().toString())) {
                    AppToast.showCustomText1(mContext, "请填写建群理由和目的");
                    return;
                }
                if (!checkText(etProfile, "群组介绍", 5)) {
                    etProfile.requestFocus();
                    etProfile.setSelection(etProfile.length());
                    return;
                }
                if (!tvAgreement.isSelected()) {
                    AppToast.showCustomText1(mContext, "请先同意条款");
                    return;
                }
                // An empty welcome message is sent as an empty string, so the "welcomeMessage" key
                // is always present.
                String welcomeMessage = TextUtils.isEmpty(etWelcome.getText()) ? "" : etWelcome.getText().toString();
                if(authType == 0) {
                    MobAgentUtils.addAgent(mContext,"xqd_buildgroup_type_personally");
                } else {
                    MobAgentUtils.addAgent(mContext,"xqd_buildgroup_type_official");
                }
                Map<String, Object> args = new HashMap<>();
                args.put("name", etName.getText().toString());
                args.put("introduction", etProfile.getText().toString());
                if (!TextUtils.isEmpty(islandLogo)) {
                    args.put("avatar", islandLogo);
                }
                args.put("welcomeMessage", welcomeMessage);
                args.put("reason", etReason.getText().toString());
                args.put("isApply", ivSwitcher.isSelected() ? 1 : 0);
                // The picker's display text is mapped back to a number, so the bonus-limit label
                // must match one of the strings in obtainBonusLimitValue.
                args.put("bonusActiveLimit", obtainBonusLimitValue(tvSelectBonusLimits.getText().toString()));

                // checkGroupType has already guaranteed a type of 1 or 2 and, for type 1, a
                // non-empty typeId, so exactly one of these branches runs.
                if (selectedGroupType == 1) {
                    //兴趣岛：需要传兴趣类型、cityStatus固定为0
                    args.put("interestTypeId", typeId);
                    args.put("interestType", typeName);
                    args.put("cityStatus", 0);
                } else if (selectedGroupType == 2) {
                    //同城岛：interestType固定为同城、cityStatus固定为1
                    args.put("interestTypeId", 0);
                    args.put("interestType", "同城");
                    args.put("cityStatus", 1);
                }
                // The expected count is sent as the raw text, not as the parsed integer.
                args.put("expectPeopleNumber", expectedNumberEt.getText().toString());
                args.put("authType", authType);
                // The city adcode is sent for both group types, including interest groups.
                args.put("belongAdcode", currentCityAdcode);
                args.put("inviteFriend", inviteFriendSwitcher.isSelected() ? 1 : 0);

                // The request is dropped when UserLimitUtil reports the user has reached a limit;
                // the check comes after all field validation.
                boolean excess = UserLimitUtil.checkLimit(mContext);
                if (excess) return;

                // viewModel is created in loadData, so this click must arrive after loadData has
                // run; the result is handled by the observer registered there.
                viewModel.createIsland(mContext, args, true);
            }
        });

        // The bonus-limit row opens a string picker preselected with the current label; the chosen
        // string becomes the new label and is converted only at submit time.
        tvSelectBonusLimits = findViewById(R.id.tvSelectBonusLimits);
        findViewById(R.id.llSelectBonusLimits).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> stringList = obtainBonusLimits();
                PickerDialogUtil.showStringDialog(mContext,
                        getResources().getColor(R.color.color_EAF5FF),
                        "抢红包限制",
                        tvSelectBonusLimits.getText().toString(),
                        stringList,
                        new com.cyteno.dialog.picker.Callback<String>() {
                            @Override
                            public void callback(String s, Integer integer) {
                                tvSelectBonusLimits.setText(s);
                            }
                        });
            }
        });

        // The agreement checkbox is the view's selected state, toggled on each tap and required by
        // the confirm handler.
        tvAgreement = findViewById(R.id.tv_agreement);
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        });
    }

    /**
     * 选择活跃值限制。
     *
     * @param selectedValue 数据
     * @return 对应的值
     */
    private int obtainBonusLimitValue(String selectedValue) {
        // Any text that matches none of the cases, such as an initial layout label, falls through
        // to 0, the same as "不限制"; for example "活跃值≥100可抢红包" yields 100.
        int value = 0;

        switch (selectedValue) {
            case "活跃值≥30可抢红包":
                value = 30;
                break;
            case "活跃值≥100可抢红包":
                value = 100;
                break;
            case "不限制":
                value = 0;
                break;
        }

        return value;
    }

    /**
     * 获取抢红包的限制。
     *
     * @return 获取抢红包的限制。
     */
    private List<String> obtainBonusLimits() {
        // The order here is the order shown in the picker, and each entry must have a matching
        // case in obtainBonusLimitValue.
        List<String> stringList = new ArrayList<>();
        stringList.add("不限制");
        stringList.add("活跃值≥30可抢红包");
        stringList.add("活跃值≥100可抢红包");

        return stringList;
    }

    /**
     * 检查群组类型是否已选择
     */
    private boolean checkGroupType() {
        // Rejects no type chosen, an interest group without a category, and a city group without a
        // city; an adcode of "0" counts as no city, which covers the seeded value when the stored
        // city code is zero.
        if (selectedGroupType == 0) {
            AppToast.showCustomText1(mContext, "请选择群组类型");
            return false;
        }
        if (selectedGroupType == 1 && TextUtils.isEmpty(typeId)) {
            AppToast.showCustomText1(mContext, "请选择群组的兴趣分类");
            return false;
        }
        if (selectedGroupType == 2 && (TextUtils.isEmpty(currentCityAdcode) || "0".equals(currentCityAdcode))) {
            AppToast.showCustomText1(mContext, "请选择群归属地");
            return false;
        }
        return true;
    }

    @Deprecated
    private boolean checkInteresting() {
        return checkGroupType();
    }

    /**
     * Both the empty check and the minimum use the editable's char length, so a 4-character
     * minimum means 4 UTF-16 units; the toast text is built from the field label and minimum.
     */
    private boolean checkText(EditText editText, String text, int min) {
        if (TextUtils.isEmpty(editText.getText())) {
            AppToast.showCustomText1(mContext, String.format("请输入%s", text));
            return false;
        }

        if (editText.getText().length() < min) {
            AppToast.showCustomText1(mContext, String.format("%s最少%d个字", text, min));
            return false;
        }
        return true;
    }

    @Override
    public Object layout() {
        return R.layout.acitivity_create_island;
    }

    @Override
    public void loadData() {
        // tvInteresting is bound in initGroupTypeViews, so this relies on initViews having run
        // first.
        if (!TextUtils.isEmpty(typeName)) {
            tvInteresting.setText(typeName);
        }
        getUserinfo();
        // The factory supplies the Application to IslandViewModel; the observer is tied to this
        // activity's lifecycle.
        ViewModelProvider provider = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication()));
        viewModel = provider.get(IslandViewModel.class);
        viewModel.getCreateIslandObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String result) {
                // The dialog cannot be dismissed by outside touch or back, so the confirm button,
                // which finishes the activity, is the only way out after a successful submission.
                ADialog.newBuilder()
                        .with(mContext)
                        .width(0.8f)
                        .cancelable(false)
                        .outsideTouchable(false)
                        .backCancelable(false)
                        .layoutId(R.layout.dialog_confirm1)
                        .viewText(R.id.tv_title, "等待审核")
                        .viewText(R.id.tv_desc, "您的建群申请已提交，请等待审核通过。俗话说得好：“好饭不怕晚”，还请您耐心等待，通过后我们会发送系统通知。")
                        .viewOnClickDismissListener(R.id.iv_confirm, new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View ownerView) {
                                finish();
                            }
                        })
                        .show();

            }
        });
    }

    /**
     * Full-width bottom sheet with shoot, gallery and cancel actions; each action dismisses the
     * sheet before running its listener.
     */
    private void showDialog() {
        ADialog.newBuilder()
                .with(mContext)
                .width(1.00f)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_choose_media)
                .viewOnClickDismissListener(R.id.tv_shoot, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View ownerView) {
                        MobAgentUtils.addAgent(mContext,"xqd_island_creation_avatar_shoot");
                        GalleryUtil.startShoot(mContext, false, new Callback<AlbumFile>() {
                            @Override
                            public void scanComplete(AlbumFile result) {
                                dealImage(result);
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.tv_gallery, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View ownerView) {
                        MobAgentUtils.addAgent(mContext,"xqd_island_creation_avatar_album");
                        // The gallery callback delivers a list; only its first image is used, and
                        // a null or empty list leaves the avatar unchanged.
                        GalleryUtil.startGalleryForImage(mContext, "创建群组上传头像", true, 0, new Callback<List<AlbumFile>>() {
                            @Override
                            public void scanComplete(List<AlbumFile> result) {
                                if (result != null && !result.isEmpty()) {
                                    dealImage(result.get(0));
                                }
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .show();
    }

    private void dealImage(AlbumFile albumFile) {
        // A null result from either source is ignored, so cancelling the camera or gallery does
        // nothing.
        if (albumFile == null) {
            return;
        }
        String imgUrl = albumFile.getPath();
        // Compression failure is only logged; the upload starts only from onSuccess with the
        // compressed file's path, not the original.
        BitmapUtil.compressImage(mContext, imgUrl, new OnCompressListener() {
            @Override
            public void onError(Throwable e) {
                LogUtil.d("压缩失败：" + imgUrl);
            }

            @Override
            public void onStart() {
                LogUtil.d("开始压缩：" + imgUrl);
            }

            @Override
            public void onSuccess(File file) {
                LogUtil.d("压缩成功：" + imgUrl);

                // The application context is passed for the upload consumer, while UI updates
                // inside the callbacks still use mContext.
                uploadFileActually(getApplicationContext(), file.getAbsolutePath());
            }
        });
    }
    private View getRightView() {
        TextView titleBarTextView = new TextView(mContext);
        titleBarTextView.setTextColor(Color.parseColor("#4D4D4D"));
        titleBarTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleBarTextView.setGravity(Gravity.CENTER_VERTICAL);
        titleBarTextView.setIncludeFontPadding(false);
        // Converts 2dp to pixels for the gap between icon and text; at a display density of 3.0
        // this gives 6 px.
        int rightDrawablePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        titleBarTextView.setCompoundDrawablePadding(rightDrawablePadding);
        titleBarTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_help, 0, 0, 0);
        titleBarTextView.setText("活跃值");
        return titleBarTextView;
    }

    private void uploadFileActually(Context context, final String path) {
        // The loading view is hidden in both the success and the error callback, so every started
        // upload clears it.
        getTitleBarHelper().showLoadingView(mContext);
        Map<String, Object> args = new HashMap<>();
        args.put("file", new File(path));
        args.put("uid", UserConfig.getInstance().getUid());
        args.put("origin", 1);
        args.put("position", 14);
        // The extension is derived from the compressed file's path rather than from the original
        // image path.
        args.put("extension", StringUtil.getExtension(path));
        RetrofitManagerUD.getInstance().uploadFileCommon(args, null, new JsonConsumer<UploadFileResponseBean>(context) {

            @Override
            public void onSuccess(UploadFileResponseBean uploadFileResponseBean) throws Exception {
                getTitleBarHelper().hideLoadingView();
                String url = uploadFileResponseBean.getBaseUrl();
                LogUtil.d("上传成功：" + url);
                // Submitting before this callback runs sends no avatar, since islandLogo is still
                // empty at that point.
                islandLogo = url;
                GlideUtil.loadImage(mContext, islandLogo, logoImg, 0);
            }
        }, e -> {
            getTitleBarHelper().hideLoadingView();
            LogUtil.d("上传失败：" + path);
            AppToast.makeShortToast(mContext, "上传失败");
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are only handled when RESULT_OK, so a cancelled picker leaves the previous
        // category or city in place.
        if (resultCode == RESULT_OK && requestCode == TYPE_REQUEST_CODE) {
            this.typeId = data.getStringExtra("TYPE_ID");
            this.typeName = data.getStringExtra("TYPE_NAME");
            // An empty returned name leaves the label text and colour untouched, though typeId and
            // typeName are still overwritten.
            if (tvInteresting != null && !TextUtils.isEmpty(typeName)) {
                tvInteresting.setText(typeName);
                tvInteresting.setTextColor(getResources().getColor(R.color.gray_4d4d4d));
            }
            //选择兴趣后，切换到兴趣群组类型
            if (selectedGroupType != 1) {
                // A category pick also selects the interest group type, so choosing a category
                // from any state ends with type 1.
                selectInterestGroup();
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CITY) {
            String selectCity = data.getStringExtra("city");
            String selectAdcode = data.getStringExtra("adcode");
            // The adcode is replaced only when the picker returns one, so an empty result keeps
            // the previously stored code.
            if(!TextUtils.isEmpty(selectAdcode)) {
                currentCityAdcode = selectAdcode;
            }
            currentCityName = selectCity;
            if (tvCitySelect != null && !TextUtils.isEmpty(selectCity)) {
                tvCitySelect.setText(selectCity);
                tvCitySelect.setTextColor(getResources().getColor(R.color.gray_4d4d4d));
            }
            //选择城市后，切换到同城群组类型
            if (selectedGroupType != 2) {
                // The state is set directly instead of through selectCityGroup, which would reopen
                // the city picker if the adcode were still empty or "0".
                selectedGroupType = 2;
                cityStatus = 1;
            }
            // The UI is refreshed here in every RESULT_OK case, which also covers the refresh
            // selectCityGroup defers while the picker is open.
            updateGroupTypeUI();
        }
    }

    /**
     * Fetches the current user's profile on the io scheduler and handles it on the main thread;
     * only a user whose type is 5 sees the identity section.
     */
    public void getUserinfo() {
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getUserInfo(UserConfig.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                               @Override
                               public void onSuccess(UserInfoBean infoBean) throws Exception {
                                   // groupType is checked for null because the response can arrive
                                   // before the views are bound.
                                   if (groupType != null) {
                                       if (infoBean.getType() == 5) {
                                           groupType.setVisibility(View.VISIBLE);
                                       } else {
                                           groupType.setVisibility(View.GONE);
                                       }
                                   }
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                // A positive error code is shown as a toast and reported as
                                // handled by returning true; any other code returns false.
                                if (code > 0) {
                                    AppToast.showCustomText1(mContext, msg);
                                    return true;
                                }
                                return false;
                            }
                        });
    }



    // ========== 群组类型相关方法 ==========

    /**
     * 初始化群组类型选择相关视图
     */
    private void initGroupTypeViews() {
        llInterestGroup = findViewById(R.id.llInterestGroup);
        llCityGroup = findViewById(R.id.llCityGroup);
        ivInterestCheck = findViewById(R.id.ivInterestCheck);
        ivCityCheck = findViewById(R.id.ivCityCheck);
        llInterestCategory = findViewById(R.id.llInterestCategory);
        llCitySelect = findViewById(R.id.llCitySelect);
        // The category and city labels are bound here, before loadData and onActivityResult write
        // to them.
        tvInteresting = findViewById(R.id.tvInteresting);
        tvCityDesc = findViewById(R.id.tvCityDesc);
        tvCitySelect = findViewById(R.id.tvCitySelect);
        // 选择兴趣群组：切换群组类型UI
        llInterestGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectInterestGroup();
            }
        });
        // 选择同城群组：切换群组类型UI，尚无城市时唤起城市列表
        llCityGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCityGroup();
            }
        });
        // 兴趣分类选择：若未选中兴趣群组则先选中兴趣群组，再唤起兴趣类型选择页
        llInterestCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting the interest type first makes the category row visible before the
                // picker opens.
                if (selectedGroupType != 1) {
                    selectInterestGroup();
                }
                skipToPageInterestingType();
            }
        });
        // 群归属地选择：若未选中同城群组则先选中同城群组，再唤起城市列表
        llCitySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting the city type first keeps the group type in step with the city being
                // chosen; the picker result then sets the city and refreshes the UI.
                if (selectedGroupType != 2) {
                    selectCityGroup();
                }
                ARouter.getInstance()
                        .build("/login/LoginCityChooseActivity")
                        .navigation(CreateIslandActivity.this, REQUEST_CITY);
            }
        });
        // 初始化群组类型UI状态
        updateGroupTypeUI();
        // The stored city code is an int turned into text, so a stored zero becomes "0", which
        // checkGroupType and selectCityGroup treat as no city.
        currentCityAdcode = String.valueOf(UserConfig.getInstance().getInt("CURRENTCITYCODE"));
        currentCityName = UserConfig.getInstance().getString("CURRENTCITYNAME");
        // A stored city name prefills the city label in the same darker colour used after a pick.
        if(!TextUtils.isEmpty(currentCityName)) {
            tvCitySelect.setText(currentCityName);
            tvCitySelect.setTextColor(getResources().getColor(R.color.gray_4d4d4d));
        }
    }
    /**
     * 跳转到兴趣类型选择页面
     */
    private void skipToPageInterestingType() {
        // The picker is opened with TYPE 1 and a title; its result arrives in onActivityResult
        // under TYPE_REQUEST_CODE.
        ARouter.getInstance()
                .build("/app/InterestingTypeActivity")
                .withInt("TYPE", 1)
                .withString("TITLE", "选择兴趣")
                .navigation(this, TYPE_REQUEST_CODE);
    }
    /**
     * 选择兴趣群组
     */
    private void selectInterestGroup() {
        // Choosing an interest group also resets cityStatus to 0 and redraws both options, so only
        // one type appears selected.
        selectedGroupType = 1;
        cityStatus = 0;
        updateGroupTypeUI();
    }

    /**
     * 选择同城群组
     */
    private void selectCityGroup() {
        selectedGroupType = 2;
        cityStatus = 1;
        // Without a usable adcode the city picker opens and the UI refresh waits for its result;
        // otherwise the UI switches at once.
        if (TextUtils.isEmpty(currentCityAdcode) || "0".equals(currentCityAdcode)) {
            ARouter.getInstance().build("/login/LoginCityChooseActivity").navigation(this, REQUEST_CITY);
        } else {
            updateGroupTypeUI();
        }
    }

    /**
     * 更新群组类型UI状态
     */
    private void updateGroupTypeUI() {
        // 兴趣群组
        boolean isInterestSelected = (selectedGroupType == 1);
        // Each option's container, check icon and detail row follow the same flag, so exactly one
        // of them, or neither, shows as selected.
        llInterestGroup.setSelected(isInterestSelected);
        ivInterestCheck.setSelected(isInterestSelected);
        llInterestCategory.setVisibility(isInterestSelected ? View.VISIBLE : View.GONE);

        // 同城群组
        boolean isCitySelected = (selectedGroupType == 2);
        llCityGroup.setSelected(isCitySelected);
        ivCityCheck.setSelected(isCitySelected);
        llCitySelect.setVisibility(isCitySelected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page analytics log leaving in onPause and entering in onResume, both tagged with the
        // activity's pageId.
        MobAgentUtils.addPageAgent(mContext,"xqd_island_leftpage_creation",pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext,"xqd_island_page_creation",pageId);
    }
}
