/*
 * Decides whether a view can still be used: it must be non-null and attached to a window, and if
 * its context is an Activity, that activity must be neither finishing nor destroyed. Each
 * rejection logs its reason and returns false.
 */
package com.milavex.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ViewUtils3 {
    public static boolean isViewUsable(View view)
    {
        String msg = "";
        if (view == null) {
            msg = "View is null";
        } else if (!isViewAttached(view)) {
            msg = "View is not attached to window";
        } else {
            Context context = view.getContext();
            // Non-Activity contexts skip the lifecycle check and pass.
            if ((context instanceof Activity))
            {
                Activity activity = (Activity)context;
                if ((activity.isFinishing()) || (activity.isDestroyed())) {
                    msg = "View activity destroy";
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
        Logger2.debug("ViewUtils", msg);
        return false;
    }

    public static boolean isViewAttached(View view) {
        if (view == null) {
            return false;
        }
        try {
            boolean attached = view.isAttachedToWindow();
            Logger2.debug("ViewUtils", "isAttachedToWindow: " + attached);
            return attached;
        } catch (Exception e) {
            Logger2.error("ViewUtils", "Error checking if view is attached to window: " + e.getMessage());
            // 检测失败时返回 false
            return false;
        }
    }
}
