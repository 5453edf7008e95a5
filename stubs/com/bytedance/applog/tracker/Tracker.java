// Stand-in for ByteDance AppLog (RangersAppLog, not served by any registry here): a no-op analytics SDK, only the members this app calls.
package com.bytedance.applog.tracker;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;

/** Auto-tracking hooks placed in the app's listeners; the stand-in records nothing. */
public final class Tracker {
    private Tracker() {
    }

    public static void onClick(View view) {
    }

    public static void onClick(DialogInterface dialog, int which) {
    }

    public static void onFocusChange(View view, boolean hasFocus) {
    }

    public static void onStopTrackingTouch(SeekBar seekBar) {
    }

    public static void onPageStarted(WebViewClient client, WebView view, String url, Bitmap favicon) {
    }

    public static void onPageFinished(WebViewClient client, WebView view, String url) {
    }
}
