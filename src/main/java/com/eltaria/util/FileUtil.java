/*
 * Static helpers for the app's file handling: naming a folder from its path, finding and creating
 * app-specific internal, external, cache and media directories, building timestamped or fixed file
 * names, and saving, copying, deleting and listing files in the gallery. The directory getters
 * create missing folders with mkdirs before returning them, so callers can write straight into the
 * result. Timestamped names come from one shared formatter, which both getNewFile and
 * getSDcardDCIMFile rely on. Stream failures are only printed, except in copyFile, which returns a
 * boolean.
 */
package com.eltaria.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {

    public static final String DIR_NAME = "Xqd";
    public static final String CAMERA = "camera";

    //从h5传过来的标识符
    public static final String FROM_H5 = "fromJs";
    /**
     * 图片文件目录
     */
    public static final String IMAGE = "image";
    /**
     * 视频文件目录
     */
    public static final String VIDEO = "video";
    /**
     * 声音文件目录
     */
    public static final String SOUND = "sound";
    /**
     * 用于裁剪的文件目录
     */
    public static final String CROP = "crop";
    /**
     * 用于压缩的文件目录
     */
    public static final String COMPRESS = "compress";
    /**
     * 用于图片地址的文件目录
     */
    public static final String ADDRESS = "address";

    public static final String OLDPHOTO = "oldPhoto";
    public static final String OLDPHOTO_COLOURIZED = "colorized";
    public static final String OLDPHOTO_REPAIRED = "repaired";

    //加完水印文件存放
    public static final String WATER_FILE = "water_file";

    public static final String APP_ROOT_NAME = "闲趣岛";
    /**
     * This is evaluated once when the class loads, and DIR_NAME is lowercased, so the folder
     * checked is "xqd" under the external storage root.
     */
    public static final String APP_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DIR_NAME.toLowerCase();

    public static final String WX_ROOT_NAME = "微信";
    public static final String WX_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/micromsg/weixin";

    /**
     * The path is lowercased before each prefix test, and both constants are lowercase after the
     * storage root, so the case of the folder names there does not matter. The app root is tested
     * before WX_ROOT_PATH, and a path under neither returns defaultName.
     */
    public static String getFolderName(String path, String defaultName) {
        if (path.toLowerCase().startsWith(APP_ROOT_PATH)) {
            return APP_ROOT_NAME;
        }
        if (path.toLowerCase().startsWith(WX_ROOT_PATH)) {
            return WX_ROOT_NAME;
        }
        return defaultName;
    }

    /**
     * 创建目录
     */
    private static File createDir(File file) {
        // A null file is returned as null, and an existing file is left untouched.
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * /data/data/包名/files 下的子目录，不存在时创建
     */
    public static File getFileDir(Context context, String subDir) {
        // File(parent, child) still resolves a child that starts with "/" under the parent, so the
        // added slash does not change the resulting path.
        if (!subDir.startsWith("/")) {
            subDir = "/" + subDir;
        }
        File file = new File(context.getFilesDir(), subDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * /data/data/包名/cache 下的子目录，不存在时创建
     */
    public static File getCacheDir(Context context, String subDir) {
        if (!subDir.startsWith("/")) {
            subDir = "/" + subDir;
        }
        File file = new File(context.getCacheDir(), subDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * /sdcard/Android/data/包名/files 下的子目录，不存在时创建
     */
    public static File getExternalFileDir(Context context, String subDir) {
        if (!subDir.startsWith("/")) {
            subDir = "/" + subDir;
        }
        // Unlike the other getters, this one passes the subdirectory to getExternalFilesDir as its
        // type argument instead of joining it with new File.
        File file = context.getExternalFilesDir(subDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * /sdcard/Android/data/包名/cache 下的子目录，不存在时创建
     */
    public static File getExternalCacheDir(Context context, String subDir) {
        if (!subDir.startsWith("/")) {
            subDir = "/" + subDir;
        }
        File file = new File(context.getExternalCacheDir(), subDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
    /**
     * /sdcard/Android/media/包名/ 目录
     */
    public static File getExternalMediaDirs(Context context, String dir) {
        if (TextUtils.isEmpty(dir)) {
            // Index 0 is the primary external volume; an empty or null dir returns that base
            // folder without creating anything.
            return context.getExternalMediaDirs()[0];
        } else {
            return createDir(new File( context.getExternalMediaDirs()[0],dir));
        }
    }

    /**
     * Deletes a file, or recursively the files inside a folder (the folders themselves are kept).
     *
     * @param file file or directory to delete
     */
    public static void deleteFile(File file) {
        if (!file.exists()) {
            return;
        }
        // Recursion reaches files at any depth, so a directory ends up as an empty tree of
        // folders.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()){
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
        }
    }

    /**
     * 自动创建的命名的输出文件
     */
    public static File getNewFile(File dir, String prefix, String postfix) {
        // The name is the prefix, an underscore, the current time and the postfix, so the postfix
        // must carry its own dot, for example ".jpg".
        String fileName = getRandomFileName(prefix, postfix);
        return new File(dir, fileName);
    }
    /**
     * Every call to getRandomFileName shares this formatter, and its pattern yields 17 digits,
     * down to milliseconds.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    /**
     * 生成带时间戳的文件名
     */
    public static String getRandomFileName(String prefix, String postfix) {
        StringBuilder fileName = new StringBuilder();
        fileName.append(prefix).append("_");
        // For example, prefix "Xqd" and postfix ".png" give "Xqd_", then those 17 digits, then
        // ".png". Two calls in the same millisecond with the same prefix and postfix give the same
        // name.
        fileName.append(dateFormat.format(new Date()));
        fileName.append(postfix);
        return fileName.toString();
    }

    public static void saveBitmap(String path, Bitmap bitmap) {
        FileOutputStream fos = null;
        try{
            fos = new FileOutputStream(path);
            // PNG is lossless, so the quality value 100 has no effect. An existing file at path is
            // overwritten, and any failure is only printed, so the caller cannot tell that it
            // happened.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Null is ignored, and a close failure is printed rather than thrown, so this can run in a
     * finally block without hiding an earlier exception.
     */
    public static void close(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** A new timestamped file path in the camera folder (DCIM/Camera) for the given postfix. */
    public static String getSDcardDCIMFile(String postfix) {
        // The Camera folder is created if it is missing, but only a path is returned and no file
        // is written; the name is prefixed with DIR_NAME.
        File dir = createDir(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"));
        return new File(dir, getRandomFileName(DIR_NAME, postfix)).getAbsolutePath();
    }

    /** Copies a file; returns false when the copy fails. */
    public static boolean copyFile(String srcPath, String dstPath) {
        java.io.InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new java.io.FileInputStream(srcPath);
            // FileOutputStream truncates an existing destination, and if a copy fails midway the
            // partly written file remains.
            out = new FileOutputStream(dstPath);
            byte[] buf = new byte[8192];
            int n;
            // Data is copied in 8192-byte chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed whether the copy returned true or false, and close accepts
            // the null left behind when opening failed.
            close(in);
            close(out);
        }
    }

    /** Makes a saved image show in the system gallery. */
    public static void saveImageToSystemAlbum(Context context, String path) {
        // The scan runs asynchronously with no callback, and the type passed is always image/jpeg,
        // whatever the file's real format.
        android.media.MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
    }

    /** Makes a saved video show in the system gallery. */
    public static void saveVideoToSystemAlbum(Context context, String path) {
        android.media.MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"video/mp4"}, null);
    }

    /** A file in dir named prefix_name + postfix, so the same name always maps to the same file. */
    public static File getNewFile(File dir, String prefix, String name, String postfix) {
        // Unlike the three-argument overload, no timestamp is added: prefix "crop", name "42" and
        // postfix ".jpg" give crop_42.jpg.
        return new File(dir, prefix + "_" + name + postfix);
    }

}
