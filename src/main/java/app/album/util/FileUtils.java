/*
 * Static file helpers for album storage. They cover closing streams, copying a file in the
 * background with a main-thread completion callback, creating cache, media and timestamped files,
 * and recursive deletion. copyFile delegates its work to the AppExecutors disk and main-thread
 * executors. createTimestampFile depends on the shared timeFormat. getMediaDirectory builds on
 * ensureDirectory.
 */
package app.album.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.eltaria.util.AppExecutors;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
    /**
     * Fixed paths under external storage, resolved once when the class loads.
     */
    public static final String wechatDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/micromsg";
    public static final String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Xqd";
    public static final String dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    /**
     * Produces a 17-digit stamp running from the year down to milliseconds, which
     * createTimestampFile uses in file names.
     */
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    /**
     * A null argument is a no-op, and a failed close is only printed, never rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制文件
     *
     * @param fromPath 原文件路径+文件名
     * @param toPath   复制后文件路径+文件名
     */
    public static void copyFile(final String fromPath, final String toPath, final CompleteListener listener) {
        if (TextUtils.isEmpty(fromPath)) {
            return;
        }
        File fromFile = new File(fromPath);
        if (!fromFile.exists()) {
            return;
        }
        if (TextUtils.isEmpty(toPath)) {
            return;
        }
        File toFile = new File(toPath);
        // An existing target is never overwritten.
        if (toFile.exists()) {
            return;
        }
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                BufferedInputStream in = null;
                BufferedOutputStream out = null;
                try {
                    in = new BufferedInputStream(new FileInputStream(fromPath));
                    out = new BufferedOutputStream(new FileOutputStream(toPath));
                    byte[] buffer = new byte[1024];
                    int len;
                    // read returns -1 at end of stream, which ends the loop; with a non-empty
                    // buffer it never returns 0.
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    // The listener is called on the main thread only when the loop finished
                    // without an IOException; on failure the error is just printed.
                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onComplete();
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The streams are closed in finally whether the copy succeeded or failed.
                    closeQuietly(in);
                    closeQuietly(out);
                }
            }
        });

    }

    /**
     * Returns the same File it was given, including null. The result of mkdirs is not checked, so
     * the directory may still be missing afterwards.
     */
    public static File ensureDirectory(File directory) {
        if (directory != null && !directory.exists()) { //如果文件不存在则创建一个文件夹
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * 获取缓存目录
     */
    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }

    /**
     * 按文件夹获取目录
     *
     * @param type    目录名称
     */
    public static File getMediaDirectory(Context context, String type) {
        // An empty or null type returns the first external media directory as-is; a non-empty type
        // returns a subdirectory under it, creating it when absent.
        if (TextUtils.isEmpty(type)) {
            return context.getExternalMediaDirs()[0];
        } else {
            return ensureDirectory(new File(context.getExternalMediaDirs()[0], type));
        }
    }

    /**
     * 创建一个以时间命名的文件
     */
    public static File createTimestampFile(File directory, String prefix, String extension) {
        // The extension is appended without adding a dot. For example, prefix "IMG" with ".jpg"
        // yields IMG_ plus the 17-digit stamp plus .jpg. If the file already exists, createNewFile
        // returns false, but the File is still returned.
        File file = new File(directory, prefix + "_" + timeFormat.format(new Date()) + extension);
        try {
            file.createNewFile();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // Null is returned only when creating the file throws an IOException.
            return null;
        }
    }

    /**
     * 递归删除文件夹所有文件
     *
     * @param file 需要删除的文件夹
     * @return 是否删除成功
     */
    public static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return file.delete();
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    deleteRecursively(f); //递归
                }
            }
            return file.delete();
        }
        // Reached only for a path that exists but is neither a regular file nor a directory.
        return false;
    }
}
