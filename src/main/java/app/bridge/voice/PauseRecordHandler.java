/*
 * Bridge action that pauses the active recording on the shared VoiceManager and replies with a
 * result object. If playback is running it returns at once with no reply. If nothing is recording
 * it still replies with success without touching the recorder.
 */
package app.bridge.voice;

import android.content.Context;

import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;

import app.bridge.base.BaseBridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 暂停录音
 */
public class PauseRecordHandler extends BaseBridgeHandler {
    public PauseRecordHandler(Context context) {
        super(context);
    }

    @Override
    public String getActionName() {
        return "pauseRecord";
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        try {
            if (VoiceManager.getInstance(context).isPlaying()) {
                return;
            }
            pauseActiveRecord();
            JSONObject respon = new JSONObject();
            respon.put("action", "");
            function.onCallBack(buildResult(respon));
        } catch (JSONException e) {
            function.onCallBack(buildError(e.getMessage()));
        }
    }

    /**
     * pauseRecord is called only when isRecording is true, so a request with an idle recorder
     * changes nothing but still gets the success reply from handle.
     */
    private void pauseActiveRecord() {
        if (VoiceManager.getInstance(context).isRecording()) {
            VoiceManager.getInstance(context).pauseRecord();
        }
    }
}
