/*
 * Registration-step screen where the user shoots or picks one photo, uploads it as an avatar and
 * then submits the resulting URL to the profile-edit API. Camera and album choices both compress
 * the image with BitmapUtil and pass the compressed path to uploadFileActually. That upload stores
 * the returned base URL in avatarUrl, shows it in the preview and recolours the next button. The
 * next button sends avatarUrl through editUserInfo, and on success saves it, triggers the register
 * reward task and opens the perfect-info screen. avatarUrl is the only state the steps share, and
 * it stays empty until an upload completes.
 */
package com.eltaria.login.ui.v8800;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import top.zibin.luban.OnCompressListener;
import com.cyteno.media.GalleryUtil;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.login.R;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.mobagent.V8800Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressImpl;
import com.eltaria.net.upload.UploadFileManager;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单独上传头像 V8800
 */
@Route(path = "/login/LoginAvatarUploadV8800Activity")
public class LoginAvatarUploadV8800Activity extends BaseActivity {
    private TextView loginAvatarNextTv;   //下一步
    private TextView skipAvatarTv;   //跳过
    private RoundRectImageView uploadIconIv; //上传图标
    private TextView uploadTipTv;  //上传文案
    private LinearLayout cameraOptionLl; //拍照
    private LinearLayout albumOptionLl;  //相册
    private TextView backTv;    //返回
    /**
     * Starts empty and is written only by a successful upload, so a later upload replaces an
     * earlier one. checkAvatarStatus and submitAvatarInfo read it to decide the button colour and
     * whether submission is allowed.
     */
    private String avatarUrl = "";   //头像URL

    @Override
    public Object layout() {
        return R.layout.activity_login_avatar_upload_v8800;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the camera or gallery, so the exposure
        // event can be recorded more than once per visit.
        MobAgentUtils.addPageAgent(mContext, V8800Agent.XQD_REGISTER_FIFTHPICTURE_EXPOSURE,pageId);
    }

