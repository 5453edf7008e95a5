package com.cyteno.media.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * File locations and copies for the media picker.
 */
public class FileUtil {
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** WeChat's picture folder; files under it are grouped as one album. */
    public static final String WX_ROOT_PATH = ROOT + "/tencent/micromsg/weixin";
    /** The app's own folder on shared storage. */
    public static final String APP_ROOT_PATH = ROOT + "/xqd";
    /** The camera folder. */
    public static final String DCIM_ROOT_PATH = ROOT + "/DCIM/Camera";

    private static final Random RANDOM = new Random();

    /** App cache directory, created when missing. */
    public static File getCacheDir(Context context) {
        File dir = context.getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** /sdcard/Android/media/包名/dir, created when missing (the media root itself for an empty dir). */
    public static File getExternalMediaDirs(Context context, String dir) {
        File[] roots = context.getExternalMediaDirs();
        File root = roots != null && roots.length > 0 && roots[0] != null ? roots[0] : context.getFilesDir();
        File file = TextUtils.isEmpty(dir) ? root : new File(root, dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /** A new, not yet existing file in dir named prefix_time_random + postfix (postfix keeps its dot). */
    public static File getRandomNewFile(File dir, String prefix, String postfix) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        File file;
        do {
            file = new File(dir, prefix + "_" + time + "_" + RANDOM.nextInt(10000) + postfix);
        } while (file.exists());
        return file;
    }

    /** A content path as is, a file path as a file:// Uri. */
    public static Uri getUriFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return Uri.EMPTY;
        }
        if (path.startsWith("content://") || path.startsWith("file://") || path.startsWith("http")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }

    /** Copies src to dst on a background thread, then calls callback on the main thread. */
    public static void copy(final String src, final String dst, final Callback callback) {
        new Thread(() -> {
            copyFile(src, dst);
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(callback::onComplete);
            }
        }, "media-copy").start();
    }

    private static boolean copyFile(String src, String dst) {
        File out = new File(dst);
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
