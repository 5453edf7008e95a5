/*
 * Plays one audio source at a time through a single shared MediaPlayer and keeps an optional
 * SeekBar, an animated ImageView and two listeners in step with it. Every playRecorder overload
 * funnels into playRecorderInner. When the same path is asked for again, it toggles pause and
 * resume; otherwise it releases the old player and prepares a new one asynchronously. Two flags
 * split readiness: isPrepare means playback is wanted, and isPrepared means the player has
 * finished preparing; onPrepared starts playback only when both hold. A Handler loop polls the
 * player every 500 ms to move the SeekBar, and pause, stop and detach messages end that loop.
 */
package com.cyteno.media.audio.record;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.cyteno.media.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class SoundPlayerManager {

    private static final int REFRESH_PROGRESS_DELAY = 500;

    /**
     * Message codes for the handler; only MUSIC_START and MUSIC_REFRESH_PROGRESS schedule further
     * work, while the other three just cancel the pending refresh.
     */
    private static final int MUSIC_START = 99;
    private static final int MUSIC_REFRESH_PROGRESS = 100;
    private static final int MUSIC_PAUSE = 101;
    private static final int MUSIC_STOP = 102;
    private static final int MUSIC_CANCEL_PROGRESS = 103;

    private int playAnimation = R.drawable.audio_play;
    public boolean isPlayDynamicMusic = false;

    /**
     * When true, onCompletion restarts the same player instead of releasing it; only the
     * four-argument playRecorder assigns it, so other overloads keep the last value.
     */
    private boolean recycle;

    public static SoundPlayerManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: instance is built when this class is first touched, on the first getInstance
     * call, and JVM class initialization makes that construction happen once.
     */
    public static class SingletonHolder {
        private static SoundPlayerManager instance = new SoundPlayerManager();

        private SingletonHolder() {
        }
    }

    public interface PlaySoundListener {
        void playResume();

        void playStop();

        void playPause();

        void playError();

        void startPrepare();
    }

    /**
     * No-op implementation so callers can override just the callbacks they need.
     */
    public static class PlaySoundAdapter implements PlaySoundListener {

        @Override
        public void playResume() {
        }

        @Override
        public void playStop() {
        }

        @Override
        public void playPause() {
        }

        @Override
        public void playError() {
        }

        @Override
        public void startPrepare() {

        }
    }

    private MediaPlayer mediaPlayer;

    private ImageView voiceView;
    /**
     * listener is replaced on each new playback or same-path resume request; floatListener stays
     * until setFloatPlaySoundListener changes it and receives the same events.
     */
    public PlaySoundListener listener;
    public PlaySoundListener floatListener;

    /**
     * Built with the Callback-only constructor, so it binds to the Looper of whichever thread
     * first creates the singleton, and that thread needs one.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Pushes the current percentage at once, then hands off to the periodic refresh.
                case MUSIC_START:
                    LogUtil.d("music_player  MUSIC_START " + getProgress());
                    handler.removeMessages(MUSIC_START);
                    if (seekBar != null) {
                        seekBar.setProgress(getProgress());
                        handler.sendEmptyMessageDelayed(MUSIC_REFRESH_PROGRESS, REFRESH_PROGRESS_DELAY);
                    }
                    break;
                case MUSIC_REFRESH_PROGRESS:
                    // Removing any queued refresh first keeps at most one poll pending, even when
                    // several triggers arrive together.
                    handler.removeMessages(MUSIC_REFRESH_PROGRESS);
                    if (seekBar != null) {
                        int progressNew = getProgress();
                        // The loop reschedules itself only while a SeekBar is attached, so
                        // detaching it lets the next poll end the loop.
                        if (seekBar.getProgress() != progressNew) {
                            LogUtil.d("music_player  MUSIC_REFRESH_PROGRESS " + progressNew);
                            seekBar.setProgress(progressNew);
                        }
                        handler.sendEmptyMessageDelayed(MUSIC_REFRESH_PROGRESS, REFRESH_PROGRESS_DELAY);
                    }
                    break;
                case MUSIC_PAUSE:
                    LogUtil.d("music_player  MUSIC_PAUSE " + getProgress());
                    handler.removeMessages(MUSIC_PAUSE);
                    handler.removeMessages(MUSIC_REFRESH_PROGRESS);
                    break;
                case MUSIC_STOP:
                    LogUtil.d("music_player  MUSIC_STOP " + getProgress());
                    handler.removeMessages(MUSIC_STOP);
                    handler.removeMessages(MUSIC_REFRESH_PROGRESS);
                    break;
                case MUSIC_CANCEL_PROGRESS:
                    LogUtil.d("music_player  MUSIC_CANCEL_PROGRESS " + getProgress());
                    handler.removeMessages(MUSIC_REFRESH_PROGRESS);
                    break;
            }
            return true;
        }
    });

    private String soundPath = "";
    private String annexId = "";
    private String musicName = "";
    private SeekBar seekBar;

    public String pausePlay() {
        // Clearing the pending-play flag also keeps a player that is still preparing from starting
        // in onPrepared; nothing else happens unless audio is actually playing.
        isPrepare = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            LogUtil.d("music_player  pausePlay " + getProgress());
            mediaPlayer.pause();
            handler.sendEmptyMessage(MUSIC_PAUSE);
            controlVoiceAnimal(false);
            if (listener != null) {
                listener.playPause();
            }
            if (floatListener != null) {
                floatListener.playPause();
            }
        }

        return soundPath;
    }

    public void controlVoiceAnimal(boolean play) {
        controlVoiceAnimal(play, R.drawable.audio_voice_anim);
    }

    /**
     * Showing the animation needs voiceView set beforehand; stopping restores the static icon and
     * drops the view, so later calls do nothing until a playback call assigns a new one.
     */
    public void controlVoiceAnimal(boolean play, int anim) {
        if (voiceView == null) {
            return;
        }

        if (play) {
            GlideMediaUtil.loadIcon(voiceView.getContext(), anim, voiceView);
        } else {
            voiceView.setImageDrawable(voiceView.getContext().getResources().getDrawable(R.mipmap.commen_audio_play));
            voiceView = null;
        }
    }

    public String getAnnexId() {
        return annexId;
    }

    public String getMusicName() {
        return musicName;
    }

    /**
     * Returns the position as a whole percentage of the duration, truncated: 30000 ms into a
     * 120000 ms track gives 30000 * 100 / 120000 = 25. Unprepared players and a zero duration give
     * 0.
     */
    public int getProgress() {
        if (mediaPlayer == null || !isPrepared) {
            return 0;
        }
        int current = mediaPlayer.getCurrentPosition();
        int progress = mediaPlayer.getDuration();
        if (progress == 0) {
            return 0;
        }
        return current * 100 / progress;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isPrepare() {
        return isPrepare;
    }

    /**
     * Passes recycle as false, so this track does not loop.
     */
    public void playRecorder(String soundPath, boolean isPlayDynamicMusic, PlaySoundListener listener) {
        playRecorder(soundPath, false, isPlayDynamicMusic, listener);
    }

    public void playRecorder(String soundPath, boolean recycle, boolean isPlayDynamicMusic, PlaySoundListener listener) {
        this.recycle = recycle;
        playRecorderInner(null, soundPath, isPlayDynamicMusic, listener);
    }

    /**
     * Shared path of every playRecorder overload; imageView may be null, in which case no
     * animation is shown.
     */
    public void playRecorderInner(final ImageView imageView, final String soundPath, boolean isPlayDynamicMusic, final PlaySoundListener listener) {
        // An empty or null path is ignored without touching current playback or listeners.
        if (TextUtils.isEmpty(soundPath)) {
            return;
        }
        this.isPlayDynamicMusic = isPlayDynamicMusic;
        // Same path plus a live player means a toggle; since releasePlay nulls soundPath, a
        // finished or failed track never matches here and is prepared afresh.
        if (this.soundPath != null && this.soundPath.equals(soundPath) && mediaPlayer != null) {
            LogUtil.d("music_player exist soundPath: " + soundPath);
            if (mediaPlayer.isPlaying()) {
                pausePlay();
            } else if (!isPrepared) {
                // Still preparing: playback begins from onPrepared.
                this.listener = listener;
                isPrepare = true;
            } else {
                this.listener = listener;
                voiceView = imageView;
                resumePlay();
            }
            return;
        }

        try {
            LogUtil.d("music_player soundPath: " + soundPath);
            // Releasing before the listener is replaced means the previous listener receives
            // playStop for the old track.
            releasePlay(false, true);
            this.listener = listener;
            this.soundPath = soundPath;
            mediaPlayer = new MediaPlayer();
            AudioAttributes.Builder builder = new AudioAttributes.Builder();
            builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
            AudioAttributes attributes = builder.build();
            mediaPlayer.setAudioAttributes(attributes);
            mediaPlayer.reset();

            if (TextUtils.isEmpty(soundPath) || !soundPath.startsWith("http") || !soundPath.endsWith("mp3")) {
                mediaPlayer.setDataSource(soundPath);
            } else {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "audio/mp3");
                headers.put("Accept-Ranges", "bytes");
                headers.put("Cache-control", "no-cache");

                mediaPlayer.setDataSource(APPConfigs.getInstance().getAppContext(), Uri.parse(this.soundPath), headers);
            }

            // Returning true marks the error handled, so MediaPlayer does not also call
            // onCompletion; the player is released and listeners get playError.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.d("music_player onError what: " + what + " ,extra: " + extra);
                    releasePlay(true, true);
                    return true;
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtil.d("music_player onCompletion");
                    // Calling start() after completion replays from the beginning on the same
                    // player.
                    if (recycle) {
                        mediaPlayer.start();
                    } else {
                        releasePlay(false, true);
                    }
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtil.d("music_player onPrepared");
                    isPrepared = true;
                    // If pausePlay, stopPlay or releasePlay cleared the request during
                    // preparation, the player stays prepared but silent until resumePlay.
                    if (!isPrepare) {
                        return;
                    }
                    // Uses the view captured from the request that created this player, not one
                    // passed in by a later same-path call.
                    voiceView = imageView;
                    resumePlay();
                }
            });

            mediaPlayer.prepareAsync();

            // onPrepared is delivered through a Looper, so when this runs on that Looper's thread
            // the flag is set before the callback reads it.
            isPrepare = true;
            if (listener != null) {
                listener.startPrepare();
            }
            if (floatListener != null) {
                floatListener.startPrepare();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isPrepare = false;
            isPrepared = false;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            this.soundPath = null;
            if (listener != null) {
                listener.playError();
            }
            if (floatListener != null) {
                floatListener.playError();
            }
        }
    }

    /**
     * True while playback is wanted but not yet begun. It is set when preparation starts or a
     * resume arrives early, and cleared by every pause, stop, release and successful resume.
     */
    private boolean isPrepare = false;

    /**
     * @param isError 是否出错
     * @param notify 是否通知监听者
     */
    public void releasePlay(boolean isError, boolean notify) {
        // Cleared even without a player, so no pending start survives.
        isPrepare = false;
        if (mediaPlayer == null) {
            return;
        }
        LogUtil.d("music_player  releasePlay " + getProgress());
        isPrepared = false;
        // pause() throws on a player that has not started and stop() on one still preparing or in
        // error; release() takes any state.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        mediaPlayer = null;
        // Nulling soundPath makes the next request for the same path build a new player.
        soundPath = null;
        // MUSIC_STOP cancels the refresh loop; the SeekBar keeps its last value.
        handler.sendEmptyMessage(MUSIC_STOP);
        controlVoiceAnimal(false);
        if (notify) {
            // floatListener is only reached inside the listener check, so with listener null
            // neither is told.
            if (listener != null) {
                if (isError) {
                    listener.playError();
                    if (floatListener != null) {
                        floatListener.playError();
                    }
                } else {
                    listener.playStop();
                    if (floatListener != null) {
                        floatListener.playStop();
                    }
                }
            }
        }
    }

    /**
     * With no player it only clears the pending flag, and with a player already playing nothing is
     * re-announced.
     */
    public void resumePlay() {
        if (mediaPlayer != null && !isPrepared) {
            // Still preparing: playback begins from onPrepared.
            isPrepare = true;
            return;
        }
        isPrepare = false;
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            LogUtil.d("music_player  resumePlay " + getProgress());
            mediaPlayer.start();
            // MUSIC_START sets the SeekBar at once and starts the refresh loop if a bar is
            // attached.
            handler.sendEmptyMessage(MUSIC_START);
            controlVoiceAnimal(true);
            if (listener != null) {
                listener.playResume();
            }
            if (floatListener != null) {
                floatListener.playResume();
            }
        }
    }

    /**
     * Set only by onPrepared and cleared on release or setup failure; getProgress returns 0 while
     * it is false.
     */
    private boolean isPrepared = false;

    public void setAnnexId(String annexId) {
        this.annexId = annexId;
    }

    public void setFloatPlaySoundListener(PlaySoundListener listener) {
        this.floatListener = listener;
    }

    /**
     * Stores labels for callers; nothing in this class reads musicName or isPlaySleepMusic.
     * Returns this for chaining.
     */
    public SoundPlayerManager setMusicName(String musicName, boolean isPlaySleepMusic) {
        this.musicName = musicName;
        this.isPlaySleepMusic = isPlaySleepMusic;
        return this;
    }

    /**
     * Converts a percentage back to milliseconds: 25 on a 120000 ms track seeks to 25 * 120000 /
     * 100 = 30000.
     */
    public void setProgress(int progress) {
        if (mediaPlayer == null) {
            return;
        }
        int all = mediaPlayer.getDuration();
        mediaPlayer.seekTo(progress * all / 100);
    }

    /**
     * Only one SeekBar is driven at a time, so the previous bar loses its listener before the new
     * one is attached.
     */
    public void setSeekbar(SeekBar seekBar, boolean start) {
        if (this.seekBar != null) {
            this.seekBar.setOnSeekBarChangeListener(null);
        }

        this.seekBar = seekBar;
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    super.onStopTrackingTouch(SoundPlayerManager.this.seekBar);
                    // The bar's listener is removed for the seek and put back afterwards. The
                    // value is read from the attached bar, and 100 or more ends playback with
                    // playStop instead of seeking to the very end.
                    seekBar.setOnSeekBarChangeListener(null);
                    int progress = SoundPlayerManager.this.seekBar.getProgress();
                    if (progress >= 100) {
                        releasePlay(false, true);
                    } else {
                        setProgress(progress);
                    }
                    seekBar.setOnSeekBarChangeListener(this);
                }
            });
            // start chooses whether polling begins now or waits for the next MUSIC_START from
            // resumePlay; passing a null bar stops the loop.
            if (start) {
                handler.sendEmptyMessage(MUSIC_REFRESH_PROGRESS);
            }
        } else {
            handler.sendEmptyMessage(MUSIC_CANCEL_PROGRESS);
        }
    }

    /**
     * Applies the same gain to both channels and is ignored when no player exists.
     */
    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * These image-view overloads set isPlayDynamicMusic to false and keep recycle from the last
     * four-argument call.
     */
    public void playRecorder(ImageView imageView, String soundPath, PlaySoundListener listener) {
        playAnimation = R.drawable.audio_play;
        playRecorderInner(imageView, soundPath, false, listener);
    }

    public void playRecorder(ImageView imageView, int playAnimationRaw, String soundPath, PlaySoundListener listener) {
        this.playAnimation = playAnimationRaw;
        playRecorderInner(imageView, soundPath, false, listener);
    }

    /**
     * Stops whatever is loaded, since a null current path also matches in the overload below.
     */
    public void stopPlay() {
        isPrepare = false;
        stopPlay(this.soundPath);
    }

    public void stopPlay(String soundPath) {
        isPrepare = false;
        // A null argument matches any track, while a different path leaves the current one
        // playing. The release is silent, with no listener callbacks.
        if (soundPath == null || soundPath.equals(this.soundPath)) {
            LogUtil.d("music_player  stopPlay " + getProgress());
            releasePlay(false, false);
        }
    }

    /**
     * During holder initialization instance is still null, so that one construction passes and any
     * later one throws.
     */
    private SoundPlayerManager() {
        if (SingletonHolder.instance != null) {
            throw new IllegalStateException();
        }
    }

    /**
     * Shortest entry: no view, no looping change, and the dynamic flag set to false.
     */
    public void playRecorder(String soundPath, PlaySoundListener listener) {
        playRecorder(null, soundPath, listener);
    }

    public boolean isPlaySleepMusic = false;
}
