/*
 * Shows a bottom dialog that records an MP3 voice clip of up to 300 seconds, after asking for
 * microphone and storage permission, and hands the media-store id, file path and duration in
 * seconds to the caller's Callback. All state is static. The dialog installs a RecorderListener
 * bound to its views, and tapping the record area toggles startMp3Record and stopMp3Record. While
 * recording, a Timer sends a message every 20 ms to a Handler, which advances the elapsed time and
 * drives the progress ring. stopMp3Record measures the file, and updateDialogStatus then routes
 * the outcome to finished, cancel or too-short; only the finished path scans the file into the
 * media store before calling back. Since there is one static listener, only the most recently
 * shown dialog receives updates.
 */
package com.cyteno.media.audio;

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

import com.czt.mp3recorder.MP3Recorder;
import com.opensource.svgaplayer.SVGADrawable;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.common.FragDialog;
import com.cyteno.media.R;
import com.cyteno.media.scan.MediaSC;
import com.cyteno.media.scan.parser.AudioParser;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.bean.AlbumFile;
import com.eltaria.util.AppToast;
import com.eltaria.util.FileUtil;
import com.eltaria.widget.RingProgressView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class DiscoveryRecordAudioUtils {

    /**
     * Replaced each time a dialog is shown, so progress and outcome events always go to the views
     * of the latest dialog.
     */
    private static RecorderListener recorderListener;
    /**
     * 0 means idle; otherwise one of the RECORDING, RECORD_CANCEL, RECORD_FINISHED or RECORD_SHORT
     * codes declared further down.
     */
    private static int currentStatus;
    /**
     * Despite the name, this holds elapsed milliseconds and grows by SPACE on each tick.
     */
    private static int currentSecond;
    /**
     * Whole seconds shown as mm:ss, refreshed only when currentSecond lands on an exact multiple
     * of 1000.
     */
    private static int currentRecordTime;
    private static String fileName;
    private static MP3Recorder mMP3Recorder;
    private static Timer timer;



    /**
     * Receives the ticks posted from the Timer thread, so the counting and listener calls happen
     * on this Handler's looper rather than on the timer thread.
     */
    private static Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == RECORDING) {
                // Each tick adds 20 ms; with maxSecond at 300, the limit of 300000 ms is reached
                // after 15000 ticks.
                currentSecond += SPACE;
                if (currentSecond >= maxSecond * 1000) {
                    //录音会自动停止
                    stopMp3Record(false);
                }
                // Percentage for the ring, for example 150000 ms of 300000 gives 50. After the
                // automatic stop above, the final tick still reports 100 here.
                float progress = currentSecond * 1.0f / (maxSecond * 1000) * 100;
                Log.d(TAG, "progress: " + progress + "   pro: " + (currentSecond * 1.0f / (maxSecond * 1000)));
                if (recorderListener != null) {
                    // Because ticks are exact 20 ms steps starting at 0, this hits every 50th
                    // tick, so the displayed time moves once per second.
                    if (currentSecond % 1000 == 0) {
                        currentRecordTime = currentSecond / 1000;
                    }
                    recorderListener.progress(progress);
                }
            }
            return true;
        }
    });
    private static File mRoot;



    /**
     * Opens the current fileName with MediaPlayer just to read its duration, truncated to whole
     * seconds, for example 2900 ms gives 2. It returns 0 when the file is missing or cannot be
     * prepared, and callers treat 0 as too short.
     */
    private static int getSoundsTime() {
        if (mRoot == null) {
            mRoot = FileUtil.getExternalMediaDirs(APPConfigs.getInstance().getAppContext(), "recordvoice");
        }
        File thisVoiceFile = new File(mRoot, fileName);
        if (!thisVoiceFile.exists()) {
            return 0;
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.reset();
            mp.setDataSource(thisVoiceFile.getAbsolutePath());
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.prepare();
            int duration = mp.getDuration();
            mp.release();
            return duration / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Reports false once stopMp3Record has cleared the recorder, even if the dialog is still open.
     */
    public static boolean isRecording() {
        if (mMP3Recorder != null) {
            return mMP3Recorder.isRecording();
        }
        return false;
    }

    /**
     * An empty pageFrom selects the non-chat title and description texts.
     */
    public static void record(Context context, Callback callback) {
        record(context, "", callback);
    }

    private static void showDialog(Context context, String pageFrom, Callback callback) {
        FragDialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_discovery_audio_record)
                .gravity(Gravity.BOTTOM)
                .viewText(R.id.titleTv, "CHAT_PAGE".equals(pageFrom) ? "点击开始录音" : "点击开始说话")
                .viewText(R.id.descTv, "CHAT_PAGE".equals(pageFrom) ? "最长可录制5分钟,可以唱完一整首歌" : "发表一下对作品的看法吧～")
                .statusBarDarkMode(false)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        // A non-zero status means a recording may be in progress, so it is stopped
                        // with dialogDismiss true, which discards the file instead of reporting
                        // it. When idle, cancel() returns straight away because of its own status
                        // check.
                        if (currentStatus > 0) {
                            stopMp3Record(true);
                        } else {
                            recorderListener.cancel();
                        }
                    }
                })
                .viewFetcher((view, dismissController) -> {

                    TextView titleTv = view.findViewById(R.id.titleTv);
                    TextView descTv = view.findViewById(R.id.descTv);
                    RingProgressView recordProView = view.findViewById(R.id.recordProView);
                    SVGAImageView recordSvgaIv = view.findViewById(R.id.recordSvgaIv);
                    ImageView startRecordIv = view.findViewById(R.id.startRecordIv);
                    recordProView.setClickable(false);

                    // Overwrites the title text chosen by pageFrom in the builder.
                    titleTv.setText("点击开始说话");

                    recorderListener = new RecorderListener() {
                        @Override
                        public void progress(float progress) {
                            recordProView.setProgress(progress);
                            // Turns the whole-second counter into mm:ss, for example 125 gives
                            // 02:05.
                            int seconds = currentRecordTime % 60;
                            int minutes = currentRecordTime / 60;
                            descTv.setText(String.format("%02d:%02d", minutes, seconds));
                        }

                        @Override
                        public void finished(int id, String path, int soundsTime) {
                            // The status is still RECORD_FINISHED here because updateDialogStatus
                            // sets it before dispatching, so this only skips calls made after a
                            // reset to idle.
                            if (currentStatus == 0) {
                                return;
                            }
                            // Posted to the main looper because this runs from the media scan
                            // callback, and the views must be touched on the main thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    recordSvgaIv.clearAnimation();
                                    recordSvgaIv.setVisibility(View.GONE);
                                    startRecordIv.setVisibility(View.VISIBLE);
                                    // Resetting to idle before dismissing makes the dismiss
                                    // listener take the cancel branch, which then returns without
                                    // doing anything.
                                    currentStatus = 0;
                                    dismissController.dismissDialog();

                                    if (callback != null) {
                                        callback.onComplete(id, path, soundsTime);
                                    }
                                }
                            });
                        }

                        @Override
                        public void cancel() {
                            // Unlike finished and recordShort, this runs directly on the calling
                            // thread, without posting to the main looper.
                            if (currentStatus == 0) {
                                return;
                            }
                            currentStatus = 0;
                            titleTv.setText("点击开始说话");
                            recordProView.setProgress(0);
                            recordSvgaIv.clearAnimation();
                            recordSvgaIv.setVisibility(View.GONE);
                            startRecordIv.setVisibility(View.VISIBLE);
                            dismissController.dismissDialog();
                            if (callback != null) {
                                // Cancellation is signalled to the caller with id -1, an empty
                                // path and a duration of 0.
                                callback.onComplete(-1, "", 0);
                            }
                            AppToast.showCustomText1(context, "取消录音");
                        }

                        @Override
                        public void recordShort() {
                            if (currentStatus == 0) {
                                return;
                            }
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    recordSvgaIv.clearAnimation();
                                    recordSvgaIv.setVisibility(View.GONE);
                                    startRecordIv.setVisibility(View.VISIBLE);
                                    currentStatus = 0;
                                    recordProView.setProgress(0);
                                    dismissController.dismissDialog();
                                    AppToast.showCustomText1(context, "录音时间太短");
                                }
                            });
                        }

                        @Override
                        public void onStartRecord() {
                            // startMp3Record calls this 400 ms after starting, the same delay as
                            // the first timer tick, so the animation and the 00:00 label appear as
                            // counting begins.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    titleTv.setText("再次点击停止录音");
                                    descTv.setText(String.format("%02d:%02d", 0, 0));
                                    recordSvgaIv.setVisibility(View.VISIBLE);
                                    startRecordIv.setVisibility(View.GONE);

                                    SVGAParser svgaParser = new SVGAParser(context);
                                    // Loads the wave animation from assets; if decoding fails, the
                                    // static start icon is shown again instead.
                                    svgaParser.decodeFromAssets("audio_record.svga", new SVGAParser.ParseCompletion() {
                                        @Override
                                        public void onComplete(SVGAVideoEntity videoItem) {
                                            SVGADrawable drawable = new SVGADrawable(videoItem);
                                            recordSvgaIv.setImageDrawable(drawable);
                                            recordSvgaIv.startAnimation();
                                        }

                                        @Override
                                        public void onError() {
                                            recordSvgaIv.setVisibility(View.GONE);
                                            startRecordIv.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            });
                        }

                    };
                })
                .viewOnClickListener(R.id.recordFl, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController dismissController) {
                        // One control serves as both buttons: when idle, a tap starts a recording;
                        // in any other status it stops and keeps the result.
                        if (currentStatus == 0) {
                            startMp3Record();
                        } else {
                            stopMp3Record(false);
                        }
                    }
                })
                .show();
    }

    /**
     * Sets the status to RECORDING before scheduling the timer, because the timer task drops every
     * tick while the status is anything else. The boolean result tells whether the recorder
     * started, but the click handler ignores it.
     */
    private static boolean startMp3Record() {
        try {
            Log.d(TAG, "startMp3Record currentStatus: " + currentStatus);
            currentStatus = RECORDING;
            // Uses the current millisecond time in the name so each recording gets its own file;
            // the static fileName is what stop, duration and scan later read.
            fileName = "sound_" + System.currentTimeMillis() + ".mp3";
            if (mRoot == null) {
                mRoot = FileUtil.getExternalMediaDirs(APPConfigs.getInstance().getAppContext(), "recordvoice");
            }

            mMP3Recorder = new MP3Recorder(new File(mRoot, fileName));
            currentSecond = 0;
            currentRecordTime = 0;

            timer = new Timer();
            // Waits 400 ms, then fires every SPACE (20) ms on the Timer's background thread. It
            // only posts a message, leaving counting and UI work to the handler.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (currentStatus != RECORDING) {
                        return;
                    }
                    if (handler != null) {
                        handler.obtainMessage(RECORDING).sendToTarget();
                    }
                }
            }, 400, SPACE);


            // Created on the thread that calls startMp3Record, normally the click thread, which is
            // the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recorderListener != null) {
                        recorderListener.onStartRecord();
                    }
                }
            }, 400);


            mMP3Recorder.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (timer != null) {
                timer.cancel();
            }
            handler.removeMessages(RECORDING);
            currentStatus = 0;
            if (mMP3Recorder != null) {
                mMP3Recorder.stop();
                mMP3Recorder = null;
            }
            return false;
        }
    }

    /**
     * dialogDismiss true means the dialog is closing, so whatever was recorded is thrown away;
     * false keeps a recording of at least one second.
     */
    public static void stopMp3Record(boolean dialogDismiss) {
        try {
            Log.d(TAG, "stopMp3Record currentStatus: " + currentStatus);
            if (mRoot == null) {
                mRoot = FileUtil.getExternalMediaDirs(APPConfigs.getInstance().getAppContext(), "recordvoice");
            }
            // No active recorder, for example a dismiss before any tap: it only reports a cancel
            // when the dialog is closing, so a stray stop tap has no effect.
            if (mMP3Recorder == null || !mMP3Recorder.isRecording()) {
                if (dialogDismiss) {
                    updateDialogStatus(RECORD_CANCEL);
                }
                return;
            }
            // The tick source and any queued ticks are cleared before stopping, so the progress
            // ring cannot move after the recorder has stopped.
            if (timer != null) {
                timer.cancel();
            }
            if (handler != null) {
                handler.removeMessages(RECORDING);
            }
            mMP3Recorder.stop();
            mMP3Recorder = null;
            Log.d(TAG, "stopMp3Record mMP3Recorder.stop()");
            // Measured after stop() so the duration comes from the finished file.
            int soundsTime = getSoundsTime();
            // Example: dismissing after 3 s gives soundsTime 3, so the file is deleted and a
            // cancel is reported; a 0.8 s clip gives 0, so it is deleted and reported as too short
            // whether or not the dialog is closing.
            if (dialogDismiss || soundsTime <= 0) {
                File file = new File(mRoot, fileName);
                if (file.exists()) {
                    file.delete();
                }
                if (soundsTime < 1) {
                    updateDialogStatus(RECORD_SHORT);
                } else {
                    updateDialogStatus(RECORD_CANCEL);
                }
            } else {
                updateDialogStatus(RECORD_FINISHED);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The maximum length in seconds (five minutes); it is used for the automatic stop through
     * maxSecond and to cap the reported duration.
     */
    private static final int MAX_AUDIO_LENGTH = 300;
    private static int maxSecond = MAX_AUDIO_LENGTH;
    private static final int RECORDING = 1;
    private static final int RECORD_CANCEL = 2;
    private static final int RECORD_FINISHED = 3;
    private static final int RECORD_SHORT = 4;
    /**
     * Timer period in milliseconds, and also the amount added to currentSecond on each tick.
     */
    private static final int SPACE = 20;

    /**
     * Stores the status before calling the listener, because each listener method returns early
     * when the status is 0.
     */
    private static void updateDialogStatus(int recordStatus) {
        Log.d(TAG, "updateDialogStatus recordStatus: " + recordStatus);
        currentStatus = recordStatus;
        if (recorderListener == null) {
            return;
        }
        switch (recordStatus) {
            case RECORD_SHORT: {
                recorderListener.recordShort();
                break;
            }
            case RECORD_CANCEL: {
                recorderListener.cancel();
                break;
            }
            case RECORD_FINISHED: {
                //添加媒体库
                if (mRoot == null) {
                    mRoot = FileUtil.getExternalMediaDirs(APPConfigs.getInstance().getAppContext(), "recordvoice");
                }
                File file = new File(mRoot, fileName);
                Log.d(TAG, "RECORD_FINISHED context: " + APPConfigs.getInstance().getAppContext() + " path: " + file.getAbsolutePath());
                // The file is added to the media store first, because the id passed to the caller
                // is looked up by path only after the scan completes.
                new MediaSC(APPConfigs.getInstance().getAppContext()).scan(file, new com.cyteno.media.scan.Callback<String>() {

                    @Override
                    public void scanComplete(String path) {
                        Log.d(TAG, "scanComplete: " + path);
                        AlbumFile albumFile = AudioParser.getMediaFileByPath(APPConfigs.getInstance().getAppContext(), file.getAbsolutePath());
                        Log.d(TAG, "id: " + albumFile.getId());
                        // Measures the file a second time and caps it at 300 seconds, so the
                        // reported duration never exceeds the limit.
                        recorderListener.finished(albumFile.getId(), file.getAbsolutePath(), Math.min(MAX_AUDIO_LENGTH, getSoundsTime()));
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    private static String TAG = "DiscoveryRecordAudioUtils";

    /**
     * Implemented by the dialog; progress is a percentage from 0 to 100, and finished receives the
     * media-store id, path and duration in seconds.
     */
    public interface RecorderListener {
        void progress(float progress);

        void finished(int id, String path, int duration);

        void cancel();

        void recordShort();

        void onStartRecord();

    }

    /**
     * Asks for the storage-write and microphone permissions before showing the dialog. If they are
     * denied, the returned tips text is shown as a toast. A null context does nothing, and the
     * callback is never invoked in that case.
     */
    public static void record(Context context, String pageFrom, Callback callback) {
        try {
            if (context != null) {
                PermissionRequest.requestPermissions(new CompletionListener() {
                    @Override
                    public void onComplete(boolean result, String tips) {
                        if (!result) {
                            AppToast.showShortText(context, tips);
                        } else {
                            showDialog(context, pageFrom, callback);
                        }
                    }
                }, context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with a real id, path and seconds after a finished recording, or with -1, an empty
     * path and 0 on cancel. It is not called when a recording is too short.
     */
    public interface Callback {
        void onComplete(int id, String path, int duration);
    }
}
