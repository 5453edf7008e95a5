package com.eltaria.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class MediaSC {

    // 被检查的文件
    private File file;

    // 扫描完成回调接口
    private Callback<String> callback;

    // 实现媒体文件扫描的类
    private final MediaScannerConnection msc;

    /**
     * The client callbacks read the file and callback fields at call time, so scan must set them
     * before connect.
     */
    public MediaSC(Context context) {
        msc = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                // 文件扫描服务成功连接后强制执行扫描
                msc.scanFile(file.getAbsolutePath(), "");
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                // 扫描完毕后断开与服务的连接
                msc.disconnect();
                // onScanCompleted runs on a binder or background thread; the callback is posted to
                // the main thread so it can do UI work such as toasts.
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.scanComplete(path);
                        }
                    });
                }
            }
        });
    }

    /**
     * 扫描文件
     *
     * @param file     文件
     * @param callback 结果回调
     */
    public void scan(final File file, final Callback<String> callback) {
        // A null file or callback skips the scan and never connects, so no callback ever fires.
        if (file == null) { return; }
        if (callback == null) { return; }
        MediaSC.this.file = file;
        MediaSC.this.callback = callback;
        msc.connect();
    }

    //结果回调接口
    public interface Callback<T> {

        /**
         * 扫描完成
         *
         * @param path 文件path
         */
        void scanComplete(String path);

    }

}
