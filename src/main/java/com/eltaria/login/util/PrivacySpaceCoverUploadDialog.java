package com.eltaria.login.util;

import android.content.Context;

import com.cyteno.media.GalleryUtil;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.bean.AlbumFile;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.upload.OnUploadListener;
import com.eltaria.net.upload.UploadFileManager;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a new cover picture for the companion private space: album or camera, then the picture is
 * uploaded and the listener gets its url (the page then shows it and saves it as the cover).
 */
public class PrivacySpaceCoverUploadDialog {

    public interface OnCoverUploadListener {
        void onCoverUploaded(String url);
    }

    private OnCoverUploadListener listener;

    public static PrivacySpaceCoverUploadDialog newInstance() {
        return new PrivacySpaceCoverUploadDialog();
    }

    public PrivacySpaceCoverUploadDialog addListener(OnCoverUploadListener listener) {
        this.listener = listener;
        return this;
    }

    public void showUploadDialog(Context context) {
        DialogUtil.showLoginUpLoadAvatarTypeDialog(context, new DialogUtil.OnUpLoadAvatarListener() {
            @Override
            public void onUpLoadAlbum() {
                GalleryUtil.startGalleryForImage(context, "私密空间背景", true, 0, (List<AlbumFile> albumFiles) -> {
                    if (albumFiles != null && albumFiles.size() > 0 && albumFiles.get(0) != null) {
                        upload(context, albumFiles.get(0));
                    }
                });
            }

            @Override
            public void onUpLoadCamera() {
                GalleryUtil.startShoot(context, false, true, albumFile -> {
                    if (albumFile != null) {
                        upload(context, albumFile);
                    }
                });
            }
        });
    }

    private void upload(Context context, AlbumFile file) {
        ArrayList<AlbumFile> files = new ArrayList<>();
        files.add(file);
        ProgressDialog.show(context, true, "上传中...");
        new UploadFileManager.Builder().build().uploadMultiFiles(files, new OnUploadListener() {
            @Override
            public void onSuccess(List<UploadFileResponseBean> uploaded) {
                ProgressDialog.cancel();
                if (uploaded != null && !uploaded.isEmpty() && listener != null) {
                    listener.onCoverUploaded(uploaded.get(0).getBaseUrl());
                }
            }

            @Override
            public void onFail(List<UploadFileResponseBean> managedEntities) {
                ProgressDialog.cancel();
                AppToast.showShortText(context, "上传失败");
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }
}
