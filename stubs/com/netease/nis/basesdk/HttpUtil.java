// Stand-in for the HTTP helper of the NetEase Yidun base SDK (com.netease.nis.basesdk), which no registry here serves: there is no Yidun service behind it, so every request answers onError on the main thread.
package com.netease.nis.basesdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public final class HttpUtil {
    /** The error type every request answers with: the service is not reachable. */
    public static final int ERROR_NO_SERVICE = -1;

    private HttpUtil() {
    }

    public interface ResponseCallBack {
        void onSuccess(String response);

        void onError(int errorType, String errorInfo);
    }

    public static void doGetRequestByForm(String url, ResponseCallBack callback) {
        noService(url, callback);
    }

    public static void doPostRequestByForm(String url, Map<String, String> params, Map<String, String> headers,
                                           ResponseCallBack callback) {
        noService(url, callback);
    }

    private static void noService(final String url, final ResponseCallBack callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERROR_NO_SERVICE, "Yidun service not available: " + url);
            }
        });
    }
}
