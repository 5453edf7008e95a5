/*
 * Bridge action that deletes every recording held by the shared VoiceManager singleton and replies
 * to the page with a result object. While a recording is in progress it only shows a toast and
 * returns, so the page gets no reply on that path.
 */
package app.bridge.voice;

import android.content.Context;

import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;

import app.bridge.base.BaseBridgeHandler;
import app.bridge.util.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 清空获得的所有音频
 */
public class CleanAllVoiceHandler extends BaseBridgeHandler {
    public CleanAllVoiceHandler(Context context) {
        super(context);
    }

    @Override
    public String getActionName() {
        return "cleanAllVoice";
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        try {
            // The recording check comes first, so clearRecordings runs only when isRecording is
            // false; only a JSONException from building the reply reaches the error branch.
            if (VoiceManager.getInstance(context).isRecording()) {
                ToastHelper.showToast("您正在录音，暂不能清空",context);
                return;
            }
            VoiceManager.getInstance(context).clearRecordings();
            ToastHelper.showToast("",context);
            JSONObject respon = new JSONObject();
            respon.put("action", "");
            function.onCallBack(buildResult(respon));
        } catch (JSONException e) {
            function.onCallBack(buildError(e.getMessage()));
        }
    }
}
