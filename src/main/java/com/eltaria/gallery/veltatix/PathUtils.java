package com.eltaria.gallery.veltatix;

import android.content.Context;
import android.os.Environment;

import com.eltaria.base.common.APPConfigs;

import java.io.File;

/**
 * Where effect materials are kept: one folder per asset type under the app's Downloads folder
 * (so clearing the cache removes them too).
 */
public class PathUtils {

    private PathUtils() {
    }

    /**
     * @return the folder for assetType, created if missing
     */
    public static String getAssetDownloadPath(int assetType) {
        Context context = APPConfigs.getInstance().getAppContext();
        File base = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (base == null) {
            base = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        File dir = new File(base, "NvAsset" + File.separator + assetType);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Deletes the file or the folder with everything in it.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }
}
