/*
 * Runs the avatar step that follows login or registration. The user can skip, or pick a photo from
 * the album or camera; the photo is then compressed, uploaded, and its returned URL is saved to
 * the profile. Calls always run in this order: photoAlbum or captureGallery, then compressImage,
 * then uploadFileActually, then updateUserInfo. Each exit path checks the ISHASINTEREST flag in
 * UserConfig: the interest page opens when it is false, and the main screen opens otherwise. The
 * A/B flag checked in initViews also decides which layout container and which analytics events are
 * used.
 */
package com.eltaria.login.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import top.zibin.luban.OnCompressListener;
import com.cyteno.media.GalleryUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.login.R;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ServerException;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressImpl;
import com.eltaria.net.upload.UploadFileManager;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as an ARouter route so other modules can open it by path; the activity is its own
 * click listener, so onClick dispatches every tap.
 */
@Route(path = "/login/LoginUploadAvatarActivity")
public class LoginUploadAvatarActivity extends BaseActivity implements View.OnClickListener {

    private TextView backTv, skipTv, albumTv, cameraTv, passTv, skipUpLoadTv;
    /**
     * Only one of these two containers is visible at a time, chosen in initViews by the A/B flag.
     */
    private ConstraintLayout planACl, planBCl;
    private ImageView upLoadIv;
    /**
     * Stays 0 unless the caller passes "loginInit"; a value of 1 makes the back button go to the
     * login screen instead of popping this page.
     */
    private int loginInit = 0;

    @Override
    public void initParams() {
        super.initParams();
        if (getIntent().hasExtra("loginInit")) {
            loginInit = getIntent().getIntExtra("loginInit", 0);
        }
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        backTv = (TextView) findViewById(R.id.backTv);
        skipTv = (TextView) findViewById(R.id.skipTv);
        albumTv = (TextView) findViewById(R.id.albumTv);
        cameraTv = (TextView) findViewById(R.id.cameraTv);
        passTv = (TextView) findViewById(R.id.passTv);
        planACl = (ConstraintLayout) findViewById(R.id.planACl);
        planBCl = (ConstraintLayout) findViewById(R.id.planBCl);
        upLoadIv = (ImageView) findViewById(R.id.upLoadIv);
        skipUpLoadTv = (TextView) findViewById(R.id.skipUpLoadTv);

        backTv.setOnClickListener(this);
        skipTv.setOnClickListener(this);
        albumTv.setOnClickListener(this);
        cameraTv.setOnClickListener(this);
        passTv.setOnClickListener(this);
        skipUpLoadTv.setOnClickListener(this);
        upLoadIv.setOnClickListener(this);
        passTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        // When ABTestUtils.ismUserLoginAvatarTest() returns true, plan B is shown with its own
        // exposure event; otherwise plan A is shown. The same check in onClick and onStop keeps
        // every event matched to the visible layout.
        if (ABTestUtils.ismUserLoginAvatarTest()) {
            planBCl.setVisibility(View.VISIBLE);
            planACl.setVisibility(View.GONE);
            MobAgentUtils.addPageAgent(mContext, "xqd_show_register_photopage", pageId);
        } else {
            planBCl.setVisibility(View.GONE);
            planACl.setVisibility(View.VISIBLE);
            MobAgentUtils.addPageAgent(mContext, "xqd_new_photo_exposure", pageId);
        }
    }

