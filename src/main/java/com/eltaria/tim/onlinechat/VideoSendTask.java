/*
 * For one picked video, run writes a thumbnail JPEG into the app's Chat folder, uploads the video
 * and, on success, posts a custom video message through the input layout's message handler. The
 * thumbnail and upload setup run on the thread that calls run. The success work switches to the
 * main thread before touching the dialog or sending the message. The progress dialog is cancelled
 * on failure, or on the main thread after a non-empty success.
 */
package com.eltaria.tim.onlinechat;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.bean.AlbumFile;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.upload.OnUploadListener;
import com.eltaria.net.upload.UploadFileManager;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.BitmapUtil;

import java.util.List;

class VideoSendTask implements Runnable {
    final Uri contentUri;
    final AlbumFile albumFile;
    /**
     * Entries 0 and 1 are read when building the message, so the array needs at least two values.
     */
    final int[] pxSize;
    final OnlineInputLayout layout;

    public VideoSendTask(OnlineInputLayout layout, Uri contentUri, AlbumFile albumFile, int[] pxSize) {
        this.layout = layout;
        this.contentUri = contentUri;
        this.albumFile = albumFile;
        this.pxSize = pxSize;
    }

    @Override
    public void run() {
        // The thumbnail is taken from the file path behind contentUri, and the saved file gets a
        // new name with a Thumbnail prefix and .jpg suffix. The upload sends albumFile, not this
        // thumbnail.
        Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(FileUtil.getPathFromUri(this.contentUri), MediaStore.Video.Thumbnails.MINI_KIND);
        BitmapUtil.saveBitmap(videoThumbnail, com.eltaria.util.FileUtil.getNewFile(com.eltaria.util.FileUtil.getExternalFileDir(layout.getContext(), "Chat"), "Thumbnail", ".jpg"));
        new UploadFileManager().uploadChatVideo(albumFile, new OnUploadListener() {
            @Override
            public void onFail(List<UploadFileResponseBean> list) {
                // On failure the dialog is cancelled directly in the callback, without the
                // main-thread switch used on success.
                ProgressDialog.cancel();
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(List<UploadFileResponseBean> list) {
                // A null or empty result list sends nothing, and the dialog is cancelled only
                // inside the success branch.
                if (list != null && list.size() > 0) {
                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialog.cancel();
                            Log.e("wt", list.get(0).toString());
                            // Only the first upload result is used. Its id, base URL and cover URL
                            // are combined with both pxSize entries and the album file's duration.
                            // If no handler is set, the uploaded result is not sent.
                            if (layout.mMessageHandler != null) {
                                layout.mMessageHandler.sendMessage(MessageInfoUtil.buildCustomVideoMessage(list.get(0).getId(), list.get(0).getBaseUrl(), list.get(0).getCoverUrl(), pxSize[0], pxSize[1], albumFile.getDuration()));
                            }
                        }
                    });
                }
            }
        });
    }
}
