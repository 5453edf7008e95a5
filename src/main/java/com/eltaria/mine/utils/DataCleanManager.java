package com.eltaria.mine.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.eltaria.util.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * 缓存大小的统计与清理：应用缓存目录、从 app 下载到媒体目录的图片/音视频（只算 30 天前的）、
 * 以及 IM 下载的旧文件。
 * <p>
 * 媒体类型码与 ClearCacheActivity 一致：1 图片，2 视频，4 音频。
 */
public class DataCleanManager {

    /** 下载文件保留的天数，更早的才算可清理 */
    private static final long KEEP_MILLIS = 30L * 24 * 60 * 60 * 1000;

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 4;

    /**
     * 缓存总大小（内部缓存 + 外部缓存），格式化后的文字，如 "12.35MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        return getFormatSize(getTotalCacheNumSize(context));
    }

    /**
     * 缓存总字节数（内部缓存 + 外部缓存）
     */
    public static long getTotalCacheNumSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return cacheSize;
    }

    /**
     * 清除内部缓存与外部缓存目录下的全部文件
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 某一类型（1 图片，2 视频，4 音频）30 天前下载的文件总字节数
     */
    public static long getDay30SizeFromType(Context context, int type) {
        long before = System.currentTimeMillis() - KEEP_MILLIS;
        long size = 0;
        for (File dir : mediaDirs(context, type)) {
            size += getOldFilesSize(dir, before);
        }
        return size;
    }

    /**
     * 删除某一类型（1 图片，2 视频，4 音频）30 天前下载的文件
     */
    public static void deleteDay30FilesFromType(Context context, int type) throws IOException {
        long before = System.currentTimeMillis() - KEEP_MILLIS;
        for (File dir : mediaDirs(context, type)) {
            deleteOldFiles(dir, before);
        }
    }

    /**
     * 删除 IM 下载目录（语音、视频、图片）里 30 天前的文件
     */
    public static void deleteAllOldImFiles() {
        long before = System.currentTimeMillis() - KEEP_MILLIS;
        String[] dirs = new String[]{
                TUIKitConstants.RECORD_DOWNLOAD_DIR,
                TUIKitConstants.VIDEO_DOWNLOAD_DIR,
                TUIKitConstants.IMAGE_DOWNLOAD_DIR,
                TUIKitConstants.IMAGE_THUMB_DIR,
                TUIKitConstants.IMAGE_LARGE_DIR};
        for (String dir : dirs) {
            // MEDIA_DIR is null when the IM kit has no context yet; the paths then start with "null".
            if (TextUtils.isEmpty(dir) || dir.startsWith("null")) {
                continue;
            }
            deleteOldFiles(new File(dir), before);
        }
    }

    /**
     * 字节数格式化：不足 1KB 显示 Byte，其余保留两位小数加 KB/MB/GB/TB
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return (long) size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * 各类型的下载目录（/sdcard/Android/media/包名/ 下，与保存下载文件处用的目录名一致）
     */
    private static File[] mediaDirs(Context context, int type) {
        String[] names;
        switch (type) {
            case TYPE_IMAGE:
                names = new String[]{FileUtil.IMAGE, "Image"};
                break;
            case TYPE_VIDEO:
                names = new String[]{FileUtil.VIDEO, "Video"};
                break;
            case TYPE_AUDIO:
                names = new String[]{FileUtil.SOUND, "audio"};
                break;
            default:
                return new File[0];
        }
        File[] roots = context.getExternalMediaDirs();
        if (roots == null || roots.length == 0 || roots[0] == null) {
            return new File[0];
        }
        File[] dirs = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            dirs[i] = new File(roots[0], names[i]);
        }
        return dirs;
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static long getOldFilesSize(File file, long before) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.lastModified() < before ? file.length() : 0;
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getOldFilesSize(f, before);
            }
        }
        return size;
    }

    private static void deleteOldFiles(File file, long before) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            if (file.lastModified() < before) {
                file.delete();
            }
            return;
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteOldFiles(f, before);
            }
        }
    }

    /**
     * 删除目录下的全部内容，目录本身保留
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteDir(f);
            }
            f.delete();
        }
    }
}
