/*
 * Shows short toasts when a selection breaks the image/video mixing rule or exceeds a count limit.
 * The type code decides both the wording and which maximum is used.
 */
package app.album.util;

import android.content.Context;

import com.eltaria.util.AppToast;

public class SelectHints {
    public static void showSelectTypeToast(Context context, int type) {
        String tip;
        // Type 2 shows "images already selected, videos cannot be added"; every other type shows
        // the reverse message.
        if (type == 2) {
            tip = "已选择图片，不能同时选择视频";
        } else {
            tip = "已选择视频,不能同时选择图片";
        }
        AppToast.showShortText(context, tip);
    }

    public static void showMaxCountToast(Context context, int type, int maxImageCount, int maxVideoCount) {
        String countLimit = "最多选择%d";
        String mediaType;
        if (type == 2) {
            mediaType = "个视频";
        } else if (type == 1) {
            mediaType = "张图片";
        } else {
            mediaType = "个图片或视频";
        }
        // The count comes from maxVideoCount only for type 2; types 1 and all others use
        // maxImageCount. For example, type 1 with maxImageCount 9 gives 最多选择9张图片.
        countLimit = String.format(countLimit + mediaType, type == 2 ? maxVideoCount : maxImageCount);
        AppToast.showShortText(context, countLimit);
    }
}
