/*
 * Starts a WeChat mini program payment from a page request and reports the outcome to the page
 * through the bridge. handleWechatMiniPay records the transaction id, checks the nested authCode
 * JSON and whether WeChat is installed, then launches the mini program; every early exit and error
 * reports fail. onMiniProgramResult later parses the result text delivered by the activity's
 * broadcast and falls back to the recorded id, so it relies on handleWechatMiniPay having run
 * first.
 */
package com.eltaria.live.huimai;

import android.content.Context;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间小程序支付处理器
 */
public class HuiMaiPayHandler {

    private static final String TAG = "HuiMaiPayHandler";
    private String currentTid;

    private final HuiMaiJsBridge jsBridge;


    private final Context context;
    private final WebView webView;

    public HuiMaiPayHandler(Context context, WebView webView, HuiMaiJsBridge jsBridge) {
        this.context = context;
        this.webView = webView;
        this.jsBridge = jsBridge;
    }

    public String getCurrentTid() {
        return currentTid;
    }

    /**
     * 处理微信小程序支付
     * @param msgData 支付数据
     */
    public void handleWechatMiniPay(JSONObject msgData) {
        try {
            JSONObject payData = msgData.optJSONObject("data");
            if (payData == null) {
                LogUtil.e(TAG + " payData is null");
                jsBridge.callbackPayResult("fail", "");
                return;
            }

            // Example: a tid of T1 in payData wins; without it, the outer message's tid is used,
            // and with neither the id is empty. The value stays in currentTid for the result
            // callback.
            currentTid = payData.optString("tid", msgData.optString("tid", ""));
            String authCode = payData.optString("authCode", "");

            if (authCode.isEmpty()) {
                LogUtil.e(TAG + " authCode is empty");
                AppToast.showCustomText1(context, "支付参数错误");
                jsBridge.callbackPayResult("fail", currentTid);
                return;
            }

            // 解析authCode
            JSONObject authJson = new JSONObject(authCode);
            String miniProgramOrgId = authJson.optString("miniProgramOrgId", "");
            String prePayTn = authJson.optString("prePayTn", "");

            if (miniProgramOrgId.isEmpty() || prePayTn.isEmpty()) {
                LogUtil.e(TAG + " miniProgramOrgId or prePayTn is empty");
                AppToast.showCustomText1(context, "支付参数错误");
                jsBridge.callbackPayResult("fail", currentTid);
                return;
            }

            // 调起微信小程序
            IWXAPI wxAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
            if (!wxAPI.isWXAppInstalled()) {
                AppToast.showCustomText1(context, "请先安装微信");
                jsBridge.callbackPayResult("fail", currentTid);
                return;
            }

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // The transaction carries the id, for example huimai_pay_T1; the orgId selects the
            // mini program, and prePayTn becomes its launch path.
            req.transaction = "huimai_pay_" + currentTid;
            req.userName = miniProgramOrgId;
            req.path = prePayTn;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            wxAPI.sendReq(req);
        } catch (Exception e) {
            LogUtil.e(TAG + " handleWechatMiniPay error: " + e.getMessage());
            jsBridge.callbackPayResult("fail", currentTid);
        }
    }

    /**
     * 微信小程序返回结果处理
     * @param extMsg extMsg内容
     */
    public void onMiniProgramResult(String extMsg) {
        try {
            JSONObject extJson = new JSONObject(extMsg);
            // A missing status defaults to fail and a missing tid to the last recorded id; a
            // malformed extMsg reports fail with that id.
            String status = extJson.optString("status", "fail");
            String tid = extJson.optString("tid", currentTid);
            jsBridge.callbackPayResult(status, tid);
        } catch (JSONException e) {
            LogUtil.e(TAG + " extMsg parse error: " + e.getMessage());
            jsBridge.callbackPayResult("fail", currentTid);
        }
    }
}
