/*
 * Lets a user view and edit a matchmaking profile. loadData asks MatchMakingViewModel for the
 * saved profile and the interest lists and observes the results. bindData copies these into plain
 * fields, which hold option keys, and TextViews, which hold display text; nickname, gender,
 * birthday and both cities come from UserConfig. Each row click opens a picker, a sub-screen or
 * the gallery, updates the matching field and marks the form edited, and chosen photos are
 * compressed and uploaded at once so they carry server ids. Saving checks fields in a fixed order
 * and runs a forbidden-word check on the declaration; only in that check's success callback is the
 * request map built and saveBlindInfo called, and its observer either finishes the screen or
 * offers avatar certification.
 */
package com.eltaria.matchmaking;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.android.arouter.launcher.ARouter;
import top.zibin.luban.OnCompressListener;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnConfirmResultListener;
import com.cyteno.dialog.base.list.DataBinder;
import com.cyteno.dialog.base.list.GridDivider;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.list.ListFragDialog;
import com.cyteno.dialog.picker.Callback;
import com.cyteno.media.GalleryUtil;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.island.bean.InterestingBeanList;
import com.eltaria.island.util.MaxTextWatcher;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.matchmaking.adapter.BlindPhotoAdapter;
import com.eltaria.matchmaking.api.MatchMakingViewModel;
import com.eltaria.matchmaking.bean.BlindConfigBean;
import com.eltaria.matchmaking.bean.BlindEditInfoBean;
import com.eltaria.matchmaking.bean.BlindSaveBean;
import com.eltaria.matchmaking.bean.BlindValue;
import com.eltaria.matchmaking.bean.UploadImageBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.StringUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.RiskControlEditTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Registered with ARouter under the path shown. The initParams, initViews and loadData methods
 * override BaseActivity hooks. The class is itself the click listener for every profile row, the
 * avatar and the confirm button. A server authenticate status of 1 blocks all of those clicks in
 * onClick.
 */
