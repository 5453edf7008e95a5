/*
 * Records a voice clip and returns it to the calling activity. It pauses sound playback, hands the
 * ring progress view and a limit of 60 to the recorder, and maps recorder callbacks to UI updates
 * and activity results. A finished clip returns RESULT_OK with id, path and time extras, and a
 * cancel returns RESULT_CANCELED.
 */
package com.eltaria.gallery.api.audio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyteno.media.audio.play.RecorderManager;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.gallery.R;
import com.eltaria.widget.RingProgressView;

public class AudioRecordActivity extends Activity {

    private static final int MAX_AUDIO_LENGTH = 60;

    private TextView textView;
    private RingProgressView ringProgressView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_audio_record);

        // Tapping the background closes without calling setResult, so the caller gets Activity's
        // default RESULT_CANCELED with no data.
        findViewById(R.id.v_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textView = (TextView) findViewById(R.id.tv);
        ringProgressView = (RingProgressView) findViewById(R.id.iv_audio_record);
        // Stops current playback first so it does not overlap the recording.
        SoundPlayerManager.getInstance().pausePlay();
        RecorderManager.getInstance().initRecorder(this, MAX_AUDIO_LENGTH, ringProgressView, new RecorderManager.RecorderListener() {
            @Override
            public void recordShort() {

            }

            @Override
            public void cancel() {
                // Clears the ring back to 0 and restores the prompt before reporting cancellation.
                textView.setText("长按开始录音");
                ringProgressView.setProgress(0.0F);
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void down() {
                textView.setText("长按开始录音");

            }

            @Override
            public void slideUp() {

            }

            @Override
            public void progress(int progress) {
                // The int progress widens to the float the ring view takes.
                ringProgressView.setProgress(progress);
            }

            @Override
            public void pressedOn() {

            }

            @Override
            public void finished(int playId, String filePath, int time) {
                Intent intent = new Intent();
                // The caller must read these exact keys from the result intent.
                intent.putExtra("AUDIO_ID", playId);
                intent.putExtra("AUDIO_PATH", filePath);
                intent.putExtra("AUDIO_TIME", time);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Logs the cancel_voice event on every destroy, including after a finished recording.
        MobAgentUtils.addAgent(this, 3, "cancel_voice");
        super.onDestroy();
    }
}
