/*
 * Decides from two stored counters whether the old-photo repair quota is used up; both methods
 * apply the same test.
 */
package com.eltaria.util;

import android.content.Context;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.eltaria.base.common.sp.APPSharedUtils;

public class OldPhotoRepairLimitUtil {
    /**
     * 检测是否还可以修复
     *
     * @param context 上下文环境
     * @return true:不可修复， false:可修复
     */
    public static boolean check(Context context, OnClickDismissListener onCustomViewListener) {
        int repairedOldPhotoCount = APPSharedUtils.getRepairedOldPhotoCount(context);
        // A stored limit of -1 means no limit and gives false. Otherwise, 3 repairs against a
        // limit of 3 gives true, and 2 repairs gives false.
        if (APPSharedUtils.getOldPhotoCanBeRepairedCount(context) != -1 &&
                repairedOldPhotoCount >= APPSharedUtils.getOldPhotoCanBeRepairedCount(context)) {
            return true;
        }
        return false;
    }

    /**
     * Same test as check, but takes only the context.
     */
    public static boolean onlyCheck(Context context) {
        int repairedOldPhotoCount = APPSharedUtils.getRepairedOldPhotoCount(context);
        if (APPSharedUtils.getOldPhotoCanBeRepairedCount(context) != -1 &&
                repairedOldPhotoCount >= APPSharedUtils.getOldPhotoCanBeRepairedCount(context)) {
            return true;
        }
        return false;

    }


}
