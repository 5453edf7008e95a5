/*
 * Bridge handler that turns playback events from the shared VoiceManager into calls to the page.
 * Constructing it registers a play listener, so events flow from then on without any request from
 * the page, and handle is empty. When playback completes it calls the page's onVoicePlayEnd
 * handler with the finished file's path as localId. Pauses and errors only show toasts.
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
 * 监听录音播放是否结束
 */
public class VoicePlayEndHandler extends BaseBridgeHandler {
    /**
     * Used to call into JavaScript, because listener events have no request callback to answer.
     */
    private final WebViewJavascriptBridge bridge;

    public VoicePlayEndHandler(Context context, WebViewJavascriptBridge bridge) {
        super(context);
        this.bridge = bridge;
        // Registration happens in the constructor, so each new instance sets a play listener on
        // the same VoiceManager singleton.
        registerPlayListener();
    }

    private void registerPlayListener() {
        VoiceManager.getInstance(context).setPlayListener(new VoiceManager.PlayListener() {
            @Override
            public void onPlayStarted(long duration, String path) {

            }

            @Override
            public void onPlayPaused() {
               ToastHelper.showToast("",context);
            }

            @Override
            public void onPlayCompleted(String path) {
                ToastHelper.showToast("已播放完毕，播放文件路径:\n" + path,context);
                try {
                    JSONObject respon = new JSONObject();
                    respon.put("action", "");
                    respon.put("localId", path);
                    // The null response callback means any value the page returns is ignored.
                    bridge.callHandler("onVoicePlayEnd", buildResult(respon), null);
                } catch (JSONException e) {
                    bridge.callHandler("onVoicePlayEnd", buildError(e.getMessage()), null);
                }
            }

            @Override
            public void onPlayProgress(long position, String path) {

            }

            @Override
            public void onPlayError(int stateCode, String message) {
                ToastHelper.showToast(message,context);
            }
        });
    }

    @Override
    public String getActionName() {
        return "onVoicePlayEnd";
    }

    @Override
    public void handle(String data, CallBackFunction function) {
    }
}
