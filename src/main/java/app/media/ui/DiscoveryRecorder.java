/*
 * Drives a bottom-sheet voice recorder. The dialog's record button starts capture into a
 * timestamped .mp3 under recordDir, and capture stops on a second tap, on dismissing the dialog,
 * or at the maxSeconds limit. All state lives in static fields shared by three parts: the dialog,
 * a java.util.Timer that posts a tick message every 20 ms, and progressHandler, which accumulates
 * elapsed time and feeds the RecordListener built by showRecordDialog. On stop, the file's length
 * is read back with MediaPlayer, and finishWithState picks finished, cancel or too-short. Each of
 * these resets state to 0 and dismisses the dialog, and all but too-short report to the caller's
 * RecordCallback.
 */
package app.media.ui;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.common.FragDialog;
import com.cyteno.media.R;
import com.cyteno.perm.PermManager;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.bean.AlbumFile;
import com.eltaria.util.AppToast;
import com.eltaria.util.FileUtil;
import com.eltaria.widget.RingProgressView;

import app.media.query.AudioMediaHelper;
import app.media.scan.MediaScanner;
import app.media.scan.ScanCallback;
import com.cyteno.perm.PermissionListener;
import app.audio.recorder.AudioRecorder;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 发现页语音录制
 */
public class DiscoveryRecorder {

    /**
     * Set by showRecordDialog, and each new dialog replaces it. The timer path, progressHandler,
     * the dismiss listener and finishWithState all reach the current dialog's views through this
     * field.
     */
    public static RecordListener listener;
    // 录音状态：0 空闲，1 录音中，2 取消，3 完成，4 时长太短
    public static int state;
    /**
     * Milliseconds counted by progressHandler, 20 per tick. elapsedSeconds is derived from it only
     * on whole seconds, so the seconds value can lag by up to 980 ms.
     */
    public static int elapsedMillis;
    public static int elapsedSeconds = 0;
    /**
     * Resolved once, when the class is initialized, from the application context held by
     * APPConfigs. Every path the class builds is recordDir plus recordFileName.
     */
    public static File recordDir = FileUtil.getExternalMediaDirs(APPConfigs.getInstance().getAppContext(), "recordvoice");
    /**
     * progressHandler stops recording when elapsedMillis reaches maxSeconds * 1000. With the
     * default that is 300 000 ms, which is 15 000 ticks of 20 ms.
     */
    public static int maxSeconds = 300;
    public static Timer timer;
    public static AudioRecorder recorder;
    /**
     * Set by startCapture and read again by stopRecording, readDurationSeconds and finishWithState
     * to rebuild the same File, so it must not change between start and finish.
     */
    public static String recordFileName;
    /**
     * A cancelled take is reported as (-1, "", 0). For a finished take, the first value is the
     * media id that finishWithState looks up for the file, followed by the absolute path and the
     * duration in seconds.
     */
    public interface RecordCallback {
        void onComplete(int state, String filePath, int duration);
    }

    static public void startRecording(Context context, RecordCallback callback) {
        showRecordDialog(context, callback);
    }

    public static int getElapsedSeconds() {
        return elapsedSeconds;
    }

    public static int setElapsedSeconds(int elapsedSeconds) {
        DiscoveryRecorder.elapsedSeconds = elapsedSeconds;
        return elapsedSeconds;
    }

    public static int getElapsedMillis() {
        return elapsedMillis;
    }

    public static int setElapsedMillis(int elapsedMillis) {
        DiscoveryRecorder.elapsedMillis = elapsedMillis;
        return elapsedMillis;
    }

    public static int getState() {
        return state;
    }

    public static int setState(int state) {
        DiscoveryRecorder.state = state;
        return state;
    }

    public static int getMaxSeconds() {
        return maxSeconds;
    }

    public static int getDurationSeconds() {
        return readDurationSeconds();
    }

    public static RecordListener getListener() {
        return listener;
    }

    public static boolean beginRecording() {
        return startCapture();
    }

    public static Handler getProgressHandler() {
        return progressHandler;
    }

    public static boolean isRecording() {
        if (recorder != null) {
            return recorder.isRecording();
        }
        return false;
    }

