/*
 * Plays one audio source at a time through a single shared MediaPlayer reached via getInstance.
 * prepareAndPlay builds and asynchronously prepares a player for a new path, or toggles pause and
 * resume when the same path is played again. resumePlay, pausePlay and releasePlay drive the
 * player and report each change to a primary and a secondary PlayerListener. A Handler keeps an
 * optional bound SeekBar in step by polling the playback percentage every 500 ms, and an optional
 * ImageView shows an animation while playing.
 */
package app.audio.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.cyteno.media.R;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.log.LogUtil;

public class AudioPlayer2 {

    /**
     * This check passes only while PlayerHolder is initialising, when its instance field is still
     * null; any later construction, such as through reflection, finds the instance and throws.
     */
    private AudioPlayer2() {
        if (PlayerHolder.getInstance() != null) {
            throw new IllegalStateException();
        }
    }

    /**
     * The JVM initialises this class, and so creates the instance, only on the first getInstance
     * call and only once, even across threads.
     */
    private static class PlayerHolder {
        private static AudioPlayer2 instance = new AudioPlayer2();

        public static AudioPlayer2 getInstance() {
            return instance;
        }
    }

    public static AudioPlayer2 getInstance() {
        return PlayerHolder.getInstance();
    }


    /**
     * listener is replaced on each new playback, while secondaryListener is set only through
     * setSecondaryListener and gets the same callbacks; stop and error reach it only while a
     * primary listener is set.
     */
    private PlayerListener listener, secondaryListener;
    protected MediaPlayer mediaPlayer;
    int iconRes = R.drawable.audio_play;
    boolean autoPlay = false;
    /**
     * Assigned only by playWithOptions, so its last value carries over into playback started
     * through the other play methods; completion restarts the player instead of releasing it while
     * it is true.
     */
    private boolean looping;
    /**
     * Cleared when the animation stops, so later animation calls do nothing until prepareAndPlay
     * assigns a view again.
     */
    private ImageView iconView;
    /**
     * True from prepareAsync until onPrepared, an error, or any stop or pause call; while it is
     * true, replaying the same path is ignored.
     */
    private boolean preparing = false;
    private SeekBar seekBar;
    /**
     * Handler(Callback) binds to the looper of the thread that creates the singleton. START and
     * REFRESH write the seek bar, REFRESH reposts itself every 500 ms while a bar is bound, and
     * PAUSE, STOP and CANCEL remove the pending refresh, which ends that loop.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MUSIC_START: {
                    LogUtil.d("music_player  MUSIC_START " + getProgress2());
                    handler.removeMessages(MUSIC_START);
                    if (seekBar != null) {
                        int progress = getProgress2();
                        seekBar.setProgress(progress);
                        handler.sendEmptyMessageDelayed(MUSIC_REFRESH_PROGRESS, 500);
                    }
                    break;
                }
                case MUSIC_PAUSE: {
                    LogUtil.d("music_player  MUSIC_PAUSE " + getProgress2());
                    handler.removeMessages(MUSIC_PAUSE);
                    handler.removeMessages(MUSIC_REFRESH_PROGRESS);
                    break;
                }
                case MUSIC_STOP: {
                    LogUtil.d("music_player  MUSIC_STOP " + getProgress2());
                    handler.removeMessages(MUSIC_STOP);
                    handler.removeMessages(MUSIC_REFRESH_PROGRESS);
                    break;
                }
                case MUSIC_REFRESH_PROGRESS: {
                    // Dropping any queued refresh before reposting keeps a single loop alive even
                    // when start and bindSeekBar both kick one off.
                    handler.removeMessages(MUSIC_REFRESH_PROGRESS);
                    if (seekBar != null) {
                        int progress2 = getProgress2();
                        if (seekBar.getProgress() != progress2) {
                            LogUtil.d("music_player  MUSIC_REFRESH_PROGRESS " + progress2);
                            seekBar.setProgress(progress2);
                        }
                        handler.sendEmptyMessageDelayed(MUSIC_REFRESH_PROGRESS, 500);
                    }
                    break;
                }
                case MUSIC_CANCEL_PROGRESS: {
                    LogUtil.d("music_player  MUSIC_CANCEL_PROGRESS " + getProgress2());
                    handler.removeMessages(MUSIC_REFRESH_PROGRESS);
                    break;
                }
            }
            return true;
        }
    });
    private String sourcePath = "";
    private String label = "";

    /**
     * Detaches the previous bar's listener so only the newly bound bar seeks the player. Passing
     * null ends the refresh loop; launchProgress starts it at once instead of waiting for the next
     * resumePlay.
     */
    public void bindSeekBar(SeekBar seekBar, boolean launchProgress) {
        if (this.seekBar != null) {
            this.seekBar.setOnSeekBarChangeListener(null);
        }
        this.seekBar = seekBar;
        if (this.seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBarListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    super.onStopTrackingTouch(AudioPlayer2.this.seekBar);
                    seekBar.setOnSeekBarChangeListener(null);
                    // The bar is read as a 0 to 100 percent: releasing at 100 or more ends
                    // playback with playStop, anything lower seeks. The listener is detached
                    // around this and reattached afterwards, so changes made meanwhile do not
                    // reach it.
                    int percent = AudioPlayer2.this.seekBar.getProgress();
                    if (percent >= 100) {
                        releasePlay(false, true);
                    } else {
                        AudioPlayer2.this.seekToPercent(percent);
                    }
                    seekBar.setOnSeekBarChangeListener(this);
                }
            });
            if (launchProgress) {
                handler.sendEmptyMessage(MUSIC_REFRESH_PROGRESS);
            }
        } else {
            handler.sendEmptyMessage(MUSIC_CANCEL_PROGRESS);
        }
    }

    public void stopCurrentPlay() {
        preparing = false;
        stopPlayFor(sourcePath);
    }

    /**
     * A null path stops whatever is playing; otherwise playback stops only if the path matches the
     * current source. No listener is notified.
     */
    public void stopPlayFor(String path) {
        preparing = false;
        if (path == null || path.equals(sourcePath)) {
            LogUtil.d("music_player  stopPlay " + getProgress2());
            releasePlay(false, false);
        }
    }

    private void setVoiceAnimation(boolean start) {
        setIconAnimation(start, R.drawable.audio_voice_anim);
    }

    /**
     * Starting loads the given resource into the bound view through Glide; stopping shows the
     * fixed play drawable and forgets the view.
     */
    public void setIconAnimation(boolean start, int iconRes) {
        if (iconView == null) {
            return;
        }
        if (start) {
            GlideMediaUtil.loadIcon(iconView.getContext(), iconRes, iconView);
        } else {
            iconView.setImageDrawable(iconView.getContext().getResources()
                    .getDrawable(R.mipmap.commen_audio_play));
            iconView = null;
        }
    }

    public String getLabel() {
        return label;
    }

    /**
     * Whole percent of playback, 0 before resumePlay has started the player or when the duration
     * is 0. For example position 45000 of 180000 ms gives 4500000 / 180000 = 25.
     */
    public int getProgress2() {
        if (mediaPlayer == null || !started) {
            return 0;
        }
        int duration = mediaPlayer.getCurrentPosition();
        int total = mediaPlayer.getDuration();
        if (total == 0) {
            return 0;
        }
        return duration * 100 / total;
    }

    /**
     * Converts a percent back to milliseconds: 25 on a 180000 ms track seeks to 45000.
     */
    public void seekToPercent(int progress) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(progress * mediaPlayer.getDuration() / 100);
        }
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isPreparing() {
        return preparing;
    }

    /**
     * Set by resumePlay and cleared by releasePlay; while it is false getProgress2 reports 0.
     */
    private boolean started = false;

    /**
     * Acts only while the player is actually playing; the current source path is returned either
     * way, and it is null after a release.
     */
    public String pausePlay() {
        preparing = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            LogUtil.d("music_player  pausePlay " + getProgress2());
            mediaPlayer.pause();
            handler.sendEmptyMessage(MUSIC_PAUSE);
            setVoiceAnimation(false);
            if (listener != null) {
                listener.playPause();
            }
            if (secondaryListener != null) {
                secondaryListener.playPause();
            }
        }
        return sourcePath;
    }

    public void playWithIcon(ImageView iconView, int iconRes, String path, PlayerListener listener) {
        this.iconRes = iconRes;
        prepareAndPlay(iconView, path, false, listener);
    }

    public void playWithDefaultIcon(ImageView iconView, String path, PlayerListener listener) {
        this.iconRes = R.drawable.audio_play;
        prepareAndPlay(iconView, path, false, listener);
    }

    public void playSimple(String path, PlayerListener listener) {
        playWithDefaultIcon(null, path, listener);
    }

    public void playWithAutoPlay(String path, boolean autoPlay, PlayerListener listener) {
        playWithOptions(path, false, autoPlay, listener);
    }

    public void playWithOptions(String path, boolean looping, boolean autoPlay, PlayerListener listener) {
        this.looping = looping;
        prepareAndPlay(null, path, autoPlay, listener);
    }

    /**
     * Replaying the path of the live player toggles it: playing pauses, paused resumes with the
     * new listener and icon, and a call during preparation is ignored. An empty path does nothing;
     * any other path, or no player, starts over.
     */
    public void prepareAndPlay(ImageView _iconView, String path, boolean autoPlay, PlayerListener listener) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        this.autoPlay = autoPlay;
        if (sourcePath == null || !sourcePath.equals(path)
                || mediaPlayer == null) {
            try {
                // The old player is released with notify before listener is replaced, so the
                // previous caller receives playStop.
                releasePlay(false, true);
                this.listener = listener;
                sourcePath = path;
                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(sourcePath);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        LogUtil.d("what: " + what + " ,extra: " + extra);
                        releasePlay(true, true);
                        return true;
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (looping) {
                            mediaPlayer.start();
                        } else {
                            releasePlay(false, true);
                        }
                    }
                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The icon view is attached only once prepared, so its animation starts
                        // together with playback in resumePlay.
                        iconView = _iconView;
                        resumePlay();
                    }
                });
                // prepareAsync returns at once; playback begins in onPrepared, and failures arrive
                // in onError, which releases and reports playError.
                mediaPlayer.prepareAsync();
                preparing = true;
                if (listener != null) {
                    listener.startPrepare();
                }
                if (secondaryListener != null) {
                    secondaryListener.startPrepare();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Failures such as a bad data source release the half-built player and report
                // playError.
                releasePlay(true, true);
            }
        } else {
            if (mediaPlayer.isPlaying()) {
                pausePlay();
            } else if (!preparing) {
                this.listener = listener;
                iconView = _iconView;
                resumePlay();
            }
        }
    }

    /**
     * Does nothing beyond clearing preparing when no player exists. notify decides whether
     * listeners hear playError or playStop.
     */
    public void releasePlay(boolean error, boolean notify) {
        preparing = false;
        if (mediaPlayer == null) {
            return;
        }
        LogUtil.d("music_player  releasePlay " + getProgress2());
        started = false;
        // stop throws IllegalStateException in some player states, such as before preparation
        // finishes, so it is caught to still reach release.
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mediaPlayer.release();
        mediaPlayer = null;
        // Clearing the path makes the next prepareAndPlay build a new player even for the same
        // path.
        sourcePath = null;
        handler.sendEmptyMessage(MUSIC_STOP);
        setVoiceAnimation(false);
        if (notify && listener != null) {
            if (error) {
                listener.playError();
                if (secondaryListener != null)
                    secondaryListener.playError();
            } else {
                listener.playStop();
                if (secondaryListener != null)
                    secondaryListener.playStop();
            }
        }
    }


    private void resumePlay() {
        preparing = false;
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            LogUtil.d("music_player  resumePlay " + getProgress2());
            // started is set before MUSIC_START is sent, so the handler reads a real percentage
            // when it first writes the seek bar.
            started = true;
            mediaPlayer.start();
            handler.sendEmptyMessage(MUSIC_START);
            setVoiceAnimation(true);
            if (listener != null) {
                listener.playResume();
            }
            if (secondaryListener != null) {
                secondaryListener.playResume();
            }
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSecondaryListener(PlayerListener secondaryListener) {
        this.secondaryListener = secondaryListener;
    }

    /**
     * Callbacks over one playback: startPrepare, then playResume, and playPause, playStop or
     * playError as its state changes.
     */
    public interface PlayerListener {
        public void playError();

        public void playStop();

        public void playPause();

        public void playResume();

        public void startPrepare();
    }

    /**
     * No-op implementation, so callers can override only the callbacks they need.
     */
    public static class EmptyPlayerListener implements PlayerListener {
        @Override
        public void playError() {

        }

        @Override
        public void playStop() {

        }

        @Override
        public void playPause() {

        }

        @Override
        public void playResume() {

        }

        @Override
        public void startPrepare() {

        }
    }

    private static final int MUSIC_START = 99;
    private static final int MUSIC_REFRESH_PROGRESS = 100;
    private static final int MUSIC_PAUSE = 101;
    private static final int MUSIC_STOP = 102;
    private static final int MUSIC_CANCEL_PROGRESS = 103;
}
