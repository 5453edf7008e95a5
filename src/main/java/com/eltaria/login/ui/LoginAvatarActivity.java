/*
 * Collects an avatar and a nickname while the user completes their profile, then saves both to the
 * server. initViews prefills the form from the values in UserConfig. Choosing a picture from the
 * gallery or the camera sets the avatar field to a local path and previews it in headIV. On
 * confirm, the input is validated and uploadFileActually runs: it uploads a local path first and
 * swaps in the returned URL, then setAvatarNickName saves both values and routes to the next
 * sign-up screen. The back button and backTv open a quit confirmation dialog instead of leaving
 * directly.
 */
package com.eltaria.login.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.GalleryUtil;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.login.R;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.progress.OnProgressImpl;
import com.eltaria.net.upload.UploadFileManager;
import com.eltaria.util.AppToast;
import com.eltaria.util.UploadAvatarDialog;
import com.eltaria.util.UploadManager;
import com.eltaria.widget.imageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered under this path so other screens can open it through ARouter, optionally passing
 * perfectType as an int extra.
 */
@Route(path = "/login/LoginAvatarActivity")
public class LoginAvatarActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView headIV;
    private EditText nickNameET;
    private TextView confirmBtn;
    private String usernikcName;
    private String userHeadStr;

    /**
     * Holds either a remote URL (prefilled or returned by an upload) or a local file path from a
     * picker; it stays null until one is set, and the confirm check treats null or empty as no
     * avatar.
     */
    private String avatar;
    /**
     * Read from the intent in initParams and only forwarded to the age screen; stays 0 when the
     * extra is absent.
     */
    private int perfectType = 0;// 完善资料的类型


    /**
     * Sends both values in one form map and shows the loading view until either consumer hides it.
     */
    private void setAvatarNickName(String avatar, String nickName) {
        getTitleBarHelper().showLoadingView(mContext);
        // Read before the request starts, with -1 meaning no intention type is stored, and
        // captured by the success callback to choose the next screen.
        int isShowFriendPurpose = SpManager.getUserInstance().getInt(SpContants.FRIEND_INTENTION_TYPE, -1);
        Map<String, String> postExam = new HashMap<>();
        postExam.put("avatar", avatar);
        postExam.put("nickname", nickName);
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .editUserInfo(postExam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        // The local copies are written only after the server accepts them, so a
                        // later prefill in initViews shows what was actually saved.
                        UserConfig.getInstance().setString("AVATAR", avatar);
                        UserConfig.getInstance().setString("NICKNAME", nickName);

                        // Routing example: no stored birthday opens the age screen with isLogin 1
                        // and perfectType; a birthday with intention type -1 opens the
                        // friend-purpose screen; a birthday with any other type opens the
                        // current-address screen.
                        if (TextUtils.isEmpty(UserConfig.getInstance().getString( "BIRTHDAY"))){
                            ARouter.getInstance().build("/login/LoginAgeActivity").withTransition(0, 0)
                                    .withInt("isLogin", 1)
                                    .withInt("perfectType", perfectType)
                                    .navigation(mContext, new FinishNavigationCallback(mContext));
                        }else {
                            if (isShowFriendPurpose == -1) {
                                ARouter.getInstance().build("/login/UpdateFriendPurposeActivity").withTransition(0, 0)
                                        .navigation(mContext, new FinishNavigationCallback(mContext));
                            } else {
                                ARouter.getInstance().build("/login/LoginCurrentAddressActivity").withTransition(0, 0)
                                        .navigation(mContext, new FinishNavigationCallback(mContext));
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int status, String errorMessage) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        // Only a positive status shows the message and returns true; status 0 or
                        // -1, for example, shows nothing and returns false.
                        if (status>0) {
                            AppToast.showShortText(mContext, errorMessage);
                        }
                        return status>0;
                    }

                });
    }

    private void uploadFileActually(Context context, String imagePath, UploadManager.OnUploadProgressListener pListener) {
        if (avatar.contains("http:") || avatar.contains("https:")) {
            setAvatarNickName(avatar, nickNameET.getText().toString());
        } else {
            getTitleBarHelper().showLoadingView(mContext);
            UploadFileManager uploadFileManager;
            UploadFileManager.Builder builder = new UploadFileManager.Builder();
            uploadFileManager = builder.build();
            uploadFileManager.uploadAvatar(mContext, imagePath, new OnProgressImpl() {
                @Override
                public void onCompleted(Object o) {
                    super.onCompleted(o);
                    getTitleBarHelper().hideLoadingView();
                    // The completion object is cast to UploadFileResponseBean, and its base URL
                    // becomes the avatar that is sent to the server.
                    UploadFileResponseBean tmpBean = (UploadFileResponseBean) o;
                    avatar = tmpBean.getBaseUrl();
                    setAvatarNickName(avatar, nickNameET.getText().toString());
                }
            });
        }

    }

    /**
     * Opens the camera; only a result with a non-empty path replaces avatar, so cancelling keeps
     * the previous picture.
     */
    public void captureGallery() {
        GalleryUtil.startShoot(mContext, false, true, file -> {
            if (file != null && !TextUtils.isEmpty(file.getPath())) {
                avatar = file.getPath();
                GlideUtil.loadImage(mContext, avatar, headIV);
            }
        });
    }

    @Override
    public void initParams() {
        super.initParams();
        if(getIntent().hasExtra("perfectType")){
            perfectType = getIntent().getIntExtra("perfectType",0);
        }

    }

    @Override
    public void initViews(View mainView) {
        setStatusBar(true, 0);

        getTitleBarHelper().hideTitleBar();

        headIV = (CircleImageView) findViewById(R.id.headIV);
        nickNameET = (EditText) findViewById(R.id.nickNameET);
        confirmBtn = (TextView) findViewById(R.id.confirmBtn);

        findViewById(R.id.backTv).setOnClickListener(this);
        findViewById(R.id.closeIV).setOnClickListener(this);
        findViewById(R.id.userAvatarFL).setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // Prefills from the cached profile; an empty nickname leaves the field blank.
        usernikcName = UserConfig.getInstance().getString("NICKNAME");
        userHeadStr = UserConfig.getInstance().getString("AVATAR");
        if (!TextUtils.isEmpty(usernikcName)) {
            nickNameET.setText(usernikcName);
        }

        // A stored avatar containing this host is neither previewed nor copied into avatar, so the
        // confirm check forces the user to pick a new picture.
        if (!TextUtils.isEmpty(userHeadStr) && !userHeadStr.contains("thirdwx.qlogo.cn")) {
            GlideUtil.loadImage(mContext, userHeadStr, headIV);
            avatar = userHeadStr;
        }

    }

    @Override
    public Object layout() {
        return R.layout.activity_login_avatar;
    }

    @Override
    public void loadData() {

        // Swaps the nickname field's background between its focused and unfocused styles.
        nickNameET.setOnFocusChangeListener(new MyEditFocusChangeListener());
    }

    /**
     * Every back press goes through the quit dialog; the screen is actually left only by that
     * dialog's quit button.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    @Override
    public void onClick(View v) {
        // backTv goes through the quit dialog, while closeIV finishes at once without asking.
        if (v.getId() == R.id.backTv) {
            onBackPressed();
        } else if (v.getId() == R.id.closeIV) {
            finish();
        } else if (v.getId() == R.id.userAvatarFL) {
            MobAgentUtils.addAgent(mContext, "xqd_mine_data_photo_click");
            showCameraChooseDialog();
        } else if (v.getId() == R.id.confirmBtn) {
            // Checks run in this order, so an empty avatar and an empty nickname together show
            // only the avatar message. An empty nickname does not contain the default marker, so
            // it reaches the third check.
            if (TextUtils.isEmpty(avatar)) {
                AppToast.showShortText(mContext, "您还没有填写头像");
            } else if (nickNameET.getText().toString().contains("岛友")) {
                AppToast.showShortText(mContext, "请不要使用默认昵称");
            } else if (TextUtils.isEmpty(nickNameET.getText().toString())) {
                AppToast.showShortText(mContext, "您还没有填写昵称");
            } else {
                MobAgentUtils.addAgent(mContext, "xqd_mine_data_photo_next");
                // Passes avatar as the image path; uploadFileActually decides from its contents
                // whether an upload is needed.
                uploadFileActually(getApplicationContext(), avatar, null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addAgent(mContext, "xqd_mine_page_data_photo");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_mine_leftpage_data_photo");
    }

    public void showCameraChooseDialog() {
        // Registers the album and camera callbacks on UploadAvatarDialog before showing it; both
        // end up replacing avatar and the preview.
        UploadAvatarDialog.getInstance().addUpLoadAvatarListener(new UploadAvatarDialog.OnUpLoadAvatarListener() {
            @Override
            public void onUpLoadAlbum() {
                MobAgentUtils.addAgent(mContext, "xqd_mine_data_photo_guide_album");
                GalleryUtil.startGalleryForImage(mContext, "用户登录流程头像选择", true, 0, selectMedia -> {
                    // Only the first selected item is used, and only when it has a non-empty path;
                    // otherwise the current avatar stays.
                    if (selectMedia != null && !selectMedia.isEmpty() && selectMedia.get(0) != null && !TextUtils.isEmpty(selectMedia.get(0).getPath())) {
                        avatar = selectMedia.get(0).getPath();
                        GlideUtil.loadImage(mContext, avatar, headIV);
                    }
                });
            }

            @Override
            public void onUpLoadCamera() {
                MobAgentUtils.addAgent(mContext, "xqd_mine_data_photo_guide_picture");
                captureGallery();
            }
        }).showUploadAvatarDialog(mContext);
    }

    /**
     * Offers two buttons: rl_quit performs the real back navigation and logs the leave event,
     * while rl_continue only dismisses. The dismiss listener logs the continue event.
     */
    public void showQuitDialog() {
        ADialog.ABuilder builder = ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_information_hint)
                .viewFetcher((fetcher, view) -> {
                })
                .viewOnClickDismissListener(R.id.rl_quit, (view, dialog) -> {
                    // Calls the superclass directly because the overridden onBackPressed would
                    // just open this dialog again.
                    LoginAvatarActivity.super.onBackPressed();
                    MobAgentUtils.addAgent(mContext, "xqd_mine_page_data_tips_left", new Pair<String, String>("pagename", "完善资料_分页"));
                })
                .viewOnClickDismissListener(R.id.rl_continue, null)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        MobAgentUtils.addAgent(mContext, "xqd_mine_page_data_tips_continue", new Pair<String, String>("pagename", "完善资料_分页"));
                    }
                });
        // Shown centred at 80% of the width, and it cannot be closed by touching outside it.
        builder.width(0.8f).height(-2).outsideTouchable(false).gravity(Gravity.CENTER).create().show();

    }


    /**
     * Gives the nickname field a highlighted border while it has focus and the plain rounded shape
     * otherwise.
     */
    public class MyEditFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // 此处为得到焦点时的处理内容
                v.setBackgroundResource(R.drawable.border_f5f7fa_1896ff_b2_r10);
            } else {
                // 此处为失去焦点时的处理内容
                v.setBackgroundResource(R.drawable.shape_f5f7fa_r10);
            }
        }

    }

}
