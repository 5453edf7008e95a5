/*
 * Opens the gallery photo-upload guide screen by class name within the caller's own package,
 * adding the new-task flag when the caller is not an Activity.
 */
package com.eltaria.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class GuideUploadPhotoController {

    public static void startGuideUploadPhoto(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.bbmm.gallery.ui.GuideUploadPhotoActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
