// Stand-in for the NetEase Yidun one-click login SDK (com.netease.nis.quicklogin), which no registry here serves: no carrier one-click login is available, so prefetch and one-pass answer their error callbacks on the main thread and callers fall back to another sign-in.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {
    private static final String SDK_VERSION = "stand-in";
    private static final String NOT_AVAILABLE = "one-click login is not available";
    private static volatile QuickLogin instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String businessId;
    private UnifyUiConfig uiConfig;
    private boolean privacyState;

    public static QuickLogin getInstance() {
        if (instance == null) {
            synchronized (QuickLogin.class) {
                if (instance == null) {
                    instance = new QuickLogin();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String businessId) {
        this.businessId = businessId;
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
        this.uiConfig = config;
    }

    public void setPrivacyState(boolean agreed) {
        this.privacyState = agreed;
    }

    public void prefetchMobileNumber(final QuickLoginPreMobileListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetMobileNumberError("", NOT_AVAILABLE);
            }
        });
    }

    public void onePass(final QuickLoginTokenListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenError("", NOT_AVAILABLE);
            }
        });
    }

    /** Closes the SDK's login page; the stand-in never opens one. */
    public void quitActivity() {
    }
}
