/*
 * Opens the target of a message. An empty URL or type "4" does nothing. For type "3" URLs that are
 * not the achievement page, it stores the URL as the health URL. It then launches the WeChat mini
 * program on the first run, or when the last stored sync is more than four hours old, recording
 * the current time. Every other case opens the URL in WebActivity.
 */
package com.eltaria.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.eltaria.base.common.sp.APPSharedUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.push.MessageReceiverManager;
import com.eltaria.h5.WebActivity;
import com.eltaria.login.util.WXUtil;

import java.util.Calendar;

/**
 * 消息跳转
 */
public class MessageUtils {

    /**
     * Same as the four-argument form with an empty title.
     */
    public static void openMessageDetail(Context ctx, String type, String url){
        openMessageDetail(ctx, type, url, "");
    }

    public static void openMessageDetail(Context ctx,String type, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if ("4".equals(type)) {
            return;
        }else if ("3".equals(type)) {
            if (!url.contains("/pages/health/achievement/achievement")) {
                MessageReceiverManager.getInstance().setHealthUrl(url);
                // No stored sync time means the mini program has not been launched before, so it
                // is launched at once.
                if (TextUtils.isEmpty(APPSharedUtils.getSyncDate(ctx))) {
                    WXUtil.launchMiniProgram(ctx, 2, UserConfig.getInstance().getUid(), UserConfig.getInstance().getUid(), UserConfig.getInstance().getToken());
                    APPSharedUtils.setSyncDate(ctx, String.valueOf(System.currentTimeMillis()));
                    return;
                } else {
                    Calendar cal = Calendar.getInstance();
                    int hour = cal.get(Calendar.HOUR_OF_DAY);
                    // This sets cal to four hours before now. Calendar is lenient by default, so
                    // at 02:00 it rolls back to 22:00 of the previous day. With now at 15:00, a
                    // stored time of 10:30 is before 11:00, so the mini program launches. A stored
                    // time of 12:00 falls through to the web page instead.
                    cal.set(Calendar.HOUR_OF_DAY, hour - 4);
                    Calendar old = Calendar.getInstance();
                    old.setTimeInMillis(Long.parseLong(APPSharedUtils.getSyncDate(ctx)));
                    if (cal.after(old)) {
                        WXUtil.launchMiniProgram(ctx, 2, UserConfig.getInstance().getUid(), UserConfig.getInstance().getUid(), UserConfig.getInstance().getToken());
                        APPSharedUtils.setSyncDate(ctx, String.valueOf(System.currentTimeMillis()));
                        return;
                    }
                }
            }
        }
        // This is reached for non-health types, for achievement URLs, and for health URLs synced
        // within the last four hours.
        WebActivity.newInstance(ctx, url, title, true, false);
    }
}
