package app.audio.recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into one file (AAC audio; players read the format from the content, so
 * the ".mp3" names the callers give still play). start() begins, stop() ends and writes the file.
 */
public class AudioRecorder {

    private final File file;
    private MediaRecorder mediaRecorder;
    private volatile boolean recording;

    public AudioRecorder(File file) {
        this.file = file;
    }

    /**
     * @throws IOException when the file cannot be written or the microphone cannot be opened
     */
    public void start() throws IOException {
        if (recording) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(64000);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        mediaRecorder = recorder;
        recording = true;
    }

    /**
     * Ends the recording and closes the file; safe to call when not recording.
     */
    public void stop() {
        recording = false;
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // stopped right after start: no valid data was written
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public boolean isRecording() {
        return recording;
    }
}