    @Override
    public Object layout() {
        return R.layout.activity_upload_avatar;
    }


    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.backTv) {
            // With loginInit == 1, back opens the login screen; with any other value it behaves
            // like the system back key.
            if (loginInit == 1) {
                ActivityConTroller.toLogin(this);
            } else {
                onBackPressed();
            }

        } else if (v.getId() == R.id.skipTv) {
            // The skip button reports a different event name per layout variant, but both go
            // through the same skipPage flow.
            if (ABTestUtils.ismUserLoginAvatarTest()) {
                skipPage("xqd_click_register_photopage_skip");
            } else {
                skipPage("xqd_new_photo_skip");
            }
        } else if (v.getId() == R.id.passTv) {
            skipPage("xqd_new_photo_uploadlater");
        } else if (v.getId() == R.id.skipUpLoadTv) {
            skipPage("xqd_click_register_photopage_skippage");
        } else if (v.getId() == R.id.albumTv) {
            MobAgentUtils.addAgent(mContext, "xqd_new_photo_album");
            photoAlbum();

        } else if (v.getId() == R.id.cameraTv) {
            MobAgentUtils.addAgent(mContext, "xqd_new_photo_takephotos");
            captureGallery();

        } else if (v.getId() == R.id.upLoadIv) {
            MobAgentUtils.addAgent(mContext, "xqd_click_register_photopage_upload");
            // The dialog offers both sources, and each callback reuses the same album and camera
            // paths as the plan A buttons.
            DialogUtil.showLoginUpLoadAvatarTypeDialog(mContext, new DialogUtil.OnUpLoadAvatarListener() {
                @Override
                public void onUpLoadAlbum() {
                    photoAlbum();
                }

                @Override
                public void onUpLoadCamera() {
                    captureGallery();
                }
            });
        }
    }

    @Override
    public void onStop() {
        // Fires on every stop, so the leave event is also logged when this page navigates forward
        // or goes to the background.
        super.onStop();
        if (ABTestUtils.ismUserLoginAvatarTest()) {
            MobAgentUtils.addPageAgent(mContext, "xqd_click_register_photopage_return", pageId);
        } else {
            MobAgentUtils.addPageAgent(mContext, "xqd_new_photo_leftpage", pageId);
        }

    }

    /**
     * Logs the given event, marks the step as done, then routes onward with transition animations
     * set to 0. Users without saved interests go to the interest page; all others go to the main
     * screen.
     */
    public void skipPage(String agentString) {
        MobAgentUtils.addAgent(mContext, agentString);
        putUpLoadSP();
        if (!UserConfig.getInstance().getBoolean("ISHASINTEREST")) {
            ARouter.getInstance().build("/login/LoginInterestActivity")
                    .withTransition(0, 0).navigation(mContext);
        } else {
            ActivityConTroller.toMain(this);
        }
    }


    /**
     * A null result or an empty path is ignored without feedback. A compression error is only
     * logged, so no upload starts and the user stays on this page.
     */
    private void captureGallery() {
        //拍照上传
        GalleryUtil.startShoot(mContext, false, true, albumFile -> {
            if (albumFile != null && !TextUtils.isEmpty(albumFile.getPath())) {
                String imgUrl = albumFile.getPath();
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
                        uploadFileActually(mContext, file.getAbsolutePath());
                    }
                });
            }
        });
    }

    private void photoAlbum() {
        GalleryUtil.startGalleryForImage(mContext, "注册流程上传头像", true, 0, (List<AlbumFile> albumFiles) -> {
            // Only the first selected file is used; a null or empty list does nothing.
            if (albumFiles != null && albumFiles.size() > 0 && albumFiles.get(0) != null) {
                String imgUrl = albumFiles.get(0).getPath();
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
                        // The compressed file is uploaded, not the original picked from the
                        // gallery.
                        uploadFileActually(mContext, file.getAbsolutePath());
                    }
                });
            }
        });
    }


    private void uploadFileActually(Context mContext, String filePath) {
        // The progress dialog stays open through both network calls; updateUserInfo closes it when
        // the profile edit succeeds or fails.
        ProgressDialog.show(mContext, true, "头像上传中...");
        new UploadFileManager.Builder().build().uploadAvatar(mContext, filePath, new OnProgressImpl(){
            @Override
            public void onCompleted(Object responseBean) {
                super.onCompleted(responseBean);
                // The upload result is cast to UploadFileResponseBean, and its getBaseUrl value
                // becomes the avatar stored in the profile.
                UploadFileResponseBean uploadFileResponseBean = (UploadFileResponseBean) responseBean;
                String avatar = uploadFileResponseBean.getBaseUrl();
                updateUserInfo(mContext, avatar);
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ProgressDialog.cancel();
                // An error code of 450 continues the flow the same way a skip does, but it never
                // calls putUpLoadSP. Any other error only closes the dialog and leaves the user
                // here to try again.
                if (e instanceof  ServerException && ((ServerException) e).getErrorCode() == 450) {
                    if (!UserConfig.getInstance().getBoolean("ISHASINTEREST")) {
                        ARouter.getInstance().build("/login/LoginInterestActivity").withTransition(0, 0).navigation(LoginUploadAvatarActivity.this.mContext);
                    } else {
                        ActivityConTroller.toMain(LoginUploadAvatarActivity.this);
                    }
                }
            }
        });
    }


    /**
     * Sends a one-entry map with the key "avatar" to editUserInfo. The request runs on the io
     * scheduler, and the result is observed on the main thread, so the dialog, toast and
     * navigation run on the UI thread.
     */
    private void updateUserInfo(Context mContext, String avatar) {
        Map<String, String> map = new HashMap<>();
        map.put("avatar", avatar);
        RetrofitManager.getRetrofit().create(ILoginApi.class).editUserInfo(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        ProgressDialog.cancel();
                        // The avatar URL is cached locally under "AVATAR" only after the server
                        // accepts the edit.
                        UserConfig.getInstance().setString("AVATAR", avatar);
                        AppToast.showCustomText1(mContext, "头像上传成功");
                        putUpLoadSP();
                        MobAgentUtils.addAgent(mContext, "xqd_new_photo_success");
                        if (!UserConfig.getInstance().getBoolean("ISHASINTEREST")) {
                            ARouter.getInstance().build("/login/LoginInterestActivity").withTransition(0, 0).navigation(mContext);
                        } else {
                            ActivityConTroller.toMain(LoginUploadAvatarActivity.this);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        ProgressDialog.cancel();
                        // For a positive error code, the server message is shown and true is
                        // returned. For zero or a negative code, nothing is shown here and false
                        // is returned.
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                        }
                        return errorCode > 0;
                    }
                });
    }


    /**
     * Records in the user store that this step is finished; skipPage and a successful profile
     * update are the only callers.
     */
    public void putUpLoadSP() {
        SpManager.getUserInstance().putBoolean("LOGIN_UPLOAD_AVATAR_PLAN", true);
    }
}