    /**
     * Opens the recording dialog only when PermManager reports the storage and microphone request
     * as permitted; otherwise the details text it returns is shown as a toast.
     */
    public static void requestPermissionAndRecord(final Context context, RecordCallback callback) {
        PermManager.requestPermissions(new PermissionListener() {
            @Override
            public void onComplete(boolean permitted, String details) {
                if (permitted) {
                    startRecording(context, callback);
                } else {
                    AppToast.showShortText(context, details);
                }
            }
        }, context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Inside viewFetcher this builds a fresh RecordListener bound to this dialog's views and to
     * callback. Clicks on recordFl then toggle between beginRecording at state 0 and
     * stopRecording(false) otherwise.
     */
    public static void showRecordDialog(final Context context, final RecordCallback callback) {
        FragDialog.newBuilder().with(context).layoutId(R.layout.dialog_discovery_audio_record)
                .gravity(Gravity.BOTTOM)
                .statusBarDarkMode(false)
                .onDismissListener(dialog -> {
                    // A nonzero state means a take is active or being reported.
                    // stopRecording(true) deletes the file and reports cancel or too-short, while
                    // at state 0 listener.cancel() returns at once.
                    if (state > 0) {
                        stopRecording(true); // 正在录音时关闭则放弃本次录音
                    } else
                        listener.cancel();
                })
                .viewFetcher((view, dialog) -> {
                    final TextView titleTv = view.findViewById(R.id.titleTv);
                    final TextView descTv = view.findViewById(R.id.descTv);
                    final RingProgressView recordProgress = view.findViewById(R.id.recordProView);
                    final SVGAImageView recordSvga = view.findViewById(R.id.recordSvgaIv);
                    final ImageView startRecordIcon = view.findViewById(R.id.startRecordIv);

                    recordProgress.setClickable(false);
                    titleTv.setText("点击开始录音");
                    // cancel, finished and recordShort each return early when state is 0, so a
                    // second report for a take that is already closed is ignored.
                    listener = new RecordListener() {
                        @Override
                        public void onStart() {
                            // Posting to the main looper keeps these view changes on the UI thread
                            // whatever thread calls onStart. The title, the 00:00 label and the
                            // animated SVGA replace the idle icon.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    titleTv.setText("再次点击停止录音");
                                    descTv.setText(String.format("%02d:%02d", 0, 0));
                                    recordSvga.setVisibility(View.VISIBLE);
                                    startRecordIcon.setVisibility(View.GONE);
                                    SVGAParser parser = new SVGAParser(context);
                                    // If the asset cannot be decoded, onError restores the idle
                                    // icon so the dialog still shows a record control.
                                    parser.decodeFromAssets("audio_record.svga", new SVGAParser.ParseCompletion() {
                                        @Override
                                        public void onComplete(SVGAVideoEntity videoItem) {
                                            SVGADrawable drawable = new SVGADrawable(videoItem);
                                            recordSvga.setImageDrawable(drawable);
                                            recordSvga.startAnimation();
                                        }

                                        @Override
                                        public void onError() {
                                            recordSvga.setVisibility(View.GONE);
                                            startRecordIcon.setVisibility(View.VISIBLE);
                                        }
                                    });

                                }
                            });

                        }

                        @Override
                        public void onProgress(float percent) {
                            recordProgress.setProgress(percent);
                            // The label comes from elapsedSeconds, not from percent; for example,
                            // 125 seconds shows as 02:05.
                            int second = getElapsedSeconds() % 60;
                            int minute = getElapsedSeconds() / 60;
                            descTv.setText(String.format("%02d:%02d", minute, second));
                        }

                        @Override
                        public void cancel() {
                            if (getState() == 0) {
                                return;
                            }
                            // State goes back to 0 before dismissDialog. If dismissal runs the
                            // dialog's dismiss listener, that listener then takes the
                            // listener.cancel() branch, which returns at once, instead of calling
                            // stopRecording(true) again.
                            setState(0);
                            titleTv.setText("点击开始录音");
                            recordProgress.setProgress(0.0f);
                            recordSvga.clearAnimation();
                            recordSvga.setVisibility(View.GONE);
                            startRecordIcon.setVisibility(View.VISIBLE);
                            dialog.dismissDialog();
                            if (callback != null) {
                                callback.onComplete(-1, "", 0);
                            }
                            AppToast.showCustomText1(context, "取消录音");
                        }

                        @Override
                        public void finished(int state, String filePath, int duration) {
                            if (getState() == 0) {
                                return;
                            }
                            // finished is reached from the MediaScanner completion in
                            // finishWithState, so the view work and the caller's callback are
                            // moved onto the main looper whatever thread the scan completes on.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    recordSvga.clearAnimation();
                                    recordSvga.setVisibility(View.GONE);
                                    startRecordIcon.setVisibility(View.VISIBLE);
                                    // As in cancel, state is cleared before dismissDialog so the
                                    // dismiss listener does not stop the recording a second time.
                                    setState(0);
                                    dialog.dismissDialog();
                                    if (callback != null) {
                                        callback.onComplete(state, filePath, duration);
                                    }
                                }
                            });


                        }

