package com.eltaria.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.eltaria.bean.WxPayEntity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Pays a server-made order with Alipay or WeChat and reports one status to the callback:
 * PAY_SUCCESS, PAY_CANCEL or PAY_FAIL. WeChat reports its result to the app's WXPayEntryActivity,
 * which hands the error code to onWxPayResult.
 */
public class PaymentManager {
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_CANCEL = 2;
    public static final int PAY_FAIL = 3;

    private static final PaymentManager INSTANCE = new PaymentManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PaymentRequestCallback wxCallback;

    public interface PaymentRequestCallback {
        void paymentCallback(int payStatus);
    }

    private PaymentManager() {
    }

    public static PaymentManager getInstance() {
        return INSTANCE;
    }

    /** Alipay: orderInfo is the signed order string from the server. */
    public void zfbPay(final Context context, final String orderInfo, final PaymentRequestCallback callback) {
        if (!(context instanceof Activity) || TextUtils.isEmpty(orderInfo)) {
            deliver(callback, PAY_FAIL);
            return;
        }
        final Activity activity = (Activity) context;
        new Thread(() -> {
            int status;
            try {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                String code = result == null ? null : result.get("resultStatus");
                if ("9000".equals(code)) {
                    status = PAY_SUCCESS;
                } else if ("6001".equals(code)) {
                    status = PAY_CANCEL;
                } else {
                    status = PAY_FAIL;
                }
            } catch (Throwable t) {
                status = PAY_FAIL;
            }
            deliver(callback, status);
        }, "alipay").start();
    }

    /** WeChat: bean holds the prepay fields signed by the server. */
    public void wxPay(Context context, WxPayEntity.WechatBean bean, PaymentRequestCallback callback) {
        if (bean == null) {
            deliver(callback, PAY_FAIL);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), bean.getAppid(), true);
        api.registerApp(bean.getAppid());
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = bean.getPackageX();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            deliver(callback, PAY_FAIL);
            return;
        }
        wxCallback = callback;
    }

    /** Called by WXPayEntryActivity with BaseResp.errCode (0 paid, -2 cancelled, else failed). */
    public void onWxPayResult(int errCode) {
        PaymentRequestCallback callback = wxCallback;
        wxCallback = null;
        deliver(callback, errCode == 0 ? PAY_SUCCESS : errCode == -2 ? PAY_CANCEL : PAY_FAIL);
    }

    private void deliver(PaymentRequestCallback callback, int status) {
        if (callback != null) {
            mainHandler.post(() -> callback.paymentCallback(status));
        }
    }
}
