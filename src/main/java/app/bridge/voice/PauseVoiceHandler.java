/*
 * Bridge action that pauses audio playback on the shared VoiceManager, mirroring the record-pause
 * action with the two checks swapped. While a recording is running it returns with no reply;
 * otherwise it pauses if something is playing and replies with success either way.
 */
package app.bridge.voice;

import android.content.Context;

import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;

import app.bridge.base.BaseBridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 暂停播放音频
 */
public class PauseVoiceHandler extends BaseBridgeHandler {
    public PauseVoiceHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        try {
            if (VoiceManager.getInstance(context).isRecording()) {
                return;
            }
            pausePlayback();
            JSONObject respon = new JSONObject();
            respon.put("action", "");
            function.onCallBack(buildResult(respon));
        } catch (JSONException e) {
            function.onCallBack(buildError(e.getMessage()));
        }
    }

    /**
     * pausePlay is guarded by isPlaying, so a call with nothing playing is a no-op that still
     * leads to a success reply.
     */
    private void pausePlayback() {
        if (VoiceManager.getInstance(context).isPlaying()) {
            VoiceManager.getInstance(context).pausePlay();
        }
    }

    @Override
    public String getActionName() {
        return "pauseVoice";
    }
}
