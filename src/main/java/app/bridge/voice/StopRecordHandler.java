/*
 * Bridge action that ends the current recording and returns its file path as localId. While
 * playback is running it returns at once with no reply. Otherwise it stops any active recording
 * and replies with what VoiceManager.getRecordPath() reports.
 */
package app.bridge.voice;

import android.content.Context;

import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;

import app.bridge.base.BaseBridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录音结束
 */
public class StopRecordHandler extends BaseBridgeHandler {
    public StopRecordHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        try {
            if (VoiceManager.getInstance(context).isPlaying()) {
                return;
            }
            stopActiveRecord();
            JSONObject respon = new JSONObject();
            respon.put("action", "");
            // getRecordPath is read even when nothing was recording, so the reply carries whatever
            // path the manager reports at that moment.
            respon.put("localId", VoiceManager.getInstance(context).getRecordPath());
            function.onCallBack(buildResult(respon));
        } catch (JSONException e) {
            function.onCallBack(buildError(e.getMessage()));
        }
    }

    private void stopActiveRecord() {
        if (VoiceManager.getInstance(context).isRecording()) {
            // This handler replies to the page itself after the stop instead of waiting for the
            // record listener's onRecordStopped.
            VoiceManager.getInstance(context).stopRecord(false);

        }
    }

    @Override
    public String getActionName() {
        return "stopRecord";
    }
}
