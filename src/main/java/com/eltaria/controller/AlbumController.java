/*
 * Opens the gallery album screen, named by its full class name within the app's own package,
 * passing the goApp choice as the "isGoApp" extra; the one-argument overload passes false.
 */
package com.eltaria.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AlbumController {

    public static void startAlbum(Context context) {
        startAlbum(context, false);
    }

    public static void startAlbum(Context context, boolean goApp) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.bbmm.gallery.ui.AlbumActivity");//此处必须写完整的activity的包名
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("isGoApp", goApp);
        context.startActivity(intent);
    }
}
