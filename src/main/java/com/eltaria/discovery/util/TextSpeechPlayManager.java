/*
 * Plays a sequence of audio sources through one MediaPlayer owned by a single eagerly created
 * instance, moving to the next entry of the stored list when a track completes and releasing the
 * player after the last one. playRecorder loads a source, prepares it asynchronously and lets
 * onPrepared start it, while a repeated call with the same path toggles pause and resume. The
 * isPrepare flag is set once prepareAsync is issued and cleared by resumePlay, pausePlay or
 * release, and soundPath names the current source. One listener field receives prepare, pause,
 * resume, stop and error callbacks.
 */
package com.eltaria.discovery.util;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.eltaria.base.common.APPConfigs;
import com.eltaria.util.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TextSpeechPlayManager {

    private String TAG = TextSpeechPlayManager.class.getSimpleName();
    private MediaPlayer mediaPlayer;
    private static TextSpeechPlayManager instance = new TextSpeechPlayManager();
    private String soundPath;
    public PlaySoundListener listener;
    /**
     * Replaced by the caller's own list in playRecorder and updateData, so after that it is
     * whatever list the caller passed; onCompletion looks the finished path up in it.
     */
    private List<String> audioList = new CopyOnWriteArrayList<>();
    private boolean isPrepare;

    private TextSpeechPlayManager() {
        this.soundPath = "";
    }

    public static TextSpeechPlayManager getInstance() {
        return instance;
    }

    /**
     * Unlike releasePlay, which leaves soundPath null, this resets it to an empty string and also
     * drops the queued list, notifying playStop if a player existed.
     */
    public void clear() {
        releasePlay(false, true);
        audioList.clear();
        soundPath = "";
    }

    public int getDataSize() {
        return audioList.size();
    }

    /**
     * Returns 0 when there is no player or isPrepare is false; otherwise a percentage, e.g. 15000
     * ms of 60000 ms gives 25, with the zero-duration check avoiding division by zero.
     */
    public int getProgress() {
        if (mediaPlayer != null && isPrepare) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            if (duration == 0) {
                return 0;
            }
            return currentPosition * 100 / duration;
        }
        return 0;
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
     * Returns the current path; the listener hears playPause only if the player was actually
     * playing.
     */
    public String pausePlay() {
        isPrepare = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            LogUtil.d(TAG + " music_player  pausePlay " + getProgress());
            mediaPlayer.pause();
            if (listener != null) {
                listener.playPause();
            }
        }
        return soundPath;
    }

    /**
     * An empty list is stored but nothing plays; otherwise the first entry starts and onCompletion
     * walks the rest in order.
     */
    public void playRecorder(List<String> audioList, final PlaySoundListener listener) {
        this.audioList = audioList;
        if (audioList.size() > 0) {
            playRecorder(audioList.get(0), listener);
        }
    }

    /**
     * Does nothing, and calls back nothing, when no player exists; isError chooses playError over
     * playStop, and isCallbackListener false suppresses both.
     */
    public void releasePlay(boolean isError, boolean isCallbackListener) {
        isPrepare = false;
        if (mediaPlayer == null) {
            return;
        }
        LogUtil.d(TAG + " music_player  releasePlay " + getProgress());

        isPrepare = false;
        // pause() throws on a player that has not started and stop() on one still preparing or in
        // error; release() takes any state.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        mediaPlayer = null;
        // Clearing the path makes the next playRecorder with the same path reload rather than
        // toggle.
        soundPath = null;
        if (isCallbackListener && listener != null) {
            if (isError) {
                listener.playError();
            } else {
                listener.playStop();
            }
        }
    }

    /**
     * Serves both as the user resume and as the start step from onPrepared, which is why it clears
     * isPrepare.
     */
    public void resumePlay() {
        isPrepare = false;
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (listener != null) {
                listener.playResume();
            }
        }
    }

    public void setProgress(int progress) {
        if (mediaPlayer != null) {
            // Converts a percentage to milliseconds, e.g. 40 of a 50000 ms track seeks to 20000;
            // multiplying first keeps integer precision.
            mediaPlayer.seekTo(progress * mediaPlayer.getDuration() / 100);
        }
    }

    public void stopPlay() {
        isPrepare = false;
        stopPlay(soundPath);
    }

    public void updateData(List<String> recorderItemDtoArrayList) {
        this.audioList = recorderItemDtoArrayList;
    }

    /**
     * A null src stops whatever is loaded; a different path returns early, so a caller can only
     * stop its own item, and release happens without callbacks.
     */
    public void stopPlay(String src) {
        isPrepare = false;
        if (src != null && !src.equals(soundPath)) {
            return;
        }
        LogUtil.d(TAG + " music_player  stopPlay " + getProgress());
        releasePlay(false, false);
    }

    public void playRecorder(String src, final PlaySoundListener listener) {
        if (TextUtils.isEmpty(src)) {
            return;
        }

        // Calling again with the path already loaded toggles pause and resume instead of reloading
        // the source; while it is still preparing (start() would throw) the call is ignored, and
        // onPrepared starts it.
        if (this.soundPath != null && this.soundPath.equals(src) && this.mediaPlayer != null) {
            LogUtil.d(TAG + " music_player exist soundPath: " + src);
            if (this.mediaPlayer.isPlaying()) {
                pausePlay();
            } else if (!isPrepare) {
                this.listener = listener;
                resumePlay();
            }
            return;
        }

        try {
            LogUtil.d(TAG + " music_player soundPath: " + src);
            // Releasing before swapping the listener makes the previous listener, not the new one,
            // receive playStop.
            releasePlay(false, true);
            this.listener = listener;
            this.soundPath = src;
            this.mediaPlayer = new MediaPlayer();

            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            mediaPlayer.reset();
            // Remote mp3 paths use the context-and-Uri overload so request headers can be sent;
            // anything else is set as a plain path.
            if (!TextUtils.isEmpty(src) && src.startsWith("http") && src.endsWith("mp3")) {
                Map<String, String> header = new HashMap<>();
                header.put("Content-Type", "audio/mp3");
                header.put("Accept-Ranges", "bytes");
                header.put("Cache-control", "no-cache");
                mediaPlayer.setDataSource(APPConfigs.getInstance().getAppContext(), Uri.parse(soundPath), header);
            } else {
                mediaPlayer.setDataSource(src);
            }

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    LogUtil.d(TAG + " music_player onError what: " + what + " ,extra: " + extra);
                    releasePlay(true, true);
                    // Returning true marks the error handled, so MediaPlayer does not also fire
                    // the completion callback.
                    return true;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtil.d(TAG + " music_player onCompletion");
                    // Example: with list [a, b, c], finishing b gives index 1, so c loads;
                    // finishing c, or a path not in the list (index -1), releases the player.
                    int index = audioList.indexOf(soundPath);
                    if (index >= 0 && index < audioList.size() - 1) {
                        try {
                            // The same player instance is reused, so it must return to the idle
                            // state before a new data source; startPrepare is not sent again here.
                            mediaPlayer.reset();
                            soundPath = audioList.get(index + 1);
                            if (!TextUtils.isEmpty(soundPath) && soundPath.startsWith("http") && soundPath.endsWith("mp3")) {
                                Map<String, String> header = new HashMap<>();
                                header.put("Content-Type", "audio/mp3");
                                header.put("Accept-Ranges", "bytes");
                                header.put("Cache-control", "no-cache");
                                mediaPlayer.setDataSource(APPConfigs.getInstance().getAppContext(), Uri.parse(soundPath), header);
                            } else {
                                mediaPlayer.setDataSource(soundPath);
                            }
                            mediaPlayer.prepareAsync();
                            isPrepare = true;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else { // 整个列表播放完成
                        releasePlay(false, true);
                    }
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtil.d(TAG + " music_player onPrepared");
                    resumePlay();
                }
            });
            // Returns immediately; playback begins only when onPrepared calls resumePlay.
            mediaPlayer.prepareAsync();
            mediaPlayer.setVolume(1f, 1f);
            isPrepare = true;
            if (listener != null) {
                listener.startPrepare();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Callbacks raised by the manager for prepare start, pause, resume, normal stop and playback
     * error.
     */
    public interface PlaySoundListener {
        void startPrepare();

        void playPause();

        void playResume();

        void playStop();

        void playError();
    }
}
