/*
 * Delivers download and upload progress events to an OnProgressListener on the main thread. A
 * sender sets what to LOADING, FAILED or SUCCESS and obj to a ProgressContainer that pairs the
 * listener with a payload; the callback unpacks it and calls onProgress, onError or onCompleted.
 */
package com.eltaria.net.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * 主线程处理进度和回调
 */
public class ProgressHandler extends Handler {

    public static final int LOADING = 0;
    public static final int FAILED = 2;
    public static final int SUCCESS = 3;

    public ProgressHandler() {
        super(Looper.getMainLooper(), new Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.obj == null || !(msg.obj instanceof ProgressContainer)) {
                    // Returning false passes the message on to Handler.handleMessage, which this
                    // class does not override.
                    return false;
                }
                ProgressContainer holder = (ProgressContainer) msg.obj;
                if (holder.progressListener == null) return false;
                switch (msg.what) {
                    case SUCCESS:
                        holder.progressListener.onCompleted("success");
                        break;
                    case FAILED: //下载或上传错误
                        // The payload must be a Throwable here, or the cast fails on the main
                        // thread.
                        holder.progressListener.onError((Throwable) holder.obj);
                        break;
                    case LOADING: //更新进度
                        // A LOADING message without a ProgressInfo payload still returns true, so
                        // it counts as handled.
                        if (holder.obj != null && holder.obj instanceof ProgressInfo) {
                            ProgressInfo percent = (ProgressInfo) holder.obj;
                            Log.d("FileRequestBody", "onProgress: " + percent.getProgress());
                            holder.progressListener.onProgress(percent.getProgress(), percent.getFileSize(),percent.getSpeed());
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * For SUCCESS the payload is ignored and the listener receives the string success.
     */
    public static class ProgressContainer {

        public ProgressContainer(Object o, OnProgressListener progressListener) {
            this.obj = o;
            this.progressListener = progressListener;
        }

        public Object obj; //载体
        public OnProgressListener progressListener;//下载或上传进度监听
    }
}
