/*
 * Records microphone audio as AAC in ADTS form and plays audio files back through one shared
 * instance, reporting progress to optional listeners. A recording may be paused and resumed; each
 * start or resume writes a new segment file. On stop the segments are joined byte for byte into
 * one file and then deleted. A single state field drives both recording and playback, and
 * tickHandler reschedules itself each second while that state is recording or playing. A
 * background thread samples the recorder's level every 100 ms and posts decibel values back
 * through a main-thread Handler.
 */
package app.bridge.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.SeekBar;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class VoiceManager {

    public Context context;

    //单例模式
    @SuppressLint("StaticFieldLeak")
    public volatile static VoiceManager instance;

    public VoiceManager (Context context){
        this.context = context;
    }


    /**
     * Double-checked locking on the volatile field builds the instance once. The context of the
     * first caller is kept, and contexts passed on later calls are ignored.
     */
    public static VoiceManager getInstance(Context context){
        if (instance == null){
            synchronized (VoiceManager.class){
                if (instance == null){
                    instance = new VoiceManager(context);
                }
            }
        }
        return instance;
    }


    public MediaRecorder recorder;

    public final String title = "";

    /**
     * Message code for the one-second tick that tickHandler sends to itself.
     */
    public final int MSG_TICK = 100;

    /**
     * State values: the 2xx codes belong to recording and the 3xx codes to playback. Both groups
     * share the single field below, so starting one activity replaces the other's state.
     */
    public  final int STATE_IDLE = 200;

    public  final int STATE_RECORD_STOPPED = 210;

    //录音中
    public  final int STATE_RECORDING = 220;

    //暂停录音
    public  final int STATE_RECORD_PAUSED = 230;

    //播放结束
    public  final int STATE_PLAY_FINISHED = 310;

    //播放中
    public  final int STATE_PLAYING = 320;

    //暂停播放
    public  final int STATE_PLAY_PAUSED = 330;


    public int state = STATE_IDLE;

    public MediaPlayer player;

    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that builds the
     * manager. AmplitudeThread posts through it so listener calls leave the sampling thread.
     */
    public final Handler handler = new Handler();

    /**
     * Wall-clock time of the last tick in "yyyy-MM-dd HH:mm:ss" form; each recording tick measures
     * elapsed time from here and then moves it forward.
     */
    public String startTime;
    public String recordPath;
    /**
     * Segment files of the current recording, one for each start or resume, kept in order so that
     * mergeSegments joins them in recording order.
     */
    public final ArrayList<File> segments = new ArrayList<>();
    public SeekBar progressBar;
    public RecordListener recordListener;
    public String playPath;
    public AmplitudeThread amplitudeThread;
    /**
     * Holds accumulated recording time in whole seconds, as added by each tick. Zero at stop is
     * treated as a recording that is too short.
     */
    public long recordedMillis = 0;
    public PlayListener playListener;

    /**
     * Folder for segment and merged files; it is set only by a fresh startRecord, so a resume
     * writes to the same folder.
     */
    public String dirPath = "";

    public static final String baseDir = Environment.getExternalStorageDirectory() + "/shopSdk/";

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public final void beginRecording(boolean resetDuration) {
        if (resetDuration) {
            recordedMillis = 0;
            deleteSegments(segments);
        }
        stopRecorder(recorder, true);
        recorder = null;
        stopPlayer(player, true);
        player = null;
        recorder = new MediaRecorder();
        File segment = prepareRecorder(recorder, true);
        if (segment != null) {
            if (recordListener != null) recordListener.onRecordStarted(resetDuration);
            state = STATE_RECORDING;
            startTime = TimeFormatter.formatDateTime(System.currentTimeMillis());
            segments.add(segment);
            recordTimer.start();
            tickHandler.removeMessages(MSG_TICK);
            tickHandler.sendEmptyMessage(MSG_TICK);
        }
    }

    /**
     * One-shot 60-second countdown whose ticks do nothing. When it finishes it stops the recording
     * with isAuto set to true.
     */
    public final CountDownTimer recordTimer = new CountDownTimer(60_000L, 1_000L) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            recordTimer.cancel();
            stopRecord(true);
        }
    };

    public static File ensureDir(String path){
        File dir = new File(path);
        if(!dir.exists()){
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * On natural end of playback, the tick chain is cut and the player is stopped and released.
     * The progress bar is reset to 0 before the listener receives the played path.
     */
    public final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            state = STATE_PLAY_FINISHED;
            tickHandler.removeMessages(MSG_TICK);
            player.stop();
            player.release();
            if (progressBar != null) progressBar.setProgress(0);
            if (playListener != null) playListener.onPlayCompleted(playPath);
        }
    };

    @SuppressLint("HandlerLeak")
    public final Handler tickHandler = new Handler() {
        @SuppressLint("DefaultLocale")
        @Override
        public void handleMessage(Message msg) {
            try{
                if (msg.what == MSG_TICK) {
                    // 录音阶段：时分秒
                    if (state == STATE_RECORDING) {
                        TimeFormatter tf = TimeFormatter.fromDateString(startTime);
                        recordedMillis += tf.totalSeconds;
                        startTime = TimeFormatter.formatDateTime(tf.nowMillis);
                        TimeFormatter ft = TimeFormatter.fromSeconds(recordedMillis);
                        if (recordListener != null)
                            recordListener.onRecordTick(recordedMillis,String.format(title, ft.hours, ft.minutes, ft.seconds));
                        // Reschedules only in the recording and playing states, so setting any
                        // other state ends the chain. An exception thrown before this point also
                        // ends it.
                        tickHandler.sendEmptyMessageDelayed(MSG_TICK, 1000L);
                        // 播放进度阶段：根据当前位置推算时间
                    } else if (state == STATE_PLAYING) {
                        // The position is in milliseconds and goes to the progress bar as is,
                        // since startPlay set its max to the duration in milliseconds; the
                        // listener gets whole seconds.
                        int dur = player.getCurrentPosition();
                        if (progressBar != null) progressBar.setProgress(dur);
                        TimeFormatter tf = TimeFormatter.fromSeconds(dur / 1000);
                        if (playListener != null)
                            playListener.onPlayProgress(dur/1000,String.format(title, tf.hours, tf.minutes, tf.seconds));
                        tickHandler.sendEmptyMessageDelayed(MSG_TICK, 1000L);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Polls the recorder every 100 ms until stopThread is called or the recorder field becomes
     * null. stopRecorder stops it, and prepareRecorder starts a new one after each recorder start.
     */
    public class AmplitudeThread extends Thread {
        public volatile boolean running = true;
        public void stopThread() {
            running = false;
        }
        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (recorder == null || !running) {
                    break;
                }
                try{
                    // getMaxAmplitude returns an int, so the division by 150 is integer division
                    // and readings below 150 become 0, which skips the post.
                    double amp = recorder.getMaxAmplitude() / 150;
                    if (amp != 0) {
                        if (recordListener != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    double db;
                                    // Example: a reading of 15000 gives 100 and 20 * log10(100) =
                                    // 40. Values of 1 or below map to 0, so the result is never
                                    // negative.
                                    if (amp > 1) {
                                        db = 20 * Math.log10(amp);
                                    } else {
                                        db = 0;
                                    }
                                    //取整
                                    db = (int) db;
                                    recordListener.onRecordAmplitude((int)db);
                                }
                            });
                        }
                    }
                }catch(RuntimeException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 录音的回调接口
     */
    public interface RecordListener {
        void onRecordStarted(boolean isRestart);

        /**
         * 录音暂停的回调
         */
        void onRecordPaused();

        /**
         * 录音振幅变化
         */
        void onRecordAmplitude(int amplitude);

        /**
         * 录音中的进度回调
         * @param currentMillis 当前录音时长
         * @param durationStr 当前录音时长字符串
         */
        void onRecordTick(long currentMillis,String durationStr);

        /**
         * 停止录音的回调
         * @param isAuto 是否是自动结束
         * @param durationMillis 音频总时长（单位秒）
         * @param durationStr 音频总时长字符串
         * @param path 音频文件路径
         */
        void onRecordStopped(boolean isAuto, long durationMillis,String durationStr,String path);

        /**
         * 录音错误的回调
         */
        void onRecordError(int code,String msg);
    }

    /**
     * 播放的回调接口
     */
    public interface PlayListener{
        /**
         * 播放开始的回调
         * @param durationSeconds 音频总时长（单位秒）
         * @param durationStr 音频总时长字符串
         */
        void onPlayStarted(long durationSeconds, String durationStr);

        /**
         * 播放进度的回调
         * @param durationSeconds 当前播放位置（单位秒）
         * @param durationStr 当前播放位置字符串
         */
        void onPlayProgress(long durationSeconds, String durationStr);

        /**
         * 播放暂停的回调
         */
        void onPlayPaused();

        /**
         * 播放完成的回调
         * @param path 音频文件路径
         */
        void onPlayCompleted(String path);

        /**
         * 播放错误的回调
         * @param code 错误码
         */
        void onPlayError(int code,String msg);
    }

    /**
     * 开始录音到本地文件
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void startRecord(String path) {
        // 存储卡检查：无卡直接拦截
        if (!isSdCardMounted()) {
            // Error code 1 means external storage is not mounted. Nothing changes and no recording
            // starts.
            if (recordListener != null) recordListener.onRecordError(1,"");
            return;
        } else if (state == STATE_RECORD_PAUSED) {
            beginRecording(false);
        } else {
            dirPath = path;
            beginRecording(true);
        }
    }

    @SuppressLint("DefaultLocale")
    public void stopRecord(boolean isAuto){
        try{
            tickHandler.removeMessages(MSG_TICK);
            state = STATE_RECORD_STOPPED;
            stopRecorder(recorder,true);
            recorder = null;
            if(recordedMillis == 0){
                if(recordListener != null) recordListener.onRecordError(0,"录音时间太短");
                return;
            }else{
                File merge = mergeSegments(segments);
                // Segments are deleted and the stop reported only when the merged file exists with
                // content. Otherwise recordPath keeps its earlier value and no callback fires.
                if (merge != null && merge.length() > 0) {
                    recordPath = merge.getAbsolutePath();
                    deleteSegments(segments);
                    TimeFormatter tf = TimeFormatter.fromSeconds(recordedMillis);
                    if(recordListener != null) recordListener.onRecordStopped(isAuto,recordedMillis,String.format(title,tf.hours,tf.minutes,tf.seconds),recordPath);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Each segment is read whole into a buffer sized by available() and written after the previous
     * ones. The returned File may be empty if the output stream could not be opened; stopRecord
     * checks its length.
     */
    public final File mergeSegments(ArrayList<File> segments) {
        // 确保输出路径有效
        File outFile = new File(ensureDir(dirPath), TimeFormatter.currentTimestampName() + "");
        // 二进制追加：将多个片段读取到输出流中
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // AAC ADTS 每帧自带帧头，后续片段整段追加，不跳过任何字节
        for (int i = 0; i < segments.size(); i++) {
            File seg = segments.get(i);
            try {
                FileInputStream inputStream = new FileInputStream(seg);
                int available = inputStream.available();
                byte[] buf = new byte[available];
                if (i == 0) {
                    while (inputStream.read(buf) > 0) {
                        if (out != null) out.write(buf, 0, available);
                    }
                } else {
                    while (inputStream.read(buf) > 0) {
                        if (out != null) {
                            out.write(buf, 0, available);
                        }
                    }
                }
                if (out != null) out.flush();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (out!=null)
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        // 返回文件对象
        return outFile;
    }

    /**
     * 暂停录音
     */
    public void pauseRecord(){
        // Only acts while recording. Releasing the recorder also stops the amplitude thread, and a
        // later startRecord sees the paused state and resumes with a new segment.
        if(state == STATE_RECORDING){
            state = STATE_RECORD_PAUSED;
            stopRecorder(recorder, true);
            recorder = null;
            if(recordListener != null) recordListener.onRecordPaused();
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay(){
        // Sets the finished state so any pending tick stops, then stops and releases the player. A
        // later play starts over from the beginning.
        tickHandler.removeMessages(MSG_TICK);
        state = STATE_PLAY_FINISHED;
        stopPlayer(player, true);
        player = null;
    }

    /**
     * 获取录音文件路径
     */
    public String getRecordPath(){
        return recordPath;
    }

    /**
     * 设置播放监听器
     */
    public void setPlayListener(PlayListener listener){
        this.playListener = listener;
    }

    /**
     * 设置录音监听器
     */
    public void setRecordListener(RecordListener listener){
        this.recordListener = listener;
    }

    /**
     * 开始播放
     */
    public void play(String path){

        if(TextUtils.isEmpty(path)) {
            if(playListener != null) playListener.onPlayError(2,"");
        }else{
            // Resuming from pause reuses the existing player and ignores path; any other state
            // loads path afresh from position 0.
            if(state==STATE_PLAY_PAUSED){
                state = STATE_PLAYING;
                startMediaPlayer(player);
                tickHandler.removeMessages(MSG_TICK);
                tickHandler.sendEmptyMessage(MSG_TICK);
            }else{
                playPath = path;
                startPlay(true);
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay(){
        if(state == STATE_PLAYING){
            state = STATE_PLAY_PAUSED;
            pauseMediaPlayer(player);
            if(playListener != null) playListener.onPlayPaused();
        }
    }

    /**
     * 清空录制文件
     */
    public void clearRecordings(){
        // Removes the files under dirPath; deleteRecursive leaves the folders themselves in place.
        // The stored record and play paths are then cleared.
        deleteRecursive(ensureDir(dirPath));
        recordPath = null;
        playPath = null;
    }

    /**
     * 判断是否正在录音
     */
    public boolean isRecording(){
        return state == STATE_RECORDING;
    }

    /**
     * 判断是否正在播放
     */
    public boolean isPlaying(){
        return state == STATE_PLAYING;
    }

    /**
     * fromStart false seeks to the progress bar's current value in milliseconds, and with no
     * progress bar playback starts at 0. Example: a duration of 125400 ms gives totalSec 125,
     * split into 0 hours, 2 minutes and 5 seconds.
     */
    public final void startPlay(boolean fromStart) {
        try {
//             确保录音资源已释放
            stopRecorder(recorder, true);
            recorder = null;
            stopPlayer(player, true);
            player = null;
//             初始化播放器
            player = new MediaPlayer();
            player.setOnCompletionListener(completionListener);
            // 设置数据源
            boolean ok = prepareSource(player, playPath);
            if (ok) {
                state = STATE_PLAYING;
                long totalSec = player.getDuration() / 1000;
                TimeFormatter tf = TimeFormatter.fromSeconds(totalSec);
                String totalText = String.format(title, tf.hours, tf.minutes, tf.seconds);
                if (playListener != null) {
                    playListener.onPlayStarted(totalSec, totalText);
                    playListener.onPlayProgress(0, title);
                }
                if (progressBar != null)
                    progressBar.setMax(Math.max(1, player.getDuration()));
                // 恢复播放位置
                if(fromStart){
                    if(progressBar!= null){
                        progressBar.setProgress(0);
                    }
                    seekPlayer(player,0);
                }else if (progressBar != null){
                    seekPlayer(player,progressBar.getProgress());
                }
                //启动播放
                boolean success = startMediaPlayer(player);
                // Ticks start only when start() succeeded, so a failed start leaves the state at
                // playing but without progress updates.
                if (success) {
                    tickHandler.removeMessages(MSG_TICK);
                    tickHandler.sendEmptyMessage(MSG_TICK);
                }
                Log.e("VoiceManager", "startPlay: voice duration " + player.getDuration());
            } else {
                // 设置数据源失败：编码/格式不支持或文件损坏
                if (playListener != null) {
                    // Error code 0 means the data source could not be set or prepared. Code 1
                    // below covers any other exception thrown during setup.
                    playListener.onPlayError(0, "抱歉，播放器不支持该类型的音频文件");
                }
            }
        } catch (Exception e) {
//            播放器预处理失败
            Log.e("", e.getMessage());
            if(playListener != null) playListener.onPlayError(1, "");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public final File prepareRecorder(MediaRecorder recorder,boolean startNow){
        File outFile = null;
        // Returns null when recorder is null or when a step before the output file is chosen
        // throws. A failure during prepare or start still returns the file.
        if(recorder==null)return null;
        try {
//            音频来源
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
//            输出格式
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
//            编码方式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
//            输出文件
            outFile = new File(dirPath, TimeFormatter.currentTimestampName() + "");
            recorder.setOutputFile(outFile.getAbsolutePath());
//            准备
            recorder.prepare();
            if(startNow) {
                recorder.start();
                // Only one sampling thread at a time; stopRecorder clears this field, so each
                // recorder start after a stop gets a fresh thread.
                if(amplitudeThread==null) {
                    amplitudeThread = new AmplitudeThread();
                    amplitudeThread.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outFile;
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns true only when a non-null player was stopped without an exception. With release
     * false the player is only stopped and is not freed.
     */
    public final boolean stopPlayer(MediaPlayer player,boolean release){
        try {
            if (player != null) {
                player.stop();
                if (release) {
                    player.release();
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The amplitude thread is stopped whether or not there is a recorder and even when stop()
     * throws, so sampling never outlives a recorder stop.
     */
    public final boolean stopRecorder(MediaRecorder recorder, boolean release){
        try {
            boolean result = false;
            if (recorder != null) {
                recorder.stop();
                if (release && recorder != null) {
                    recorder.release();
                }
                result = true;
            }
            if (amplitudeThread != null) {
                amplitudeThread.stopThread();
                amplitudeThread = null;
            }
            return result;
        } catch (Exception e) {
            if (amplitudeThread != null) {
                amplitudeThread.stopThread();
                amplitudeThread = null;
            }
            return false;
        }
    }

    /**
     * Returns false instead of throwing when the path cannot be set or the player cannot prepare,
     * for example an unsupported format.
     */
    public final boolean prepareSource(MediaPlayer player,String path){
        try{
            player.setDataSource(path);
            player.prepare();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean startMediaPlayer(MediaPlayer player){
        boolean result = false;
        try{
            if(player!=null) {
                player.start();
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final boolean pauseMediaPlayer(MediaPlayer player){
        boolean result = false;
        try{
            if(player!=null) {
                player.pause();
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final boolean seekPlayer(MediaPlayer player,int position){
        boolean result = false;
        try{
            // Negative positions are refused and return false without seeking.
            if(player!=null && position >= 0){
                player.seekTo(position);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final void deleteRecursive(File file) {
        // Recurses into folders but deletes only non-folder entries, so the folder tree itself
        // remains.
        if (file.isDirectory()) {
            for (File sub : file.listFiles()) {
                deleteRecursive(sub);
            }
        } else {
            if(file.exists())file.delete();
        }
    }

    /**
     * 删除录音片段文件
     */
    public final void deleteSegments(ArrayList<File> segments) {
        // Deletes each segment file and then empties the list, so a later merge or a fresh start
        // cannot pick up old segments.
        for (File seg : segments) {
            seg.delete();
        }
        segments.clear();
    }



}
