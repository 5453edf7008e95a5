package com.tencent.qcloud.tim.uikit.component;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.eltaria.util.log.LogUtil;

import java.io.File;

/**
 * Plays voice messages and records new ones, one at a time. Starting a clip stops the one
 * playing; the callback hears when a clip or a recording ends and whether it went well.
 */
public class AudioPlayer {

    private static final String TAG = "AudioPlayer";
    private static final AudioPlayer sInstance = new AudioPlayer();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private Callback mPlayCallback;
    private MediaRecorder mRecorder;
    private Callback mRecordCallback;
    private String mRecordPath;

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        return sInstance;
    }

    /**
     * Plays the clip at filePath; callback hears when it ends.
     */
    public void startPlay(String filePath, Callback callback) {
        stopPlay();
        mPlayCallback = callback;
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(filePath);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopInternalPlay();
                    onPlayCompleted(true);
                }
            });
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            LogUtil.d(TAG + " startPlay failed: " + e.getMessage());
            stopInternalPlay();
            onPlayCompleted(false);
        }
    }

    public void stopPlay() {
        if (mPlayer == null) {
            return;
        }
        stopInternalPlay();
        onPlayCompleted(false);
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    private void stopInternalPlay() {
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (RuntimeException ignored) {
                // already released
            }
            mPlayer = null;
        }
    }

    private void onPlayCompleted(final boolean success) {
        final Callback callback = mPlayCallback;
        mPlayCallback = null;
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCompletion(success);
                }
            });
        }
    }

    /**
     * Records a voice clip into the record cache; callback hears when recording stops.
     */
    public void startRecord(Callback callback) {
        stopRecord();
        mRecordCallback = callback;
        try {
            File dir = new File(TUIKitConstants.RECORD_DIR);
            dir.mkdirs();
            mRecordPath = new File(dir, System.currentTimeMillis() + ".m4a").getPath();
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mRecordPath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            LogUtil.d(TAG + " startRecord failed: " + e.getMessage());
            releaseRecorder();
            onRecordCompleted(false);
        }
    }

    /**
     * Stops recording; the clip is at getPath().
     */
    public void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        boolean success = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            success = false;
        }
        releaseRecorder();
        onRecordCompleted(success);
    }

    /**
     * The file of the last recording.
     */
    public String getPath() {
        return mRecordPath;
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void onRecordCompleted(final boolean success) {
        final Callback callback = mRecordCallback;
        mRecordCallback = null;
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCompletion(success);
                }
            });
        }
    }

    public interface Callback {
        void onCompletion(boolean success);
    }
}
