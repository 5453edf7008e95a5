/*
 * Records MP3 voice clips while a view is held down and reports each stage to a RecorderListener.
 * initRecorder must run first: it stores the time limit, the listener and the output directory,
 * and it installs a touch handler. A press starts MP3Recorder and a Timer whose ticks reach the
 * Handler, which counts them, reports progress and stops at the limit. Moving outside the view's
 * bounds marks the clip for cancelling, and release or cancel stops it. stopMp3Record measures the
 * file with MediaPlayer, then either passes it to MediaSC's scan and reports it as finished or
 * deletes it and reports a short or cancelled clip.
 */
package com.cyteno.media.audio.play;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.czt.mp3recorder.MP3Recorder;
import com.cyteno.media.scan.Callback;
import com.cyteno.media.scan.MediaSC;
import com.cyteno.media.scan.parser.AudioParser;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.bean.AlbumFile;
import com.eltaria.util.FileUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class RecorderManager {

    private int maxSecond;
    /**
     * Counts timer ticks of SPACE milliseconds since the last start, not seconds.
     */
    private int currentSecond;
    private final static int SPACE = 100;// 间隔取样时间

    private RecorderListener recorderListener;

    private static final int RECORD_DOWN = 1;
    private static final int RECORD_PRESSED_ON = 2;
    private static final int RECORD_SLIDE_UP = 3;
    private static final int RECORD_CANCEL = 4;
    private static final int RECORD_FINISHED = 5;
    private static final int RECORD_SHORT = 6;

    /**
     * 当前状态
     */
    private int currentStatus = RECORD_CANCEL;

    private String fileName;
    private MP3Recorder mMP3Recorder;
    private File mRoot;

    public static class SingletonHolder {
        private static RecorderManager instance = new RecorderManager();

        private SingletonHolder() {
        }
    }

    public static RecorderManager getInstance() {
        return RecorderManager.SingletonHolder.instance;
    }

    /**
     * Throws if an instance already exists, so only the holder's static initialiser can build one.
     */
    private RecorderManager() {
        if (SingletonHolder.instance != null) {
            throw new IllegalStateException();
        }
    }

    /**
     * Built without a Looper, so it uses the Looper of the thread that first calls getInstance,
     * and the timer's ticks are handled on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each tick is 100 ms of recording. With maxSecond 60 the limit is 60*1000/100 = 600
            // ticks, and the level passed on is ticks*10/60: 300 ticks gives 50, and the limit
            // gives 100.
            if (msg.what == 1) {
                currentSecond = currentSecond + 1;
                if (currentSecond >= maxSecond * 1000 / SPACE) {
                    // Stopping here clears mMP3Recorder, so the later finger release finds no
                    // recorder and does nothing.
                    stopMp3Record(false, recorderListener);
                }
                // Runs even on the tick that stopped the recording, so listeners still see the
                // final level.
                updateMicStatus(currentSecond * 1000 / SPACE/ maxSecond);
            }
            return true;
        }
    });

    /**
     * 获取音频播放的时长
     *
     */
    private int playSoundsTime() {
        // Returns whole seconds, truncated: 1800 ms gives 1 and 900 ms gives 0. A missing file or
        // any exception from the player also gives 0.
        File file = new File(mRoot, fileName);
        if (!file.exists()) {
            return 0;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.reset();
            player.setDataSource(file.getAbsolutePath());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();
            int time = player.getDuration();
            player.release();
            return time / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private boolean startMp3Record(){
        try {
            // Each recording gets a new millisecond-stamped name in mRoot, and the stop and status
            // code rebuild the file path from this field.
            fileName = "sound_" + System.currentTimeMillis() + ".mp3";
            mMP3Recorder = new MP3Recorder(new File(mRoot, fileName));
            currentSecond = 0;
            timer = new Timer();
            // The first tick comes after 400 ms and then every 100 ms, which matches SPACE in the
            // handler's arithmetic.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if(handler !=null) {
                        handler.obtainMessage(1).sendToTarget();
                    }
                }
            }, 400, 100);

            mMP3Recorder.start();
            return true;
        } catch (Exception e) {
            // On failure the timer and recorder are torn down, so no ticks arrive and no
            // half-started recorder is left.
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
    }

    private Timer timer;
    /**
     * cancel is true when the finger left the view. The early return when no recorder exists makes
     * a second stop, such as a release after the time limit, a no-op.
     */
    private void stopMp3Record(boolean cancel, RecorderListener listener){
        try {
            if (mMP3Recorder == null) return;
            if(timer!=null) {
                timer.cancel();
            }
            mMP3Recorder.stop();
            mMP3Recorder = null;
            int playTime = playSoundsTime();
            // Only an uncancelled clip of at least one second is kept. Releasing after 0.6 s
            // deletes the file and reports short, and sliding out after 3 s deletes it and reports
            // cancel.
            if(!cancel && playTime > 0) {
                updateDialogStatus(RECORD_FINISHED, listener);
            } else {
                File file = new File(mRoot, fileName);
                if (file.exists()) {
                    file.delete();
                }
                if (playTime < 1) {
                    updateDialogStatus(RECORD_SHORT, listener);
                } else {
                    updateDialogStatus(RECORD_CANCEL, listener);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新录音dialog状态
     *
     * @param status
     */
    private void updateDialogStatus(int status, RecorderListener listener) {
        // currentStatus is updated even when listener is null.
        currentStatus = status;
        if (listener == null) {
            return;
        }
        switch (status) {
            case RECORD_DOWN:
                listener.down();
                break;
            case RECORD_PRESSED_ON:
                listener.pressedOn();
                break;
            case RECORD_SLIDE_UP:
                listener.slideUp();
                break;
            case RECORD_FINISHED:
                File file = new File(mRoot, fileName);
                Log.d("recorderManager", "RECORD_FINISHED context: " + APPConfigs.getInstance().getAppContext() + " path: " + file.getAbsolutePath());
                // finished is called only from the scan callback, after AudioParser has looked the
                // file up by path to get its id, and the length is measured again there.
                MediaSC mScanner = new MediaSC(APPConfigs.getInstance().getAppContext());
                mScanner.scan(file, new Callback<String>() {
                    @Override
                    public void scanComplete(String pathString) {
                        Log.d("recorderManager", "scanComplete: " + pathString);
                        AlbumFile albumFile = AudioParser.getMediaFileByPath(APPConfigs.getInstance().getAppContext(), file.getAbsolutePath());
                        Log.d("recorderManager", "id: " + albumFile.getId());
                        listener.finished(albumFile.getId(), file.getAbsolutePath(), playSoundsTime());
                    }
                });
                break;
            // There is no break here, so a short clip triggers recordShort and then cancel.
            case RECORD_SHORT:
                listener.recordShort();
            case RECORD_CANCEL:
                listener.cancel();
                break;
        }
    }

    /**
     * 更新话筒状态
     */
    private void updateMicStatus(int level) {
        if (recorderListener != null) {
            recorderListener.progress(level);
        }
    }

    /**
     * Does nothing if view or listener is null. Progress goes to the stored field, which holds the
     * latest listener registered, while status callbacks use the listener captured here.
     */
    public void initRecorder(Context context, int second, View view, final RecorderListener listener) {
        if(view == null || listener == null) {
            return;
        }
        maxSecond = second;
        recorderListener = listener;
        mRoot = FileUtil.getExternalMediaDirs(context, "recordvoice");

        view.setOnTouchListener(new View.OnTouchListener() {
            // Screen-space bounds of the view, captured on each press and compared with raw
            // pointer coordinates during moves.
            private int left, top, right, bottom;
            private boolean moveOutRegion = true;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        moveOutRegion = false;
                        int[] viewLocation = new int[2];
                        v.getLocationOnScreen(viewLocation);
                        left = viewLocation[0];
                        top = viewLocation[1];
                        // Adds the view's width and height to its origin on screen.
                        right = left + v.getRight() - v.getLeft();
                        bottom = top + v.getBottom() - v.getTop();
                        // start record
                        startMp3Record();
                        updateDialogStatus(RECORD_DOWN, listener);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();

                        // Any point past an edge counts as slide-up, and moving back inside
                        // returns to pressed-on, so only the position at release decides whether
                        // the clip is cancelled.
                        if (x > right || x < left || y > bottom || y < top) {
                            moveOutRegion = true;
                        } else {
                            moveOutRegion = false;
                        }
                        Log.d("Record", String.format("%d", event.getEventTime() - event.getDownTime()));
                        if (moveOutRegion) {
                            updateDialogStatus(RECORD_SLIDE_UP, listener);
                        } else {
                            updateDialogStatus(RECORD_PRESSED_ON, listener);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopMp3Record(moveOutRegion, listener);
                        break;
                }
                // Consuming every event, including DOWN, keeps the MOVE and UP events coming to
                // this listener.
                return true;
            }
        });
    }

    /**
     * Callbacks for one recording: down first, then pressedOn or slideUp on each move and progress
     * on each tick. It ends with finished, or recordShort followed by cancel, or cancel alone.
     */
    public interface RecorderListener {
        void down();
        void recordShort();
        void pressedOn();
        void slideUp();
        void progress(int level);
        void finished(int id, String path, int length);
        void cancel();
    }
}
