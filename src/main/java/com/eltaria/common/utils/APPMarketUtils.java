package com.eltaria.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 跳转应用市场
 */
public class APPMarketUtils {

    private APPMarketUtils() {
    }

    /**
     * Opens the store page of appPkg; marketPkg picks the store app (empty: let the system choose).
     * Without any store app, nothing happens.
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        if (context == null || TextUtils.isEmpty(appPkg)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
