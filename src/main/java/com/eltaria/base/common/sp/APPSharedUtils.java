/*
 * Static getters and setters that read and write app-wide flags, counters and strings through
 * SpManager. Nearly every call goes to the instance fetched by the name "xqd_common", which
 * SpManager maps to its common store; the two repaired-photo counts read the per-user store
 * instead. Every call depends on SpManager.init having bound both stores to their
 * SharedPreferences files, or the store call hits a null reference. What a getter returns for a
 * missing key comes from the SpManager overload it uses: an empty string, 0, false, or an explicit
 * default.
 */
package com.eltaria.base.common.sp;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.eltaria.bean.ShareUrlEntity;

public class APPSharedUtils {
    /**
     * putInt uses commit, so the value is already written to disk when this returns.
     */
    public static void setJoinFamilyMessageType(Context context, int type) {
        SpManager.getInstance("xqd_common").putInt("JOINFAMILYMESSAGETYPE", type);
    }


    public static void setLastMode(Context context, boolean mode) {
        SpManager.getInstance("xqd_common").putBoolean("LAST_MODE", mode);
    }

    /**
     * Reads true until setLastMode has stored a value.
     */
    public static boolean getLastMode(Context context) {
        return SpManager.getInstance("xqd_common").getBoolean("LAST_MODE", true);
    }

    public static void setFirstXX(Context context, String key) {
        SpManager.getInstance("xqd_common").putBoolean(key, true);
    }

    /**
     * The read is inverted, so it is true until setFirstXX has stored true under the same key. For
     * example, the first call with a new key gives true, and after setFirstXX the same key gives
     * false.
     */
    public static boolean getFirstXX(Context context, String key) {
        return !SpManager.getInstance("xqd_common").getBoolean(key);
    }

    public static void setNeedRefresh(Context context, boolean needRefresh) {
        SpManager.getInstance("xqd_common").putBoolean("NEEDREFRESH", needRefresh);
    }

    /**
     * Strings are written with apply, so the disk write happens later; getSyncDate returns an
     * empty string before any value is set.
     */
    public static void setSyncDate(Context context, String syncDate) {
        SpManager.getInstance("xqd_common").putString("SYNC_DATE", syncDate);
    }

    public static String getSyncDate(Context context) {
        return SpManager.getInstance("xqd_common").getString("SYNC_DATE");
    }

    public static String getClipboardContent(Context context) {
        return SpManager.getInstance("xqd_common").getString("CLIP_BOARD_CONTENT");
    }

    public static void setClipboardContent(Context context, String content) {
        SpManager.getInstance("xqd_common").putString("CLIP_BOARD_CONTENT", content);
    }

    /**
     * No setter for USERINFO exists in this class, and an empty string comes back when the key is
     * absent.
     */
    public static String getUserInfo(Context context) {
        return SpManager.getInstance("xqd_common").getString("USERINFO");
    }

    public static void saveSkinCareInfo(Context context, String SkinCareInfo) {
        SpManager.getInstance("xqd_common").putString("SKIN_CARE_INFO", SkinCareInfo);
    }

    public static String getSkinCareInfo(Context context) {
        return SpManager.getInstance("xqd_common").getString("SKIN_CARE_INFO");
    }

    /**
     * The pictures (JSON list) handed to the album template editor page.
     */
    public static void saveUploadPicList(Context context, String uploadPicList) {
        SpManager.getInstance("xqd_common").putString("UPLOAD_PIC_LIST", uploadPicList);
    }

    /**
     * The link shared to WeChat from the old photo screens; empty until one has been stored.
     */
    public static String getOldPhotoShareUrl(Context context) {
        return SpManager.getInstance("xqd_common").getString("OLD_PHOTO_SHARE_URL");
    }

    public static boolean getMakeUpTabPoint(Context context) {
        // Defaults to true until a value is stored; the filter-effect pair below follows the same
        // pattern.
        return SpManager.getInstance("xqd_common").getBoolean(SpContants.MAKE_UP_TAB_POINT, true);
    }

    public static void setMakeUpTabPoint(Context context, boolean point) {
        SpManager.getInstance("xqd_common").putBoolean(SpContants.MAKE_UP_TAB_POINT, point);
    }

    public static boolean getFilterEffectTabPoint(Context context) {
        return SpManager.getInstance("xqd_common").getBoolean(SpContants.FILTER_EFFECT_TAB_POINT, true);
    }

    public static void setFilterEffectTabPoint(Context context, boolean point) {
        SpManager.getInstance("xqd_common").putBoolean(SpContants.FILTER_EFFECT_TAB_POINT, point);
    }

    public static int getNewGatherCount(Context context) {
        // Both the gather count and the last date taken read 0 when never stored, and both setters
        // write with commit.
        return SpManager.getInstance("xqd_common").getInt("album_new_gather_count");
    }

    public static void setNewGatherCount(Context context, int count) {
        SpManager.getInstance("xqd_common").putInt("album_new_gather_count", count);
    }

    public static long getNewGatherLastDateTaken(Context context) {
        return SpManager.getInstance("xqd_common").getLong("album_new_gather_last_datetaken");
    }

    public static void setNewGatherLastDateTaken(Context context, long lastDateTaken) {
        SpManager.getInstance("xqd_common").putLong("album_new_gather_last_datetaken", lastDateTaken);
    }

    /**
     * How many old photos this user has had repaired; 0 when nothing has been stored.
     */
    public static int getRepairedOldPhotoCount(Context context) {
        // Reads the user store, not the common one, so the value belongs to whatever file
        // SpManager.init bound to the user instance.
        return SpManager.getUserInstance().getInt("repaired_old_photo_count", 0);
    }

    /**
     * How many old photos this user may have repaired; -1 (no limit) when nothing has been stored.
     */
    public static int getOldPhotoCanBeRepairedCount(Context context) {
        return SpManager.getUserInstance().getInt("old_photo_can_be_repaired_count", -1);
    }

    public static ShareUrlEntity getShareUrls(Context context) {
        // getString yields an empty string when nothing is stored, and that text goes to fastjson
        // unchanged, so the result depends on how JSON.parseObject treats empty or malformed
        // input.
        String shareUrls = SpManager.getInstance("xqd_common").getString("share_urls");
        return JSON.parseObject( shareUrls , ShareUrlEntity.class);
    }
}
