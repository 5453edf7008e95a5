package com.eltaria.live.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.AppToast;
import com.eltaria.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LiveUtil {

    private static final String TAG = "LiveUtil";

    /**
     * SimpleDateFormat is not thread-safe; here it is only used from background tasks in this
     * class.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

    /**
     * 上传当天的 IM SDK 日志文件
     */
    public static void uploadImLogFile(Context context) {
        AppExecutors.getInstance().computeIO().execute(new Runnable() {
            @Override
            public void run() {
                // getExternalFilesDir can return null when external storage is unavailable, and
                // exists() would then throw.
                File outputDir = context.getExternalFilesDir("Log");

                if (!outputDir.exists()) {
                    return;
                }
                String logSuffix = sdf.format(new Date());

                // Only today's IM log is sent; the file name carries the yyyyMMdd date, e.g.
                // imsdk_C_20240101.xlog.
                File imLogFile = new File(outputDir, "tencent/imsdk/imsdk_C_" + logSuffix + ".xlog");
                if (!imLogFile.exists()) {
                    return;
                }
                List<File> files = new ArrayList<>();
                files.add(imLogFile);
                uploadLogFileInternal(context, files);
            }
        });
    }


    /**
     * 上传日志文件
     */
    public static void uploadLogFile(Context context, String liveId) {
        AppExecutors.getInstance().computeIO().execute(new Runnable() {
            @Override
            public void run() {
                File outputDir = context.getExternalFilesDir(null);
                File[] childFiles = outputDir.listFiles();
                List<File> newFiles = new ArrayList<>();

                if (childFiles != null && childFiles.length > 0) {
                    for (File childFile : childFiles) {
                        String fileName = childFile.getName();
                        Log.d(TAG, "fileName: " + fileName + " childFiles size: " + childFiles.length);
                        if (childFile.isFile() && fileName.contains("agorasdk")) {
                            File newFile = new File(childFile.getParentFile().getPath(), UserConfig.getInstance().getUid() + "_" + liveId + "_" + fileName);
                            // The rename result is ignored; if it fails the new path does not
                            // exist and that upload is given nothing to read.
                            childFile.renameTo(newFile);
                            newFiles.add(newFile);
                        }
                    }
                    if (newFiles.size() > 0) {
                        uploadLogFileInternal(context, newFiles);
                    }
                }
            }
        });

        uploadNativeLogFile(context);
    }

    @WorkerThread
    private static void uploadLogFileInternal(Context context, List<File> newFiles) {
        for (File newFile : newFiles) {
            Log.d(TAG, "new filePath: " + newFile.getPath() + " newFilesSize: " + newFiles.size());
            AliyunManager.getInstance().resumableUploadSync(newFile.getPath(), new OnProgressListener() {
                @Override
                public void onProgress(int currentStep, long currentSize, long totalSize) {

                }

                @Override
                public void onCompleted(Object result) {
                    Log.d(TAG, "aliyun upload success: " + result.toString());
                }

                @Override
                public void onError(Throwable throwable) {

                }
            }, new HashMap<>());
        }

        for (File newFile : newFiles) {
            FileUtil.deleteFile(newFile);
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppToast.showCustomText1(context, "提交成功");
            }
        });
    }


    /**
     * Plain static flag, read on the caller's thread and cleared on the IO thread; it only blocks
     * repeat calls made while a run is in progress.
     */
    private static boolean nativeLogUploading = false;

    public static void uploadNativeLogFile(Context context) {
        if (nativeLogUploading) {
            return;
        }

        nativeLogUploading = true;
        AppExecutors.getInstance().computeIO().execute(new Runnable() {
            @Override
            public void run() {
                File outputDir = context.getExternalFilesDir("Log");
                if (!outputDir.exists()) {
                    nativeLogUploading = false;
                    return;
                }

                File[] childFiles = outputDir.listFiles();
                List<File> newFiles = new ArrayList<>();

                if (childFiles != null && childFiles.length > 0) {
                    for (File childFile : childFiles) {
                        String fileName = childFile.getName();
                        // Only files named with the xqd prefix count as native logs; subfolders
                        // such as the IM logs are skipped.
                        if (childFile.isFile() && fileName.startsWith("xqd")) {
                            newFiles.add(childFile);
                        }
                    }

                    if (newFiles.size() > 0) {
                        uploadLogFileInternal(context, newFiles);
                    }
                }

                nativeLogUploading = false;
            }
        });

    }
}
