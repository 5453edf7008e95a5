/*
 * Lets the user edit a profile card: the avatar, life photos up to a six-photo limit, nickname,
 * birthday, city, verification state, and three texts of up to 300 characters each. loadData
 * fetches the profile into friendsStylesUserBean, which setData renders and which the preview,
 * avatar and submit actions later read or change. It also fetches the photos into userImgList,
 * whose index 0 holds an add-photo placeholder once loaded. A new photo goes through compress,
 * watermark, a server existence check, an optional resumable upload and then addUserPhoto.
 * Submitting validates the fields, checks the three texts for forbidden words one after another,
 * and only then sends editUserInfo and closes the screen.
 */
package com.eltaria.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import top.zibin.luban.OnCompressListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.cyteno.media.GalleryUtil;
import com.cyteno.media.scan.Callback;
import com.eltaria.R;
import com.eltaria.base.bean.CheckUploadFileBean;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.FriendsStylesUserBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.login.util.DialogShowCameraChooseManage;
import com.eltaria.mine.adapter.FriendStyleLifePhotoAdapter;
import com.eltaria.mine.entity.UserLiftPhotoBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.DialogV7310Manage;
import com.eltaria.util.StringUtil;
import com.eltaria.util.UserPopularityInfoUtils;
import com.eltaria.util.WaterUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.RiskControlEditTextView;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