@Route(path = "/app/BlindDateEditActivity")
public class BlindDateEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each request code selects one branch in onActivityResult. Name, gender and birthday results
     * are read back from UserConfig, while the two city codes read "city" and "adcode" extras from
     * the result intent.
     */
    private static final int REQUEST_GENDER = 101;
    private static final int REQUEST_BIRTHDAY = 102;
    private static final int REQUEST_CITY = 103;
    private static final int REQUEST_CURRENTCITY = 104;
    public static final int REQUEST_NAME = 100;
    /**
     * Set when the name, gender or birthday sub-screen is launched. onResume then reloads those
     * labels from UserConfig once and clears the flag.
     */
    private boolean isfreshUserInfo;

    /**
     * Supplies the option lists for every value picker and the habit dialog. It is parsed in
     * initParams from the JSON stored under BLIND_CONFIG.
     */
    private BlindConfigBean blindConfigBean;

    private MatchMakingViewModel viewModel;

    private BlindPhotoAdapter blindPhotoAdapter;

    /**
     * Dirty flag. Any click handled by onClick other than confirm sets it, even if the picker is
     * then cancelled, and so do the photo add and delete callbacks. A successful save clears it,
     * and onBackPressed reads it to decide whether to warn.
     */
    private boolean isEdited;
    /**
     * Pool offered in the interest dialog: the user's own interests followed by the other
     * interests, as loaded by the interest observer.
     */
    private List<InterestingBean> interestListAll = new ArrayList<>();
    /**
     * Current interest selection. It starts as the user's own interests, is replaced by each
     * confirmed dialog selection, and must be non-empty for a save to go through.
     */
    private List<InterestingBean> interestList = new ArrayList<>();
    /**
     * Selected habits, as key and text pairs. They are optional on save; when present, only their
     * keys are sent.
     */
    private List<BlindValue> habitList = new ArrayList<>();
    /**
     * True from the moment loadData requests interests until the interest observer fires.
     * selectInterests ignores taps while it is true.
     */
    private boolean interestLoading;

    /**
     * Adcode of the current city, kept as a string. It is taken from the int stored in UserConfig,
     * or from a city chooser result, and is posted as currentCityAdcode.
     */
    private String currentCityAdcode;
    private String currentCityName;
    /**
     * Message templates for novalueAction. The %s is replaced with the name of the field, so
     * "请选择%s" with "学历" becomes "请选择学历".
     */
    public static final String NOVALUE_TIPS_FOR_SELECT = "请选择%s";
    public static final String NOVALUE_TIPS_FOR_UPDATE = "请上传%s";
    public static final String NOVALUE_TIPS_FOR_INPUT = "请填写%s";

    private RiskControlEditTextView helloET;

    private TextView nameTV;
    /**
     * Gender code from UserConfig. 0 shows an empty label, 2 shows "女" and any other value shows
     * "男". Save requires a value above 0.
     */
    private int gender;
    private TextView genderTV;
    private TextView birthdayTV;
    private TextView censusCityTV;
    /**
     * Name of the home city, which is sent as cityAdcode. Note that save posts the label text as
     * cityName, not this field.
     */
    private String censusCityName;
    private TextView currentCityTV;
    private TextView galleryTv;
    private TextView interestTV;
    private RecyclerView galleryView;
    private TextView heightTV;
    private TextView weightTV;
    private ImageView ivCoverIcon,ivCoverHeadIcon;
    private String censusCityAdcode;
    /**
     * Height and weight in whole units. 0 means unset: the label is then left alone and save stops
     * with a prompt.
     */
    private int height;
    private int weight;
    private TextView educationTV;
    /**
     * Option key for education. The key is posted, while educationTV shows the matching text.
     * Every other picked-value field below follows the same key-plus-label pairing.
     */
    private String edu;
    private TextView socialSecurityTV;
    private String socialSecurity;
    private TextView jobTV;
    private String job;
    private TextView incomeTV;
    private String income;
    private TextView houseTV;
    private String house;
    private TextView childTV;
    private String child;
    private TextView liveTV;
    private String live;
    private TextView carTV;
    private String car;
    private TextView marriageTV;
    private String marriage;
    private TextView cookingTV;
    private String cooking;
    private String housework;
    private TextView houseworkTv;
    private TextView habitTV;
    private NestedScrollView nsv;
    /**
     * Window y position of the scroll view, captured once after layout. novalueAction subtracts it
     * to turn a view's window position into a scroll offset.
     */
    private int nsvTop;
    private TextView avatarHintTV;
    /**
     * authenticateStatus from the server profile. 1 blocks all edits routed through onClick and
     * both image choosers. 3 makes an avatar change ask for confirmation first, because the avatar
     * would then need certifying again.
     */
    private int auth;
    /**
     * Read from the "isShowDelete" intent extra. It decides whether the title bar gets the delete
     * action.
     */
    private boolean isShowDelete;
    /**
     * Declaration as last loaded or saved. onBackPressed compares it with the text box to catch
     * unsaved edits to the declaration.
     */
    private String declaration;
    /**
     * Shown and hidden together with the avatar hint. It is also the view scrolled to when the
     * avatar is missing on save.
     */
    private View viewTv;

    /**
     * Payload posted under the "blindDateInfo" key. Required values are always filled before
     * posting. The optional values (habit, job, live, car, cooking, housework) stay null when they
     * are empty.
     */
    public static class Info {
        public String headImgId;
        public String declaration;
        public List<String> interestIds;
        public List<String> imageIds;
        public int height;
        public int weight;
        public String education;
        public String socialSecurity;
        public String job;
        public String income;
        public String house;
        public String child;
        public String marriage;
        public String live;
        public String car;
        public String cooking;
        public String housework;
        /**
         * Keys of the selected habits, in selection order. The field is null when none are
         * selected.
         */
        public List<String> habit;
    }

    /**
     * Every picker in onClick reads option lists from blindConfigBean, so the screen is closed
     * when the stored config is absent or parses to null.
     */
    @Override
    public void initParams() {
        isShowDelete = getIntent().getBooleanExtra("isShowDelete", false);
        blindConfigBean = JSON.parseObject(UserConfig.getInstance().getString("BLIND_CONFIG"), BlindConfigBean.class);
        if (blindConfigBean == null) {
            finish();
        }
    }
    /**
     * Builds one PreviewBean per photo from its URL and local path, and opens the gallery preview
     * at position. position indexes the non-null photo list, which is why the adapter callbacks
     * subtract 1: the adapter's first item is the null placeholder.
     */
    private void toStartPreview( int position) {
        ArrayList arrayList = new ArrayList();
        List<UploadImageBean> nonullDataList = this.blindPhotoAdapter.getNonullDataList();
        for (UploadImageBean uploadImageBean : nonullDataList) {
            arrayList.add(new PreviewBean(uploadImageBean.getUrl(), uploadImageBean.getPath(), ""));
        }
        ARouter.getInstance().build("/gallery/PreviewActivity").withSerializable("photo_datas", arrayList).withInt("POS", position).navigation(this.mContext);
    }

    /**
     * Copies the server profile into fields and labels. Photos from the server are marked as state
     * 4, the same value a finished upload reaches, so isAllUpload and the image chooser treat them
     * as done. The head image block has its own try: a null head image throws there and is
     * swallowed, leaving the avatar untouched while the rest still binds.
     */
    private void bindData(BlindEditInfoBean blindEditInfoBean) throws Exception {
        try {
            UploadImageBean headImg = blindEditInfoBean.getHeadImg();
            headImg.setUploadState(4);
            mCoverImgBean = headImg;
            // A local path, if present, is preferred over the remote URL for the avatar preview.
            // Either way the default head icon overlay is hidden.
            if (!TextUtils.isEmpty(headImg.getPath())) {
                GlideUtil.loadImage(mContext, new File(mCoverImgBean.getPath()), ivCoverIcon, R.mipmap.default_img);
                ivCoverHeadIcon.setVisibility(View.GONE);
            } else {
                GlideUtil.loadImage(mContext, mCoverImgBean.getUrl(), ivCoverIcon, R.mipmap.default_img);
                ivCoverHeadIcon.setVisibility(View.GONE);
            }
            // The cover now has a server id, so this hides the "upload an avatar" hint.
            refreshAvatarTips();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter list is rebuilt with a null first item. Every list this class hands to the
        // adapter keeps null at index 0, and the loops and preview indexes rely on that.
        blindPhotoAdapter.clear();
        blindPhotoAdapter.add(null);
        List<UploadImageBean> images = blindEditInfoBean.getImages();
        if (images != null) {
            for (UploadImageBean image : images) {
                image.setUploadState(4);
            }
        }
        blindPhotoAdapter.addAll(images);
        // The first argument is false only while authenticateStatus is 1, the same status that
        // blocks edits elsewhere.
        blindPhotoAdapter.setOnActionListener(blindEditInfoBean.getAuthenticateStatus() != 1, new BlindPhotoAdapter.OnActionListener() {
            @Override
            public void chooseImage() {
                isEdited = true;
                toChooseImage();
            }

            @Override
            public void onDelete(UploadImageBean uploadImageBean) {
                // This callback only marks the form dirty; the image is not removed from any field
                // kept by this class.
                isEdited = true;
            }

            @Override
            public void showMore(int position) {
                toStartPreview(position - 1);
            }

            @Override
            public void startPreview(int position) {
                toStartPreview(position - 1);
            }
        });
        helloET.setText(blindEditInfoBean.getDeclaration());
        // Nickname, gender and birthday are taken from UserConfig, not from the server profile
        // bean.
        setLocalUserInfo();
        // City codes are stored in UserConfig as ints and are turned into strings here, because
        // the post map and the chooser results use strings.
        currentCityAdcode = String.valueOf(UserConfig.getInstance().getInt("CURRENTCITYCODE"));
        currentCityName = UserConfig.getInstance().getString("CURRENTCITYNAME");
        currentCityTV.setText(currentCityName);
        censusCityAdcode = String.valueOf(UserConfig.getInstance().getInt("CITYCODE"));
        censusCityName = UserConfig.getInstance().getString("CITYNAME");
        censusCityTV.setText(censusCityName);
        // The raw value is kept even when it is 0. The label is only filled when the value is
        // positive, so an unset height keeps its layout hint.
        height = blindEditInfoBean.getHeight();
        if (height > 0) {
            heightTV.setText(blindEditInfoBean.getHeight() + "cm");
        }
        weight = blindEditInfoBean.getWeight();
        if (weight > 0) {
            weightTV.setText(blindEditInfoBean.getWeight() + "公斤（Kg）");
        }
        // The key is stored even when the display name is empty. In that case the label keeps its
        // hint while the picker can still preselect by key.
        edu = blindEditInfoBean.getEducation();
        if (!TextUtils.isEmpty(blindEditInfoBean.getEducationName())) {
            educationTV.setText(blindEditInfoBean.getEducationName());
        }
        socialSecurity = blindEditInfoBean.getSocialSecurity();
        if (!TextUtils.isEmpty(blindEditInfoBean.getSocialSecurityName())) {
            socialSecurityTV.setText(blindEditInfoBean.getSocialSecurityName());
        }
        job = blindEditInfoBean.getJob();
        if (!TextUtils.isEmpty(blindEditInfoBean.getJobName())) {
            jobTV.setText(blindEditInfoBean.getJobName());
        }
        income = blindEditInfoBean.getIncome();
        if (!TextUtils.isEmpty(blindEditInfoBean.getIncomeName())) {
            incomeTV.setText(blindEditInfoBean.getIncomeName());
        }
        house = blindEditInfoBean.getHouse();
        if (!TextUtils.isEmpty(blindEditInfoBean.getHouseName())) {
            houseTV.setText(blindEditInfoBean.getHouseName());
        }
        child = blindEditInfoBean.getChild();
        if (!TextUtils.isEmpty(blindEditInfoBean.getChildName())) {
            childTV.setText(blindEditInfoBean.getChildName());
        }
        live = blindEditInfoBean.getLive();
        if (!TextUtils.isEmpty(blindEditInfoBean.getLiveName())) {
            liveTV.setText(blindEditInfoBean.getLiveName());
        }
        car = blindEditInfoBean.getCar();
        if (!TextUtils.isEmpty(blindEditInfoBean.getCarName())) {
            carTV.setText(blindEditInfoBean.getCarName());
        }
        marriage = blindEditInfoBean.getMarriage();
        if (!TextUtils.isEmpty(blindEditInfoBean.getMarriageName())) {
            marriageTV.setText(blindEditInfoBean.getMarriageName());
        }
        habitList.clear();
        habitList.addAll(blindEditInfoBean.getHabit());
        if (!habitList.isEmpty()) {
            // The label shows the first habit plus the count. For example, three habits whose
            // first text is "运动" give “运动”等3个.
            habitTV.setText(String.format("“%s”等%d个", habitList.get(0).getText(), habitList.size()));
        }
        cooking = blindEditInfoBean.getCooking();
        if (!TextUtils.isEmpty(blindEditInfoBean.getCookingName())) {
            cookingTV.setText(blindEditInfoBean.getCookingName());
        }
        housework = blindEditInfoBean.getHousework();
        if (!TextUtils.isEmpty(blindEditInfoBean.getHouseworkName())) {
            houseworkTv.setText(blindEditInfoBean.getHouseworkName());
        }
    }

    /**
     * Sets up the title, the optional delete action, the photo grid and one click listener per
     * profile row. Each value TextView sits inside a row container, and novalueAction scrolls to
     * that parent row.
     */
    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("编辑资料");
        if (isShowDelete) {
            getTitleBarHelper().addTextView("删除资料", "delete_blind_data", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext,"xqd_edit_delete");
                    // Deleting needs a second confirmation. Only the confirm button calls
                    // deleteBlindData; both buttons just log an analytics event besides that.
                    showConfirmDialog2("温馨提示", "你确定要删除吗，删除后不能恢复哦！", "取消", "确认", new OnClickDismissListener() {
                        @Override
                        public void onClick(View dialogView, View rootView) {
                            MobAgentUtils.addAgent(mContext,"xqd_edit_delete_no");
                        }
                    }, new OnClickDismissListener() {
                        @Override
                        public void onClick(View dialogView, View rootView) {
                            MobAgentUtils.addAgent(mContext,"xqd_edit_delete_yes");
                            deleteBlindData();
                        }
                    });
                }
            });
        }
        viewTv = view.findViewById(R.id.viewTv);
        this.ivCoverIcon = (ImageView) view.findViewById(R.id.ivCoverIcon);
        this.ivCoverHeadIcon = (ImageView) view.findViewById(R.id.ivCoverHeadIcon);
        ivCoverIcon.setOnClickListener(this);
        galleryTv = (TextView) view.findViewById(R.id.galleryTv);
        galleryView = (RecyclerView) view.findViewById(R.id.galleryRv);
        // Photos are shown in a three-column vertical grid.
        galleryView.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        blindPhotoAdapter = new BlindPhotoAdapter(mContext);
        // The null first item is added before any data arrives, so the grid shows its leading slot
        // from the start.
        blindPhotoAdapter.add(null);
        galleryView.setAdapter(blindPhotoAdapter);
        nsv = (NestedScrollView) view.findViewById(R.id.nsv);
        // Measuring is posted until after layout; read earlier, the window position would not yet
        // reflect the final layout.
        nsv.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                nsv.getLocationInWindow(location);
                nsvTop = location[1];
            }
        });
        avatarHintTV = (TextView) view.findViewById(R.id.avatarHintTV);
        helloET = (RiskControlEditTextView) view.findViewById(R.id.helloET);

        View baseInfoView = view.findViewById(R.id.baseInfoView);
        nameTV = baseInfoView.findViewById(R.id.nameTV);
        baseInfoView.findViewById(R.id.nameLL).setOnClickListener(this);
        genderTV = baseInfoView.findViewById(R.id.genderTV);
        baseInfoView.findViewById(R.id.genderLL).setOnClickListener(this);
        birthdayTV = baseInfoView.findViewById(R.id.birthdayTV);
        baseInfoView.findViewById(R.id.birthdayLL).setOnClickListener(this);
        currentCityTV = baseInfoView.findViewById(R.id.currentCityTV);
        baseInfoView.findViewById(R.id.currentCityLL).setOnClickListener(this);
        censusCityTV = baseInfoView.findViewById(R.id.censusCityTV);
        baseInfoView.findViewById(R.id.censusCityLL).setOnClickListener(this);
        heightTV = baseInfoView.findViewById(R.id.heightTV);
        baseInfoView.findViewById(R.id.heightLL).setOnClickListener(this);

        View detailInfoView = view.findViewById(R.id.detailInfoView);
        weightTV = detailInfoView.findViewById(R.id.weightTV);
        detailInfoView.findViewById(R.id.weightLL).setOnClickListener(this);
        educationTV = detailInfoView.findViewById(R.id.educationTV);
        detailInfoView.findViewById(R.id.educationLL).setOnClickListener(this);
        socialSecurityTV = detailInfoView.findViewById(R.id.socialSecurityTV);
        detailInfoView.findViewById(R.id.socialSecurityLL).setOnClickListener(this);
        jobTV = detailInfoView.findViewById(R.id.jobTV);
        detailInfoView.findViewById(R.id.jobLL).setOnClickListener(this);
        incomeTV = detailInfoView.findViewById(R.id.incomeTV);
        detailInfoView.findViewById(R.id.incomeLL).setOnClickListener(this);
        houseTV = detailInfoView.findViewById(R.id.houseTV);
        detailInfoView.findViewById(R.id.houseLL).setOnClickListener(this);
        childTV = detailInfoView.findViewById(R.id.childTV);
        detailInfoView.findViewById(R.id.childLL).setOnClickListener(this);
        liveTV = detailInfoView.findViewById(R.id.liveTV);
        detailInfoView.findViewById(R.id.liveLL).setOnClickListener(this);
        carTV = detailInfoView.findViewById(R.id.carTV);
        detailInfoView.findViewById(R.id.carLL).setOnClickListener(this);
        marriageTV = detailInfoView.findViewById(R.id.marriageTV);
        detailInfoView.findViewById(R.id.marriageLL).setOnClickListener(this);
        habitTV = detailInfoView.findViewById(R.id.habitTV);
        detailInfoView.findViewById(R.id.habitLL).setOnClickListener(this);
        interestTV = detailInfoView.findViewById(R.id.interestTV);
        detailInfoView.findViewById(R.id.interestLL).setOnClickListener(this);
        cookingTV = detailInfoView.findViewById(R.id.cookingTV);
        detailInfoView.findViewById(R.id.cookingLL).setOnClickListener(this);
        houseworkTv = detailInfoView.findViewById(R.id.houseworkTv);
        detailInfoView.findViewById(R.id.houseworkLL).setOnClickListener(this);


        findViewById(R.id.confirmBtn).setOnClickListener(this);

        // No cover is set yet at this point, so this makes the avatar hint visible.
        refreshAvatarTips();
        // Attaches a 500-character watcher, labelled "相亲宣言", to the declaration box.
        new MaxTextWatcher(helloET, "相亲宣言", 500, true).attach();
    }

    @Override
    public Object layout() {
        return R.layout.activity_children_info_edit;
    }

    /**
     * Registers three observers (profile, save result, interests) before firing the requests, then
     * fetches the user info separately. getUserInfo writes birthday and verification state to
     * UserConfig and refreshes the labels.
     */
    @Override
    public void loadData() {
        viewModel = new ViewModelProvider(this).get(MatchMakingViewModel.class);
        viewModel.getBlindEditInfoObservable().observe(this, new Observer<BlindEditInfoBean>() {
            @Override
            public void onChanged(BlindEditInfoBean blindEditInfoBean) {
                // auth and the declaration baseline are set before bindData. An exception from
                // bindData is only printed, so the baseline survives a failed bind.
                auth = blindEditInfoBean.getAuthenticateStatus();
                declaration = blindEditInfoBean.getDeclaration();
                try {
                    bindData(blindEditInfoBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        viewModel.getBlindSaveInfoObservable().observe(this, new Observer<BlindSaveBean>() {
            @Override
            public void onChanged(BlindSaveBean saveBean) {
                // Resets the dirty state. The new declaration baseline equals the current text, so
                // a later back press will not warn.
                isEdited = false;
                declaration = helloET.getText().toString();
                // The broadcast goes out and the result is set before the certification decision,
                // so both happen on either branch.
                BroadcastManager.newBuilder(mContext, ".blind.update.btn").sendBroadCast();
                // A caller that opened this screen for a result reloads the saved profile.
                setResult(RESULT_OK);
                AppToast.showCustomText1(mContext, "编辑资料成功");
                if (saveBean != null) {
                    // Auth status 0 or 2 keeps the screen open with a prompt to certify the
                    // avatar, and this is the only branch that sets the "info filled" flag. Any
                    // other status, or a null bean, finishes the screen.
                    if ((saveBean.getBlindDateAuthStatus() == 0 || saveBean.getBlindDateAuthStatus() == 2)) {
                        showDialog("温馨提示", "进行头像认证后您的资料才能上传到相亲角哦~", "取消", new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View dialogView, View rootView) {
                                        MobAgentUtils.addAgent(mContext,"xqd_certification_cancel");
                                    }
                                }, "去认证", new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View dialogView, View rootView) {
                                        MobAgentUtils.addAgent(mContext,"xqd_certification_qrz");
                                        ARouter.getInstance().build("/app/MatchMakingCertificationActivity").navigation(mContext);
                                    }
                                }
                        );
                        SpManager.getUserInstance().putBoolean(SpContants.BLIND_FILL_BLINDDATE_INFO, true);
                        return;
                    }
                }
                finish();
            }
        });
        // Clears interestLoading even when data is null, so a later tap on the interest row can
        // ask again.
        viewModel.getInterestObservable().observe(this, new Observer<InterestingBeanList>() {
            @Override
            public void onChanged(InterestingBeanList data) {
                interestLoading = false;
                if (data == null) {
                    return;
                }
                interestList.clear();
                // The user's own interests seed both the current selection and the front of the
                // pool. The other interests are appended only to the pool.
                interestList.addAll(data.getMyInterest());
                interestListAll.clear();
                interestListAll.addAll(data.getMyInterest());
                interestListAll.addAll(data.getOtherInterest());
                if (!interestList.isEmpty()) {
                    interestTV.setText(String.format("“%s”等%d个", interestList.get(0).getName(), interestList.size()));
                }
            }
        });

        viewModel.getBlindEditInfo(mContext, true);
        viewModel.getInterestList(mContext, true);
        // The loading flag is raised after the request call; selectInterests checks it to avoid
        // opening a dialog on an empty pool.
        interestLoading = true;

        getUserInfo(this);
    }

    /**
     * A null result intent returns before any branch runs, including the ones that read only from
     * UserConfig. onResume still refreshes name, gender and birthday through isfreshUserInfo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_NAME) {
            nameTV.setText(UserConfig.getInstance().getNickName());

        } else if (requestCode == REQUEST_GENDER) {
            int gender = UserConfig.getInstance().getGender();
            this.gender = gender;
            genderTV.setText(gender == 0 ? "" : (gender == 2 ? "女" : "男"));
        } else if (requestCode == REQUEST_BIRTHDAY) {
            String birthday = UserConfig.getInstance().getString("BIRTHDAY");
            if (!TextUtils.isEmpty(birthday)) {
                try {
                    // The birthday is stored in the server format (SDF_SERVER) and shown in the
                    // display format (SDF). A string that does not parse leaves the previous label
                    // in place.
                    birthdayTV.setText(PickerDialogUtil.SDF.format(PickerDialogUtil.SDF_SERVER.parse(birthday)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CITY) {
            censusCityName = data.getStringExtra("city");
            censusCityAdcode = data.getStringExtra("adcode");
            censusCityTV.setText(censusCityName);
        }else if (requestCode == REQUEST_CURRENTCITY) {
            currentCityName = data.getStringExtra("city");
            currentCityAdcode = data.getStringExtra("adcode");
            currentCityTV.setText(currentCityName);
        }
    }

    @Override
    public void onBackPressed() {
        // A null declaration is treated as "", so an untouched empty box does not count as a
        // change. Only isEdited or a real text difference triggers the warning.
        if (isEdited || !TextUtils.equals(declaration == null ? "" : declaration, helloET.getText().toString())) {
            showDialog("温馨提示", "您编辑的资料还没保存呢，退出后要重新编辑哦~", "退出", new OnClickDismissListener() {
                        @Override
                        public void onClick(View dialogView, View rootView) {
                            MobAgentUtils.addAgent(mContext,"xqd_edit_leave");
                            // This calls the superclass's back handling directly, since calling
                            // onBackPressed here would show this dialog again.
                            BlindDateEditActivity.super.onBackPressed();
                        }
                    },
                    "继续编辑", new OnClickDismissListener() {
                        @Override
                        public void onClick(View dialogView, View rootView) {
                            MobAgentUtils.addAgent(mContext,"xqd_edit_continue");

                        }
                    });
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Nothing below runs while certification is under review: no dirty flag, no picker, no
        // save.
        if (auth == 1) {
            AppToast.showCustomText1(mContext, "您的头像认证正在审核中，暂不能更改资料哦~");
            return;
        }
        // Opening a row marks the form dirty before the user picks anything. Confirm is excluded
        // so that pressing save alone does not set it.
        if (v.getId() != R.id.confirmBtn)
            isEdited = true;
        switch (v.getId()) {
            case R.id.ivCoverIcon:
                MobAgentUtils.addAgent(mContext,"xqd_edit_xqtx");
                // A certified avatar (status 3) needs confirmation before the gallery opens. Other
                // statuses open it at once.
                if (auth == 3) {
                    showDialog("温馨提示", "你的头像已通过认证，如果更换需要再认证一次哦！", "不改了", new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View dialogView, View rootView) {
                                            MobAgentUtils.addAgent(mContext,"xqd_edit_changetx_no");
                                        }
                                    },
                            "确定更改", new OnClickDismissListener() {
                                @Override
                                public void onClick(View dialogView, View rootView) {
                                    MobAgentUtils.addAgent(mContext,"xqd_edit_changetx_yes");
                                    toChooseCoverImage();
                                }
                            });
                } else {
                    toChooseCoverImage();
                }
                break;
            case R.id.nameLL:
                MobAgentUtils.addAgent(mContext,"xqd_childrendate_edit_name");
                // The current label is passed as the starting nickname. The result is read from
                // UserConfig in onActivityResult and again in onResume.
                ARouter.getInstance().build("/app/UpdateNickNameActivity").withString(
                        "nickname", nameTV.getText().toString().trim()).navigation(this, REQUEST_NAME);
                isfreshUserInfo=true;
                break;
            case R.id.genderLL:
                MobAgentUtils.addAgent(mContext,"xqd_childrendate_edit_sexuality");
                ARouter.getInstance().build("/app/UpdateGenderActivity").navigation(this, REQUEST_GENDER);
                isfreshUserInfo=true;
                break;
            case R.id.birthdayLL:
                MobAgentUtils.addAgent(mContext,"xqd_childrendate_edit_birthday");
                ARouter.getInstance().build("/app/UpdateAgeActivity").withString(
                        "userInfoEdit", "1").navigation(this, REQUEST_BIRTHDAY);
                isfreshUserInfo=true;
                break;
            case R.id.censusCityLL:
                MobAgentUtils.addAgent(mContext,"xqd_childrendate_edit_register");
                // Both city rows open the same chooser; only the request code tells
                // onActivityResult which city to update.
                ARouter.getInstance().build("/login/LoginCityChooseActivity").navigation(this, REQUEST_CITY);
                break;
            case R.id.currentCityLL:
                MobAgentUtils.addAgent(mContext,"xqd_childrendate_edit_loction");
                ARouter.getInstance().build("/login/LoginCityChooseActivity").navigation(this, REQUEST_CURRENTCITY);
                break;
            case R.id.heightLL:
                MobAgentUtils.addAgent(mContext,"xqd_childrendate_edit_height");
                // The current label seeds the picker. The chosen string carries a "cm" suffix that
                // is stripped before parsing, so "170cm" gives height 170.
                PickerDialogUtil.showHeightDialog(mContext, heightTV.getText().toString(),
                        new Callback<String>() {
                            @Override
                            public void callback(String selected, Integer chosenCount) {
                                heightTV.setText(selected);
                                height = Integer.parseInt(selected.replace("cm", ""));
                            }
                        });
                break;
            case R.id.weightLL:
                PickerDialogUtil.showWeightDialog(mContext, weightTV.getText().toString(),
                        new Callback<String>() {
                            @Override
                            public void callback(String selected, Integer chosenCount) {
                                weightTV.setText(selected);
                                // The weight suffix is stripped the same way, so "60公斤（Kg）" gives
                                // weight 60.
                                weight = Integer.parseInt(selected.replace("公斤（Kg）", ""));
                            }
                        });
                break;
            case R.id.educationLL:
                MobAgentUtils.addAgent(mContext,"xqd_childrendate_edit_education");
                // A preselection is built only when a key is already held. It pairs that key with
                // the label text, and with no key the picker opens without one.
                PickerDialogUtil.showValueDialog(mContext, "学历", edu != null ? new BlindValue(edu, educationTV.getText().toString()) : null, blindConfigBean.getEducation(), new Callback<BlindValue>() {
                    @Override
                    public void callback(BlindValue selected, Integer chosenCount) {
                        educationTV.setText(selected.getText());
                        edu = selected.getKey();
                    }
                });
                break;
            case R.id.socialSecurityLL:
                MobAgentUtils.addAgent(mContext,"xqd_childrendate_edit_profession");
                PickerDialogUtil.showValueDialog(mContext, "社保情况", socialSecurity != null ? new BlindValue(socialSecurity, socialSecurityTV.getText().toString()) : null, blindConfigBean.getSocialSecurity(), new Callback<BlindValue>() {
                    @Override
                    public void callback(BlindValue selected, Integer chosenCount) {
                        socialSecurityTV.setText(selected.getText());
                        socialSecurity = selected.getKey();
                    }
                });
                break;
            case R.id.jobLL:
                MobAgentUtils.addAgent(mContext,"xqd_childrendate_edit_profession");
                PickerDialogUtil.showValueDialog(mContext, "职业", job != null ? new BlindValue(job, jobTV.getText().toString()) : null, blindConfigBean.getJob(), new Callback<BlindValue>() {
                    @Override
                    public void callback(BlindValue selected, Integer chosenCount) {
                        jobTV.setText(selected.getText());
                        job = selected.getKey();
                    }
                });
                break;
            case R.id.incomeLL:
                MobAgentUtils.addAgent(mContext,"xqd_childrendate_edit_income");
                PickerDialogUtil.showValueDialog(mContext, "月收入", income != null ? new BlindValue(income, incomeTV.getText().toString()) : null, blindConfigBean.getIncome(), new Callback<BlindValue>() {
                    @Override
                    public void callback(BlindValue selected, Integer chosenCount) {
                        incomeTV.setText(selected.getText());
                        income = selected.getKey();
                    }
                });
                break;
            case R.id.houseLL:
                MobAgentUtils.addAgent(mContext,"xqd_childrendate_edit_houseproperty");
                PickerDialogUtil.showValueDialog(mContext, "住房情况", house != null ? new BlindValue(house, houseTV.getText().toString()) : null, blindConfigBean.getHouse(), new Callback<BlindValue>() {
                    @Override
                    public void callback(BlindValue selected, Integer chosenCount) {
                        houseTV.setText(selected.getText());
                        house = selected.getKey();
                    }
                });
                break;
            case R.id.childLL:
                PickerDialogUtil.showValueDialog(mContext, "子女情况", child != null ? new BlindValue(child, childTV.getText().toString()) : null, blindConfigBean.getChild(), new Callback<BlindValue>() {
                    @Override
                    public void callback(BlindValue selected, Integer chosenCount) {
                        childTV.setText(selected.getText());
                        child = selected.getKey();
                    }
                });
                break;
            case R.id.liveLL:
                PickerDialogUtil.showValueDialog(mContext, "居住情况", live != null ? new BlindValue(live, liveTV.getText().toString()) : null, blindConfigBean.getLive(), new Callback<BlindValue>() {
                    @Override
                    public void callback(BlindValue selected, Integer chosenCount) {
                        liveTV.setText(selected.getText());
                        live = selected.getKey();
                    }
                });
                break;
            case R.id.carLL:
                MobAgentUtils.addAgent(mContext,"xqd_childrendate_edit_car");
                PickerDialogUtil.showValueDialog(mContext, "购车情况", car != null ? new BlindValue(car, carTV.getText().toString()) : null, blindConfigBean.getCar(), new Callback<BlindValue>() {
                    @Override
                    public void callback(BlindValue selected, Integer chosenCount) {
                        carTV.setText(selected.getText());
                        car = selected.getKey();
                    }
                });
                break;
            case R.id.marriageLL:
                MobAgentUtils.addAgent(mContext,"xqd_childrendate_edit_marital");
                // Unlike the other value rows, marriage uses the overload with an extra
                // empty-string argument.
                PickerDialogUtil.showValueDialog(mContext, "婚姻情况", "", marriage != null ? new BlindValue(marriage, marriageTV.getText().toString()) : null, blindConfigBean.getMarriage(), new Callback<BlindValue>() {
                    @Override
                    public void callback(BlindValue selected, Integer chosenCount) {
                        marriageTV.setText(selected.getText());
                        marriage = selected.getKey();
                    }
                });
                break;
            case R.id.cookingLL:
                PickerDialogUtil.showValueDialog(mContext, "厨艺情况", cooking != null ? new BlindValue(cooking, cookingTV.getText().toString()) : null, blindConfigBean.getCooking(), new Callback<BlindValue>() {
                    @Override
                    public void callback(BlindValue selected, Integer chosenCount) {
                        cookingTV.setText(selected.getText());
                        cooking = selected.getKey();
                    }
                });
                break;
            case R.id.houseworkLL:
                PickerDialogUtil.showValueDialog(mContext, "家务分工", housework != null ? new BlindValue(housework, houseworkTv.getText().toString()) : null, blindConfigBean.getHousework(), new Callback<BlindValue>() {
                    @Override
                    public void callback(BlindValue selected, Integer chosenCount) {
                        houseworkTv.setText(selected.getText());
                        housework = selected.getKey();
                    }
                });
                break;
            case R.id.habitLL:
                // The habit pool comes from the stored config, and the current habitList is the
                // initial selection.
                showHabitDialog(blindConfigBean.getHabit(), habitList);
                break;
            case R.id.interestLL:
                selectInterests();
                break;
            case R.id.confirmBtn:
                MobAgentUtils.addAgent(mContext,"xqd_edit_save");
                // The button is disabled for 800 ms to absorb repeated taps. The save itself
                // continues asynchronously after the forbidden-word check.
                v.setEnabled(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 800);
                try {
                    saveToService();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Only the name, gender and birthday rows set this flag. Returning from the city chooser
        // or a picker does not reload.
        if (isfreshUserInfo) {
            setLocalUserInfo();
            isfreshUserInfo = false;
        }
    }

    /**
     * Sends an empty form to the delete endpoint. On success it tells other screens through the
     * broadcast, clears the "info filled" flag and closes. On error it shows the server message
     * only for a positive status, and returns true exactly in that case.
     */
    private void deleteBlindData() {
        getTitleBarHelper().showLoadingView(mContext);
        HashMap<String, String> postData = new HashMap<>();
        RetrofitManager.getRetrofit().create(IAppApi.class).deleteBlindData(postData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String response) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        BroadcastManager.newBuilder(mContext, ".blind.update.btn").sendBroadCast();
                        AppToast.showShortText(mContext, "删除成功");
                        SpManager.getUserInstance().putBoolean(SpContants.BLIND_FILL_BLINDDATE_INFO, false);
                        finish();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int status, String message) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        if (status > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return status > 0;
                    }
                });
    }

    /**
     * Toggles the avatar hint in both directions. It hides the hint when the hint is visible and
     * the cover has a server id, and shows it again when the hint is hidden and there is no cover
     * id. In every other case it changes nothing.
     */
    private void refreshAvatarTips() {
        if (avatarHintTV.getVisibility() == View.VISIBLE && mCoverImgBean != null && mCoverImgBean.getId() != null) {
            avatarHintTV.post(new Runnable() {
                @Override
                public void run() {
                    // The height is read inside the posted runnable, before the view is set to
                    // GONE. If the scroll offset is smaller than the hint, the view jumps to the
                    // top so content does not shift under the user.
                    int hintTVHeight = avatarHintTV.getHeight();
                    avatarHintTV.setVisibility(View.GONE);
                    viewTv.setVisibility(View.INVISIBLE);
                    if (nsv.getScrollY() < hintTVHeight) {
                        nsv.scrollTo(0, 0);
                    }
                }
            });

        } else if (avatarHintTV.getVisibility() != View.VISIBLE && (mCoverImgBean == null || mCoverImgBean.getId() == null)) {
            avatarHintTV.setVisibility(View.VISIBLE);
            viewTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Upload states used in this class: 0 newly chosen, 1 compression failed, 2 compressed and
     * uploading, 3 upload failed, 4 uploaded. Any state below 3 counts as unfinished. An empty
     * list returns true.
     */
    private boolean isAllUpload() {
        List<UploadImageBean> datas = blindPhotoAdapter.getNonullDataList();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getUploadState() < 3) {
                return false;
            }
        }
        return true;
    }
    /**
     * The cover image being edited. Its id is non-empty only after the server profile is bound or
     * an upload succeeds, and save requires that id.
     */
    private UploadImageBean mCoverImgBean;
    /**
     * Checks run in a fixed order, and the first failure shows a prompt, scrolls to the field and
     * stops. Before the forbidden-word check, the order is avatar id, any photo, any uploaded
     * photo id, and a non-empty declaration. The remaining checks and the request itself run in
     * the check's success callback, so this method returns before anything is posted.
     */
    private void saveToService() throws JSONException {
        Info info = new Info();
        if (mCoverImgBean != null &&!TextUtils.isEmpty(mCoverImgBean.getId())) {
            info.headImgId = mCoverImgBean.getId();
        }else {
            novalueAction(viewTv, NOVALUE_TIPS_FOR_UPDATE, "您的相亲头像");
            return;
        }
        List<UploadImageBean> datas = blindPhotoAdapter.getNonullDataList();
        if (datas.isEmpty()) {
            novalueAction(galleryTv, NOVALUE_TIPS_FOR_SELECT, "照片");
            return;
        }
        info.imageIds = new ArrayList<>();
        // Photos without an id, whether still uploading or failed, are left out without a prompt,
        // as long as at least one photo has an id.
        for (int i = 0; i < datas.size(); i++) {
            UploadImageBean uploadImageBean = datas.get(i);
            if (!TextUtils.isEmpty(uploadImageBean.getId())) {
                info.imageIds.add(uploadImageBean.getId());
            }
        }
        if (info.imageIds.isEmpty()) {
            //没有上传成功的照片，清空列表
            try {
                blindPhotoAdapter.getNonullDataList().clear();
                blindPhotoAdapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }
            novalueAction(galleryTv, NOVALUE_TIPS_FOR_SELECT, "照片");
            return;
        }
        if (TextUtils.isEmpty(helloET.getText().toString())) {
            novalueAction(helloET, NOVALUE_TIPS_FOR_INPUT, "相亲宣言");
            return;
        }
        if (!TextUtils.isEmpty(helloET.getText().toString())) {
            // The declaration is sent to the forbidden-word check. The page name and source type
            // set just after tag the check, and the listener set below receives its result.
            helloET.startCheckingForbiddenWords(helloET.getText().toString());

            helloET.setPageFrom("相亲角");
            helloET.setSourceType(7);
            helloET.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                @Override
                public void onCheckingForbiddenWordsSuccess() {
                    super.onCheckingForbiddenWordsSuccess();
                    try {
                        info.declaration = helloET.getText().toString();

                        // Top-level keys posted: nickname, gender, birthday, currentCityAdcode,
                        // cityName, cityAdcode, blindDateInfo, currentCityName and interestList.
                        // The Info fields travel inside blindDateInfo.
                        Map<String, Object> postData = new HashMap<>();
                        if (TextUtils.isEmpty(nameTV.getText())) {
                            novalueAction(nameTV, NOVALUE_TIPS_FOR_INPUT, "昵称");
                            return;
                        }
                        postData.put("nickname",nameTV.getText().toString());
                        if (gender <= 0) {
                            novalueAction(genderTV, NOVALUE_TIPS_FOR_SELECT, "性别");
                            return;
                        }
                        postData.put("gender",gender);
                        if (TextUtils.isEmpty(birthdayTV.getText())) {
                            novalueAction(birthdayTV, NOVALUE_TIPS_FOR_SELECT, "生日");
                            return;
                        }
                        // The displayed birthday is converted back to the server format. If the
                        // label does not match SDF, a ParseException is thrown and the catch below
                        // ends the save without a prompt.
                        postData.put("birthday",PickerDialogUtil.SDF_SERVER.format(PickerDialogUtil.SDF.parse(birthdayTV.getText().toString())));
                        if (TextUtils.isEmpty(currentCityTV.getText())) {
                            novalueAction(currentCityTV, NOVALUE_TIPS_FOR_SELECT, "现居地");
                            return;
                        }
                        postData.put("currentCityAdcode",currentCityAdcode);
                        if (TextUtils.isEmpty(censusCityTV.getText())) {
                            novalueAction(censusCityTV, NOVALUE_TIPS_FOR_SELECT, "籍贯");
                            return;
                        }
                        // The home city is sent both as the label text and as the adcode from the
                        // chooser or config.
                        postData.put("cityName",censusCityTV.getText().toString());
                        postData.put("cityAdcode",censusCityAdcode);
                        if (interestList.isEmpty()) {
                            novalueAction(interestTV, NOVALUE_TIPS_FOR_SELECT, "兴趣");
                            return;
                        }
                        // Interest ids go into Info in selection order. The full interest objects
                        // are also sent below as a JSON string under interestList.
                        info.interestIds = new ArrayList<>();
                        for (int i = 0; i < interestList.size(); i++) {
                            InterestingBean interestingBean = interestList.get(i);
                            info.interestIds.add(interestingBean.getId());
                        }
                        if (height <= 0) {
                            novalueAction(heightTV, NOVALUE_TIPS_FOR_SELECT, "身高");
                            return;
                        }
                        info.height = height;
                        if (weight <= 0) {
                            novalueAction(weightTV, NOVALUE_TIPS_FOR_SELECT, "体重");
                            return;
                        }
                        info.weight = weight;
                        if (TextUtils.isEmpty(edu)) {
                            novalueAction(educationTV, NOVALUE_TIPS_FOR_SELECT, "学历");
                            return;
                        }
                        info.education = edu;
                        if (TextUtils.isEmpty(socialSecurity)) {
                            novalueAction(socialSecurityTV, NOVALUE_TIPS_FOR_SELECT, "社保");
                            return;
                        }
                        info.socialSecurity = socialSecurity;
                        if (TextUtils.isEmpty(income)) {
                            novalueAction(incomeTV, NOVALUE_TIPS_FOR_SELECT, "月收入");
                            return;
                        }
                        info.income = income;
                        if (TextUtils.isEmpty(house)) {
                            novalueAction(houseTV, NOVALUE_TIPS_FOR_SELECT, "住房情况");
                            return;
                        }
                        info.house = house;
                        if (TextUtils.isEmpty(child)) {
                            novalueAction(childTV, NOVALUE_TIPS_FOR_SELECT, "子女情况");
                            return;
                        }
                        info.child = child;
                        if (TextUtils.isEmpty(marriage)) {
                            novalueAction(marriageTV, NOVALUE_TIPS_FOR_SELECT, "婚姻情况");
                            return;
                        }
                        info.marriage = marriage;
                        // Habits, job, living, car, cooking and housework are optional: they are
                        // copied only when set, and otherwise stay null in Info.
                        if (!habitList.isEmpty()) {
                            info.habit = new ArrayList<>();
                            for (int i = 0; i < habitList.size(); i++) {
                                BlindValue blindvalue = habitList.get(i);
                                info.habit.add(blindvalue.getKey());
                            }
                        }
                        if (!TextUtils.isEmpty(job)) {
                            info.job = job;
                        }
                        if (!TextUtils.isEmpty(live)) {
                            info.live = live;
                        }
                        if (!TextUtils.isEmpty(car)) {
                            info.car = car;
                        }
                        if (!TextUtils.isEmpty(cooking)) {
                            info.cooking = cooking;
                        }
                        if (!TextUtils.isEmpty(housework)) {
                            info.housework = housework;
                        }

                        postData.put("blindDateInfo",info);
                        postData.put("currentCityName",currentCityTV.getText().toString());
                        postData.put("interestList",JSON.toJSONString(interestList));
                        viewModel.saveBlindInfo(mContext, postData, true);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Shows the formatted prompt and scrolls the field to the top of the scroll view. The
     * declaration and photo views are scrolled to directly; every other view is reached through
     * its parent row. Target y = current scroll + view window y − nsvTop. For example, with scroll
     * 200, the row at 900 and nsvTop 150, it scrolls to 950.
     */
    private void novalueAction(View novalueView, String novalueTips, String novalueFilledName) {
        AppToast.showCustomText1(mContext, String.format(novalueTips, novalueFilledName));
        int[] location = new int[2];
        if (TextUtils.equals("相亲宣言", novalueFilledName) || TextUtils.equals("照片", novalueFilledName)) {
            novalueView.getLocationInWindow(location);
            nsv.smoothScrollTo(0, nsv.getScrollY() + location[1] - nsvTop);
        } else {
            ViewGroup novalueViewGroup = (ViewGroup) novalueView.getParent();
            novalueViewGroup.getLocationInWindow(location);
            nsv.smoothScrollTo(0, nsv.getScrollY() + location[1] - nsvTop);

        }
    }

    /**
     * Opens the gallery for a single image. The loop leaves mCoverImgBean set to the last returned
     * file in state 0. The progress dialog opens before compression and closes on a compression
     * error or when the upload finishes. The compressed file is uploaded, but its extension is
     * taken from the original path.
     */
    private void toChooseCoverImage() {
        if (auth == 1)
            return;
        GalleryUtil.startGalleryForImage(mContext, "编辑相亲资料", 1, albumFiles -> {
            if (albumFiles != null && albumFiles.size() > 0) {
                for (int i = 0; i < albumFiles.size(); i++) {
                    AlbumFile albumFile = albumFiles.get(i);
                    UploadImageBean uploadImageBean=new UploadImageBean("", albumFile.getPath(), "");
                    uploadImageBean.setUploadState(0);
                    mCoverImgBean=uploadImageBean;
                }
                ProgressDialog.show(mContext, true);
                    UploadImageBean uploadImageBean = mCoverImgBean;
                    BitmapUtil.compressImage(mContext, uploadImageBean.getPath(), new OnCompressListener() {
                        @Override
                        public void onError(Throwable e) {
                            LogUtil.d("压缩失败：" + uploadImageBean.getPath());
                            uploadImageBean.setUploadState(1);
                            ProgressDialog.cancel();
                            AppToast.makeShortToast(mContext, "压缩失败");
                        }

                        @Override
                        public void onStart() {
                            LogUtil.d("开始压缩：" + uploadImageBean.getPath());
                        }

                        @Override
                        public void onSuccess(File file) {
                            LogUtil.d("压缩成功：" + uploadImageBean.getPath());
                            uploadImageBean.setUploadState(2);
                            uploadFileActuallyHeadImg(getApplicationContext(), uploadImageBean, file.getAbsolutePath());
                        }
                    });
            }
        });
    }

    /**
     * Refreshes name, gender and birthday from UserConfig. It is called from bindData, from
     * onResume after a sub-screen, and after getUserInfo stores fresh values.
     */
    private void setLocalUserInfo() {
        nameTV.setText(UserConfig.getInstance().getNickName());
        int gender = UserConfig.getInstance().getGender();
        this.gender = gender;
        genderTV.setText(gender == 0 ? "" : (gender == 2 ? "女" : "男"));
        String birthday = UserConfig.getInstance().getString("BIRTHDAY");
        if (!TextUtils.isEmpty(birthday)) {
            try {
                birthdayTV.setText(PickerDialogUtil.SDF.format(PickerDialogUtil.SDF_SERVER.parse(birthday)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The gallery limit is 9 minus the photos already held; with 3 photos, up to 6 more can be
     * chosen. Re-chosen photos are matched with contains and indexOf, so through UploadImageBean's
     * equals, and reuse their old bean. Only beans without a URL are compressed and uploaded.
     */
    private void toChooseImage() {
        if (auth == 1)
            return;
        GalleryUtil.startGalleryForImage(mContext, "编辑相亲资料", 9 - blindPhotoAdapter.getNonullDataList().size(), albumFiles -> {
            if (albumFiles != null && albumFiles.size() > 0) {
                List<UploadImageBean> oldUploadImageBeans = blindPhotoAdapter.getNonullDataList();
                List<UploadImageBean> uploadImageBeans = new ArrayList<>();
                for (int i = 0; i < albumFiles.size(); i++) {
                    AlbumFile albumFile = albumFiles.get(i);
                    UploadImageBean uploadImageBean = new UploadImageBean("", albumFile.getPath(), "");
                    // Example: old list [A, B] and picks [B, C] give [null, B, C, A]. The picks
                    // come first in pick order, then the old photos not picked again, with the
                    // placeholder prepended.
                    if (!oldUploadImageBeans.contains(uploadImageBean)) {
                        //新选的图
                        uploadImageBean.setUploadState(0);
                        uploadImageBeans.add(uploadImageBean);
                    } else {
                        //已有的图
                        UploadImageBean oldNode = oldUploadImageBeans.remove(oldUploadImageBeans.indexOf(uploadImageBean));
                        oldNode.setPath(uploadImageBean.getPath());
                        uploadImageBeans.add(oldNode);
                    }
                }
                uploadImageBeans.addAll(oldUploadImageBeans);//保留未重新选中的旧图
                uploadImageBeans.add(0, null);
                blindPhotoAdapter.setDataList(uploadImageBeans);
                boolean dialogShown = false;
                // Starts at index 1 to skip the null placeholder. The progress dialog opens once
                // for the whole batch and is closed from the upload callbacks through isAllUpload.
                for (int i = 1; i < uploadImageBeans.size(); i++) {
                    UploadImageBean uploadImageBean = uploadImageBeans.get(i);
                    // Photos that already have a URL are left as they are. A photo without a URL,
                    // whether new or unfinished, is compressed and uploaded again.
                    if (TextUtils.isEmpty(uploadImageBean.getUrl())) {
                        if (!dialogShown) {
                            ProgressDialog.show(mContext, true);
                            dialogShown = true;
                        }
                        BitmapUtil.compressImage(mContext, uploadImageBean.getPath(), new OnCompressListener() {
                            @Override
                            public void onError(Throwable e) {
                                LogUtil.d("压缩失败：" + uploadImageBean.getPath());
                                uploadImageBean.setUploadState(1);
                                ProgressDialog.cancel();
                                AppToast.makeShortToast(mContext, "压缩失败");
                            }

                            @Override
                            public void onStart() {
                                LogUtil.d("开始压缩：" + uploadImageBean.getPath());
                            }

                            @Override
                            public void onSuccess(File file) {
                                LogUtil.d("压缩成功：" + uploadImageBean.getPath());
                                uploadImageBean.setUploadState(2);
                                uploadFileActually(getApplicationContext(), uploadImageBean, file.getAbsolutePath());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Posts the compressed file with the user id and fixed origin and position values. The state
     * is set before isAllUpload is checked, so this photo already counts as finished when deciding
     * whether to close the dialog. A failure sets state 3, which also counts as finished.
     */
    private void uploadFileActually(Context context, UploadImageBean uploadImageBean, String path) {
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("file", new File(path));
        postBody.put("uid", UserConfig.getInstance().getUid());
        postBody.put("origin", 1);
        postBody.put("position", 7);
        postBody.put("extension", StringUtil.getExtension(uploadImageBean.getPath()));
        RetrofitManagerUD.getInstance().uploadFileCommon(postBody, null, new JsonConsumer<UploadFileResponseBean>(context) {
            @Override
            public void onSuccess(UploadFileResponseBean response) throws Exception {
                uploadImageBean.setUploadState(4);
                boolean isAll = isAllUpload();
                if (isAll) {
                    ProgressDialog.cancel();
                }

                // The id and URL are filled in after the dialog check. Save collects only photos
                // whose id is non-empty.
                uploadImageBean.setId(String.valueOf(response.getId()));
                uploadImageBean.setUrl(response.getBaseUrl());
            }
        }, e -> {
            LogUtil.d("上传失败：" + path);
            uploadImageBean.setUploadState(3);
            boolean isAll = isAllUpload();
            if (isAll) {
                ProgressDialog.cancel();
            }
            AppToast.makeShortToast(mContext, "上传失败");
        });
    }
    /**
     * Same upload as for gallery photos, but for the cover. The dialog closes as soon as this
     * single upload ends. On success the preview is reloaded, preferring the local path, and
     * refreshAvatarTips hides the hint now that the cover has an id.
     */
    private void uploadFileActuallyHeadImg(Context context, UploadImageBean uploadImageBean, String path) {
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("file", new File(path));
        postBody.put("uid", UserConfig.getInstance().getUid());
        postBody.put("origin", 1);
        postBody.put("position", 7);
        postBody.put("extension", StringUtil.getExtension(uploadImageBean.getPath()));
        RetrofitManagerUD.getInstance().uploadFileCommon(postBody, null, new JsonConsumer<UploadFileResponseBean>(context) {
            @Override
            public void onSuccess(UploadFileResponseBean response) throws Exception {
                uploadImageBean.setUploadState(4);
                ProgressDialog.cancel();
                uploadImageBean.setId(String.valueOf(response.getId()));
                uploadImageBean.setUrl(response.getBaseUrl());
                if (!TextUtils.isEmpty(mCoverImgBean.getPath())) {
                    GlideUtil.loadImage(mContext, new File(mCoverImgBean.getPath()), ivCoverIcon, R.mipmap.default_img);
                    ivCoverHeadIcon.setVisibility(View.GONE);
                } else {
                    GlideUtil.loadImage(mContext, mCoverImgBean.getUrl(), ivCoverIcon, R.mipmap.default_img);
                    ivCoverHeadIcon.setVisibility(View.GONE);
                }
                refreshAvatarTips();
            }
        }, e -> {
            LogUtil.d("上传失败：" + path);
            uploadImageBean.setUploadState(3);
            ProgressDialog.cancel();
            AppToast.makeShortToast(mContext, "上传失败");
        });
    }

    /**
     * Binds each interest's name into the shared selection layout. A confirmed selection replaces
     * interestList and updates the row label.
     */
    private void showInterestDialog(List<InterestingBean> datas, List<InterestingBean> selectedDatas) {
        showInterestDialog("选择兴趣", InterestingBean.class, new DataBinder<InterestingBean>() {
            @Override
            public void bind(RecyclerView.ViewHolder holder, InterestingBean interestingBean) {
                holder.itemView.findViewById(R.id.flRoot).setBackgroundResource(R.drawable.selector_choose_blind_bg);
                ((ImageView) holder.itemView.findViewById(R.id.ivFlag)).setImageResource(R.drawable.selector_choose_blind_flag);
                ((TextView) holder.itemView.findViewById(R.id.contentTV)).setText(interestingBean.getName());
            }
        }, datas, selectedDatas, new Callback<List<InterestingBean>>() {
            @Override
            public void callback(List<InterestingBean> selected, Integer chosenCount) {
                interestList.clear();
                interestList.addAll(selected);
                // Taking the first element is safe here because the generic dialog refuses an
                // empty confirmation before calling back.
                interestTV.setText(String.format("“%s”等%d个", interestList.get(0).getName(), interestList.size()));
            }
        });
    }

    /**
     * Bottom sheet dialog with a 3-column grid and 4 visible rows, with 5 dp horizontal spacing
     * between items. The maximum selection equals the pool size, so any number of items can be
     * chosen. Confirming with nothing selected shows a toast and keeps the dialog open; otherwise
     * the callback runs before the dialog is dismissed.
     */
    private <D> void showInterestDialog(String title, Class<D> clazz, DataBinder<D> dataBinder, List<D> datas, List<D> selectedDatas, Callback<List<D>> callback) {
        int horzSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        ListFragDialog.newBuilder(clazz)
                .with(mContext)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_interest_choose2)
                .viewText(R.id.tvTitle, title)
                .recyclerViewId(R.id.rvList)
                .itemDecoration(new GridDivider(horzSpace, 0))
                .maxSelectedCount(datas.size())
                .spanCount(3)
                .maxRowsShow(4)
                .selectedList(selectedDatas)
                .fillDatas(datas)
                .bindItem(R.layout.item_adapter_select_interest, dataBinder)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .confirmResultListener(R.id.tvConfirm, new OnConfirmResultListener<D>() {
                    @Override
                    public void onClick(View dialogRoot, View confirmView, DismissController dismissController, List<D> selected) {
                        if (selected == null || selected.isEmpty()) {
                            AppToast.showCustomText1(mContext, "请选择兴趣");
                            return;
                        }
                        if (callback != null)
                            callback.callback(selected, selected.size());
                        dismissController.dismissDialog();
                    }
                })
                .show();
    }

    /**
     * Reuses the generic selection dialog for habits. The config's habit list is the pool, and the
     * current habitList is the initial selection.
     */
    private void showHabitDialog(List<BlindValue> allHabits,List<BlindValue> selectedHabits) {

        showInterestDialog("选择生活习惯", BlindValue.class, new DataBinder<BlindValue>() {
            @Override
            public void bind(RecyclerView.ViewHolder holder, BlindValue blindValue) {
                holder.itemView.findViewById(R.id.flRoot).setBackgroundResource(R.drawable.selector_choose_blind_bg);
                ((ImageView) holder.itemView.findViewById(R.id.ivFlag)).setImageResource(R.drawable.selector_choose_blind_flag);
                ((TextView) holder.itemView.findViewById(R.id.contentTV)).setText(blindValue.getText());
            }
        }, allHabits,  selectedHabits, new Callback<List<BlindValue>>() {
            @Override
            public void callback(List<BlindValue> selected, Integer chosenCount) {
                habitList.clear();
                habitList.addAll(selected);
                // The label takes the first habit and the count, the same format bindData uses.
                habitTV.setText(String.format("“%s”等%d个", habitList.get(0).getText(), habitList.size()));
            }
        });
    }
    /**
     * Ignores taps while interests are loading. With an empty pool it only repeats the request,
     * without raising interestLoading, so the user has to tap again once the observer fills the
     * pool.
     */
    private void selectInterests() {
        if (interestLoading) {
            return;
        }
        if (interestListAll.isEmpty()) {
            viewModel.getInterestList(mContext, true);
            return;
        }
        showInterestDialog(interestListAll, interestList);
    }

    /**
     * Fetches the user record by the UID from UserConfig. It stores the birthday and the
     * matchmaking real-name flag in separate try blocks, so a failure in one still lets the other
     * be written and the labels be refreshed. Errors are returned as not handled here.
     */
    public void getUserInfo(Context context) {
        RetrofitManager.getRetrofit().create(ILoginApi.class).getUserInfo(UserConfig.getInstance().getString("UID"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(context) {

                    @Override
                    public void onSuccess(UserInfoBean bean) throws Exception {
                        try {
                            UserConfig.getInstance().setString("BIRTHDAY",
                                    bean.getBirthday());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            UserConfig.getInstance().setInt(SpContants.USER_BLIND_VERIFIED, bean.getBlindDateRealNameAuth());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        setLocalUserInfo();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int status, String message) throws Exception {

                        return false;
                    }

                });
    }

    /**
     * Two-button dialog on the dialog_select2 layout, where only the confirm button has a
     * listener; cancel just dismisses.
     */
    private void showConfirmDialog(String title, String message, String cancel, String confirm, OnClickDismissListener confirmListener) {
        ADialog.newBuilder().with(mContext)
                .width(0.8f)
                .layoutId(R.layout.dialog_select2)
                .viewText(R.id.tvTitle, title)
                .viewText(R.id.tvContent, message)
                .viewText(R.id.tvCancel, cancel)
                .viewText(R.id.tvConfirm, confirm)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, confirmListener)
                .show();
    }

    /**
     * Two-button dialog on the dialog_select3 layout, with a listener for each button. The save
     * observer, back press and avatar-change warning use it.
     */
    private void showDialog(String title, String message, String cancel, OnClickDismissListener cancelListener, String confirm, OnClickDismissListener confirmListener) {
        ADialog.newBuilder().with(mContext)
                .width(0.8f)
                .layoutId(R.layout.dialog_select3)
                .viewText(R.id.tvTitle, title)
                .viewText(R.id.tvContent, message)
                .viewText(R.id.tvCancel, cancel)
                .viewText(R.id.tvConfirm, confirm)
                .viewOnClickDismissListener(R.id.tvCancel, cancelListener)
                .viewOnClickDismissListener(R.id.tvConfirm, confirmListener)
                .show();
    }

    /**
     * Same dialog_select2 layout as showConfirmDialog, but with a listener on cancel as well. The
     * delete confirmation uses it.
     */
    private void showConfirmDialog2(String title, String message, String cancel, String confirm, OnClickDismissListener cancelListener, OnClickDismissListener confirmListener) {
        ADialog.newBuilder().with(mContext)
                .width(0.8f)
                .layoutId(R.layout.dialog_select2)
                .viewText(R.id.tvTitle, title)
                .viewText(R.id.tvContent, message)
                .viewText(R.id.tvCancel, cancel)
                .viewText(R.id.tvConfirm, confirm)
                .viewOnClickDismissListener(R.id.tvCancel, cancelListener)
                .viewOnClickDismissListener(R.id.tvConfirm, confirmListener)
                .show();
    }
}
