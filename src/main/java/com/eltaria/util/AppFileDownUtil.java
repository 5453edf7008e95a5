/*
 * Fetches a zip of font files, unpacks it under the app's external files directory and passes each
 * unpacked file to FontUtil.loadFontFile, reporting through Callback. downFontFile works on the
 * computeIO pool: it removes a "font" folder, sends a HEAD request and compares the server ETag
 * with the hex MD5 of the local zip; a mismatch forces downFile, while a match, an absent ETag, a
 * non-200 status or an IOException go to checkFile. downFile unzips and loads fonts when
 * RetrofitManagerUD reports completion. The static isDowning flag, set while a download runs,
 * makes downFontFile ignore new calls.
 */
package com.eltaria.util;

import android.text.TextUtils;
import android.util.Log;

import com.eltaria.base.common.APPConfigs;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.progress.OnProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 字体文件下载管理
 */
public class AppFileDownUtil {
    /**
     * 存储文件根目录
     */
    private static File rootFile = APPConfigs.getInstance().getAppContext().getExternalFilesDir(null);

    /**
     * True from the start of downFile until its listener's onCompleted or onError runs; while
     * true, downFontFile logs and returns without ever calling the callback.
     */
    private static boolean isDowning = false;

    /**
     * onSuccess receives the unzip directory whose files were loaded; onFailure receives a short
     * message, one text for a failed download and another for a failed unzip.
     */
    public interface Callback {
        void onSuccess(File file);

        void onFailure(String msg);
    }

    /**
     * etag byte[]转String
     */
    private static String byteToHexString(byte[] bytes) {
        // Turns a 16-byte MD5 digest into 32 lowercase hex characters, high nibble first; it reads
        // exactly 16 bytes, and its only caller passes MessageDigest output. Example: byte -91
        // widens to 0xFFFFFFA5, the unsigned shift gives 0x0FFFFFFA and the mask 15 keeps 0xA, so
        // the pair is "a5"; the mask strips the sign-extended bits.
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] chars = new char[32];
        int charIndex = 0;

        for (int byteIndex = 0; byteIndex < 16; ++byteIndex) {
            byte value = bytes[byteIndex];
            chars[charIndex++] = hexDigits[value >>> 4 & 15];
            chars[charIndex++] = hexDigits[value & 15];
        }

