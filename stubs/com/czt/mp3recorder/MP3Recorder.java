// Stand-in for AndroidMP3Recorder (GavinCT, com.czt.mp3recorder.MP3Recorder; LAME-based, not served by a registry).
package com.czt.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into the given file. Without the LAME encoder the platform recorder is
 * used, so the file holds AAC audio (MPEG-4 container) whatever its name says.
 */
public class MP3Recorder {

    private final File recordFile;
    private MediaRecorder mediaRecorder;
    private boolean isRecording;

    public MP3Recorder(File recordFile) {
        this.recordFile = recordFile;
    }

    public void start() throws IOException {
        if (isRecording) {
            return;
        }
        MediaRecorder recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(recordFile.getAbsolutePath());
        recorder.prepare();
        recorder.start();
        mediaRecorder = recorder;
        isRecording = true;
    }

    public void stop() {
        isRecording = false;
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException ignored) {
                // stopped before any audio was written
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public boolean isRecording() {
        return isRecording;
    }
}
