/*
 * Bridge action that stops audio playback on the shared VoiceManager. It returns with no reply
 * while recording. Otherwise it stops playback if active and replies with success, also when
 * nothing was playing.
 */
package app.bridge.voice;

import android.content.Context;

import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;

import app.bridge.base.BaseBridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停止播放音频
 */
public class StopVoiceHandler extends BaseBridgeHandler {
    public StopVoiceHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        try {
            if (VoiceManager.getInstance(context).isRecording()) {
                return;
            }
            stopPlayback();
            JSONObject respon = new JSONObject();
            respon.put("action", "");
            function.onCallBack(buildResult(respon));
        } catch (JSONException e) {
            function.onCallBack(buildError(e.getMessage()));
        }
    }

    /**
     * stopPlay is called only when isPlaying is true, so a request with an idle player makes no
     * call on it.
     */
    private void stopPlayback() {
        if (VoiceManager.getInstance(context).isPlaying()) {
            VoiceManager.getInstance(context).stopPlay();
        }
    }

    @Override
    public String getActionName() {
        return "stopVoice";
    }
}
