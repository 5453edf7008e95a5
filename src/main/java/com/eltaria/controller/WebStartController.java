/*
 * Opens the web activity by class name, passing url, title, source, the back flag and the
 * hide-title flag as extras. The two shorter methods pass empty strings for the missing title and
 * source and delegate to the six-argument startWeb. The new-task flag is added for non-Activity
 * contexts.
 */
package com.eltaria.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WebStartController {

    public static void startWeb(Context context, String url, boolean isBack, boolean hideTitle) {
        startWeb(context, url, "", "", isBack, hideTitle);
    }

    public static void newInstance(Context context, String url, String title, boolean isBack, boolean hideTitle) {
        startWeb(context, url, title, "", isBack, hideTitle);
    }

    /**
     * 打开web页面
     *
     * @param context     上下文对象
     * @param url         地址
     * @param title       标题
     * @param from        来源
     * @param isBack      是否点击完成返回
     * @param isNoTitle   是否隐藏顶部标题
     */
    public static void startWeb(Context context, String url, String title, String from, boolean isBack, boolean isNoTitle) {

        Intent intent = new Intent();

        intent.setClassName(context.getPackageName(), "com.bbmm.component.activity.WebActivity");

        intent.putExtra("Web", url);
        intent.putExtra("Title", title);
        intent.putExtra("from", from);
        intent.putExtra("Back", isBack);
        intent.putExtra("isNoTitle", isNoTitle);

        // Without this flag, starting an activity from a service or application context fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);

    }
}
