// Stand-in for the Baidu news-feed content SDK (com.baidu.mobads.nativecpu), not served by any registry: every load answers "no content".
package com.baidu.mobads.nativecpu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** Loads pages of a content channel and reports them to its listener on the main thread. */
public class NativeCPUManager {

    public interface CPUAdListener {
        void onAdError(String errorMsg, int errorCode);

        void onNoAd(String errorMsg, int errorCode);

        void onAdLoaded(List<IBasicCPUData> data);

        void onAdStatusChanged(String msg);

        void onAdClick();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    /** Error code sent with onNoAd: the content service is not available in this build. */
    public static final int ERROR_NO_SERVICE = -1;

    private final Context context;
    private final String appId;
    private final CPUAdListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CpuLpFontSize lpFontSize;
    private boolean lpDarkMode;
    private CPUAdRequest requestParameter;
    private int requestTimeoutMillis;

    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        this.context = context;
        this.appId = appId;
        this.listener = listener;
    }

    public void setLpFontSize(CpuLpFontSize fontSize) {
        lpFontSize = fontSize;
    }

    public void setLpDarkMode(boolean darkMode) {
        lpDarkMode = darkMode;
    }

    public void setRequestParameter(CPUAdRequest request) {
        requestParameter = request;
    }

    public void setRequestTimeoutMillis(int millis) {
        requestTimeoutMillis = millis;
    }

    /** Asks for one page of channelId; the listener is told there is no content. */
    public void loadAd(int page, int channelId, boolean showAd) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAd("content service not available", ERROR_NO_SERVICE);
                }
            }
        });
    }
}
