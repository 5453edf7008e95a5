/*
 * Starts downloads of message images and video thumbnails to a local path through the IM SDK's
 * MessageCenter. Each method fills a DownloadParam and passes two callbacks: a progress callback
 * that wraps a value callback, and a completion callback that wraps the caller's V2TIMCallback.
 * Each override calls super first and then logs the result.
 */
package com.tencent.qcloud.tim.uikit.component.immedia;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.message.DownloadParam;
import com.tencent.imsdk.message.DownloadProgressInfo;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.MessageCenter;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.eltaria.util.log.LogUtil;

public class MediaDownloader {
    /**
     * Downloads the file at imageUrl to path. Only the URL and the save path are set, with no UUID
     * or business ID.
     */
    public static void loadImage(final String imageUrl, final String path, V2TIMCallback callback) {
        DownloadParam downloadParam = new DownloadParam();
        downloadParam.setDownloadUrl(imageUrl);
        downloadParam.setFileSavePath(path);

        // Progress results go to this value callback, whose handlers do nothing.
        V2TIMValueCallback v2TIMValueCallback = new V2TIMValueCallback<DownloadProgressInfo>() {

            @Override
            public void onSuccess(DownloadProgressInfo downloadProgressInfo) {

            }

            @Override
            public void onError(int i, String s) {

            }
        };

        // Wraps the value callback; its fail override also logs the error code and message.
        IMCallback<DownloadProgressInfo> imCallback = new IMCallback<DownloadProgressInfo>(v2TIMValueCallback) {
            @Override
            public void fail(int errorCode, String errorMsg) {
                super.fail(errorCode, errorMsg);
                LogUtil.d("code:" + errorCode + ",desc:" + errorMsg);
            }

            @Override
            public void success(DownloadProgressInfo downloadProgressInfo) {
                super.success(downloadProgressInfo);
            }
        };


        // The third argument is the completion callback, which wraps the caller's callback and
        // logs the outcome with the URL and path.
        MessageCenter.getInstance().downloadMessageElement(downloadParam, imCallback,
                new IMCallback(callback) {
                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        super.fail(errorCode, errorMsg);
                        LogUtil.d("code:" + errorCode + ",desc:" + errorMsg);
                    }

                    @Override
                    public void success(Object o) {
                        super.success(o);
                        LogUtil.d("success: imageurl:" + imageUrl + " ,path:" + path);
                    }
                });
    }

    /**
     * Downloads a video thumbnail to path. Besides the URL, the request carries the uuid, the
     * video-thumbnail UUID type and the given business ID.
     */
    public static void loadSnapshot(final String snapshotUrl,
                                    int type, String uuid, int trusteeshipByTUIKitDirect, final String path, V2TIMCallback callback) {

        DownloadParam param = new DownloadParam();
        param.setDownloadUrl(snapshotUrl);
        param.setUuid(uuid);
        param.setUuidType(MessageBaseElement.UUID_TYPE_VIDEO_THUMB);
        param.setBusinessID(trusteeshipByTUIKitDirect);
        param.setFileSavePath(path);


        // Progress callback: it logs errors, and its success handler does nothing.
        V2TIMValueCallback v2TIMValueCallback = new V2TIMValueCallback<DownloadProgressInfo>() {

            @Override
            public void onError(int i, String s) {
                LogUtil.d("code:" + i + ",desc:" + s);

            }

            @Override
            public void onSuccess(DownloadProgressInfo downloadProgressInfo) {

            }
        };
        IMCallback<DownloadProgressInfo> imCallback = new IMCallback<DownloadProgressInfo>(v2TIMValueCallback) {
            @Override
            public void fail(int errorCode, String errorMsg) {
                super.fail(errorCode, errorMsg);
            }

            @Override
            public void success(DownloadProgressInfo downloadProgressInfo) {
                super.success(downloadProgressInfo);
            }
        };


        // Completion callback that wraps the caller's callback and logs failures, or the URL and
        // path on success.
        MessageCenter.getInstance().downloadMessageElement(param, imCallback, new IMCallback(callback) {
            @Override
            public void fail(int errorCode, String errorMsg) {
                super.fail(errorCode, errorMsg);
                LogUtil.d("code:" + errorCode + ",desc:" + errorMsg);
            }

            @Override
            public void success(Object o) {
                super.success(o);
                LogUtil.d("success: snapshotUrl:" + snapshotUrl + " ,path:" + path);

            }
        });
    }

}
