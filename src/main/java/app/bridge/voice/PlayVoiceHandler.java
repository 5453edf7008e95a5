/*
 * Bridge action that plays a local audio file, named by the localId field of the request JSON,
 * through the shared VoiceManager. handle reads the path, passes it to playLocalVoice and then
 * sends a success result.
 */
package app.bridge.voice;

import android.content.Context;

import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;

import app.bridge.base.BaseBridgeHandler;
import app.bridge.util.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放音频
 */
public class PlayVoiceHandler extends BaseBridgeHandler {
    public PlayVoiceHandler(Context context) {
        super(context);
    }

    @Override
    public String getActionName() {
        return "playVoice";
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        try {
            // Malformed data or a missing localId throws JSONException, which becomes an error
            // reply before anything plays.
            JSONObject jsonObject = new JSONObject(data);
            String localPath = jsonObject.getString("localId");
            playLocalVoice(localPath);
            JSONObject respon = new JSONObject();
            respon.put("action", "");
            function.onCallBack(buildResult(respon));
        } catch (JSONException e) {
            function.onCallBack(buildError(e.getMessage()));
        }

    }

    /**
     * During recording this only shows a toast and returns; since it gives no result back, handle
     * still sends the success reply afterwards.
     */
    private void playLocalVoice(String localPath) {
        if (VoiceManager.getInstance(context).isRecording()) {
            ToastHelper.showToast("您在录音中，暂不能播放",context);
            return;
        }
        ToastHelper.showToast("",context);
        VoiceManager.getInstance(context).play(localPath);
    }
}
