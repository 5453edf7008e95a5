/*
 * Gathers log files from the app's external files directory and uploads them through
 * AliyunManager, and warms the gift animation cache. Each upload entry point runs its scanning on
 * the computeIO executor, picks files by a name rule, and hands the list to uploadLogFileInternal.
 * That method deletes each file whose upload reported no error and posts a success toast to the
 * main thread only when none failed. uploadLogFile also starts uploadNativeLogFile, which a static
 * flag keeps from running twice at once.
 */
package com.eltaria.live.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.WorkerThread;

import android.text.TextUtils;

import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.Gift;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.AppToast;
import com.eltaria.util.FileUtil;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.api.IChatApi;
import com.tencent.bean.GiftAboutInfo;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LiveUtil {

    private static final String TAG = "LiveUtil";

    /**
     * Formats the current day as eight digits, giving the suffix of the day's IM log file name.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

    /**
     * 上传当天的 IM SDK 日志文件
     */
    public static void uploadImLogFile(Context context) {
        // File checks and the upload run off the caller's thread, so this returns at once and
        // reports nothing back.
        AppExecutors.getInstance().computeIO().execute(new Runnable() {
            @Override
            public void run() {
                // getExternalFilesDir can return null when external storage is unavailable, so
                // that is checked before exists().
                File outputDir = context.getExternalFilesDir("Log");

                if (outputDir == null || !outputDir.exists()) {
                    return;
                }
                String logSuffix = sdf.format(new Date());

                // Only today's file is sent; logs from earlier days in the same folder are
                // ignored.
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
        // Scans the top level of the external files directory only; subfolders such as Log are
        // left to uploadNativeLogFile.
        AppExecutors.getInstance().computeIO().execute(new Runnable() {
            @Override
            public void run() {
                File outputDir = context.getExternalFilesDir(null);
                File[] childFiles = outputDir == null ? null : outputDir.listFiles();
                List<File> newFiles = new ArrayList<>();

                if (childFiles != null && childFiles.length > 0) {
                    for (File childFile : childFiles) {
                        String fileName = childFile.getName();
                        Log.d(TAG, "fileName: " + fileName + " childFiles size: " + childFiles.length);
                        if (childFile.isFile() && fileName.contains("agorasdk")) {
                            // Renames the file in place so the uploaded name carries user and live
                            // ids: uid 123, liveId 456 and file N give 123_456_N; the renamed file
                            // is what gets uploaded and later deleted.
                            File newFile = new File(childFile.getParentFile().getPath(), UserConfig.getInstance().getUid() + "_" + liveId + "_" + fileName);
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

        // Runs on the calling thread right after the task above is queued; it queues its own task,
        // so the two scans can run at the same time.
        uploadNativeLogFile(context);
    }

    /**
     * 上传美摄 SDK 日志文件: like uploadLogFile, but for the files whose name contains "meicam".
     */
    public static void uploadMeicamLogFile(Context context, String liveId) {
        AppExecutors.getInstance().computeIO().execute(new Runnable() {
            @Override
            public void run() {
                File outputDir = context.getExternalFilesDir(null);
                File[] childFiles = outputDir == null ? null : outputDir.listFiles();
                List<File> newFiles = new ArrayList<>();

                if (childFiles != null && childFiles.length > 0) {
                    for (File childFile : childFiles) {
                        String fileName = childFile.getName();
                        // The match ignores case here, unlike the case-sensitive match in
                        // uploadLogFile.
                        if (childFile.isFile() && fileName.toLowerCase().contains("meicam")) {
                            File newFile = new File(childFile.getParentFile().getPath(), UserConfig.getInstance().getUid() + "_" + liveId + "_" + fileName);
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
    }

    /**
     * 缓存直播礼物动画: fetches the live gift list (source 3, as the live gift panels ask for it)
     * and has SVGAParser fetch each gift's animation, which leaves the file in its cache.
     */
    public static void cacheGiftAnimFileList(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", 3);
        // The request runs on the io scheduler and delivers the result on the main thread; request
        // failures go to the ThrowableConsumer.
        RetrofitManager.getRetrofit().create(IChatApi.class).getGiftList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftAboutInfo>(context) {
                    @Override
                    public void onSuccess(GiftAboutInfo data) throws Exception {
                        if (data == null || data.getList() == null) {
                            return;
                        }
                        SVGAParser parser = new SVGAParser(context.getApplicationContext());
                        for (Gift gift : data.getList()) {
                            String animation = gift.getAnimation();
                            // Skips empty entries and any value not starting with "http", which
                            // lets both http and https links through.
                            if (TextUtils.isEmpty(animation) || !animation.startsWith("http")) {
                                continue;
                            }
                            // The URL constructor can throw on a malformed link; catching it per
                            // gift keeps one bad entry from stopping the rest of the loop.
                            try {
                                parser.decodeFromURL(new URL(animation), new SVGAParser.ParseCompletion() {
                                    @Override
                                    public void onComplete(SVGAVideoEntity videoItem) {
                                    }

                                    @Override
                                    public void onError() {
                                        Log.d(TAG, "cache gift anim failed: " + animation);
                                    }
                                });
                            } catch (Exception e) {
                                Log.d(TAG, "bad gift anim url: " + animation);
                            }
                        }
                    }
                }, new ThrowableConsumer(context) {
                });
    }

    /**
     * Uploads each file in turn, collecting the ones whose listener reports an error; the later
     * steps rely on failedFiles being filled by the time the loop ends.
     */
    @WorkerThread
    private static void uploadLogFileInternal(Context context, List<File> newFiles) {
        final List<File> failedFiles = new ArrayList<>();
        for (File newFile : newFiles) {
            Log.d(TAG, "new filePath: " + newFile.getPath() + " newFilesSize: " + newFiles.size());
            // The empty HashMap is passed as the last argument for every file.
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
                    failedFiles.add(newFile);
                    Log.d(TAG, "aliyun upload failed: " + newFile.getPath(), throwable);
                }
            }, new HashMap<>());
        }

        // Deletes only the files not marked failed, so a failed file stays on disk and can be sent
        // on a later call.
        for (File newFile : newFiles) {
            if (!failedFiles.contains(newFile)) {
                FileUtil.deleteFile(newFile);
            }
        }

        // One failure in the batch suppresses the toast, even if the other files went through.
        if (!failedFiles.isEmpty()) {
            return;
        }

        // This method runs on a worker thread, so the toast is posted to the main looper to be
        // shown.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppToast.showCustomText1(context, "提交成功");
            }
        });
    }


    /**
     * True while a native log upload task is queued or running; a call made in that time returns
     * without doing anything.
     */
    private static boolean nativeLogUploading = false;

    public static void uploadNativeLogFile(Context context) {
        if (nativeLogUploading) {
            return;
        }

        // Set before the task is queued so that a second call made at once sees it, and cleared on
        // both ways out of the task.
        nativeLogUploading = true;
        AppExecutors.getInstance().computeIO().execute(new Runnable() {
            @Override
            public void run() {
                File outputDir = context.getExternalFilesDir("Log");
                if (outputDir == null || !outputDir.exists()) {
                    nativeLogUploading = false;
                    return;
                }

                File[] childFiles = outputDir.listFiles();
                List<File> newFiles = new ArrayList<>();

                if (childFiles != null && childFiles.length > 0) {
                    for (File childFile : childFiles) {
                        String fileName = childFile.getName();
                        // Files are matched by the "xqd" prefix and uploaded under their own
                        // names, without the uid and live id renaming.
                        if (childFile.isFile() && fileName.startsWith("xqd")) {
                            newFiles.add(childFile);
                        }
                    }

                    if (newFiles.size() > 0) {
                        uploadLogFileInternal(context, newFiles);
                    }
                }

                // Cleared after the upload returns, so the next call can start a new scan.
                nativeLogUploading = false;
            }
        });

    }
}
