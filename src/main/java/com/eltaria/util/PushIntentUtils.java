/*
 * Starts the "/app/MainActivity" route through ARouter with an optional tab index, a refresh flag
 * and an optional message type. The three public overloads fill in defaults and funnel into one
 * private builder, which picks launch flags from newTask and the context type.
 */
package com.eltaria.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class PushIntentUtils {

    public static final int MESSAGE_HOME = 0;

    public static void openTopActivity(Context context, int messageType, int tab, boolean isRefersh, boolean newTask) {
        openMainActivity(context, messageType, tab, isRefersh, newTask);
    }


    public static void openTopActivity(Context context, int messageType) {
        openMainActivity(context, messageType, -1, false, false);

    }

    public static void openTopActivity(Context context, int tab, boolean isRefersh, boolean newTask) {
        openMainActivity(context, MESSAGE_HOME, tab, isRefersh, newTask);
    }


    private static void openMainActivity(Context context, int messageType, int tab, boolean isRefersh, boolean newTask) {
        Postcard card = ARouter.getInstance().build("/app/MainActivity");
        // A negative tab, such as the -1 the two-argument overload passes, adds no SWITCH_TO_TAB
        // extra.
        if (tab >= 0) {
            card.withInt("SWITCH_TO_TAB", tab);
        }
        card.withBoolean("isRefersh", isRefersh);
        if (newTask) {
            card.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (!(context instanceof Activity)) {
            card.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // MESSAGE_HOME (0) is the default, so it is left out of the extras.
        if (messageType != MESSAGE_HOME) {
            card.withInt("MESSAGE_TYPE", messageType);
        }

        card.navigation(context);
    }

}
