/*
 * Shows and edits the current user's profile. Each onResume fetches the user record by the stored
 * UID, keeps it in mUserInfoBean, and has initUI copy it into the rows, the fill markers and a
 * four-slot photo grid. Taps in onClick open picker dialogs or child pages through ARouter. Pages
 * opened with a request code report back to onActivityResult; the others are picked up by the next
 * onResume fetch or by the broadcast receiver set up in initParams. Hometown, current city, zodiac
 * and profession are sent to the server through editUserInfo, and on success the city values are
 * also cached in UserConfig. WeChat binding takes two steps: a click sets isMineBindWechat and
 * requests authorization, then the returned code arrives as a broadcast that wxLoginBusiness sends
 * to the server.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.picker.Callback;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.CommonUserInfoUtil;
import com.eltaria.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.ChangeAccountMainEntity;
import com.eltaria.bean.GroupDressBuyItemBean;
import com.eltaria.bean.PictureBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.UserInfoDetailValueBean;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.login.util.DialogShowCameraChooseManage;
import com.eltaria.login.util.WXUtil;
import com.eltaria.matchmaking.PickerDialogUtil;
import com.eltaria.mine.adapter.EditUserInfoPhotoAdapter;
import com.eltaria.mobagent.V8700Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.UserPopularityInfoUtils;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.ViewFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe: 编辑资料页面
 */
