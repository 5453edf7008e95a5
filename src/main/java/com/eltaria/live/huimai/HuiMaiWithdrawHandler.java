/*
 * Handles a withdrawal request from the web page and reports the outcome back to it through the JS
 * bridge. handleWithdraw stores the request's tid and amount in fields. If the user has no bound
 * WeChat account, it shows a binding dialog. Otherwise the withdrawal either opens WeChat's
 * merchant-transfer confirmation directly, or first asks the server for the merchant id and
 * package via bonusWithdraw. The failure paths report "fail" with the stored tid, and
 * onWithdrawConfirmResult later reports "success" or "cancel" for that tid.
 */
package com.eltaria.live.huimai;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.login.util.WxBindUtil;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;

import org.json.JSONObject;

public class HuiMaiWithdrawHandler {

    private static final String TAG = "HuiMaiWithdraw";
    private static final String WX_APPID = "YOUR_WECHAT_APP_ID";

    private final Context context;
    private final WebView webView;
    private final HuiMaiJsBridge jsBridge;
    /**
     * Bound to the main looper, so delayed tasks run on the UI thread; it schedules only the
     * bind-success dialog's auto-dismiss.
     */
    private final Handler autoDismissHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared by the asynchronous callbacks below and overwritten by each handleWithdraw call, so a
     * callback always reports the tid of the most recent request.
     */
    private String currentTid;
    private String currentMoney;

    public HuiMaiWithdrawHandler(Context context, WebView webView, HuiMaiJsBridge jsBridge) {
        this.context = context;
        this.webView = webView;
        this.jsBridge = jsBridge;
    }

    /**
     * Handle withdrawal request from H5
     */
    public void handleWithdraw(JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                LogUtil.e(TAG + " withdrawData is null");
                jsBridge.callbackWithdrawResult("fail", "");
                return;
            }
            
            // The tid comes from data first, then from the top-level object, then defaults to
            // empty; e.g. {"tid":"7","data":{"money":"5"}} yields "7".
            currentTid = data.optString("tid", jsonObject.optString("tid", ""));
            currentMoney = data.optString("money", "");

            if (UserConfig.getInstance().getIsBindWechat() == 0) {
                // The value is copied into a final local for the lambda, and post runs the dialog
                // on the WebView's UI thread. No result is sent to the page on this path.
                final String money = currentMoney;
                webView.post(() -> showBindGuideDialog(money));
                return;
            }

