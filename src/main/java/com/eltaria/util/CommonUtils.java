/*
 * Static helpers for screen insets, audio type detection by substring, and showing or hiding the
 * soft keyboard. Keyboard visibility is judged from the gap between the root view's height and the
 * visible window frame, which isShowSoftInput compares with a fixed threshold.
 */
package com.eltaria.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public class CommonUtils {
    public static int getNavigatorHeight(Context context) {
        int navigationBarHeight = 0;
        // getIdentifier returns 0 when no such resource exists, and then 0 is returned.
        int rid = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (rid <= 0) {
            return navigationBarHeight;
        }
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        return navigationBarHeight;
    }

    public static int getCurrentSoftInputHeight(Window window) {
        View decorView = window.getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        View rootView = decorView.getRootView();
        // Whatever lies below the visible frame counts: with a 2400 px root and a visible bottom
        // of 1500, the result is 900.
        int height = rootView.getHeight() - rect.bottom;
        return height;
    }

    /**
     * Check if the string names a supported audio format (mp3, wav, flac, m4a)
     */
    public static boolean isHaveMimeType(String mimeType) {
        // Matches anywhere in the string, so "song.m4a" passes; null throws.
        return mimeType.contains("mp3") || mimeType.contains("wav") || mimeType.contains("flac") || mimeType.contains("m4a");
    }

    /**
     * Check AudioMimeType
     */
    public static String getAudioMimeType(String httpUrl) {
        String mimeType = "audio/mpeg";
        // The first match in this order wins; text with none of the four stays "audio/mpeg".
        if (httpUrl.contains("mp3")) {
            mimeType = "audio/mpeg";
        } else if (httpUrl.contains("wav")) {
            mimeType = "audio/x-wav";
        } else if (httpUrl.contains("flac")) {
            mimeType = "audio/flac";
        } else if (httpUrl.contains("m4a")) {
            mimeType = "audio/mp4";
        }

        return mimeType;
    }

    public static void toggleSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, 0);
    }

    public static void showSoftInput(final Context context, final View view) {
        // Runs 100 ms later on the view's queue. The view is made focusable and focused first
        // because showSoftInput acts on a focused view.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached, since its window token selects the window.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isShowSoftInput(Context context) {
        // The context is cast to Activity. Only a gap above 200 px counts, so smaller insets are
        // not taken for a keyboard.
        return CommonUtils.getCurrentSoftInputHeight(((Activity) context).getWindow()) > 200;
    }
}