@Route(path = "/app/FriendStyleEditActivity")
public class FriendStyleEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the editors opened with navigation(this, code). onActivityResult matches
     * on them and reads each new value back from UserConfig, not from the result Intent.
     */
    private static final int REQUEST_GENDER = 0x01; //修改性别
    private static final int REQUEST_BIRTHDAY = 0x02; //修改生日
    private static final int REQUEST_CURRENTCITY = 0x03; //现居地
    private static final int REQUEST_NICKNAEM = 0x04; //昵称

    private TextView backTv;
    private TextView previewTv;
    private RoundRectImageView userAvatarIv;
    private TextView avatarTipTv;
    private TextView authenticationTv;
    private RecyclerView userPhotoRv;
    private TextView nikeNameTv;
    private TextView genderTv;
    private ConstraintLayout genderCl;
    private ConstraintLayout nickNameCl;
    private TextView birthdayTv;
    private ConstraintLayout birthdayCl;
    private ImageView birthdayMoreIv;
    private TextView addressTv;
    private ConstraintLayout addressCl;
    private TextView realNameTv;
    private ConstraintLayout realNameCl; //去认证
    private TextView introductionCountTv;
    private RiskControlEditTextView introductionEt;
    private ImageView introductionDeleteIv;
    private TextView interestCountTv;
    private RiskControlEditTextView interestEt;
    private ImageView interestDeleteIv;
    private TextView declarationCountTv;
    private RiskControlEditTextView declarationEt;
    private ImageView declarationDeleteIv;
    private TextView submitTv;

    private FriendStyleLifePhotoAdapter friendStyleLifePhotoAdapter;

    /**
     * Profile loaded by getUserInfo. It stays null until that request succeeds, so the preview and
     * verification clicks guard against null, and submitInfo skips its avatar check while it is
     * null.
     */
    private FriendsStylesUserBean friendsStylesUserBean;
    /**
     * Cap on userImgList entries, counting the placeholder at index 0, so at most six real photos
     * can be added. For example, the placeholder plus two photos leaves 7 - 3 = 4 selectable
     * images.
     */
    private static final int MAX_IMG_COUNT = 7;

    /**
     * Entries behind the photo grid: an id-0, empty-URL placeholder at index 0 followed by server
     * photos. The delete and add callbacks change it by adapter position, so its order has to
     * match the adapter's data.
     */
    private List<UserLiftPhotoBean> userImgList = new ArrayList<>();

    @Override
    public void initParams() {
        super.initParams();
    }

    @Override
    public void initViews(View root) {
        // The screen draws its own header views, so the base title bar is hidden on the next line.
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();// 去掉自带导航栏
        backTv = (TextView) findViewById(R.id.backTv);
        previewTv = (TextView) findViewById(R.id.previewTv);
        userAvatarIv = (RoundRectImageView) findViewById(R.id.userAvatarIv);
        avatarTipTv = (TextView) findViewById(R.id.avatarTipTv);
        authenticationTv = (TextView) findViewById(R.id.authenticationTv);
        userPhotoRv = (RecyclerView) findViewById(R.id.userPhotoRv);
        nickNameCl = (ConstraintLayout) findViewById(R.id.nickNameCl);
        nikeNameTv = (TextView) findViewById(R.id.nikeNameTv);
        genderCl = (ConstraintLayout) findViewById(R.id.genderCl);
        genderTv = (TextView) findViewById(R.id.genderTv);
        birthdayCl = (ConstraintLayout) findViewById(R.id.birthdayCl);
        birthdayTv = (TextView) findViewById(R.id.birthdayTv);
        birthdayMoreIv = (ImageView) findViewById(R.id.birthdayMoreIv);
        addressCl = (ConstraintLayout) findViewById(R.id.addressCl);
        addressTv = (TextView) findViewById(R.id.addressTv);
        realNameCl = (ConstraintLayout) findViewById(R.id.realNameCl);
        realNameTv = (TextView) findViewById(R.id.realNameTv);
        introductionCountTv = (TextView) findViewById(R.id.introductionCountTv);
        introductionEt = (RiskControlEditTextView) findViewById(R.id.introductionEt);
        introductionDeleteIv = (ImageView) findViewById(R.id.introductionDeleteIv);
        interestCountTv = (TextView) findViewById(R.id.interestCountTv);
        interestEt = (RiskControlEditTextView) findViewById(R.id.interestEt);
        interestDeleteIv = (ImageView) findViewById(R.id.interestDeleteIv);
        declarationCountTv = (TextView) findViewById(R.id.declarationCountTv);
        declarationEt = (RiskControlEditTextView) findViewById(R.id.declarationEt);
        declarationDeleteIv = (ImageView) findViewById(R.id.declarationDeleteIv);
        submitTv = (TextView) findViewById(R.id.submitTv);

        // Five columns, so the placeholder and six photos fill one full row and two cells of the
        // next.
        userPhotoRv.setLayoutManager(new GridLayoutManager(mContext, 5));
        friendStyleLifePhotoAdapter = new FriendStyleLifePhotoAdapter(mContext);
        userPhotoRv.setAdapter(friendStyleLifePhotoAdapter);

        backTv.setOnClickListener(this);
        previewTv.setOnClickListener(this);
        authenticationTv.setOnClickListener(this);
        nickNameCl.setOnClickListener(this);
        birthdayCl.setOnClickListener(this);
        realNameCl.setOnClickListener(this);
        introductionDeleteIv.setOnClickListener(this);
        interestDeleteIv.setOnClickListener(this);
        declarationDeleteIv.setOnClickListener(this);
        submitTv.setOnClickListener(this);

        // Each of the three watchers shows or hides its clear icon, restyles the submit button and
        // caps its text at 300 characters.
        introductionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon follows the raw text, so a field holding only spaces still shows it.
                introductionDeleteIv.setVisibility(!TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
                checkSubmitStatus();
                // Truncating with setText fires this watcher again. That nested pass sees exactly
                // 300 characters and stops, so the cap cannot loop. Pasting 305 characters keeps
                // the first 300, puts the cursor at the end and shows a toast.
                if (!TextUtils.isEmpty(s) && s.length() > 300) {
                    introductionEt.setText(s.subSequence(0, 300));
                    introductionEt.setSelection(300);
                    AppToast.showShortText(mContext, String.format("最多%d字哦", 300));
                }
                // The counter uses the trimmed length, so leading or trailing spaces count against
                // the 300 cap but not in the number shown.
                introductionCountTv.setText(String.format("%d/300", introductionEt.getText().toString().trim().length()));
            }
        });
        interestEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSubmitStatus();
                interestDeleteIv.setVisibility(!TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
                // Same 300-character cap and re-entrant truncation as the introduction field. Here
                // the submit style is refreshed before the icon changes.
                if (!TextUtils.isEmpty(s) && s.length() > 300) {
                    interestEt.setText(s.subSequence(0, 300));
                    interestEt.setSelection(300);
                    AppToast.showShortText(mContext, String.format("最多%d字哦", 300));
                }
                interestCountTv.setText(String.format("%d/300", interestEt.getText().toString().trim().length()));
            }
        });
        declarationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSubmitStatus();
                declarationDeleteIv.setVisibility(!TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
                // Same cap for the declaration. A paste of 310 characters is cut to 300, and the
                // nested watcher pass then leaves it alone.
                if (!TextUtils.isEmpty(s) && s.length() > 300) {
                    declarationEt.setText(s.subSequence(0, 300));
                    declarationEt.setSelection(300);
                    AppToast.showShortText(mContext, String.format("最多%d字哦", 300));
                }
                declarationCountTv.setText(String.format("%d/300", declarationEt.getText().toString().trim().length()));
            }
        });
        // Delete and add events from the photo grid both work with adapter positions that line up
        // with userImgList.
        friendStyleLifePhotoAdapter.setOnImgClickDeleteListener(new FriendStyleLifePhotoAdapter.OnImgClickDeleteListener() {
            @Override
            public void onImageDeleteSuccess(int position) {
                UserLiftPhotoBean userLiftPhotoBean = friendStyleLifePhotoAdapter.getDataList().get(position);
                // The placeholder has id 0, and a null entry or non-positive id sends no request,
                // so only photos stored on the server can be deleted. The local list changes only
                // after the server confirms.
                if (userLiftPhotoBean != null && userLiftPhotoBean.getId() > 0) {
                    deleteUserLiftPhotoInfo(userLiftPhotoBean.getId(), position);
                }
            }

            @Override
            public void onUploadPhotoListener() {
                // The size includes the placeholder, so six real photos (seven entries) block
                // further picking with a toast.
                if (userImgList.size() >= MAX_IMG_COUNT) {
                    AppToast.showCustomText1(mContext, "最多可上传6张");
                    return;
                }
                // The remaining room for the gallery. For example, the placeholder plus four
                // photos gives 7 - 5 = 2.
                int maxSelectNum = MAX_IMG_COUNT - userImgList.size();
                GalleryUtil.startGalleryForImage(
                        mContext,
                        "填写岛友风采资料上传图片",
                        maxSelectNum,
                        new Callback<List<AlbumFile>>() {
                            @Override
                            public void scanComplete(List<AlbumFile> albumFiles) {

                                // An empty or null pick does nothing. Otherwise a wait dialog is
                                // shown before the upload chain starts; the upload callbacks in
                                // uploadMultiFileActually close it.
                                if (albumFiles != null && !albumFiles.isEmpty()) {
                                    ProgressDialog.showNoCount(mContext, false, "请等待...");
                                    upLoadImg(albumFiles);
                                }
                            }
                        });
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_friend_style_edit;
    }

    @Override
    public void loadData() {

        // Logs an analytics event, then starts the profile and photo requests together. They can
        // finish in either order because each writes its own state.
        MobAgentUtils.addAgent(mContext, "xqd_dyfc_informationpage_enter");

        getUserInfo();
        getUserLiftPhotoInfo();
    }


    //检查改变提交按钮的状态
    private void checkSubmitStatus() {
        // Only restyles the button: any of the three texts empty gives the outlined look, and all
        // three filled gives the filled one. Clicks still reach submitInfo, which does the real
        // validation. Whitespace-only text counts as filled here.
        if (TextUtils.isEmpty(introductionEt.getText().toString()) ||
                TextUtils.isEmpty(interestEt.getText().toString()) ||
                TextUtils.isEmpty(declarationEt.getText().toString())) {
            submitTv.setBackgroundResource(R.drawable.shape_stroke_1e1e1e_r);
            submitTv.setTextColor(Color.parseColor("#1e1e1e"));
        } else {
            submitTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
            submitTv.setTextColor(Color.parseColor("#ffffff"));
        }

    }

    @Override
    public void onBackPressed() {
        // Both system back and the header back button show a quit-confirmation dialog. The
        // activity finishes only through the dismiss listener registered here.
        DialogV7310Manage.getInstance().setOnDismissListener(() -> finish()).
                showFriendStyleEditQuitDialog(mContext);
    }

    /**
     * Single dispatcher for the clicks registered in initViews, switching on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTv:
                onBackPressed();
                break;
            case R.id.previewTv:
                // Preview needs the loaded profile. Without it a toast is shown and nothing opens.
                if (friendsStylesUserBean == null) {
                    AppToast.showCustomText1(mContext, "用户信息为空");
                    return;
                }
                // Writes the current local values onto the loaded bean so the preview shows
                // unsaved edits. These changes stay on the bean afterwards.
                friendsStylesUserBean.setRealNameAuth(UserConfig.getInstance().getUserVerified());
                if (!userImgList.isEmpty()) {
                    List<String> lifPhotos = new ArrayList<>();
                    // Starts at 1 to skip the placeholder. For example, the entries [placeholder,
                    // a, b] give the two URLs a and b.
                    for (int i = 1; i < userImgList.size(); i++) {
                        lifPhotos.add(userImgList.get(i).getPhotoUrl());
                    }
                    friendsStylesUserBean.setLifePhotos(lifPhotos);
                }

                friendsStylesUserBean.setIntroduction(introductionEt.getText().toString());
                friendsStylesUserBean.setInterestHobby(interestEt.getText().toString());
                friendsStylesUserBean.setDeclaration(declarationEt.getText().toString());
                friendsStylesUserBean.setType(2);

                // The nickname comes from UserConfig, which the nickname editor updates, rather
                // than from the bean.
                friendsStylesUserBean.setNickname(UserConfig.getInstance().getNickName());
                // The edited bean is passed as a Parcelable under userBean. The preview is opened
                // without a request code, so no result is read here.
                ARouter.getInstance().build("/app/FriendStylePreviewActivity").withParcelable("userBean", friendsStylesUserBean).navigation();

                break;
            case R.id.authenticationTv:

                // On a non-empty URL, the new avatar is stored on the bean, where submitInfo
                // checks for it, and is shown in the header. The tip and button then return to
                // their normal style, replacing any low-score warning set by setData.
                DialogShowCameraChooseManage.newInstance().addListener(url -> {
                    UserInfoBean friendStyleUserBean = friendsStylesUserBean;
                    if (!TextUtils.isEmpty(url)) {
                        if (friendStyleUserBean != null) {
                            friendStyleUserBean.setAvatar(url);
                        }
                        GlideMediaUtil.loadIcon(mContext, url, userAvatarIv);
                        avatarTipTv.setText("上传真实、清晰、面部无遮挡的照片提高审核通过率");
                        avatarTipTv.setTextColor(Color.parseColor("#1E1E1E"));
                        authenticationTv.setTextColor(Color.parseColor("#FFFFFF"));
                        authenticationTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                    }
                }).showCameraChooseDialog(mContext, "岛友风采头像选择");
                break;
            case R.id.nickNameCl:
                // Passes the displayed nickname to the editor. The result is read from UserConfig
                // in onActivityResult.
                ARouter.getInstance().build("/app/UpdateNickNameActivity").withString("nickname",nikeNameTv.getText().toString()).navigation(this, REQUEST_NICKNAEM);
                break;
            case R.id.genderCl:
                ARouter.getInstance().build("/app/UpdateGenderActivity").navigation(this, REQUEST_GENDER);
                break;
            case R.id.birthdayCl:
                // A birthday that is already shown blocks editing, so the birthday can be chosen
                // here only while it is empty.
                if (!TextUtils.isEmpty(birthdayTv.getText().toString())) {
                    return;
                }
                // Opens the age editor with userInfoEdit set to 1. The chosen date comes back
                // through UserConfig under REQUEST_BIRTHDAY.
                ARouter.getInstance().build("/app/UpdateAgeActivity").withString("userInfoEdit", "1").navigation(this, REQUEST_BIRTHDAY);
                break;
            case R.id.addressCl:
                ARouter.getInstance().build("/login/LoginCityChooseActivity").navigation(this, REQUEST_CURRENTCITY);
                break;
            case R.id.realNameCl:
                if (friendsStylesUserBean == null) {
                    return;
                }
                // Users already verified, by the loaded bean or the stored flag, are not sent to
                // verification again. The verification page is opened without a request code, so
                // its outcome is not read here.
                if (friendsStylesUserBean.getRealNameAuth() == 1 || UserConfig.getInstance().getUserVerified() == 1) {
                    return;
                }
                ARouter.getInstance().build("/app/IDCardActivity").withInt("request_page_type", 0).navigation(mContext);
                break;
            case R.id.introductionDeleteIv:
                // setText fires the field's watcher, which also hides the icon, refreshes the
                // counter and restyles the submit button.
                introductionEt.setText("");
                introductionDeleteIv.setVisibility(View.GONE);
                introductionCountTv.setText("0/300");
                break;
            case R.id.interestDeleteIv:
                interestEt.setText("");
                interestDeleteIv.setVisibility(View.GONE);
                interestCountTv.setText("0/300");
                break;
            case R.id.declarationDeleteIv:
                declarationEt.setText("");
                declarationDeleteIv.setVisibility(View.GONE);
                declarationCountTv.setText("0/300");
                break;
            case R.id.submitTv:
                submitInfo();
                break;
        }
    }

    //提交信息
    private void submitInfo() {
        // The checks run in order and stop at the first failure with a toast. The avatar check
        // applies only once the profile has loaded.
        if (friendsStylesUserBean != null && TextUtils.isEmpty(friendsStylesUserBean.getAvatar())) {
            AppToast.makeToast(mContext, "请上传您的头像");
            return;
        }
        if (TextUtils.isEmpty(nikeNameTv.getText().toString())) {
            AppToast.makeToast(mContext, "请输入您的昵称");
            return;
        }
        // A nickname that begins with the default prefix 岛友 is treated as unchanged and rejected.
        if (nikeNameTv.getText().toString().startsWith("岛友")) {
            AppToast.showShortText(mContext, "请不要使用默认昵称");
            return;
        }
        // Reads the shown text, not the hint, so a birthday shown only as a hint counts as
        // missing.
        if (TextUtils.isEmpty(birthdayTv.getText().toString())) {
            AppToast.showShortText(mContext, "请填写您的生日");
            return;
        }
        if (TextUtils.isEmpty(introductionEt.getText().toString())) {
            AppToast.makeToast(mContext, "请输入您的个人介绍");
            return;

        }
        if (TextUtils.isEmpty(interestEt.getText().toString())) {
            AppToast.makeToast(mContext, "请输入您的兴趣爱好");
            return;
        }
        if (TextUtils.isEmpty(declarationEt.getText().toString())) {
            AppToast.makeToast(mContext, "请输入您的交友宣言");
            return;

        }

        MobAgentUtils.addAgent(mContext, "xqd_dyfc_informationpage_submit");
        // 依次检查个人介绍、兴趣爱好、交友宣言的违禁词，全部通过后提交
        introductionEt.startCheckingForbiddenWords(introductionEt.getText().toString());
        introductionEt.setPageFrom("岛友风采-个人介绍");
        introductionEt.setSourceType(6);
        introductionEt.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
            @Override
            public void onCheckingForbiddenWordsSuccess() {
                super.onCheckingForbiddenWordsSuccess();
                interestEt.startCheckingForbiddenWords(interestEt.getText().toString());
                interestEt.setPageFrom("岛友风采-兴趣爱好");
                interestEt.setSourceType(24);
                interestEt.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                    @Override
                    public void onCheckingForbiddenWordsSuccess() {
                        super.onCheckingForbiddenWordsSuccess();
                        declarationEt.startCheckingForbiddenWords(declarationEt.getText().toString());
                        declarationEt.setPageFrom("岛友风采-交友宣言");
                        declarationEt.setSourceType(25);
                        declarationEt.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                            @Override
                            public void onCheckingForbiddenWordsSuccess() {
                                super.onCheckingForbiddenWordsSuccess();
                                // The request carries only the three texts, read again at this
                                // point, after all checks have passed.
                                Map<String, String> settingsMap = new HashMap<>();
                                settingsMap.put("introduction", introductionEt.getText().toString());
                                settingsMap.put("interestHobby", interestEt.getText().toString());
                                settingsMap.put("declaration", declarationEt.getText().toString());
                                updateUserInfo(settingsMap);
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * 更新用户接口
     */
    private void updateUserInfo(Map<String, String> settingsMap) {

        // Runs on the IO scheduler and delivers results on the main thread, as every request in
        // this class does.
        RetrofitManager.getRetrofit().
                create(IAppApi.class).
                editUserInfo(settingsMap).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new JsonConsumer<String>(mContext) {

                    @Override
                    public void onSuccess(String body) throws Exception {
                        // Success closes the screen directly, without the quit dialog shown by
                        // onBackPressed.
                        AppToast.showCustomText1(mContext, "提交成功");
                        finish();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        // Only positive codes get a toast. The handler returns true exactly when
                        // it showed the message.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 获取用户信息(编辑岛友风采用)
     */
    public void getUserInfo() {

        // Fetches the profile for the UID stored in UserConfig. A null body leaves
        // friendsStylesUserBean unchanged.
        RetrofitManager.getRetrofit().
                create(IAppApi.class).
                getUserInfo(UserConfig.getInstance().getString("UID")).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new JsonConsumer<FriendsStylesUserBean>(mContext) {
                    @Override
                    public void onSuccess(FriendsStylesUserBean userBean) throws Exception {
                        if (null != userBean) {
                            // Stored before setData, so later clicks see the same object that was
                            // rendered.
                            friendsStylesUserBean = userBean;
                            setData(userBean);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 设置数据
     */
    private void setData(FriendsStylesUserBean friendsStylesUserBean) {
        GlideMediaUtil.loadIcon(mContext, friendsStylesUserBean.getAvatar(), userAvatarIv);
        // Without popularity data, the tip and button keep their layout defaults. An avatar score
        // under 10 shows a red warning and a muted button; otherwise the normal tip and filled
        // button are shown.
        if (UserPopularityInfoUtils.getPopularityInfoData() != null) {
            if (UserPopularityInfoUtils.getPopularityInfoData().getAvatarScore() < 10) {
                avatarTipTv.setText("头像不符合规范，请更换");
                avatarTipTv.setTextColor(Color.parseColor("#FF5F55"));
                authenticationTv.setTextColor(Color.parseColor("#4D4D4D"));
                authenticationTv.setBackgroundResource(R.drawable.border_979797_r);
            } else {
                avatarTipTv.setText("上传真实、清晰、面部无遮挡的照片提高审核通过率");
                avatarTipTv.setTextColor(Color.parseColor("#1E1E1E"));
                authenticationTv.setTextColor(Color.parseColor("#FFFFFF"));
                authenticationTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
            }
        }
        nikeNameTv.setText(friendsStylesUserBean.getNickname());
        genderTv.setText(friendsStylesUserBean.getGenderName());
        // 生日已填写则展示并隐藏箭头，否则提示选择生日
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // A null birthday becomes an empty string, which parse rejects with ParseException, so
            // a missing or malformed value takes the hint branch. A valid yyyy-MM-dd value is
            // shown as yyyy年MM月dd日 with the arrow hidden.
            Date date = sdf.parse(friendsStylesUserBean.getBirthday() == null ? "" : friendsStylesUserBean.getBirthday());
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
            String dateString = sdf2.format(date);
            // A shown birthday makes the text non-empty. That locks the birthday row in onClick
            // and satisfies the birthday check in submitInfo.
            birthdayTv.setText(dateString);
            birthdayTv.setTextColor(Color.parseColor("#707070"));
            birthdayMoreIv.setVisibility(View.GONE);
        } catch (ParseException e) {
            birthdayTv.setHint("请选择您的生日");
            birthdayTv.setTextColor(Color.parseColor("#1E1E1E"));
            birthdayMoreIv.setVisibility(View.VISIBLE);
        }
        // 有城市则展示现居地，没有则展示本地保存的定位城市，都没有就提示选择现居地
        if (!TextUtils.isEmpty(friendsStylesUserBean.getCityName())) {
            // A non-empty city name shows getCurrentCity. Otherwise the locally stored
            // CURRENTCITYNAME is shown, and with neither only a hint appears and the text stays
            // empty.
            addressTv.setText(friendsStylesUserBean.getCurrentCity());
        } else if (TextUtils.isEmpty(friendsStylesUserBean.getCityName())
                && !TextUtils.isEmpty(UserConfig.getInstance().getString("CURRENTCITYNAME"))) {
            addressTv.setText(UserConfig.getInstance().getString("CURRENTCITYNAME"));
        } else {
            addressTv.setHint("清选择您的现居地");
        }

        // Either the bean's flag or the stored verification flag equal to 1 marks the user as
        // verified.
        if (friendsStylesUserBean.getRealNameAuth() == 1 || UserConfig.getInstance().getUserVerified() == 1) {
            realNameTv.setText("已认证");
        } else {
            realNameTv.setText("去认证");
        }
        // setText fires the watcher, which restyles submit and writes a trimmed count. The next
        // line then overwrites the counter with the untrimmed length, or 0 when the text is null.
        introductionEt.setText(friendsStylesUserBean.getIntroduction());
        introductionCountTv.setText(String.format("%d/300", friendsStylesUserBean.getIntroduction() == null ? 0 : friendsStylesUserBean.getIntroduction().length()));
        // Interest and declaration are set only when non-empty; otherwise their fields, counters
        // and icons keep the layout's initial state.
        if (friendsStylesUserBean.getInterestHobby() != null && !TextUtils.isEmpty(friendsStylesUserBean.getInterestHobby())) {
            interestEt.setText(friendsStylesUserBean.getInterestHobby());
            interestCountTv.setText(String.format("%d/300", friendsStylesUserBean.getInterestHobby().length()));
        }
        if (friendsStylesUserBean.getDeclaration() != null && !TextUtils.isEmpty(friendsStylesUserBean.getDeclaration())) {
            declarationEt.setText(friendsStylesUserBean.getDeclaration());
            declarationCountTv.setText(String.format("%d/300", friendsStylesUserBean.getDeclaration().length()));
        }

    }

    /**
     * 获取用户生活照
     */
    private void getUserLiftPhotoInfo() {
        // Loads the stored life photos for the UID and builds the grid list with the placeholder
        // in front.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .selectUserLiftPhoto(UserConfig.getInstance().getString("UID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserLiftPhotoBean>(mContext) {
                               @Override
                               public void onSuccess(List<UserLiftPhotoBean> resultList) throws Exception {

                                   // Placeholder entry with id 0 and an empty URL. It sits at
                                   // index 0 of the list the adapter shows, and the preview loop
                                   // and delete handler skip it.
                                   UserLiftPhotoBean userLiftPhotoBean = new UserLiftPhotoBean();
                                   userLiftPhotoBean.setId(0);
                                   userLiftPhotoBean.setPhotoUrl("");

                                   if (!resultList.isEmpty()) {
                                       // userImgList is replaced by the returned list, and the
                                       // placeholder is inserted at its front before the list is
                                       // handed to the adapter. Two server photos give
                                       // [placeholder, p1, p2].
                                       userImgList = resultList;
                                       resultList.add(0, userLiftPhotoBean);
                                       friendStyleLifePhotoAdapter.setDataList(resultList);
                                   } else {
                                       // With no photos, the placeholder is appended to the
                                       // existing list, giving [placeholder] on a first load.
                                       userImgList.add(userLiftPhotoBean);
                                       friendStyleLifePhotoAdapter.setDataList(userImgList);
                                   }
                               }
                           }, new ThrowableConsumer(mContext) {
                               @Override
                               public boolean onErrorAll(int code, String msg) throws Exception {
                                   if (code > 0) {
                                       AppToast.showShortText(mContext, msg);
                                       return true;
                                   }
                                   return false;
                               }
                           }
                );
    }

    /**
     * 删除用户生活照
     */
    private void deleteUserLiftPhotoInfo(int id, int position) {
        // Deletes one photo by its server id, then removes the entry at the position captured when
        // the delete was clicked.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .deleteUserLiftPhoto(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                               @Override
                               public void onSuccess(String body) throws Exception {


                                   // Removal happens only after the server confirms. The local
                                   // list and the adapter are both updated at the same index so
                                   // they stay aligned.
                                   userImgList.remove(position);
                                   friendStyleLifePhotoAdapter.remove(position);
                               }
                           }, new ThrowableConsumer(mContext) {
                               @Override
                               public boolean onErrorAll(int code, String msg) throws Exception {
                                   if (code > 0) {
                                       AppToast.showShortText(mContext, msg);
                                       return true;
                                   }
                                   return false;
                               }
                           }
                );
    }

    /**
     * 新增生活照
     */
    private void addUserImg(UploadFileResponseBean uploadFileResponseBean) {

        // Registers an uploaded file as a life photo, using its base URL and file id.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .addUserPhoto(uploadFileResponseBean.getBaseUrl(), uploadFileResponseBean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                               @Override
                               public void onSuccess(String body) throws Exception {

                                   // The new photo's id is read from the JSON body. A missing or
                                   // non-positive id adds nothing, so the grid only shows photos
                                   // the server stored. New entries go to the end, after the
                                   // placeholder and existing photos.
                                   JSONObject resultJson = new JSONObject(body);
                                   int userImgId = resultJson.optInt("id");
                                   if (userImgId > 0) {
                                       UserLiftPhotoBean userLiftPhotoBean = new UserLiftPhotoBean();
                                       userLiftPhotoBean.setId(userImgId);
                                       userLiftPhotoBean.setPhotoUrl(uploadFileResponseBean.getBaseUrl());

                                       userImgList.add(userLiftPhotoBean);
                                       friendStyleLifePhotoAdapter.setDataList(userImgList);
                                   }
                               }
                           }, new ThrowableConsumer(mContext) {
                               @Override
                               public boolean onErrorAll(int code, String msg) throws Exception {
                                   if (code > 0) {
                                       AppToast.showShortText(mContext, msg);
                                       return true;
                                   }
                                   return false;
                               }
                           }
                );
    }

    /**
     * Runs on a background executor and compresses each picked image independently. Each
     * compressed file is then watermarked and uploaded on its own, so the images finish in no
     * fixed order. A failed compression is only logged, and that image is dropped.
     */
    public void upLoadImg(List<AlbumFile> itemFiles) {

        AppExecutors.getInstance().computeIO().execute(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < itemFiles.size(); i++) {
                    final String upLoadPath = itemFiles.get(i).getPath();

                    // The listener gets onStart, then onSuccess or onError, for each image.
                    BitmapUtil.compressImage(mContext, upLoadPath, new OnCompressListener() {

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.d("压缩失败：" + upLoadPath);
                        }

                        @Override
                        public void onStart() {
                            LogUtil.d("开始压缩：" + upLoadPath);
                        }

                        @Override
                        public void onSuccess(File file) {
                            LogUtil.d("压缩成功：" + upLoadPath);
                            // The watermarked copy, not the compressed file itself, is the one
                            // that gets uploaded.
                            File waterFile = WaterUtils.createWaterFile(file.getPath());
                            uploadMultiFileActually(waterFile.getAbsolutePath());
                        }
                    });
                }
            }
        });
    }

    /**
     * 检查文件的服务器状态
     */
    private void uploadMultiFileActually(final String filePath) {

        // Uploads one watermarked image, first asking the server whether it already holds the
        // file.
        final String fileExtension = StringUtil.getExtension(filePath);

        // Metadata for the resumable upload, used only when the server does not already hold the
        // file. The object key is derived from the file path by AliyunManager.
        Map<String, Object> fileMap = new HashMap<>();
        fileMap.put("extension", fileExtension);
        fileMap.put("file", new File(filePath));
        fileMap.put("name", new File(filePath).getName());
        fileMap.put("size", new File(filePath).length());
        fileMap.put("origin", 1);
        fileMap.put("type", 2);
        fileMap.put("position", 20);
        fileMap.put("baseUrl", AliyunManager.getInstance().getObjectKey(filePath));
        fileMap.put("mime", "image/jpeg");

        // The existence check answers with raw JSON, which is parsed by hand here rather than
        // through JsonConsumer.
        AliyunManager.getInstance().checkFileExistForServer(filePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        body -> {
                            // The body is read as a string once. The data object is used only in
                            // the 200 branch.
                            JSONObject jsonObject = new JSONObject(body.string());
                            int code = jsonObject.optInt("code");
                            JSONObject jsonObjBase = jsonObject.optJSONObject("data");
                            // Any code other than 200 fails this image, closes the wait dialog and
                            // shows a toast.
                            if (code != 200) {
                                ProgressDialog.cancel();
                                AppToast.showCustomText1(mContext, "上传失败");
                            } else {
                                JSONObject jsonObj = new JSONObject(jsonObjBase.toString());

                                boolean uploadCompleted = jsonObj.optBoolean("status");
                                // The same data object is mapped onto CheckUploadFileBean with
                                // Gson. It supplies the saved upload config and the record of an
                                // existing file.
                                CheckUploadFileBean checkUploadFileBean = new Gson().fromJson(jsonObjBase.toString(), CheckUploadFileBean.class);
                                // The config is saved before either branch runs, so it is stored
                                // by the time the resumable upload below starts.
                                AliyunManager.saveAliyunConfig(checkUploadFileBean);
                                // A true status means the server already has the file, so nothing
                                // is uploaded. A checkType of 3 is rejected with a banned-image
                                // toast; any other value adds the existing record as a life photo.
                                if (uploadCompleted) {//该文件已存在服务器
                                    ProgressDialog.cancel();

                                    if (checkUploadFileBean.getData().getCheckType() == 3) {
                                        AppToast.showCustomText1(mContext, "图片违禁，请重新上传");
                                    } else {

                                        addUserImg(checkUploadFileBean.getData());
                                    }
                                } else {//文件不存在此服务器
                                    // Otherwise the file is uploaded with fileMap. Success closes
                                    // the dialog and adds the returned record; a 450 error shows a
                                    // non-compliance toast in place of the server message.
                                    AliyunManager.getInstance().resumableUploadRx(filePath, null, fileMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<UploadFileResponseBean>(mContext) {
                                        @Override
                                        public void onSuccess(UploadFileResponseBean uploadFileResponseBean) throws Exception {
                                            ProgressDialog.cancel();
                                            addUserImg(uploadFileResponseBean);


                                        }
                                    }, new ThrowableConsumer(mContext) {
                                        @Override
                                        public boolean onErrorAll(int code, String msg) throws Exception {
                                            ProgressDialog.cancel();
                                            if (code == 450) {
                                                AppToast.showCustomText1(mContext, "图片不合规，请重新上传");
                                            } else {
                                                AppToast.showShortText(mContext, msg);
                                            }
                                            return code > 0;
                                        }
                                    });
                                }
                            }
                        },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                // A failed existence check also closes the wait dialog. Positive
                                // codes show the server message.
                                ProgressDialog.cancel();
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg);
                                }
                                return code > 0;
                            }
                        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored. Each case reloads its value from UserConfig, so a
        // cancelled editor just redisplays the stored value.
        switch (requestCode) {
            case REQUEST_GENDER:
                // A stored gender of 2 shows 女; any other value shows 男.
                genderTv.setText(UserConfig.getInstance().getInt("GENDER") == 2 ? "女" : "男"); //修改后的
                break;
            case REQUEST_BIRTHDAY:
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // The birthday editor is expected to have stored the date in yyyy-MM-dd form
                    // under BIRTHDAY.
                    Date date = sdf.parse(UserConfig.getInstance().getString("BIRTHDAY"));
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
                    String dateString = sdf2.format(date);
                    birthdayTv.setText(dateString);
                    birthdayMoreIv.setVisibility(View.GONE);
                    birthdayTv.setTextColor(Color.parseColor("#707070"));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Age is the difference of calendar years only, so before this year's birthday
                    // it is one too high. A birth year ten below the current one gives 10. Values
                    // of 0 or less are not stored on the bean.
                    int year = Calendar.getInstance().get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
                    if (year > 0 && friendsStylesUserBean != null) {
                        friendsStylesUserBean.setAge(year);
                    }
                } catch (ParseException e) {
                    // A stored birthday that does not parse shows a toast and restores the empty
                    // state with the hint and arrow.
                    AppToast.makeToast(mContext, "生日修改失败");
                    birthdayTv.setHint("请选择您的生日");
                    birthdayMoreIv.setVisibility(View.VISIBLE);
                    birthdayTv.setTextColor(Color.parseColor("#1E1E1E"));
                }
                break;
            case REQUEST_NICKNAEM:
                // The nickname editor's result is taken from UserConfig, which is also what the
                // preview uses.
                String nikeName = UserConfig.getInstance().getNickName();
                nikeNameTv.setText(nikeName);
                break;

        }
    }
}