            // Logic to perform withdrawal once bound
            doWithdraw(data);
        } catch (Exception e) {
            LogUtil.e(TAG + " handleWithdraw error: " + e.getMessage());
            // If the exception happens before the tid is assigned above, the tid left over from a
            // previous request (or null) is reported.
            jsBridge.callbackWithdrawResult("fail", currentTid);
        }
    }

    private void doWithdraw(JSONObject withdrawData) {
        String mchId = withdrawData.optString("mchId", "");
        String packageInfo = withdrawData.optString("packageInfo", "");

        // Both values are required to go straight to WeChat; if either is missing or empty, they
        // are fetched from the server instead.
        if (TextUtils.isEmpty(mchId) || TextUtils.isEmpty(packageInfo)) {
            // Fallback to server-side bonus withdraw if package info is missing
            bonusWithdraw(currentMoney);
        } else {
            launchWechatConfirm(mchId, packageInfo);
        }
    }

    private void bonusWithdraw(String money) {
        RetrofitManager.getRetrofit().create(IHuiMaiApi.class)
                .bonusWithdraw(money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HuiMaiTransferEntity>(context) {
                    @Override
                    public void onSuccess(HuiMaiTransferEntity entity) throws Exception {
                        // Only packageInfo is checked here; mchId is passed on as received.
                        if (entity != null && !TextUtils.isEmpty(entity.packageInfo)) {
                            launchWechatConfirm(entity.mchId, entity.packageInfo);
                        } else {
                            AppToast.showCustomText1(context, "提现失败");
                            jsBridge.callbackWithdrawResult("fail", currentTid);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        AppToast.showCustomText1(context, message);
                        jsBridge.callbackWithdrawResult("fail", currentTid);
                        return true;
                    }
                });
    }

    private void launchWechatConfirm(String mchId, String packageInfo) {
        // Without WeChat installed, the request fails immediately and nothing is sent.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, WX_APPID, true);
        if (!wxapi.isWXAppInstalled()) {
            AppToast.showCustomText1(context, "请先安装微信");
            jsBridge.callbackWithdrawResult("fail", currentTid);
            return;
        }

        try {
            // Each value is URL-encoded so that separators inside it cannot split the query; e.g.
            // packageInfo "a=b" becomes package=a%3Db.
            String query = String.format(
                    "mchId=%s&appId=%s&package=%s",
                    URLEncoder.encode(mchId, "UTF-8"),
                    URLEncoder.encode(WX_APPID, "UTF-8"),
                    URLEncoder.encode(packageInfo, "UTF-8")
            );

            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            req.businessType = "requestMerchantTransfer";
            req.query = query;
            // The request is fire-and-forget here. The page learns the outcome only when
            // onWithdrawConfirmResult is called.
            wxapi.sendReq(req);
        } catch (Exception e) {
            LogUtil.e(TAG + " launchWechatConfirm error: " + e.getMessage());
            jsBridge.callbackWithdrawResult("fail", currentTid);
        }
    }

    /**
     * Show bind WeChat guide dialog
     */
    private void showBindGuideDialog(String money) {
        // The dialog shows the amount and cannot be cancelled by touching outside it. Cancel only
        // closes it, while confirm starts the WeChat binding flow.
        ADialog.newBuilder()
                .with(context)
                .width(0.85f)
                .layoutId(R.layout.dialog_huimai_bindwechat)
                .viewText(R.id.moneyTv, money)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialog, View view) {
                        WxBindUtil.sendAction(context, WxBindUtil.ACTION_BIND_WX, new WxBindUtil.OnCallBack() {
                            @Override
                            public void onSuccess(boolean isSuc) {
                            }

                            @Override
                            public void onSuccess(boolean isSuc, String nickname) {
                                // Only the two-argument callback acts, opening the success dialog
                                // with the nickname; the withdrawal itself is not resumed from
                                // here.
                                showBindSuccessDialog(nickname);
                            }
                        });
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Show bind WeChat success dialog
     */
    private void showBindSuccessDialog(String nickname) {
        // An empty or null nickname is replaced with a fixed "bound" label so the field is never
        // blank.
        if (TextUtils.isEmpty(nickname)) nickname = "已绑定";
        
        final String finalNickname = nickname;
        ADialog.newBuilder()
                .with(context)
                .width(0.85f)
                .layoutId(R.layout.dialog_huimai_bindwechat_success)
                .viewText(R.id.bindAccountValueTv, finalNickname)
                .cancelable(false)
                .backCancelable(false)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismiss) {
                        // Closes the dialog after 3000 ms unless the pending task is cleared
                        // first.
                        autoDismissHandler.postDelayed(dismiss::dismissDialog, 3000);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialog, View view) {
                        // Removes every pending task on this handler, so the delayed dismiss
                        // cannot run after the user has closed the dialog.
                        autoDismissHandler.removeCallbacksAndMessages(null);
                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View dialog) {
                        // Dialog dismissed (manual or auto)
                        autoDismissHandler.removeCallbacksAndMessages(null);
                    }
                })
                .show();
    }

    public void destroy() {
        // Clears a still-pending auto-dismiss so it does not run against a dialog whose host is
        // gone.
        autoDismissHandler.removeCallbacksAndMessages(null);
    }

    public void onWithdrawConfirmResult(String result) {
        // Any value other than exactly "success", including null, is reported as "cancel".
        if ("success".equals(result)) {
            jsBridge.callbackWithdrawResult("success", currentTid);
        } else {
            jsBridge.callbackWithdrawResult("cancel", currentTid);
        }
    }
}
