/*
 * Bridge handler that forwards recording events from the shared VoiceManager to the page. The
 * constructor registers a record listener and handle does nothing, so all output is pushed through
 * the bridge. Only a stop with auto true is pushed, as onVoiceRecordEnd with the file path as
 * localId. Every stop shows a toast with duration, text and path, and errors and pauses only show
 * toasts.
 */
package app.bridge.voice;

import android.content.Context;

import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;
import com.xiaoe.shop.webcore.core.bridge.WebViewJavascriptBridge;

import app.bridge.base.BaseBridgeHandler;
import app.bridge.util.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监听录音结束
 */
public class VoiceRecordEndHandler extends BaseBridgeHandler {
    private final WebViewJavascriptBridge bridge;

    public VoiceRecordEndHandler(Context context, WebViewJavascriptBridge bridge) {
        super(context);
        this.bridge = bridge;
        registerRecordListener();
    }

    private void registerRecordListener() {
        VoiceManager.getInstance(context).setRecordListener(new VoiceManager.RecordListener() {
            @Override
            public void onRecordStarted(boolean first) {

            }

            @Override
            public void onRecordPaused() {
                ToastHelper.showToast("",context);
            }

            @Override
            public void onRecordStopped(boolean auto, long duration, String text, String path) {
                String msg = "已保存录音，";
                // The auto branch both extends the toast message and sends the push; the toast
                // below runs for both values of auto.
                if (auto) {
                    msg += "超时一分钟自动保存\n";
                    try {
                        JSONObject respon = new JSONObject();
                        respon.put("action", "监听录音自动停止");
                        respon.put("localId", path);
                        bridge.callHandler("onVoiceRecordEnd", buildResult(respon), null);
                    } catch (JSONException e) {
                        bridge.callHandler("onVoiceRecordEnd", buildError(e.getMessage()), null);
                    }
                }
                // duration and text are appended as given, with no unit conversion.
                ToastHelper.showToast(msg + "length: " + duration + ", strLength: " + text + "\n path: " + path,context);
            }

            @Override
            public void onRecordTick(long duration, String path) {

            }

            @Override
            public void onRecordAmplitude(int amplitude) {

            }

            @Override
            public void onRecordError(int stateCode, String message) {
                ToastHelper.showToast(message,context);
            }
        });
    }

    @Override
    public String getActionName() {
        return "onVoiceRecordEnd";
    }

    @Override
    public void handle(String data, CallBackFunction function) {
    }
}