        String hex = new String(chars);
        return hex;
    }

    /**
     * file is the unzip directory and downFile the zip path; a missing, zero-length or
     * non-directory target leads straight to a download.
     */
    private static void checkFile(String url, File downFile, File file, String unzipDirName, final AppFileDownUtil.Callback callback) {
        if (!file.exists() || !(file.length() > 0L) || !file.isDirectory()) {
            downFile(url, downFile, unzipDirName, callback);
        } else {
            // listFiles returns null on an I/O error; null or an empty folder also leads to a
            // download, so an existing but emptied folder is fetched again.
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                File[] fontFiles = files;
                int count = files.length;

                // Every top-level entry, including any subfolder, is handed to loadFontFile.
                for (int index = 0; index < count; ++index) {
                    File fontFile = fontFiles[index];
                    FontUtil.getInstance().loadFontFile(fontFile);
                }
                // Runs on the calling thread, which for downFontFile is a computeIO pool thread,
                // not the main thread.
                if (callback != null) {
                    callback.onSuccess(file);
                }
            } else {
                downFile(url, downFile, unzipDirName, callback);
            }

        }
    }

    /**
     * 递归删除文件夹
     */
    private static boolean deleteDirectory(File dir) {
        // Children are removed depth-first because File.delete fails on a non-empty directory;
        // results of the child deletions are ignored.
        if (dir.exists()) {
            File[] children = dir.listFiles();
            if (children != null) {
                File[] entries = children;
                int count = children.length;

                for (int index = 0; index < count; ++index) {
                    File file = entries[index];
                    if (file.isDirectory()) {
                        deleteDirectory(file);
                    } else {
                        file.delete();
                    }
                }
            }
        }
        // The result reflects only the removal of dir itself and is false when dir did not exist.
        return dir.delete();
    }

    /**
     * 开始下载
     */
    private static void downFile(String url, final File downFile, final String unzipDirName, final AppFileDownUtil.Callback callback) {
        Log.d("AppFileDownUtil", "downFile");
        // Set before the request so repeated downFontFile calls are ignored until the listener
        // clears it.
        isDowning = true;
        RetrofitManagerUD.getInstance().donwloadFile(url, downFile, new OnProgressListener() {
            public void onProgress(int progress, long total, long loadFileDone) {
            }

            public void onCompleted(Object obj) {
                isDowning = false;

                try {
                    File rootUnzipFile = new File(AppFileDownUtil.rootFile, unzipDirName);
                    boolean isUnzip = AppFileDownUtil.unzip(downFile, rootUnzipFile);
                    // Success needs all three: unzip returned true, the target is a directory and
                    // it could be listed; the return then skips the unzip-failure callback, which
                    // any other outcome or a thrown exception reaches.
                    if (isUnzip) {
                        if (rootUnzipFile.isDirectory()) {
                            File[] files = rootUnzipFile.listFiles();
                            if (files != null) {
                                File[] fontFiles = files;
                                int count = files.length;

                                for (int index = 0; index < count; ++index) {
                                    File file = fontFiles[index];
                                    FontUtil.getInstance().loadFontFile(file);
                                }

                                if (callback != null) {
                                    callback.onSuccess(rootUnzipFile);
                                }

                                return;
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (callback != null) {
                    callback.onFailure("解压失败");
                }

            }

            // Download failures clear the flag too, so a later downFontFile call can retry.
            public void onError(Throwable e) {
                isDowning = false;
                if (callback != null) {
                    callback.onFailure("下载失败");
                }

            }
        });
    }

    /**
     * 字体文件下载
     */
    public static void downFontFile(final String url, final AppFileDownUtil.Callback callback) {
        Log.d("AppFileDownUtil", "downFontFile");
        if (isDowning) {
            Log.d("AppFileDownUtil", "downFontFile: already downloading");
        } else {
            AppExecutors.getInstance().computeIO().execute(new Runnable() {
                public void run() {
                    // File.delete only removes a file or an empty directory; when it fails, a
                    // directory is emptied recursively and anything else is marked for removal
                    // when the VM exits.
                    File oldFontDir = new File(rootFile, "font");
                    if (oldFontDir.exists()) {
                        boolean delete = oldFontDir.delete();
                        Log.d("AppFileDownUtil", "Delete old file: " + (delete ? "success" : "failed"));
                        if (!delete) {
                            if (oldFontDir.isDirectory()) {
                                AppFileDownUtil.deleteDirectory(oldFontDir);
                            } else {
                                oldFontDir.deleteOnExit();
                            }
                        }
                    }

                    // Taken from the URL's last path segment: a path ending in /f/fonts.zip, with
                    // or without a query, gives fonts.zip, stored directly under rootFile.
                    String name = AppFileDownUtil.getFileNameFromUrl(url);
                    File downFile = new File(rootFile, name);
                    // The unzip folder name is the zip name cut before its last occurrence of
                    // character 46; a name without it makes substring throw before any request is
                    // sent.
                    String unzipDirName = name.substring(0, name.lastIndexOf(46));
                    File file = new File(rootFile, unzipDirName);
                    HttpURLConnection connection = null;

                    try {
                        /**
                         * 判断文件是否更新
                         * 获取服务器上的文件的Etag和本地文件MD5加密且转换为String后hash值下载前比较进而判断是否更新
                         * 获取服务器上的Etag值
                         */
                        URL urll = new URL(url);
                        connection = (HttpURLConnection) urll.openConnection();
                        // HEAD fetches only headers, with 5-second connect and read timeouts and
                        // caching turned off so the ETag is not served from a local cache.
                        connection.setRequestMethod("HEAD");
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000);
                        connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/63.0.3239.108 Safari/537.36");
                        connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");
                        connection.setRequestProperty("Cache-Control", "max-age=0");
                        connection.setRequestProperty("Pragma", "no-cache");
                        connection.setUseCaches(false);
                        int code = connection.getResponseCode();
                        // Any status other than 200 falls back to the local check, as an IO error
                        // does.
                        if (code == 200) {
                            // When no local zip exists getMD5 yields an empty result, which a
                            // normal ETag does not equal, so a download follows; quotes are
                            // stripped and case ignored, so a match needs the ETag to be exactly
                            // the 32-digit hex MD5 of the local zip.
                            String serverETag = connection.getHeaderField("Etag");
                            String localMD5 = AppFileDownUtil.getMD5(downFile);
                            Log.d("AppFileDownUtil", "Etag: " + serverETag + " localMD5: " + localMD5);
                            if (!TextUtils.isEmpty(serverETag)) {
                                if (!localMD5.equalsIgnoreCase(serverETag.replace("\"", ""))) { //文件不一样删除重新下载
                                    if (downFile.exists()) {
                                        downFile.delete();
                                    }
                                    downFile(url, downFile, unzipDirName, callback);
                                } else {
                                    AppFileDownUtil.checkFile(url, downFile, file, unzipDirName, callback);
                                }
                            } else {
                                AppFileDownUtil.checkFile(url, downFile, file, unzipDirName, callback);
                            }
                        } else {
                            AppFileDownUtil.checkFile(url, downFile, file, unzipDirName, callback);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        AppFileDownUtil.checkFile(url, downFile, file, unzipDirName, callback);
                    } finally {
                        // The connection is released on every exit path, after downFile or
                        // checkFile has returned.
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取连接中的文件名
     */
    private static String getFileNameFromUrl(String url) {
        try {
            // Drops any query, then keeps what follows the last slash, so a URL ending in a slash
            // yields an empty name; any exception, such as from a null url, gives a timestamped
            // fallback zip name.
            String originUrl = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
            String fileName = originUrl.substring(originUrl.lastIndexOf("/") + 1);
            return fileName;
        } catch (Exception e) {
            String fileName = "download_" + System.currentTimeMillis() + ".zip";
            return fileName;
        }
    }

    /**
     * 获取文件md5
     */
    private static String getMD5(File file) {
        if (file != null && file.exists()) {
            // Streams the file through the digest in 2048-byte chunks; a null or missing file, or
            // any read error, gives an empty result instead of an exception.
            byte[] bytes = new byte[2048];
            int byteLen = 0;
            String md5 = "";
            FileInputStream in = null;

            try {
                MessageDigest e = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);

                while ((byteLen = in.read(bytes)) != -1) {
                    e.update(bytes, 0, byteLen);
                }
                md5 = byteToHexString(e.digest());
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception closeEx) {
                        closeEx.printStackTrace();
                    }
                }
            }
            return md5;
        } else {
            return "";
        }
    }

    /**
     * 解压缩功能.
     */
    private static boolean unzip(File zipFile, File descDir) {

        // Each entry name loses everything up to and including its first slash, flattening one
        // top-level folder: "fonts/a.ttf" becomes "a.ttf" and "fonts/sub/b.ttf" becomes
        // "sub/b.ttf". A bare "fonts/" entry becomes an empty name, which resolves to descDir
        // itself and passes the check below.
        try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile))) {
            String descPath = descDir.getCanonicalPath();
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String name = zipEntry.getName();
                if (name.contains("/"))
                    name = name.substring(name.indexOf("/") + 1);
                File file = new File(descDir, name);
                String filePath = file.getCanonicalPath();
                // Canonical paths resolve ".." segments, so an entry such as "../x.ttf" lands
                // outside descDir and the IOException aborts the whole extraction with false.
                if (!filePath.equals(descPath) && !filePath.startsWith(descPath + File.separator)) {
                    throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
                }
                if (zipEntry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parent folders are created for nested entries; an existing file is
                    // overwritten because FileOutputStream truncates it.
                    file.getParentFile().mkdirs();
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        int len;
                        byte[] buffer = new byte[1024];
                        while ((len = zipInputStream.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                        }
                    }
                }
                zipInputStream.closeEntry();
            }

            // True only when every entry was written; on any exception, files already written stay
            // on disk.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