                        @Override
                        public void recordShort() {
                            if (getState() == 0) {
                                return;
                            }
                            // A too-short take is not reported to the RecordCallback: only the
                            // toast tells the user, and stopRecording has already deleted the
                            // file.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    recordSvga.clearAnimation();
                                    recordSvga.setVisibility(View.GONE);
                                    startRecordIcon.setVisibility(View.VISIBLE);
                                    setState(0);
                                    recordProgress.setProgress(0.0f);
                                    dialog.dismissDialog();
                                    AppToast.showCustomText1(context, "录音时间太短");
                                }
                            });

                        }
                    };

                }).viewOnClickListener(R.id.recordFl, new OnClickListener() {
            @Override
            public void onClick(View v, DismissController dismissController) {
                // Any nonzero state goes to stopRecording(false), including the window while
                // finishWithState is still reporting. That call does nothing once the recorder has
                // been cleared.
                if (getState() == 0) { // 首次点击录音
                    beginRecording();

                } else { // 再次点击停止录音
                    stopRecording(false);
                }
            }
        }).show();

    }

    /**
     * Message 1 is one 20 ms tick from startCapture's Timer. The handler is created with the
     * class, so it runs on the Looper of the thread that initializes DiscoveryRecorder.
     */
    public static Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            if (msg.what == 1) {
                setElapsedMillis(getElapsedMillis() + 20); // 20毫秒叠加一次
                // At the limit, stopRecording(false) cancels the timer and drops queued ticks, but
                // this tick still falls through and reports 100 percent.
                if (getElapsedMillis() >= getMaxSeconds() * 1000) { // 录音时长到上限自动停止
                    stopRecording(false);
                }
                // Percent is on a 0–100 scale; for example, 60 000 ms of a 300 000 ms limit gives
                // 60000 / 300000 * 100 = 20.0.
                float percent = 1.0f * getElapsedMillis() / (getMaxSeconds() * 1000) * 100;
                Log.d("DiscoveryRecordAudio", "progress: " + percent + "   pro: " + 1.0f * getElapsedMillis() / (getMaxSeconds() * 1000));
                if (getListener() != null) {
                    // Ticks add exactly 20 ms starting from 0, so every 50th tick lands on a whole
                    // second; for example, 3 000 ms sets elapsedSeconds to 3. This update only
                    // happens while a listener exists.
                    if (getElapsedMillis() % 1000 == 0) {
                        setElapsedSeconds(getElapsedMillis() / 1000);
                    }
                    getListener().onProgress(percent);
                }
            }
            return true;
        }
    });

    // 开始录音
    public static boolean startCapture() {
        try {
            // State is set to 1 first because both the timer task and the delayed onStart act only
            // while state is 1.
            setState(1);
            // Each take is named by the current time in milliseconds, and the name is kept in
            // recordFileName for the stop, measure and report steps.
            recordFileName = "sound_" + System.currentTimeMillis() + ".mp3";
            recorder = new AudioRecorder(new File(recordDir, recordFileName));
            setElapsedMillis(0);
            setElapsedSeconds(0);
            // The first tick comes after 400 ms, then one every 20 ms. The task only posts message
            // 1 to progressHandler, so the counting runs on the handler's thread, not the Timer
            // thread.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (getState() == 1) { // 录音状态下自增
                        if (getProgressHandler() != null) {
                            getProgressHandler().obtainMessage(1).sendToTarget();
                        }
                    }
                }
            }, 400, 20);
            // Fires onStart after the same 400 ms delay as the first tick, and only if the take is
            // still running. new Handler() binds to the calling thread's Looper, so startCapture
            // must run on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getState() == 1 && getListener() != null) {
                        getListener().onStart();
                    }
                }
            }, 400);
            // The recorder is started last; if it throws, the catch stops and clears it, cancels
            // the Timer and resets state to 0.
            recorder.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            setState(0);
            if (timer != null) {
                timer.cancel();
            }
            if (progressHandler != null) {
                progressHandler.removeMessages(1);
            }
            if (recorder != null) {
                recorder.stop();
                recorder = null;
            }
            return false;
        }
    }

    /**
     * discard true always deletes the file; discard false keeps it unless its measured length
     * rounds down to 0 seconds. The timer and queued ticks are stopped before recorder.stop(), so
     * elapsed time stops advancing first.
     */
    static public void stopRecording(boolean discard) {
        try {
            if (recorder != null && recorder.isRecording()) {
                if (timer != null) {
                    timer.cancel();
                }
                if (progressHandler != null) {
                    progressHandler.removeMessages(1);
                }
                recorder.stop();
                recorder = null;
                // Length is measured from the written file, not from elapsedMillis, so a take with
                // under 1 000 ms of audio reads as 0.
                int duration = readDurationSeconds();
                if (discard || duration <= 0) {
                    File file = new File(recordDir, recordFileName);
                    if (file.exists()) { // 如果本地文件存在则删除
                        file.delete();
                    }
                    // Routing works as follows: discard with 0 s gives 4 (too short), discard with
                    // 5 s gives 2 (cancel), and no discard with 0 s gives 4. Only no discard with
                    // at least 1 s reaches 3 below.
                    if (duration < 1) { // 录音时长太短
                        finishWithState(4);
                    } else {
                        finishWithState(2);
                    }

                } else {
                    finishWithState(3);
                }
            } else {
                // With no active recorder, only a discard still needs a report. It comes out as a
                // cancel, so the dialog closes and the caller gets -1.
                if (discard) {
                    finishWithState(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The state is stored before any listener call, so the listener's state-0 guards let the
     * report through. With no listener, the state stays at 2, 3 or 4.
     */
    public static void finishWithState(int state) {
        setState(state);
        if (listener == null) {
            return;
        }
        switch (state) {
            case 3: {
                final File file = new File(recordDir, recordFileName);
                Log.d("recorderManager","RECORD_FINISHED context: "+APPConfigs.getInstance().getAppContext()+" path: "+file.getAbsolutePath());
                // A finished take is first handed to MediaScanner. Only when the scan completes is
                // its media entry looked up by absolute path, and its id passed to finished with
                // the duration capped at 300 seconds.
                new MediaScanner(APPConfigs.getInstance().getAppContext()).scan(file, new ScanCallback<String>() {
                    @Override
                    public void scanComplete(String data) {
                        Log.d("recorderManager","scanComplete: "+data);
                        AlbumFile albumFile=AudioMediaHelper.findAudioByPath(APPConfigs.getInstance().getAppContext(),file.getAbsolutePath());
                        Log.d("recorderManager","id: "+albumFile.getId());
                        getListener().finished(albumFile.getId(),file.getAbsolutePath(), Math.min(300, getDurationSeconds()));
                    }
                });

                break;
            }
            case 2: {
                listener.cancel();
                break;
            }
            case 4: {
                listener.recordShort();
                break;
            }
        }
    }

    /**
     * @return 已录制的时长，单位：秒
     */
    public static int readDurationSeconds() {
        // Uses the same recordDir and recordFileName as startCapture. A missing file counts as 0
        // seconds, which stopRecording treats as too short.
        File file = new File(recordDir, recordFileName);
        if (!file.exists()) {
            return 0;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.reset();
            player.setDataSource(file.getAbsolutePath());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();

            int duration = player.getDuration();
            player.release();
            // getDuration is in milliseconds and the integer division truncates; for example, 4
            // 999 ms gives 4.
            return duration / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public interface RecordListener {
        public void onStart();

        public void onProgress(float progress); // 百分比

        public void cancel(); // 取消录制

        public void finished(int state, String filePath, int duration);

        public void recordShort(); //录音时常太短
    }

}