@Route(path = "/app/UserInfoEditActivity")
public class UserInfoEditActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "UserInfoEditActivity";

    /**
     * Request codes for child pages opened with navigation(this, code). onActivityResult matches
     * on them, so each code must stay unique within this activity.
     */
    private static final int REQUEST_GENDER = 3;
    private static final int REQUEST_BIRTHDAY = 2;
    private static final int REQUEST_PHONE = 4;
    private static final int REQUEST_INTEREST = 5;
    private static final int REQUEST_CITY = 6;
    private static final int REQUEST_CURRENTCITY = 7;
    private static final int REQUEST_DESC = 8;
    private static final int REQUEST_SOLDIER_EXPERIENCE = 9;
    private static final int REQUEST_EDUCATED_EXPERIENCE = 10;

    /**
     * Values for the type argument of updateUserInfo. The switches there map each handled value to
     * one request key and to one post-success update.
     */
    private static final int UPDATE_TYPE_USERNAME = 1;
    private static final int UPDATE_TYPE_AVATAR = 2;
    private static final int UPDATE_TYPE_CITY = 3;
    private static final int UPDATE_TYPE_CURRENTCITY = 4;
    private static final int UPDATE_TYPE_ZODIAC = 11;

    private UserHeaderView headIV;
    private TextView userNameTV;
    private TextView birthDayTV;
    private TextView genderTV;
    private TextView tvJob;
    private TextView descTV;
    private TextView interestTV;
    private TextView oldPositionTV;
    private TextView currentPositionTV;
    private TextView tvComrade;
    private TextView tvGraduates;
    private TextView purposeTV;
    private TextView zodiacTV;
    private TextView wxStatusTv;

    private TextView fillIntroduceTv;
    private TextView fillInterestTv;
    private TextView fillNickNameTv;
    private TextView fillGenderTv;
    private TextView fillBirthdayTv;
    private TextView fillCurrentResidenceTv;
    private TextView fillHometownTv;
    private TextView friendPurposeTv;

    private View fillInterestView;
    private View fillNickNikeNameView;
    private View fillBirthdayView;
    private View fillCurrentResidenceView;
    private View fillHometownView;
    private View fillPhoneView;
    private View friendPurposeView;

    private LinearLayout photoLl;
    private TextView photoTv;

    private LinearLayout realNameLl;
    private TextView realNameTv;
    private View realNameView;

    private TextView infoSpeedTv;

    /**
     * Filled from zodiacData in initViews. It is the option list for the zodiac picker opened from
     * onClick.
     */
    private List<String> zodiacList = new ArrayList<>();

    /**
     * The last user record from getUserInfo. It is null until the first fetch succeeds, which is
     * why several click branches return early when it is null.
     */
    private UserInfoBean mUserInfoBean;

    /**
     * The twelve zodiac labels in picker order. initViews copies them into zodiacList.
     */
    private String[] zodiacData = new String[]{"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    private ImageView avatarFrameIv;
    private RecyclerView photoRv;
    private EditUserInfoPhotoAdapter editUserInfoPhotoAdapter;
    private MediumTextView avatarTipTv;
    /**
     * Set to true just before this page asks WeChat for authorization, and cleared in
     * wxLoginBusiness. The receiver ignores bind broadcasts while it is false, so a code is only
     * sent to the server once per request made here.
     */
    private boolean isMineBindWechat;

    private ImageView aiOptIv, aiOptPointIv;
    /**
     * Backing list for the photo grid when the wall has four photos or fewer. It is created in
     * initViews and reused on every initUI call.
     */
    private List<PictureBean> selectList;
    private TextView blindStatusTv, updateBlindTv;
    private View viewBirthday, viewPresentAddress, viewHomeAddress, view_home_photo;
    private View viewPurpose;

    /**
     * Switches the avatar hint between two states. true gives red text asking for a new avatar;
     * false gives grey text with the normal upload prompt. It does nothing if the view has not
     * been bound yet.
     */
    private void changeTipTv(boolean isShow) {
        if (avatarTipTv != null) {
            avatarTipTv.setTextColor(Color.parseColor(isShow ? "#FF5F55" : "#4D4D4D"));
            avatarTipTv.setText(isShow ? "头像不符合规范,请更换" : "上传真实头像");
        }
    }

    /**
     * Loads the profession list, shows the job picker with the current profession preselected, and
     * applies the choice. The label, the cached bean, the UserConfig entry and the server request
     * (setMyJob) are all updated from inside the picker callback. An empty or null list only
     * cancels the progress dialog, so no picker appears.
     */
    private void getJobList() {
        ProgressDialog.show(mContext, true);
        RetrofitManager.getRetrofit().create(IBaseApi.class).getJobList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<GroupDressBuyItemBean>(mContext) {
            @Override
            public void onSuccess(List<GroupDressBuyItemBean> infoBeans) throws Exception {
                // Cancelled before any other step, so the progress dialog goes away even when the
                // list is empty.
                ProgressDialog.cancel();
                if (infoBeans != null && infoBeans.size() > 0) {
                    PickerDialogUtil.showJobDialog(mContext, mUserInfoBean.getProfession(), infoBeans, new Callback<GroupDressBuyItemBean>() {
                        @Override
                        public void callback(GroupDressBuyItemBean zodiac, Integer index) {
                            // The label and bean are updated locally before the server call.
                            // setMyJob's success handler therefore has nothing left to do.
                            tvJob.setText(zodiac.getName());
                            tvJob.setSelected(true);
                            mUserInfoBean.setProfessionName(zodiac.getName());
                            mUserInfoBean.setProfession(zodiac.getId());
                            UserConfig.getInstance().setString(SpContants.PROFESSION_NAME, zodiac.getName());

                            setMyJob(zodiac.getId());
                        }
                    });
                }
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorCode, String message) throws Exception {
                // Errors with a positive code are shown as a toast and reported as handled by
                // returning true. All other codes return false.
                ProgressDialog.cancel();
                if (errorCode > 0) {
                    AppToast.showShortText(mContext, message);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Copies mUserInfoBean into every row. It runs only from getUserInfo's success handler, after
     * initViews has bound the views and created selectList. The photo wall list must not be null,
     * because its size is read directly.
     */
    private void initUI() {
        // Cleared first because the same list is refilled on every fetch. Without this, photos
        // would pile up across resumes.
        selectList.clear();
        int size = mUserInfoBean.getPhotoWall().size();
        if (!mUserInfoBean.getPhotoWall().isEmpty()) editUserInfoPhotoAdapter.setPreviewAllList(mUserInfoBean.getPhotoWall());
        // The grid holds at most four cells. With six photos, subList(0, 4) shows the first four,
        // while setPhotoCount still receives 6 and the full list is passed for preview.
        if (size > 4) {
            List<PictureBean> beans = mUserInfoBean.getPhotoWall().subList(0, 4);
            editUserInfoPhotoAdapter.setDataList(beans);
        } else {
            selectList.addAll(mUserInfoBean.getPhotoWall());
            // Pads the grid to four cells with null entries. For example, two photos give [p1, p2,
            // null, null], so empty slots still render.
            int dif = Math.max(0, 4 - size);
            for (int i = 0; i < dif; i++) {
                selectList.add(null);
            }
            editUserInfoPhotoAdapter.setDataList(selectList);
        }
        editUserInfoPhotoAdapter.setPhotoCount(size);
        // An isDefaultAvatar value of 1 shows the local placeholder icon instead of the user's
        // avatar and logs the non-compliance prompt event.
        if (mUserInfoBean.getIsDefaultAvatar() == 1) {//默认头像
            changeTipTv(false);
            headIV.with().setAvatar(R.mipmap.icon_upload_avatar_default).build();
            MobAgentUtils.addAgent(mContext, "xqd_show_noncompliance_promptlayer", new Pair<>("from", "我的页完善资料页"));
        } else {
            if (UserPopularityInfoUtils.getPopularityInfoData() != null) {
                // A score below 10 turns the hint into the red warning and logs the same event.
                // For example, 9 gives the warning and 10 does not. If there is no popularity
                // data, no warning is shown.
                if (UserPopularityInfoUtils.getPopularityInfoData().getAvatarScore() < 10) {//头像分数过低
                    changeTipTv(true);
                    MobAgentUtils.addAgent(mContext, "xqd_show_noncompliance_promptlayer", new Pair<>("from", "我的页完善资料页"));
                    headIV.with().setAvatar(mUserInfoBean.getAvatar())
                            .setDecoration(mUserInfoBean.getAvatarDecoration())
                            .setAvatarStatus(mUserInfoBean.getAvatarStatus())
                            .setShowVip(mUserInfoBean.getIsShow()).build();
                } else {
                    changeTipTv(false);
                    headIV.with().setAvatar(mUserInfoBean.getAvatar())
                            .setDecoration(mUserInfoBean.getAvatarDecoration())
                            .setAvatarStatus(mUserInfoBean.getAvatarStatus())
                            .setShowVip(mUserInfoBean.getIsShow()).build();
                }
            } else {
                changeTipTv(false);
                headIV.with().setAvatar(mUserInfoBean.getAvatar())
                        .setDecoration(mUserInfoBean.getAvatarDecoration())
                        .setAvatarStatus(mUserInfoBean.getAvatarStatus())
                        .setShowVip(mUserInfoBean.getIsShow()).build();
            }
        }
        userNameTV.setText(mUserInfoBean.getNickname());
        // A nickname counts as filled only when it is non-empty and does not start with the prefix
        // literal written here.
        fillNickNameTv.setSelected(!TextUtils.isEmpty(mUserInfoBean.getNickname()) && !mUserInfoBean.getNickname().startsWith("岛友"));
        changeViewBackground(fillNickNikeNameView, fillNickNameTv.isSelected());


        String version = SpManager.getUserInstance().getString("USER_REGISTER_VERSION");
        if (!TextUtils.isEmpty(version)) {
            int intVersion = Integer.parseInt(version.replace(".", ""));

            if (intVersion < 6900) {
                //老版本 交友意向从用户详情接口取
                if (mUserInfoBean.getIntention() != null && !TextUtils.isEmpty(mUserInfoBean.getIntention().getIntention())) {
                    friendPurposeTv.setSelected(true);
                    purposeTV.setText(mUserInfoBean.getIntention().getIntention());
                } else {
                    friendPurposeTv.setSelected(false);
                }
            } else {
                //新版本 aim参数 aim 1-相亲恋爱 2-兴趣交友 3-娱乐休闲
                if (mUserInfoBean.getAim() > 0) {
                    friendPurposeTv.setSelected(true);
                    if (mUserInfoBean.getAim() == 1) {
                        purposeTV.setText("相亲恋爱");
                    } else if (mUserInfoBean.getAim() == 2) {
                        purposeTV.setText("兴趣交友");
                    } else if (mUserInfoBean.getAim() == 3) {
                        purposeTV.setText("娱乐休闲");
                    }
                } else {
                    friendPurposeTv.setSelected(false);
                }
            }
        }
        changeViewBackground(friendPurposeView, friendPurposeTv.isSelected());
        Date date = null;
        // The server date "yyyy-MM-dd" is reformatted to the year-month-day display form, for
        // example 1990-01-05 becomes the 1990年01月05日 pattern. On ParseException the label keeps
        // its previous text.
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(mUserInfoBean.getBirthday());
            String birthday = new SimpleDateFormat("yyyy年MM月dd日").format(date);
            birthDayTV.setText(birthday);
        } catch (ParseException e) {

        }
        fillBirthdayTv.setSelected(!TextUtils.isEmpty(mUserInfoBean.getBirthday()));
        changeViewBackground(fillCurrentResidenceView, fillBirthdayTv.isSelected());
        //mUserInfoBean.getGender() 0:未知  1:男  2:女
        genderTV.setText(mUserInfoBean.getGender() == 0 ? "" : mUserInfoBean.getGender() == 2 ? "女" : "男");
        // Gender 0 (unknown) shows an empty label and leaves the marker unfilled. 2 shows female,
        // and any other non-zero value shows male.
        fillGenderTv.setSelected(mUserInfoBean.getGender() != 0);
        changeViewBackground(fillBirthdayView, fillGenderTv.isSelected());

        photoTv.setText(mUserInfoBean.getPhone());
        descTV.setText(mUserInfoBean.getIntroduction());
        fillIntroduceTv.setSelected(!TextUtils.isEmpty(mUserInfoBean.getIntroduction()));

        String interestSummary = "";
        if (mUserInfoBean.getInterestTags() != null && mUserInfoBean.getInterestTags().size() != 0) {
            // Summarises the tags as the first tag's name in quotes plus the total count. For
            // example, three tags starting with A give the quoted A followed by a count of 3.
            interestSummary = "\"" + (mUserInfoBean.getInterestTags().get(0)).getName() + "\"" + "等" + mUserInfoBean.getInterestTags().size() + "个";
        }
        interestTV.setText(TextUtils.isEmpty(interestSummary) ? "暂无感兴趣" : interestSummary);
        fillInterestTv.setSelected(!TextUtils.isEmpty(interestSummary));
        changeViewBackground(fillInterestView, fillInterestTv.isSelected());

        // The hometown name from the server wins. If it is empty, the name last cached under
        // CITYNAME is used. If both are empty, the row is cleared and unmarked.
        if (TextUtils.isEmpty(mUserInfoBean.getCityName()) && !TextUtils.isEmpty(UserConfig.getInstance().getString("CITYNAME"))) {
            oldPositionTV.setText(UserConfig.getInstance().getString("CITYNAME"));
            fillHometownTv.setSelected(true);
        } else if (!TextUtils.isEmpty(mUserInfoBean.getCityName())) {
            oldPositionTV.setText(mUserInfoBean.getCityName());
            fillHometownTv.setSelected(true);
        } else {
            oldPositionTV.setText("");
            fillHometownTv.setSelected(false);
        }
        changeViewBackground(fillPhoneView, fillHometownTv.isSelected());

        // Same fallback rule as the hometown: the server's current city first, then the cached
        // CURRENTCITYNAME, otherwise blank.
        if (!TextUtils.isEmpty(mUserInfoBean.getCurrentCity())) {
            currentPositionTV.setText(mUserInfoBean.getCurrentCity());
            fillCurrentResidenceTv.setSelected(true);
        } else if (TextUtils.isEmpty(mUserInfoBean.getCurrentCity()) && !TextUtils.isEmpty(UserConfig.getInstance().getString("CURRENTCITYNAME"))) {
            currentPositionTV.setText(UserConfig.getInstance().getString("CURRENTCITYNAME"));
            fillCurrentResidenceTv.setSelected(true);
        } else {
            currentPositionTV.setText("");
            fillCurrentResidenceTv.setSelected(false);
        }
        changeViewBackground(fillHometownView, fillCurrentResidenceTv.isSelected());

        boolean isSolderIntro = mUserInfoBean.getSoliderList() != null && mUserInfoBean.getSoliderList().size() > 0;
        boolean isEducate = mUserInfoBean.getCountryList() != null && mUserInfoBean.getCountryList().size() > 0;
        if (isSolderIntro) {
            // Only the start time of the first experience entry is shown. It is parsed by DateUtil
            // and then reformatted for display.
            Date d = DateUtil.getStrDate(mUserInfoBean.getSoliderList().get(0).getExp_start_time());
            tvComrade.setText(DateUtil.dateStr1(d));
        }
        if (isEducate) {
            Date d = DateUtil.getStrDate(mUserInfoBean.getCountryList().get(0).getExp_start_time());//显示开始时间
            tvGraduates.setText(DateUtil.dateStr1(d));
        }
        // Runs after the birthday, city and phone texts are set, because the indicator views it
        // toggles depend on whether those labels are empty.
        viewShowOrHide();
        if (!TextUtils.isEmpty(mUserInfoBean.getZodiac())) {
            zodiacTV.setText(mUserInfoBean.getZodiac());
        }
        //是否绑定微信
        if (mUserInfoBean.getIsBindWechat() == 1) {
            wxStatusTv.setText("已绑定");
        }
        //是否实名
        if (mUserInfoBean.getRealNameAuth() == 1 || UserConfig.getInstance().getUserVerified() == 1) {
            realNameView.setVisibility(View.GONE);
            realNameTv.setText("已认证");
        } else {
            realNameView.setVisibility(View.VISIBLE);
        }
        tvJob.setText(TextUtils.isEmpty(mUserInfoBean.getProfessionName()) ? "未填写" : mUserInfoBean.getProfessionName());
        tvJob.setSelected(!TextUtils.isEmpty(mUserInfoBean.getProfessionName()));
        MobAgentUtils.addAgent(mContext, "xqd_mine_profile_wechat", new Pair<String, String>("type", mUserInfoBean.getIsBindWechat() != 1 ? "未绑定" : "已绑定"));
        MobAgentUtils.addAgent(mContext, "xqd_show_datapage_blinddate");
        // Statuses 0 to 3 each get their own label, button text and colour. Any other value leaves
        // the previous texts unchanged.
        if (mUserInfoBean.getBlindDateAuthStatus() == 0) {
            blindStatusTv.setText("(未完成)");
            updateBlindTv.setText("去填写");
            blindStatusTv.setTextColor(Color.parseColor("#FF5F55"));
        } else if (mUserInfoBean.getBlindDateAuthStatus() == 1) {
            blindStatusTv.setText("(待审核)");
            updateBlindTv.setText("去修改");
            blindStatusTv.setTextColor(Color.parseColor("#07C160"));
        } else if (mUserInfoBean.getBlindDateAuthStatus() == 2) {
            blindStatusTv.setText("(审核失败)");
            updateBlindTv.setText("去修改");
            blindStatusTv.setTextColor(Color.parseColor("#FF5F55"));
        } else if (mUserInfoBean.getBlindDateAuthStatus() == 3) {
            blindStatusTv.setText("(已完成)");
            updateBlindTv.setText("去修改");
            blindStatusTv.setTextColor(Color.parseColor("#969799"));
        }
    }

    /**
     * 设置我的工种
     */
    private void setMyJob(String id) {
        // Sends only the profession id. The label and cached bean were already updated by the
        // picker callback in getJobList, so the success handler is empty and a failure leaves the
        // local value ahead of the server.
        Map<String, String> map = new HashMap<>();
        map.put("profession", id);
        RetrofitManager.getRetrofit().create(IAppApi.class).editUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public Object layout() {
        return R.layout.activity_userinfo_edit;
    }

    @Override
    public void initParams() {
        // Listens for two broadcasts: the interest-edit result and the WeChat bind result. Each
        // incoming action is compared with the package name plus the suffix.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                String action = intent.getAction();
                String actionStr = mContext.getPackageName() + ".interested.edit.success";
                String actionStrWX = mContext.getPackageName() + ".wx.bind";
                if (actionStr.equals(action)) {
                    // Uses the summary text supplied in the broadcast. An empty extra falls back
                    // to the same "none" text that initUI uses.
                    String interestedStr = intent.getStringExtra("TEXT");
                    interestTV.setText(TextUtils.isEmpty(interestedStr) ? "暂无感兴趣" : interestedStr);
                } else if (actionStrWX.equals(action)) {
                    String code = intent.getStringExtra("code");
                    // Ignores the code unless this page started the authorization. It also needs a
                    // non-empty code before calling wxLoginBusiness.
                    if (!isMineBindWechat) return;
                    if (TextUtils.isEmpty(code)) return;
                    wxLoginBusiness(code);
                }
            }
        }, ".interested.edit.success", ".wx.bind");
        // The receiver is registered before the base class sets up its own parameters.
        super.initParams();
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("编辑资料");
        // The preview button opens the detail page for the current user's UID, so the user sees
        // their profile as others do.
        getTitleBarHelper().addView(ViewFactory.create7C63FBTextView(mContext, "预览")
                , true, v -> {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_profile_edit_preview");
                    UserInfoDetailValueBean bean = new UserInfoDetailValueBean();
                    bean.setUid(UserConfig.getInstance().getUid());
                    ActivityConTroller.toUserInfoDetailActivity(mContext, bean);
                });

        headIV = findViewById(R.id.headIV);
        userNameTV = findViewById(R.id.userNameTV);
        birthDayTV = findViewById(R.id.birthdayTV);
        genderTV = findViewById(R.id.genderTV);
        descTV = findViewById(R.id.descTV);
        interestTV = findViewById(R.id.interestTV);
        oldPositionTV = findViewById(R.id.oldPositionTV);
        currentPositionTV = findViewById(R.id.currentPositionTV);
        tvComrade = findViewById(R.id.tv_comrade);
        tvGraduates = findViewById(R.id.tv_graduates);

        purposeTV = findViewById(R.id.purposeTV);
        viewBirthday = findViewById(R.id.view_birthday);
        viewPresentAddress = findViewById(R.id.view_present_address);
        viewHomeAddress = findViewById(R.id.view_home_address);
        zodiacTV = findViewById(R.id.zodiacTV);
        wxStatusTv = findViewById(R.id.wxStatusTv);
        tvJob = findViewById(R.id.tvJob);
        fillInterestTv = findViewById(R.id.fillInterestTv);
        fillNickNameTv = findViewById(R.id.fillNickNameTv);
        fillGenderTv = findViewById(R.id.fillGenderTv);
        fillBirthdayTv = findViewById(R.id.fillBirthdayTv);
        fillCurrentResidenceTv = findViewById(R.id.fillCurrentResidenceTv);
        fillHometownTv = findViewById(R.id.fillHometownTv);
        fillIntroduceTv = findViewById(R.id.fillIntroduceTv);
        fillInterestView = findViewById(R.id.fillInterestView);
        friendPurposeTv = findViewById(R.id.friendPurposeTv);
        fillNickNikeNameView = findViewById(R.id.fillNickNikeNameView);
        fillBirthdayView = findViewById(R.id.fillBirthdayView);
        fillCurrentResidenceView = findViewById(R.id.fillCurrentResidenceView);
        fillHometownView = findViewById(R.id.fillHometownView);
        fillPhoneView = findViewById(R.id.fillPhoneView);
        friendPurposeView = findViewById(R.id.friendPurposeView);

        photoLl = findViewById(R.id.photoLl);
        photoTv = findViewById(R.id.photoTv);
        view_home_photo = findViewById(R.id.view_home_photo);

        realNameLl = findViewById(R.id.realNameLl);
        realNameTv = findViewById(R.id.realNameTv);
        realNameView = findViewById(R.id.realNameView);
        infoSpeedTv = findViewById(R.id.infoSpeedTv);
        avatarTipTv = findViewById(R.id.avatarTipTv);
        avatarFrameIv = findViewById(R.id.avatarFrameIv);

        photoRv = findViewById(R.id.photoRv);
        // Four columns, matching the four cells that initUI always supplies.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        photoRv.setLayoutManager(layoutManager);
        editUserInfoPhotoAdapter = new EditUserInfoPhotoAdapter(mContext);
        photoRv.setAdapter(editUserInfoPhotoAdapter);
        blindStatusTv = findViewById(R.id.blindStatusTv);
        updateBlindTv = findViewById(R.id.updateBlindTv);

        updateBlindTv.setOnClickListener(this);
        avatarFrameIv.setOnClickListener(this);
        findViewById(R.id.headIV).setOnClickListener(this);
        findViewById(R.id.userNameLl).setOnClickListener(this);
        findViewById(R.id.birthDayLl).setOnClickListener(this);
        findViewById(R.id.genderLl).setOnClickListener(this);
        findViewById(R.id.descLl).setOnClickListener(this);
        findViewById(R.id.interestLl).setOnClickListener(this);
        findViewById(R.id.oldPositionLl).setOnClickListener(this);
        findViewById(R.id.currentPositionLl).setOnClickListener(this);
        findViewById(R.id.ll_soldier_experience).setOnClickListener(this);
        findViewById(R.id.ll_countryside).setOnClickListener(this);
        findViewById(R.id.zodiacLl).setOnClickListener(this);
        findViewById(R.id.userWxLl).setOnClickListener(this);
        findViewById(R.id.clJob).setOnClickListener(this);
        findViewById(R.id.friendPurposeLl).setOnClickListener(this);

        // Copied once here. initViews runs once per activity instance, so the list is not
        // duplicated.
        zodiacList.addAll(Arrays.asList(zodiacData));
        photoLl.setOnClickListener(this);
        realNameLl.setOnClickListener(this);
        // Created here so initUI can clear and refill it on every later fetch.
        selectList = new ArrayList<>();
        aiOptIv = findViewById(R.id.aiOptIv);
        aiOptPointIv = findViewById(R.id.aiOptPointIv);
        // The AI photo entry shows only when the status is 1. Its red dot shows until the stored
        // flag is true, and clicking the entry sets that flag and hides the dot.
        if (ConversationDressUtil.INSTANCE.getSudGameStatus() == 1) {
            aiOptIv.setVisibility(View.VISIBLE);
            aiOptPointIv.setVisibility(SpManager.getUserInstance().getBoolean("show_ai_photo_optimize_entry") ? View.GONE : View.VISIBLE);
        } else {
            aiOptIv.setVisibility(View.GONE);
            aiOptPointIv.setVisibility(View.GONE);
        }
        aiOptIv.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, V8700Agent.XQD_EDITPROFILE_AIOPTIMIZETX_CLICK);
            aiOptPointIv.setVisibility(View.GONE);
            SpManager.getUserInstance().putBoolean("show_ai_photo_optimize_entry", true);
            ARouter.getInstance().build("/app/AIOptimizeImageActivity").navigation(mContext);
        });
    }

    /**
     * Left empty because all loading happens in onResume through getUserInfo.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent data is dropped entirely, including for birthday and gender even
        // though those branches read UserConfig rather than the Intent.
        if (data == null) return;
        if (requestCode == REQUEST_BIRTHDAY) {
            Date date = null;
            try {
                // The new birthday is read from UserConfig, where the child page saves it. If
                // parsing fails, a fixed fallback date is shown instead.
                date = new SimpleDateFormat("yyyy-MM-dd").parse(UserConfig.getInstance().getString("BIRTHDAY"));
                String birthday = new SimpleDateFormat("yyyy年MM月dd日").format(date);
                birthDayTV.setText(birthday);
            } catch (ParseException e) {
                birthDayTV.setText("1990年01月01日");
            }
            viewShowOrHide();
        } else if (requestCode == REQUEST_GENDER) {
            //mUserInfoBean.getGender() 0:未知  1:男  2:女
            genderTV.setText(UserConfig.getInstance().getInt("GENDER") == 2 ? "女" : "男");
        } else if (requestCode == REQUEST_PHONE) {
            // 重新请求用户信息,不使用返回的数据
            getUserInfo(this);
            UserConfig.getInstance().setInt("ISBANDPHONE", 1);
            viewShowOrHide();
        } else if (requestCode == REQUEST_CITY) {
            String city = data.getStringExtra("city");
            String adCode = data.getStringExtra("adcode");
            // Posts the adcode and shows the city name immediately. On success, updateUserInfo
            // also caches the name and code and refreshes the indicators.
            updateUserInfo(UPDATE_TYPE_CITY, city, adCode);
            oldPositionTV.setText(city);
        } else if (requestCode == REQUEST_CURRENTCITY) {
            String city = data.getStringExtra("city");
            String adCode = data.getStringExtra("adcode");
            updateUserInfo(UPDATE_TYPE_CURRENTCITY, city, adCode);
            currentPositionTV.setText(city);
        } else if (requestCode == REQUEST_DESC) {
            String desc = data.getStringExtra("desc");
            descTV.setText(desc);
        } else if (requestCode == REQUEST_SOLDIER_EXPERIENCE) {
            // The experience labels are blanked here. The onResume that follows a returning result
            // reloads the profile and refills them through initUI.
            tvComrade.setText("");
        } else if (requestCode == REQUEST_EDUCATED_EXPERIENCE) {
            tvGraduates.setText("");
        }
    }

    /**
     * 提交用户信息
     *
     * @param type 编辑的哪个值  1.昵称  3.家乡  4.现居地  11.生肖
     */
    private void updateUserInfo(final int type, final String value, final String cityCode) {
        getTitleBarHelper().showLoadingView(mContext);
        Map<String, String> map = new HashMap<>();
        switch (type) {
            case UPDATE_TYPE_USERNAME:
                map.put("nickname", value);
                break;
            case UPDATE_TYPE_CITY:
                map.put("cityAdcode", cityCode);
                break;
            case UPDATE_TYPE_CURRENTCITY:
                map.put("currentCityAdcode", cityCode);
                break;
            case UPDATE_TYPE_ZODIAC:
                map.put("zodiac", value);
                break;
        }
        RetrofitManager.getRetrofit().create(IAppApi.class).editUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        switch (type) {
                            case UPDATE_TYPE_USERNAME:
                                UserConfig.getInstance().setString("NICKNAME", value);
                                userNameTV.setText(value);
                                break;
                            case UPDATE_TYPE_CITY:
                                UserConfig.getInstance().setString("CITYNAME", value);
                                // The hometown code is parsed without a guard, so it must be a
                                // numeric string. The current-city branch below stores 0 when the
                                // code is empty.
                                UserConfig.getInstance().setInt("CITYCODE", Integer.parseInt(cityCode));
                                UserConfig.getInstance().setString("HOME_CITY_CODE", cityCode);
                                // Shows the value just cached rather than value directly. The
                                // indicator refresh runs after that text is set.
                                oldPositionTV.setText(UserConfig.getInstance().getString("CITYNAME"));
                                viewShowOrHide();
                                break;
                            case UPDATE_TYPE_CURRENTCITY:
                                UserConfig.getInstance().setString("CURRENTCITYNAME", value);
                                UserConfig.getInstance().setInt("CURRENTCITYCODE", TextUtils.isEmpty(cityCode) ? 0 : Integer.parseInt(cityCode));
                                currentPositionTV.setText(UserConfig.getInstance().getString("CURRENTCITYNAME"));
                                viewShowOrHide();
                                break;
                            case UPDATE_TYPE_ZODIAC:
                                zodiacTV.setText(value);
                                break;
                            default:
                                break;
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String message) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Child pages opened with a request code report to onActivityResult. Pages opened with
        // navigation(mContext), or without a code, rely on the next onResume fetch or on a
        // broadcast to refresh this screen.
        switch (v.getId()) {
            case R.id.avatarFrameIv:
                ARouter.getInstance().build("/app/PersonalityDressActivity")
                        .withInt("jumpTab", 1).navigation(mContext);
                break;
            case R.id.userNameLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_editprofile_name");
                ARouter.getInstance().build("/app/UpdateNickNameActivity")
                        .withString("nickname", userNameTV.getText().toString().trim()).navigation(this);
                break;
            case R.id.headIV:
                MobAgentUtils.addAgent(mContext, "xqd_mine_editprofile_headphoto");
                DialogShowCameraChooseManage.newInstance()
                        .addListener(resultPath -> {
                            if (!TextUtils.isEmpty(resultPath) && mUserInfoBean != null) {
                                headIV.with().setAvatar(resultPath)
                                        .setDecoration(mUserInfoBean.getAvatarDecoration())
                                        .setAvatarStatus(mUserInfoBean.getAvatarStatus())
                                        .setShowVip(mUserInfoBean.getIsShow()).build();
                                changeTipTv(false);
                            }
                        })
                        .showCameraChooseDialog(mContext, "用户信息编辑页头像选择");
                break;
            case R.id.genderLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_editprofile_sexuality");
                ARouter.getInstance().build("/app/UpdateGenderActivity")
                        .withParcelable("userinfo", mUserInfoBean).navigation(this, REQUEST_GENDER);
                break;
            case R.id.birthDayLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_editprofile_birthday");
                ARouter.getInstance().build("/app/UpdateAgeActivity").withString("userInfoEdit", "1")
                        .navigation(this, REQUEST_BIRTHDAY);
                break;
            case R.id.oldPositionLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_editprofile_hometown");
                ARouter.getInstance()
                        .build("/login/LoginCityChooseActivity")
                        .navigation(this, REQUEST_CITY);
                break;
            case R.id.currentPositionLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_editprofile_loccity");
                ARouter.getInstance().build("/login/LoginCityChooseActivity")
                        .navigation(this, REQUEST_CURRENTCITY);
                break;
            case R.id.interestLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_editprofile_interest");
                ARouter.getInstance().build("/app/InterestingTypeActivity")
                        .withString("TITLE", "编辑兴趣").withString("ACTIVITY_TYPE", "editActivity")
                        .navigation(mContext);
                break;
            case R.id.descLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_editprofile_introduce");
                // Returns before navigating when no profile has been loaded yet, so the page is
                // never opened with a null description.
                if (mUserInfoBean == null) return;
                ARouter.getInstance().build("/app/UpdateDescActivity").withString("desc", mUserInfoBean.getIntroduction())
                        .navigation(this, REQUEST_DESC);
                break;
            case R.id.photoLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_editprofile_phone");
                ARouter.getInstance().build("/app/UpdatePhoneActivity").navigation(this, REQUEST_PHONE);
                break;
            case R.id.realNameLl:
                // Already verified users, by either flag, do nothing. Others go to the ID card
                // page without a request code.
                if ((mUserInfoBean != null && mUserInfoBean.getRealNameAuth() == 1) || UserConfig.getInstance().getUserVerified() == 1)
                    return;
                ARouter.getInstance().build("/app/IDCardActivity")
                        .withInt("request_page_type", 0)
                        .navigation(mContext);
                break;

            case R.id.ll_countryside:
                MobAgentUtils.addAgent(mContext, "xqd_mine_profile_history_countryside");
                // Records that the entry was clicked, then opens the shared experience page with
                // type 2. The soldier branch below does the same with type 1 and its own flag.
                SpManager.getUserInstance().putBoolean("CLICK_COUNTRYSIDE", true);
                ARouter.getInstance().build("/app/UserExperienceActivity").withString("TITLE", "知青经历").withString("INTENT_TYPE", "2").navigation(this, REQUEST_EDUCATED_EXPERIENCE);
                break;
            case R.id.ll_soldier_experience:
                MobAgentUtils.addAgent(mContext, "xqd_mine_profile_history_army");
                SpManager.getUserInstance().putBoolean("CLICK_SOLDIERS", true);
                ARouter.getInstance().build("/app/UserExperienceActivity").withString("TITLE", "当兵经历").withString("INTENT_TYPE", "1").navigation(this, REQUEST_SOLDIER_EXPERIENCE);
                break;
            case R.id.zodiacLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_profile_zodiac");
                // The picker starts on the first zodiac label. An empty selection is ignored;
                // otherwise the value is posted and zodiacTV is updated only after the server
                // accepts it.
                PickerDialogUtil.showZodiacDialog(mContext, "您的生肖", "鼠", zodiacList, new Callback<String>() {
                    @Override
                    public void callback(String zodiac, Integer index) {
                        if (TextUtils.isEmpty(zodiac)) return;
                        MobAgentUtils.addAgent(mContext, "xqd_mine_profile_zodiac_save");
                        updateUserInfo(UPDATE_TYPE_ZODIAC, zodiac, null);
                    }
                });
                break;
            case R.id.userWxLl:
                if (mUserInfoBean == null) return;
                // An already bound account goes to the rebind dialog instead of starting a new
                // authorization.
                if (mUserInfoBean.getIsBindWechat() == 1) {
                    confirmUnBindWeChatDialog();
                    return;
                }
                if (!WXUtil.isWXAppInstalled(mContext)) {
                    Toast.makeText(mContext, "未安装微信客户端!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sets both flags before requesting authorization, so the bind broadcast that
                // follows is accepted by the receiver in initParams.
                isMineBindWechat = true;
                SpContants.getInstance().isBandWeChat = true;
                WXUtil.sendAuth(mContext);
                break;
            case R.id.friendPurposeLl:
                // Uses the same version test as initUI. A version below 6900, or no stored version
                // at all, opens the older purpose page; otherwise the aim page opens.
                String version = SpManager.getUserInstance().getString("USER_REGISTER_VERSION");
                if (!TextUtils.isEmpty(version)) {
                    int intVersion = Integer.parseInt(version.replace(".", ""));
                    if (intVersion < 6900) {
                        ARouter.getInstance().build("/login/UpdateFriendPurposeActivity")
                                .withInt("pageType", 2).navigation(mContext);
                    } else {
                        ARouter.getInstance().build("/login/LoginAimV6900Activity")
                                .withInt("pageSource", 2).navigation(mContext);
                    }
                } else {
                    ARouter.getInstance().build("/login/UpdateFriendPurposeActivity")
                            .withInt("pageType", 2).navigation(mContext);
                }
                break;
            case R.id.clJob:
                // Requires a loaded profile because getJobList reads its current profession for
                // the preselection.
                if (mUserInfoBean == null) return;
                getJobList();
                break;
            case R.id.updateBlindTv:

                String status;
                // Maps the status to a label for the analytics event only. A missing profile or an
                // unknown status reports the not-completed label. The edit page opens whatever the
                // status.
                if (mUserInfoBean == null || mUserInfoBean.getBlindDateAuthStatus() == 0) {
                    status = "未完成";
                } else if (mUserInfoBean.getBlindDateAuthStatus() == 1) {
                    status = "待审核";
                } else if (mUserInfoBean.getBlindDateAuthStatus() == 2) {
                    status = "审核失败";
                } else if (mUserInfoBean.getBlindDateAuthStatus() == 3) {
                    status = "已完成";
                } else {
                    status = "未完成";
                }
                MobAgentUtils.addAgent(mContext, "xqd_click__datapage_blinddate", new Pair<>("state", status));
                ARouter.getInstance().build("/app/BlindDateEditActivity")
                        .withBoolean("isShowDelete", false)
                        .navigation(mContext);
                break;
        }
    }

    /**
     * Clears the flag first so a repeated broadcast is not sent twice. On success it shows the
     * bound text and caches ISBANDWECHAT as 1.
     */
    private void wxLoginBusiness(String code) {
        isMineBindWechat = false;
        UserConfig.bindWechat(mContext, code, new JsonConsumer<ChangeAccountMainEntity>(mContext) {
            @Override
            public void onSuccess(ChangeAccountMainEntity data) throws Exception {
                super.onSuccess(data);
                if (wxStatusTv != null) wxStatusTv.setText("已绑定");
                UserConfig.getInstance().setInt("ISBANDWECHAT", 1);
            }
        });
    }

    /**
     * Fills a marker view with the active orange colour when true, or with grey when false.
     */
    public void changeViewBackground(View view, boolean isChange) {
        if (isChange) {
            view.setBackgroundColor(Color.parseColor("#ff7011"));
        } else {
            view.setBackgroundColor(Color.parseColor("#DADADA"));
        }
    }

    /**
     * Fetches the profile for the UID in UserConfig. On success it replaces mUserInfoBean, shows
     * the completion percentage and rebuilds the screen with initUI. The parameter shadows the
     * mContext field; the progress dialog uses the field and the consumers use the parameter.
     */
    public void getUserInfo(Context mContext) {
        ProgressDialog.show(this.mContext, false, "请等待...");
        RetrofitManager.getRetrofit().create(ILoginApi.class).getUserInfo(UserConfig.getInstance().getString("UID")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<UserInfoBean>(mContext) {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                ProgressDialog.cancel();
                mUserInfoBean = userInfoBean;
                // The percentage comes from CommonUserInfoUtil and is computed from the freshly
                // fetched record.
                infoSpeedTv.setText(CommonUserInfoUtil.getNewScore(userInfoBean) + "%");
                initUI();
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorCode, String message) throws Exception {
                ProgressDialog.cancel();
                if (errorCode > 0) {
                    AppToast.showShortText(mContext, message);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_mine_page_edit_personal", pageId);
        // Reloads every time the page comes back to the front, so edits made in child pages
        // without a request code still show up.
        getUserInfo(this);
        MobAgentUtils.pageStart("编辑资料页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(mContext, "xqd_mine_leftpage_edit_personal", pageId);
    }

    /**
     * 展示微信解绑对话框
     */
    public void confirmUnBindWeChatDialog() {
        // Not cancellable by back press or outside touch, so the user must pick one of the two
        // buttons. Confirm starts unBindWx; cancel only dismisses the dialog.
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_cancel_confirm)
                .backCancelable(false)
                .viewText(R.id.titleTv, "当前已绑定微信")
                .viewText(R.id.tvContent, "若需要更换微信号请点击下方按钮")
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "更换微信")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, (view12, aDialog) -> {
                    unBindWx();
                })
                .with(mContext)
                .width(0.8f)
                .show();
    }

    /**
     * Unbinds on the server and then immediately starts a new WeChat authorization with the same
     * flags as onClick. The new code comes back through the receiver and wxLoginBusiness. If the
     * app is missing, only a toast appears after the unbind.
     */
    public void unBindWx() {
        RetrofitManager.getRetrofit().create(IAppApi.class).unbindWechat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        if (!WXUtil.isWXAppInstalled(mContext)) {
                            Toast.makeText(mContext, "未安装微信客户端!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        isMineBindWechat = true;
                        SpContants.getInstance().isBandWeChat = true;
                        WXUtil.sendAuth(mContext);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String message) throws Exception {
                        ProgressDialog.cancel();
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }

                        return false;
                    }
                });
    }

    /**
     * Each indicator view is hidden when its label has text and shown when the label is empty. The
     * labels covered are birthday, current city, hometown and phone.
     */
    public void viewShowOrHide() {
        if (!TextUtils.isEmpty(birthDayTV.getText().toString())) {
            viewBirthday.setVisibility(View.GONE);
        } else viewBirthday.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(currentPositionTV.getText().toString())) {
            viewPresentAddress.setVisibility(View.GONE);
        } else viewPresentAddress.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(oldPositionTV.getText().toString())) {
            viewHomeAddress.setVisibility(View.GONE);
        } else viewHomeAddress.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(photoTv.getText().toString())) {
            view_home_photo.setVisibility(View.GONE);
        } else view_home_photo.setVisibility(View.VISIBLE);
    }
}
