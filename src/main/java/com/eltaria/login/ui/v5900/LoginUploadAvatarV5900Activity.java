/*
 * Lets a new user pick or shoot a photo, then compresses it, uploads it and saves the returned URL
 * as the avatar before moving on. A photo goes from the chooser dialog through photoAlbum or
 * captureGallery, BitmapUtil.compressImage, uploadFileActually and updateUserInfo, and one
 * progress dialog spans the upload and the profile edit. A save, a skip and an upload error with
 * code 450 all end on the interest page when "USER_AIM" is 1 and on the hobbies page otherwise;
 * only a save and a skip also set the "LOGIN_UPLOAD_AVATAR_PLAN" flag. The loginInit extra decides
 * what the back button does.
 */
package com.eltaria.login.ui.v5900;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.eltaria.login.R;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ServerException;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressImpl;
import com.eltaria.net.upload.UploadFileManager;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.UploadAvatarDialog;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.LoginScheduleView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传头像
 */
@Route(path = "/login/LoginUploadAvatarV5900Activity")
public class LoginUploadAvatarV5900Activity extends BaseActivity implements View.OnClickListener {

    private ImageView upLoadIv;
    private LoginScheduleView loginScheduleView;
    private TextView uploadTv;
    private TextView skipUpLoadTv;
    private TextView backTv;
    /**
     * Taken from the "loginInit" extra with a default of 0; a value of 1 sends the back button to
     * login instead of the previous page.
     */
    private int loginInit = 0;

    @Override
    public void initParams() {
        super.initParams();
        // Without the extra the field keeps 0.
        if (getIntent().hasExtra("loginInit")) {
            loginInit = getIntent().getIntExtra("loginInit", 0);
        }
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        upLoadIv = findViewById(R.id.upLoadIv);
        uploadTv = findViewById(R.id.uploadTv);
        skipUpLoadTv = findViewById(R.id.skipUpLoadTv);
        backTv = findViewById(R.id.backTv);

        uploadTv.setOnClickListener(this);
        skipUpLoadTv.setOnClickListener(this);
        backTv.setOnClickListener(this);
        loginScheduleView = findViewById(R.id.loginScheduleView);
        // Marks step 4 in the progress view.
        loginScheduleView.initView(mContext, 4);

        /* 页面曝光 */
        MobAgentUtils.addPageAgent(mContext, "xqd_show_register_photopage", pageId);

        int gender = UserConfig.getInstance().getInt("GENDER");
        // A "GENDER" of 1 shows the man hint picture; any other value, an unset one included,
        // shows the woman hint picture.
        upLoadIv.setImageResource(gender == 1 ? com.eltaria.base.R.mipmap.icon_login_upload_man_tip : com.eltaria.base.R.mipmap.icon_login_upload_woman_tip);
    }

