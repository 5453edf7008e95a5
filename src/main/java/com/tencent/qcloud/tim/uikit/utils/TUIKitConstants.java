package com.tencent.qcloud.tim.uikit.utils;

import com.tencent.qcloud.tim.uikit.TUIKit;

public class TUIKitConstants {

    /**
     * Version written into every custom message payload.
     */
    public static final int version = 4;

    /**
     * The app cache directory from the general settings, else the app's files directory.
     */
    public static String MEDIA_DIR = mediaDir();
    public static final String RECORD_DIR_SUFFIX = "/record/";
    public static final String RECORD_DOWNLOAD_DIR_SUFFIX = "/record/download/";
    public static final String VIDEO_DOWNLOAD_DIR_SUFFIX = "/video/download/";
    public static final String IMAGE_BASE_DIR_SUFFIX = "/image/";

    public static String RECORD_DIR = MEDIA_DIR + RECORD_DIR_SUFFIX;
    public static String RECORD_DOWNLOAD_DIR = MEDIA_DIR + RECORD_DOWNLOAD_DIR_SUFFIX;
    public static String VIDEO_DOWNLOAD_DIR = MEDIA_DIR + VIDEO_DOWNLOAD_DIR_SUFFIX;
    public static String IMAGE_BASE_DIR = MEDIA_DIR + IMAGE_BASE_DIR_SUFFIX;
    public static String IMAGE_DOWNLOAD_DIR = IMAGE_BASE_DIR + "download/";
    public static String IMAGE_THUMB_DIR = IMAGE_BASE_DIR + "thumb/";
    public static String IMAGE_LARGE_DIR = IMAGE_BASE_DIR + "large/";

    private static String mediaDir() {
        String dir = TUIKit.getConfigs().getGeneralConfig().getAppCacheDir();
        if (dir == null && TUIKit.getAppContext() != null) {
            dir = TUIKit.getAppContext().getFilesDir().getPath();
        }
        return dir;
    }

    /**
     * Escapes text for Html.fromHtml: &amp;, &lt;, &gt;, quotes, spaces and line breaks.
     */
    public static String covert2HTMLString(String original) {
        if (original == null) {
            return "";
        }
        return original.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;")
                .replace(" ", "&nbsp;")
                .replace("\n", "<br>");
    }
}
