/*
 * Records MP3 voice clips while the user holds down a view. initRecorder attaches a touch listener
 * to that view. A press starts a new file in the "Sound" cache directory and a timer that sends
 * 100 ms ticks to a handler. The handler reports progress and stops the recording when the time
 * limit is reached. Dragging outside the view's bounds turns the release into a cancel. After
 * release, the clip's duration is measured, and the RecorderListener is told whether the clip
 * finished, was cancelled or was too short. One shared instance holds all of this state, so only
 * one recording can be active at a time.
 */
package com.eltaria.gallery.api.audio.play;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.czt.mp3recorder.MP3Recorder;

import com.eltaria.util.FileUtil;
import com.eltaria.util.log.LogUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class RecorderManager {

    /**
     * soundsTime is in whole seconds. currentSecond counts 100 ms ticks, not seconds. maxSecond is
     * the limit in seconds. fileName is relative to mRoot.
     */
    public Timer timer;
    public int soundsTime;
    public int currentSecond;
    public int maxSecond;
    public String fileName;
    public RecorderListener recorderListener;

    /**
     * The current status is one of the RECORD_* constants, and it starts as RECORD_CANCEL.
     */
    public int currentStatus = RECORD_CANCEL;
    public static final int RECORD_DOWN = 0x1;
    public static final int RECORD_PRESSED_ON = 0x2;
    public static final int RECORD_SLIDE_UP = 0x3;
    public static final int RECORD_CANCEL = 0X4;
    public static final int RECORD_FINISHED = 0X5;//录制完成
    public static final int RECORD_SHORT = 0X6;//秒数太短了


    public static final int SPACE = 100;//间隔取样时间

    public MP3Recorder mMP3Recorder;//MP3录音
    public File mRoot;//存放录音文件目录

    public static class SingletonHolder {
        public static RecorderManager instance = new RecorderManager();
    }

    public static RecorderManager getInstance() {

        return RecorderManager.SingletonHolder.instance;
    }

    /**
     * The check passes while the holder is first initialising, because instance is still null
     * then. Any later construction, for example through reflection, throws.
     */
    private RecorderManager() {
        if (RecorderManager.SingletonHolder.instance != null) {
            throw new IllegalStateException();
        }
    }

    /**
     * Returns the clip length in whole seconds, rounded down from MediaPlayer's milliseconds; a
     * 950 ms clip gives 0. A missing file or a failure to prepare also gives 0.
     */
    private int playSoundsTime() {

        File soundFile = new File(mRoot, fileName);
        if (!soundFile.exists()) {
            LogUtil.d("Recorder soundFile playSoundsTime not exist");
            return 0;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(soundFile.getAbsolutePath());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            int duration = mediaPlayer.getDuration();
            mediaPlayer.release();
            LogUtil.d("Recorder soundFile playSoundsTime duration: " + duration);
            return duration / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("Recorder soundFile playSoundsTime Exception");
            return 0;
        }
    }

    private boolean startMp3Record() {

        try {
            // Each press writes a new file whose name comes from the current time in milliseconds.
            fileName = "sound_" + System.currentTimeMillis() + ".mp3";
            mMP3Recorder = new MP3Recorder(new File(mRoot, fileName));
            currentSecond = 0;
            timer = new Timer();
            // The first tick comes after 400 ms and then every SPACE (100 ms). Ticks are sent to
            // the handler, so counting and listener calls happen on the handler's thread and not
            // on the timer thread.
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   if (handler != null) {
                                       handler.obtainMessage(1)
                                               .sendToTarget();
                                   }

                               }
                           },
                    400, SPACE);
            mMP3Recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (timer != null) {
                timer.cancel();
            }
            if (mMP3Recorder != null) {
                mMP3Recorder.stop();
                mMP3Recorder = null;
            }
            return false;
        }
        return true;
    }

    private void stopMp3Record(final boolean isCancel, final RecorderListener recorderListener) {
        try {
            // With no active recorder, for example after the time limit has already stopped it, a
            // release does nothing.
            if (mMP3Recorder == null)
                return;
            if (timer != null) {
                timer.cancel();
            }
            mMP3Recorder.stop();
            mMP3Recorder = null;
            final String recordedName = fileName;
            // Waits 500 ms before measuring the file, presumably so the recorder can finish
            // writing it. The handler is bound to the looper of the thread that calls this method.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A new press during the delay may have changed fileName. The recorded name is
                    // swapped in so that playSoundsTime and the listener's path refer to this
                    // clip, and then the newer name is put back.
                    String currentName = fileName;
                    fileName = recordedName;
                    soundsTime = playSoundsTime();
                    LogUtil.d("Recorder isCancel: " + isCancel + " playSoundsTime: " + soundsTime);
                    // Only a clip that was not cancelled and lasts at least one second is kept.
                    // Any other clip is deleted: it is reported as short if it measured 0 seconds,
                    // and as cancelled otherwise.
                    if (!isCancel && soundsTime > 0) {
                        updateDialogStatus(RECORD_FINISHED, recorderListener);
                    } else {
                        File soundFile = new File(mRoot, fileName);
                        if (soundFile.exists()) {
                            soundFile.delete();
                        }
                        if (soundsTime <= 0)
                            updateDialogStatus(RECORD_SHORT, recorderListener);
                        else
                            updateDialogStatus(RECORD_CANCEL, recorderListener);
                    }
                    fileName = currentName;
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Created with the looper of the thread that first calls getInstance.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                currentSecond++;
                // The limit is in ticks. With maxSecond 60 it is 60*1000/100 = 600 ticks, which is
                // 60 seconds. maxSecond is also a divisor below, so it must be above zero.
                if (currentSecond >= (maxSecond * 1000 / SPACE)) {
                    stopMp3Record(false, recorderListener);
                }

                // The level is the elapsed share of the limit as a percentage. With maxSecond 60
                // and 300 ticks, 300*1000/100/60 gives 50; at 600 ticks it gives 100.
                int micLevel = currentSecond * 1000 / SPACE / maxSecond;

                updateMicStatus(micLevel);
                LogUtil.d(String.format("timer_go...............%d.......%d,%s", currentSecond, maxSecond * 1000 / SPACE, Thread.currentThread().getName()));
            }
            return true;
        }
    });

    private void updateDialogStatus(int recordStatus, RecorderListener recorderListener) {
        // The status is stored even when there is no listener to notify.
        currentStatus = recordStatus;
        LogUtil.d("Recorder recordStatus: " + recordStatus);
        if (recorderListener == null)
            return;
        switch (currentStatus) {
            case RECORD_DOWN:
                recorderListener.down();
                break;
            case RECORD_PRESSED_ON:
                recorderListener.pressedOn();
                break;
            case RECORD_SLIDE_UP:
                recorderListener.slideUp();
                break;
            case RECORD_CANCEL:
                recorderListener.cancel();
                break;
            case RECORD_FINISHED:
                // The finished callback gets the absolute path of the clip and its length in
                // seconds.
                recorderListener.finished(new File(mRoot, fileName).getAbsolutePath(), soundsTime);
                break;
            case RECORD_SHORT:
                recorderListener.recordShort();
                break;
        }
    }

    private void updateMicStatus(int level) {
        if (recorderListener != null) {
            recorderListener.progress(level);
        }
    }

    public void initRecorder(Context context, int maxSecond, View recorderView, RecorderListener recorderListener) {
        // If the view or the listener is null, nothing is set up and no earlier settings are
        // changed.
        if (recorderView == null || recorderListener == null)
            return;
        this.maxSecond = maxSecond;
        this.recorderListener = recorderListener;
        // Clip files go in the directory that FileUtil.getCacheDir returns for "Sound".
        mRoot = FileUtil.getCacheDir(context, "Sound");

        recorderView.setOnTouchListener(new View.OnTouchListener() {
            boolean moveOutRegion = true;
            int left, right, top, bottom;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The view's bounds on screen are taken at the moment of the press and
                        // compared with the raw finger coordinates while moving.
                        moveOutRegion = false;
                        int[] local = new int[2];
                        v.getLocationOnScreen(local);
                        left = local[0];
                        right = left + (v.getRight() - v.getLeft());
                        top = local[1];
                        bottom = top + (v.getBottom() - v.getTop());

                        startMp3Record();
                        updateDialogStatus(RECORD_DOWN, recorderListener);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int rawX = (int) event.getRawX();
                        int rawY = (int) event.getRawY();
                        // Leaving the bounds in any direction counts as sliding out, and moving
                        // back inside counts as pressed on again.
                        moveOutRegion = rawX > right || rawX < left
                                || rawY > bottom || rawY < top;
                        long foreMoveTime = event.getEventTime() - event.getDownTime();
                        Log.d("Record", String.format("%d", foreMoveTime));
                        if (moveOutRegion) {
                            updateDialogStatus(RECORD_SLIDE_UP, recorderListener);
                        } else {
                            updateDialogStatus(RECORD_PRESSED_ON, recorderListener);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //不是move事件
                        float singaleTapX = event.getRawX();
                        float singaleTapY = event.getRawY();
                        // A release is ignored if either raw coordinate is exactly 0, so the
                        // recording is not stopped in that case.
                        if(singaleTapX != 0 && singaleTapY != 0) {
                            LogUtil.d("Recorder left: " + left + " right: " +
                                    right + " top: " + top + " bottom: " +
                                    bottom + " moveX: " + singaleTapX + " moveY: " +
                                    singaleTapY + " moveOutRegion: " + moveOutRegion);
                            // If the finger was outside the view's bounds when released, the clip
                            // is discarded as a cancel.
                            stopMp3Record(moveOutRegion, recorderListener);
                        }
                        break;
                }
                // Every event is consumed, so the view keeps receiving the move and up events of
                // the same gesture.
                return true;
            }
        });
    }

    /**
     * Callbacks for status changes and progress. They run on the thread of the handler that posts
     * them.
     */
    public interface RecorderListener {

        void down();

        void pressedOn();

        void slideUp();

        void cancel();

        void recordShort();

        void finished(String filePath, int soundSTime);

        /**
         * level is a percentage of the time limit, from 0 to 100.
         */
        void progress(int level);
    }
}