    @Override
    public Object layout() {
        return R.layout.layout_login_upload_avater_v5900;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.uploadTv) {
            // The dialog is a shared instance that gets a new listener on every tap; the album
            // choice goes to photoAlbum and the camera choice to captureGallery.
            UploadAvatarDialog.getInstance().addUpLoadAvatarListener(new UploadAvatarDialog.OnUpLoadAvatarListener() {
                @Override
                public void onUpLoadAlbum() {
                    MobAgentUtils.addAgent(mContext, "xqd_new_photo_album");
                    photoAlbum();
                }

                @Override
                public void onUpLoadCamera() {
                    MobAgentUtils.addAgent(mContext, "xqd_new_photo_takephotos");
                    captureGallery();
                }
            }).showUploadAvatarDialog(mContext);
        } else if (v.getId() == R.id.skipUpLoadTv) {
            skipPage("xqd_click_register_photopage_skip");
        } else if (v.getId() == R.id.backTv) {
            if (loginInit == 1) {
                ActivityConTroller.toLogin(this);
            } else {
                onBackPressed();
            }
        }
    }

    /**
     * 图库
     */
    private void photoAlbum() {
        GalleryUtil.startGalleryForImage(mContext, "注册流程上传头像", true, 0, albumFiles -> {
            // Only the first picked file is used, and a null or empty result does nothing.
            if (albumFiles != null && albumFiles.size() > 0 && albumFiles.get(0) != null) {
                final String imgUrl = albumFiles.get(0).getPath();

                // Compression runs before the upload, and only its success callback uploads,
                // passing the compressed file's path rather than the picked one.
                BitmapUtil.compressImage(mContext, imgUrl, new OnCompressListener() {
                    @Override
                    public void onStart() {
                        LogUtil.d("开始压缩：" + imgUrl);
                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtil.d("压缩成功：" + imgUrl);
                        uploadFileActually(LoginUploadAvatarV5900Activity.this.mContext, file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed compression is only logged: nothing is uploaded, no message is
                        // shown, and the page stays.
                        LogUtil.d("压缩失败：" + imgUrl);

                    }
                });

            }
        });
    }

    /**
     * 相机拍照
     */
    private void captureGallery() {
        GalleryUtil.startShoot(mContext, false, true, saveFile -> {
            // A missing file or an empty path ends here with nothing done.
            if (saveFile != null && !TextUtils.isEmpty(saveFile.getPath())) {
                String imgUrl = saveFile.getPath();

                BitmapUtil.compressImage(mContext, imgUrl, new OnCompressListener() {
                    @Override
                    public void onStart() {
                        LogUtil.d("开始压缩：" + imgUrl);

                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtil.d("压缩成功：" + imgUrl);
                        uploadFileActually(LoginUploadAvatarV5900Activity.this.mContext, file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("压缩失败：" + imgUrl);
                    }
                });
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop also runs when a later page covers this one, so this event is logged then too,
        // not only on return.
        MobAgentUtils.addPageAgent(mContext, "xqd_click_register_photopage_return", pageId);
    }

    /**
     * 上传头像
     */
    private void uploadFileActually(Context context, final String filePath) {
        // The dialog is closed in updateUserInfo's success and error handlers. On a failed upload,
        // onError here closes it.
        ProgressDialog.show(context, true, "头像上传中...");
        UploadFileManager uploadFileManager =
                new UploadFileManager.Builder().build();
        uploadFileManager.uploadAvatar(context, filePath, new OnProgressImpl() {
            @Override
            public void onCompleted(Object o) {
                super.onCompleted(o);
                // The upload result is cast to UploadFileResponseBean, and its getBaseUrl value is
                // the URL that becomes the avatar.
                String url = ((UploadFileResponseBean) o).getBaseUrl();
                updateUserInfo(context, url);
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                ProgressDialog.cancel();
                if (ex instanceof ServerException) {
                    int errorCode = ((ServerException) ex).getErrorCode();
                    // Server error 450 moves on by the same "USER_AIM" rule as a save, but stores
                    // no avatar and sets no upload flag; any other error only closes the dialog.
                    if (errorCode == 450) {
                        if (UserConfig.getInstance().getInt("USER_AIM") == 1) {
                            ARouter.getInstance().build("/login/LoginInterestActivity").navigation(LoginUploadAvatarV5900Activity.this.mContext);
                        } else {
                            ARouter.getInstance().build("/login/LoginHobbiesActivity").navigation(LoginUploadAvatarV5900Activity.this.mContext);
                        }
                    }
                }
            }
        });
    }

    /**
     * 修改头像
     */
    private void updateUserInfo(final Context context, final String headUrl) {
        Map<String, String> map = new HashMap<>();
        // Only the avatar field is sent, holding the URL returned by the upload.
        map.put("avatar", headUrl);
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .editUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {

                    @Override
                    public void onSuccess(String s) throws Exception {
                        // The dialog opened in uploadFileActually is closed first, as in the error
                        // handler.
                        ProgressDialog.cancel();
                        MobAgentUtils.addAgent(context, "xqd_new_photo_success");
                        // The URL is stored as "AVATAR" only after the server accepts it.
                        UserConfig.getInstance().setString("AVATAR", headUrl);
                        putUpLoadSP();
                        // Same routing as skipPage and the 450 error path: a "USER_AIM" of 1 opens
                        // the interest page and any other value the hobbies page, so all three
                        // need to change together.
                        if (UserConfig.getInstance().getInt("USER_AIM") == 1) {
                            ARouter.getInstance().build("/login/LoginInterestActivity").navigation(context);
                        } else {
                            ARouter.getInstance().build("/login/LoginHobbiesActivity").navigation(context);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int i, String s) throws Exception {
                        ProgressDialog.cancel();
                        // Only positive codes show the message, and the page stays for another
                        // try.
                        if (i > 0) {
                            AppToast.showShortText(context, s);
                        }
                        return i > 0;
                    }
                });
    }


    /**
     * 上传头像相关的操作
     */
    public void putUpLoadSP() {
        // Set after a saved avatar and on skip, but not on the 450 error path.
        SpManager.getUserInstance().putBoolean("LOGIN_UPLOAD_AVATAR_PLAN", true);
    }

    /**
     * Logs the given event name, sets the same flag as a saved avatar, and routes the same way as
     * after an upload.
     */
    public void skipPage(String event) {
        MobAgentUtils.addAgent(mContext, event);
        putUpLoadSP();
        if (UserConfig.getInstance().getInt("USER_AIM") == 1) {
            ARouter.getInstance().build("/login/LoginInterestActivity").navigation(mContext);
        } else {
            ARouter.getInstance().build("/login/LoginHobbiesActivity").navigation(mContext);
        }
    }
}
