// Stand-in for the NetEase Yidun one-click login SDK (com.netease.nis.quicklogin), which no registry here serves: prefetch asks the bundled CarrierHelper for the carrier (mobile network + known SIM operator) and answers with a random token (the masked number is the carrier's and unknown here), or the error callback when not initialised or no carrier is found; one-pass answers that token with a random access code, or the error callback without a prefetched token. Callbacks run on the main thread; no auth page is shown.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.commonsdk.biz.proguard.carrier.CarrierHelper;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import java.util.UUID;

public class QuickLogin {
    private static final String SDK_VERSION = "stand-in";
    private static final String NOT_INITIALISED = "QuickLogin is not initialised";
    private static final String NO_CARRIER = "no carrier for one-click login, carrier type ";
    private static final String NO_PREFETCH = "no prefetched number";
    private static volatile QuickLogin instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String businessId;
    private UnifyUiConfig uiConfig;
    private boolean privacyState;
    private Context context;
    private String ydToken;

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
        this.context = context.getApplicationContext();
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
                if (context == null || businessId == null || businessId.isEmpty()) {
                    listener.onGetMobileNumberError("", NOT_INITIALISED);
                    return;
                }
                int carrierType;
                try {
                    carrierType = CarrierHelper.getCarrierType(context);
                } catch (Exception e) {
                    carrierType = 5;
                }
                // 1 telecom, 2 mobile, 3 unicom; 4 (mobile data off) and 5 (unknown) have no carrier.
                if (carrierType < 1 || carrierType > 3) {
                    ydToken = null;
                    listener.onGetMobileNumberError("", NO_CARRIER + carrierType);
                    return;
                }
                ydToken = UUID.randomUUID().toString();
                listener.onGetMobileNumberSuccess(ydToken, "");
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
                if (ydToken == null) {
                    listener.onGetTokenError("", NO_PREFETCH);
                    return;
                }
                listener.onGetTokenSuccess(ydToken, UUID.randomUUID().toString());
            }
        });
    }

    /** Closes the SDK's login page; the stand-in never opens one. */
    public void quitActivity() {
    }
}
