// Stand-in for the Tencent IM SDK (V2TIM, com.tencent.imsdk); a local, in-memory IM service with no network.
package com.tencent.imsdk.message;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.common.IMCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

/**
 * The stand-in has no media server: a download succeeds when the URL names a local file
 * (a plain path or a file: URL), which is copied to the save path; anything else fails.
 */
public class MessageCenter {
    private static final MessageCenter INSTANCE = new MessageCenter();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    public void downloadMessageElement(DownloadParam param, IMCallback<DownloadProgressInfo> progressCallback, IMCallback callback) {
        new Thread(() -> {
            File source = localFile(param == null ? null : param.getDownloadUrl());
            if (source == null || !source.isFile() || param.getFileSavePath() == null) {
                post(() -> {
                    if (callback != null) {
                        callback.fail(6017, "no local file for " + (param == null ? null : param.getDownloadUrl()));
                    }
                });
                return;
            }
            File target = new File(param.getFileSavePath());
            try {
                if (!source.getCanonicalPath().equals(target.getCanonicalPath())) {
                    if (target.getParentFile() != null) {
                        target.getParentFile().mkdirs();
                    }
                    try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                }
            } catch (Exception e) {
                post(() -> {
                    if (callback != null) {
                        callback.fail(6004, String.valueOf(e.getMessage()));
                    }
                });
                return;
            }
            final long size = target.length();
            post(() -> {
                if (progressCallback != null) {
                    progressCallback.success(new DownloadProgressInfo(size, size));
                }
                if (callback != null) {
                    callback.success(null);
                }
            });
        }).start();
    }

    private static File localFile(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            if (url.startsWith("file:")) {
                return new File(URI.create(url));
            }
        } catch (Exception e) {
            return null;
        }
        return url.contains("://") ? null : new File(url);
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
