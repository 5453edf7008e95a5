/*
 * Toast helpers that take a message string or a string resource and show it as a short toast
 * through AppToast on the application context. The NORMAL and WARN types are passed down to
 * showColorToast, but the type does not change what is shown.
 */
package com.eltaria.ktv.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.eltaria.base.common.APPConfigs;
import com.eltaria.util.AppToast;

public class ToastUtil {

    private static final Handler toastHandler = new Handler(Looper.getMainLooper());

    public static void showNormalToast(String toastMsg) {
        showToast(ToastMessageType.NORMAL, toastMsg);
    }

    public static void showWarnToast(String toastMsg) {
        showToast(ToastMessageType.WARN, toastMsg);
    }

    public static void showWarnToast(int toastMsgId) {
        Context appContext = APPConfigs.getInstance().getAppContext();
        // The resource id is resolved to text on the application context before the toast is
        // shown.
        showToast(ToastMessageType.WARN, appContext.getString(toastMsgId));
    }

    private static void showToast(ToastMessageType messageType, String message) {
        showColorToast(messageType, message);
    }

    private static void showColorToast(ToastMessageType messageType, String message) {
        Context appContext = APPConfigs.getInstance().getAppContext();
        AppToast.showShortText(appContext, message);
    }

    public enum ToastMessageType {
        NORMAL, WARN
    }

}
