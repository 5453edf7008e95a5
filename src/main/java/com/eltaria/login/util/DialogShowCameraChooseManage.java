package com.eltaria.login.util;

import android.content.Context;
import android.text.TextUtils;

import com.cyteno.media.GalleryUtil;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.AlbumFile;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressImpl;
import com.eltaria.net.upload.UploadFileManager;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.log.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import top.zibin.luban.OnCompressListener;

/**
 * Changes the user's avatar: showCameraChooseDialog asks whether to pick from the album or take a
 * photo, compresses the image, uploads it and saves its url as the avatar (updateUserInfo, which
 * callers with an url already in hand use directly). The listener gets the new avatar url once
 * the profile has taken it; a failure only shows the server's message.
 */
public class DialogShowCameraChooseManage {

    public interface OnCameraChooseListener {
        void onCameraChooseListener(String filePath);
    }

    /**
     * The same callback under the name the avatar pages use.
     */
    public interface updateUserHeadSuccessCallback extends OnCameraChooseListener {
        void updateUserHeadCallback(String avatar);

        @Override
        default void onCameraChooseListener(String filePath) {
            updateUserHeadCallback(filePath);
        }
    }

    private OnCameraChooseListener listener;

    public static DialogShowCameraChooseManage newInstance() {
        return new DialogShowCameraChooseManage();
    }

    public DialogShowCameraChooseManage addListener(OnCameraChooseListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * @param pageFrom where the change started, passed on to the gallery
     */
    public void showCameraChooseDialog(Context context, String pageFrom) {
        DialogUtil.showLoginUpLoadAvatarTypeDialog(context, new DialogUtil.OnUpLoadAvatarListener() {
            @Override
            public void onUpLoadAlbum() {
                GalleryUtil.startGalleryForImage(context, pageFrom, true, 0, (List<AlbumFile> albumFiles) -> {
                    if (albumFiles != null && albumFiles.size() > 0 && albumFiles.get(0) != null) {
                        compressAndUpload(context, albumFiles.get(0).getPath());
                    }
                });
            }

            @Override
            public void onUpLoadCamera() {
                GalleryUtil.startShoot(context, false, true, albumFile -> {
                    if (albumFile != null && !TextUtils.isEmpty(albumFile.getPath())) {
                        compressAndUpload(context, albumFile.getPath());
                    }
                });
            }
        });
    }

    private void compressAndUpload(Context context, String imgPath) {
        BitmapUtil.compressImage(context, imgPath, new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                upload(context, file.getAbsolutePath());
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d("压缩失败：" + imgPath);
            }
        });
    }

    private void upload(Context context, String filePath) {
        ProgressDialog.show(context, true, "头像上传中...");
        new UploadFileManager.Builder().build().uploadAvatar(context, filePath, new OnProgressImpl() {
            @Override
            public void onCompleted(Object responseBean) {
                super.onCompleted(responseBean);
                updateUserInfo(context, ((UploadFileResponseBean) responseBean).getBaseUrl());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ProgressDialog.cancel();
            }
        });
    }

    /**
     * Saves avatar (an uploaded picture's url) as the user's avatar.
     */
    public void updateUserInfo(Context context, String avatar) {
        Map<String, String> map = new HashMap<>();
        map.put("avatar", avatar);
        RetrofitManager.getRetrofit().create(ILoginApi.class).editUserInfo(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        ProgressDialog.cancel();
                        UserConfig.getInstance().setString("AVATAR", avatar);
                        AppToast.showCustomText1(context, "头像上传成功");
                        if (listener != null) {
                            listener.onCameraChooseListener(avatar);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        ProgressDialog.cancel();
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMsg);
                        }
                        return errorCode > 0;
                    }
                });
    }
}