    @Override
    public void initViews(View parentView) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        initViewComponents(parentView);
    }

    @Override
    public void loadData() {

    }

    /**
     * 初始化视图组件
     */
    private void initViewComponents(View view) {
        uploadIconIv = view.findViewById(R.id.uploadIconIv);
        cameraOptionLl = view.findViewById(R.id.cameraOptionLl);
        albumOptionLl = view.findViewById(R.id.albumOptionLl);
        uploadTipTv = view.findViewById(R.id.uploadTipTv);
        loginAvatarNextTv = view.findViewById(R.id.loginAvatarNextTv);
        skipAvatarTv = view.findViewById(R.id.skipAvatarTv);
        backTv = view.findViewById(R.id.backTv);
        // A previously stored avatar is only shown as a preview. avatarUrl stays empty, so the
        // user still has to upload before submitting.
        String avatar_str = SpManager.getUserInstance().getString("AVATAR");
        if (!TextUtils.isEmpty(avatar_str)) {
            GlideMediaUtil.loadIcon(mContext, avatar_str, uploadIconIv);
        }
        // The tip and listeners are set only after all findViewById assignments above, because
        // they dereference those fields.
        setUploadTipText();
        setupListeners();
        // avatarUrl is still empty at this point, so this always sets the grey background on first
        // display.
        checkAvatarStatus();
    }

    /**
     * 设置上传提示文本
     */
    private void setUploadTipText() {
        String fullText = "使用真实头像获得的关注是普通用户的3倍";
        String highlightText = "3倍";
        SpannableString spannableString = new SpannableString(fullText);
        // The highlight must occur in fullText; otherwise indexOf returns -1 and the span range
        // becomes invalid. Here "3倍" is found at the end, and end = start + 2.
        int start = fullText.indexOf(highlightText);
        int end = start + highlightText.length();
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7011")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        uploadTipTv.setText(spannableString);
    }

    /**
     * 设置监听器
     */
    private void setupListeners() {
        cameraOptionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureGallery();
            }
        });
        // Tapping the preview image opens the album picker, the same as the album option, not the
        // camera.
        uploadIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoAlbum();
            }
        });
        albumOptionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoAlbum();
            }
        });
        loginAvatarNextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, V8800Agent.XQD_REGISTER_FIFTHPICTUREXYB_CLICK);
                submitAvatarInfo();
            }
        });
        skipAvatarTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, V8800Agent.XQD_REGISTER_FIFTHPICTURETG_CLICK);
                // Skip goes to the same screen as a successful submit, but sends no avatar and
                // triggers no reward task.
                ARouter.getInstance().build("/login/LoginPerfectInfoV8800Activity").navigation();
            }
        });
        backTv.setOnClickListener(v-> onBackPressed());
    }


    /**
     * 检查头像上传状态并更新按钮样式
     */
    private void checkAvatarStatus() {
        // Only the background changes and the button stays clickable, so submitAvatarInfo repeats
        // the empty check itself.
        if (!TextUtils.isEmpty(avatarUrl)) {
            loginAvatarNextTv.setBackgroundResource(R.drawable.shape_ff7011_r);
        } else {
            loginAvatarNextTv.setBackgroundResource(R.drawable.shape_adadad_r);
        }
    }

    /**
     * 拍摄相片
     */
    private void captureGallery() {
        MobAgentUtils.addAgent(mContext, V8800Agent.XQD_REGISTER_FIFTHPICTURE_CLICK);
        // A null result or an empty path is ignored silently, with no upload and no message.
        GalleryUtil.startShoot(mContext, false, true, file -> {
            if (file != null && !TextUtils.isEmpty(file.getPath())) {
                String filePath = file.getPath();
                // Uploads only the compressed copy; a compression failure shows a toast and no
                // upload happens.
                BitmapUtil.compressImage(mContext, filePath, new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File compressedFile) {
                        uploadFileActually(mContext, compressedFile.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppToast.showShortText(mContext, "图片压缩失败");
                    }
                });
            }
        });
    }

    /**
     * 相册选取
     */
    private void photoAlbum() {
        MobAgentUtils.addAgent(mContext, V8800Agent.XQD_REGISTER_FIFTHPICTURE_CLICK);
        // Only the first selected file is used, and a null or empty list or a null first entry is
        // ignored.
        GalleryUtil.startGalleryForImage(mContext, "注册流程上传头像", true, 0, albumFiles -> {
            if (albumFiles != null && albumFiles.size() > 0 && albumFiles.get(0) != null) {
                AlbumFile albumFile = albumFiles.get(0);
                String photoPath = albumFile.getPath();
                BitmapUtil.compressImage(mContext, photoPath, new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File compressedFile) {
                        uploadFileActually(mContext, compressedFile.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppToast.showShortText(mContext, "图片压缩失败");
                    }
                });

            }
        });
    }

    /**
     * 提交头像信息
     */
    private void submitAvatarInfo() {
        // Needed because the next button is never disabled, only greyed out.
        if (TextUtils.isEmpty(avatarUrl)) {
            AppToast.showShortText(mContext, "请先上传头像");
            return;
        }
        updateUserInfo(mContext, avatarUrl);
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo(Context mContext, String avatar) {
        ProgressDialog.show(mContext, false, "提交中...");
        Map<String, String> params = new HashMap<>();
        // Only the avatar field is sent, carrying the URL returned by the upload, not a local
        // path.
        params.put("avatar", avatar);

        RetrofitManager.getRetrofit()
                .create(ILoginApi.class)
                .editUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        ProgressDialog.cancel();
                        // The avatar is persisted locally only after the server accepts the edit,
                        // so a failed request leaves the stored value unchanged.
                        UserConfig.getInstance().setString("AVATAR", avatar);
                        /**完成注册奖励任务*/
                        TaskGuideManager.getInstance().completeRegisterRewardTask(mContext, 168);
                        /**跳转*/
                        ARouter.getInstance().build("/login/LoginPerfectInfoV8800Activity").navigation();
                    }
                }, new ThrowableConsumer(mContext) {
                    // Cancels the dialog on every error, but shows the message only when type is
                    // positive. It returns true in exactly the cases where it showed the message.
                    @Override
                    public boolean onErrorAll(int type, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (type > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return type > 0;
                    }
                });
    }

    /**
     * 真正上传文件
     *
     * @param liveTO 文件路径
     */
    private void uploadFileActually(Context mContext, String liveTO) {
        // Both upload callbacks cancel this dialog, so it closes on either outcome.
        ProgressDialog.show(mContext, true, "头像上传中...");
        UploadFileManager.Builder builder = new UploadFileManager.Builder();
        UploadFileManager sUploadFileManager = builder.build();
        sUploadFileManager.uploadAvatar(mContext, liveTO, new OnProgressImpl() {
            @Override
            public void onCompleted(Object o) {
                super.onCompleted(o);
                ProgressDialog.cancel();
                // Assumes the completion object is an UploadFileResponseBean; its base URL becomes
                // the value later submitted by updateUserInfo.
                UploadFileResponseBean instant = (UploadFileResponseBean) o;
                avatarUrl = instant.getBaseUrl();
                GlideMediaUtil.loadIcon(mContext, avatarUrl, uploadIconIv);
                // Turns the next button orange now that avatarUrl holds a URL.
                checkAvatarStatus();
            }

            @Override
            public void onError(Throwable throwable) {
                // avatarUrl is left untouched on failure, so an earlier successful upload can
                // still be submitted.
                super.onError(throwable);
                ProgressDialog.cancel();
                AppToast.showShortText(mContext, "头像上传失败");
            }
        });
    }

}
