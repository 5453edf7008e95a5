// Stand-in for the NetEase Yidun liveness detection SDK (com.netease.nis.alivedetected), which no registry here serves: no detector is present, so init reports not ready and every detection sees no face and runs out of time (onOverTime on the main thread once its time-out has passed).
package com.netease.nis.alivedetected;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AliveDetector {
    /** Whether the SDK may upload error reports and images; the stand-in never does. */
    public static boolean isAllowedUploadInfo = false;

    private static volatile AliveDetector instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DetectedListener listener;
    private boolean debugMode;
    private long timeOut;
    private int sensitivity;

    public static AliveDetector getInstance() {
        if (instance == null) {
            synchronized (AliveDetector.class) {
                if (instance == null) {
                    instance = new AliveDetector();
                }
            }
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setDetectedListener(DetectedListener listener) {
        this.listener = listener;
    }

    /** Answers onReady(false): there is no detector to get ready. */
    public void init(Context context, NISCameraPreview preview, String businessId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReady(false);
                }
            }
        });
    }

    public void startDetect() {
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onOverTime();
                }
            }
        }, timeOut > 0 ? timeOut : 30000L);
    }

    public void stopDetect() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        stopDetect();
        listener = null;
    }
}
