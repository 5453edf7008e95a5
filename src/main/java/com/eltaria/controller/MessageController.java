/*
 * Opens the message center activity by class name inside this app's package. It adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, which is required to start an
 * activity from a non-Activity context.
 */
package com.eltaria.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 消息中心界面启动
 */

public class MessageController {

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.bbmm.component.activity.MessageActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
