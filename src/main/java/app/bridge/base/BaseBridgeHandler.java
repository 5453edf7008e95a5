package app.bridge.base;

import android.content.Context;

import com.eltaria.widget.webview.BridgeHandler;
import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JS-bridge action the shop pages call by name (getActionName()). handle gets the JSON the page
 * sent and answers through the callback with buildResult / buildError. As a BridgeHandler it can
 * be registered with the app's web view: webView.registerHandler(h.getActionName(), h).
 */
public abstract class BaseBridgeHandler implements BridgeHandler {

    protected Context context;

    public BaseBridgeHandler(Context context) {
        this.context = context;
    }

    /**
     * The name the page calls this action by.
     */
    public abstract String getActionName();

    public abstract void handle(String data, CallBackFunction function);

    @Override
    public void handler(String data, final com.eltaria.widget.webview.CallBackFunction function) {
        handle(data, new CallBackFunction() {
            @Override
            public void onCallBack(String response) {
                if (function != null) {
                    function.onCallBack(response);
                }
            }
        });
    }

    /**
     * {"code":0,"msg":"ok","data":data}
     */
    public String buildResult(JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", 0);
            result.put("msg", "ok");
            result.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            return buildError(e.getMessage());
        }
        return result.toString();
    }

    /**
     * {"code":-1,"msg":message}
     */
    public String buildError(String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", -1);
            result.put("msg", message == null ? "" : message);
        } catch (JSONException ignored) {
            // keys and values are plain strings and numbers
        }
        return result.toString();
    }
}
