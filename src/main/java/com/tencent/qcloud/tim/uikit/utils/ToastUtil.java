package com.tencent.qcloud.tim.uikit.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qcloud.tim.uikit.TUIKit;

/**
 * Toasts from any thread; the message is shown on the main thread with the app context.
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void toastLongMessage(final String message) {
        toastMessage(message, true);
    }

    public static void toastShortMessage(final String message) {
        toastMessage(message, false);
    }

    private static void toastMessage(final String message, final boolean isLong) {
        if (TextUtils.isEmpty(message) || TUIKit.getAppContext() == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // A new toast replaces the one still showing.
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(TUIKit.getAppContext(), message,
                        isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
