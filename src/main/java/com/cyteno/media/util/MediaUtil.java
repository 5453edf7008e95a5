package com.cyteno.media.util;

import android.content.Context;

import com.eltaria.util.AppToast;

/**
 * Selection tips of the media picker. type 1 is images, 2 is videos, 3 is both kinds together.
 */
public class MediaUtil {

    /** The limit for that kind is reached. */
    public static void showTips(Context context, int type, int maxImageCount, int maxVideoCount) {
        String tips;
        switch (type) {
            case 1:
                tips = String.format("最多只能选择%d张图片", maxImageCount);
                break;
            case 2:
                tips = String.format("最多只能选择%d个视频", maxVideoCount);
                break;
            default:
                tips = String.format("最多只能选择%d个文件", maxImageCount);
                break;
        }
        AppToast.showShortText(context, tips);
    }

    /** Kinds cannot be mixed: 1 = a video was chosen so no image, 2 = an image was chosen so no video. */
    public static void showTips(Context context, int type) {
        AppToast.showShortText(context, type == 1 ? "已选择视频，无法继续选择图片" : "已选择图片，无法继续选择视频");
    }
}
