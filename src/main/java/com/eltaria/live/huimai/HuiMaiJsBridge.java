/*
 * Connects the HuiMai page and the app in both directions. Page scripts call postMessage with a
 * JSON string whose data object carries a type. The bridge sends payment to HuiMaiPayHandler and
 * red envelope withdrawal to HuiMaiWithdrawHandler, opens the conversation picker for share, and
 * closes the activity for back. The handlers receive this bridge and report back through
 * callbackPayResult and callbackWithdrawResult, which escape the values and call
 * window.onAppMessage in the page via callbackToH5.
 */
package com.eltaria.live.huimai;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLive;
import com.eltaria.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间JS通信桥梁
 */
public class HuiMaiJsBridge {

    private static final String TAG = "HuiMaiJsBridge";

    // H5上报的类型
    public static final String TYPE_APP_WX_PAY = "APP_WX_PAY";
    public static final String TYPE_WITHDRAW_RED_ENVELOPE = "WITHDRAW_RED_ENVELOPE";
    public static final String TYPE_SHARE = "SHARE";
    public static final String TYPE_APP_BACK = "BACK";

    // App回传给H5的类型
    public static final String TYPE_PAY_RESULT = "PAY_RESULT";
    public static final String TYPE_WITHDRAW_RESULT = "WITHDRAW_RESULT";

    private final WebView webView;
    private final Context context;
    private final HuiMaiPayHandler payHandler;
    private final HuiMaiWithdrawHandler withdrawHandler;
    private final String liveId;

    /**
     * Each bridge builds its own pay and withdraw handlers and passes itself to them, so their
     * results return through the callback methods below; liveId is fixed here for share messages.
     */
    public HuiMaiJsBridge(Context context, WebView webView, String liveId) {
        this.context = context;
        this.webView = webView;
        this.liveId = liveId;
        this.payHandler = new HuiMaiPayHandler(context, webView, this);
        this.withdrawHandler = new HuiMaiWithdrawHandler(context, webView, this);
    }

    public HuiMaiPayHandler getPayHandler() {
        return payHandler;
    }

    public HuiMaiWithdrawHandler getWithdrawHandler() {
        return withdrawHandler;
    }



    /**
     * H5通信入口，业务层通过window.Android.postMessage()调用
     * @param message JSON字符串，其data中包含type
     */
    @JavascriptInterface
    public void postMessage(String message) {


        // Runs on the WebView's script thread, not the main thread. The expected input is like
        // {"data":{"type":"SHARE","data":{...}}}. A missing outer data object or invalid JSON is
        // only logged, and a missing type becomes an empty string that falls to the default
        // branch.
        LogUtil.d(TAG + " postMessage: " + message);
        try {
            JSONObject json = new JSONObject(message);
            JSONObject msgData = json.optJSONObject("data");
            if (msgData == null) {
                LogUtil.e(TAG + " data is null");
                return;
            }
            String type = msgData.optString("type", "");
            switch (type) {
                case TYPE_APP_WX_PAY:
                    payHandler.handleWechatMiniPay(msgData);
                    break;
                case TYPE_WITHDRAW_RED_ENVELOPE:
                    withdrawHandler.handleWithdraw(msgData);
                    break;
                case TYPE_SHARE:
                    try {
                        JSONObject payData = msgData.optJSONObject("data");
                        if (payData == null) {
                            LogUtil.e(TAG + " payData is null");
                            return;
                        }
                        String coverImg = payData.optString("coverImg");
                        String summary = payData.optString("summary");
                        String title = payData.optString("title");
                        MessageLive messageLive = new MessageLive();
                        messageLive.setIcon(coverImg);
                        messageLive.setSummary(summary);
                        messageLive.setLiveName(title);
                        messageLive.setHuimaiLiveId(liveId);
                        ARouter.getInstance().build("/tim/ConversationSelectActivity")
                                .withInt("TYPE", 8)
                                .withSerializable("CONTENT", messageLive).navigation(context);

                    } catch (Exception e) {
                        LogUtil.e(TAG + " handle share error: " + e.getMessage());
                    }
                    break;
                case TYPE_APP_BACK:
                    ((Activity) context).finish();
                    break;
                default:
                    LogUtil.e(TAG + " unknown type: " + type);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG + " parse error: " + e.getMessage());
        }
    }

    /**
     * 能力型返回：微信支付结果回传
     */
    public void callbackPayResult(String status, String tid) {
        // Example: status ok and tid 42 give {status:'ok',tid:'42'}. This is a JavaScript object
        // literal with unquoted keys rather than strict JSON, because it is spliced straight into
        // a script.
        String dataJson = String.format("{status:'%s',tid:'%s'}", escapeJs(status), escapeJs(tid));
        callbackToH5(TYPE_PAY_RESULT, dataJson);
    }

    /**
     * 能力型返回：微信提现结果回传
     */
    public void callbackWithdrawResult(String status, String tid) {
        String dataJson = String.format("{status:'%s',tid:'%s'}", escapeJs(status), escapeJs(tid));
        callbackToH5(TYPE_WITHDRAW_RESULT, dataJson);
    }

    /**
     * 转义单引号字符串中的特殊字符，避免拼接进脚本后被当作代码执行
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added by later replacements are not
        // doubled again; for example, it's becomes it\'s. The line and paragraph separators are
        // escaped because older JavaScript treats them as ending a string literal. A null value
        // stays null, and String.format then prints it as null.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * 统一回传给H5的Message接口
     */
    public void callbackToH5(String type, String dataJson) {
        // For PAY_RESULT, this yields
        // javascript:window.onAppMessage({type:'PAY_RESULT',data:{status:'ok',tid:'42'}}).
        // dataJson is inserted without escaping, so callers must pass an already-escaped literal.
        // The call is posted because evaluateJavascript must run on the main thread.
        String script = String.format("javascript:window.onAppMessage({type:'%s',data:%s})", type, dataJson);
        LogUtil.d(TAG + " callbackToH5: " + script);
        if (webView != null) {
            webView.post(() -> webView.evaluateJavascript(script, null));
        }
    }
}
