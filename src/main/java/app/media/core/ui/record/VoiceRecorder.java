/*
 * Records a voice clip while a bound view is held down, through one shared instance. A press
 * starts an AudioRecorder writing a timestamped .mp3 and a Timer whose ticks a Handler counts to
 * report percent progress and stop at the maximum duration. Sliding outside the view's screen
 * bounds marks the take for cancellation, and lifting the finger stops it. Short or cancelled
 * takes are deleted; a finished one is media-scanned and reported with its media id, path and
 * length in seconds.
 */
package app.media.core.ui.record;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.eltaria.base.common.APPConfigs;
import com.eltaria.bean.AlbumFile;
import com.eltaria.util.FileUtil;

import app.media.scan.MediaScanner;
import app.media.scan.ScanCallback;
import app.media.query.AudioMediaHelper;

import app.audio.recorder.AudioRecorder;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceRecorder {
    /**
     * This check passes only during RecorderHolder's own initialisation, when instance is still
     * null; later construction throws.
     */
    private VoiceRecorder() {
        if (RecorderHolder.getInstance() != null) {
            throw new IllegalStateException();
        }
    }

    private static class RecorderHolder {
        private static VoiceRecorder instance = new VoiceRecorder();

        public static VoiceRecorder getInstance() {
            return instance;
        }
    }

    public static VoiceRecorder getInstance() {
        return RecorderHolder.getInstance();
    }


    /**
     * Values passed to dispatchState, which calls the matching RecordListener method.
     */
    public final static int RECORD_ING = 1; // 正在录音
    public final static int RECORD_ED = 2; // 按住中
    public final static int RECORD_CANCEL = 3; // 取消录音
    public final static int CANCEL = 4; // 取消录音
    public final static int RECORD_FINISHED = 5; // 完成
    public final static int RECORD_SHORT = 6; // 录音过短

    private int state = CANCEL;// 录音的状态
    private Timer timer;// 录音计时线程
    private RecordListener listener;
    private AudioRecorder encoder;
    private String fileName;
    private File dir;
    /**
     * Count of 100 ms timer ticks since recording started, so 10 ticks make one second.
     */
    private int elapsed;
    private int maxDurationSec; // 单位s
    /**
     * Handler(Callback) binds to the looper of the thread that creates the singleton, so ticks
     * posted from the Timer thread are counted and acted on there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    elapsed++;
                    // With maxDurationSec 60 the limit is 60 * 1000 / 100 = 600 ticks, and
                    // progress is elapsed * 10 / 60, so tick 300 reports 50.
                    if (elapsed >= (maxDurationSec * 1000 / 100)) {
                        stopRecording(false, listener);
                    }
                    notifyProgress(elapsed * 1000 / 100 / maxDurationSec);
                    break;
                }
            }
            return true;
        }
    });

    /**
     * @param maxDuration 单位秒
     */
    public void bindRecordButton(Context context, int maxDuration, View view, RecordListener listener) {
        if (view == null || listener == null) {
            return;
        }
        maxDurationSec = maxDuration;
        this.listener = listener;
        dir = FileUtil.getExternalMediaDirs(context, "recordvoice");
        view.setOnTouchListener(new View.OnTouchListener() {
            // moved turns true once the finger leaves the view's screen rectangle, and its last
            // value decides on release whether the take is cancelled.
            boolean moved = true;
            int left, top, right, bottom;

            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        moved = false;
                        // Screen coordinates are needed because moves are compared with raw screen
                        // positions; right and bottom add the view's width and height to its
                        // on-screen origin.
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        left = location[0];
                        top = location[1];
                        right = left + v.getRight() - v.getLeft();
                        bottom = top + v.getBottom() - v.getTop();
                        startRecording();
                        dispatchState(RECORD_ING, listener);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();
                        // Re-evaluated on every move, so sliding back inside the view undoes the
                        // cancel and reports pressedOn again.
                        moved = x > right || x < left || y > bottom || y < top;
                        long time = event.getEventTime() - event.getDownTime();
                        Log.d("Record", String.format("%d", time));

                        if (moved) {
                            dispatchState(RECORD_CANCEL, listener);
                        } else {
                            dispatchState(RECORD_ED, listener);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    // A system cancel is handled like a release, keeping the take unless the
                    // finger had moved out.
                    case MotionEvent.ACTION_CANCEL: {
                        stopRecording(moved, listener);
                        break;
                    }
                }
                return true;
            }
        });
    }


    /**
     * Opens the file synchronously with a throwaway MediaPlayer and returns truncated whole
     * seconds: 1900 ms gives 1, 900 ms gives 0. A missing file or failed prepare gives 0.
     */
    private int readDuration() {
        File file = new File(dir, fileName);
        if (!file.exists()) {
            return 0;
        }
        int duration = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();// 准备
            duration = mediaPlayer.getDuration();
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return duration / 1000;
    }

    // 开始录音
    private boolean startRecording() {
        boolean started = false;
        try {
            fileName = "sound_" + System.currentTimeMillis() + ".mp3";
            encoder = new AudioRecorder(new File(dir, fileName));
            elapsed = 0;
            timer = new Timer();
            // Ticks only post message 1, leaving the counting to the handler's thread; the first
            // comes after 400 ms, then one every 100 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.obtainMessage(1).sendToTarget();
                    }
                }
            }, 400, 100);
            encoder.start();
            started = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Tears down whatever was created, so no timer keeps ticking without a recorder.
            if (timer != null) {
                timer.cancel();
            }
            if (encoder != null) {
                encoder.stop();
                encoder = null;
            }
        }

        return started;
    }

    // 录音完成，回调
    private void stopRecording(boolean recordCancel, RecordListener listener) {
        try {
            // encoder is nulled on the first stop, so a later call, such as a release after the
            // maximum duration already stopped it, returns at once.
            if (encoder == null) {
                return;
            }
            if (timer != null)
                timer.cancel();
            encoder.stop();
            encoder = null;
            // Length is measured from the written file once the encoder stops; anything under one
            // whole second counts as too short.
            int duration = readDuration();

            // The file is deleted both for a cancelled take and a too-short one; a too-short take
            // reports recordShort even if it was also cancelled.
            if (recordCancel || duration < 1) {
                File cacheFile = new File(dir, fileName);
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                if (duration < 1) {
                    dispatchState(RECORD_SHORT, listener);
                } else {
                    dispatchState(CANCEL, listener);
                }
            } else {
                dispatchState(RECORD_FINISHED, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchState(int state, RecordListener listener) {
        this.state = state;
        if (listener == null) {
            return;
        }
        switch (state) {
            case RECORD_ING: {
                listener.down();
                break;
            }
            case RECORD_ED: {
                listener.pressedOn();
                break;
            }
            case RECORD_CANCEL: {
                listener.slideUp();
                break;
            }
            case RECORD_FINISHED: {
                // The take is media-scanned first so it can be looked up by path for its media id,
                // and finished is called from the scan callback.
                File recordFile = new File(dir, fileName);
                Log.d("recorderManager", "RECORD_FINISHED context: " + APPConfigs.getInstance().getAppContext() + " path: " + recordFile.getAbsolutePath());
                new MediaScanner(APPConfigs.getInstance().getAppContext()).scan(recordFile, new ScanCallback<String>() {
                    @Override
                    public void scanComplete(String path) {
                        Log.d("recorderManager", "scanComplete: " + path);
                        AlbumFile album = AudioMediaHelper.findAudioByPath(APPConfigs.getInstance().getAppContext(), recordFile.getAbsolutePath());
                        Log.d("recorderManager", "id: " + album.getId());
                        listener.finished(album.getId(), recordFile.getAbsolutePath(), readDuration());
                    }
                });
                break;
            }
            case RECORD_SHORT: {
                listener.recordShort();
            }
            case CANCEL: {
                listener.cancel();
                break;
            }
        }

    }

    private void notifyProgress(int progress) {
        if (listener != null) {
            listener.progress(progress);
        }
    }


    /**
     * Callbacks for one press: down, then pressedOn or slideUp while moving, progress per tick as
     * a 0 to 100 percent, and finally finished, recordShort or cancel.
     */
    public interface RecordListener {
        void down();

        void pressedOn();

        void slideUp();

        void cancel();

        void finished(int voiceId, String path, int length);

        void progress(int elapsedPercent);

        void recordShort();
    }
}
