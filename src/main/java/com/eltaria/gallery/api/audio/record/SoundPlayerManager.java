/*
 * Plays one audio file at a time through a single shared MediaPlayer and shows a looping GIF on
 * the ImageView of whatever is playing. playRecorder toggles pause and resume when asked for the
 * path already loaded. Otherwise it releases the current player and prepares a new one
 * asynchronously, and playback, the animation and the stored path all start only once preparation
 * finishes. playRemoteRecorder first downloads a URL to a new local file and caches the
 * url-to-path mapping in memory, so later requests skip the download. soundPath, mediaPlayer and
 * lastView are shared state that stopCurrentPlay clears together.
 */
package com.eltaria.gallery.api.audio.record;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.ImageView;

import com.humrousz.sequence.BaseSequenceFactory;

import com.humrousz.sequence.AnimationSequenceDrawable;
import com.humrousz.sequence.FrescoSequence;
import com.eltaria.gallery.R;
import com.eltaria.gallery.ui.AlbumActivity;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class SoundPlayerManager {
    /**
     * Holder class, so the instance is created when getInstance first touches it.
     */
    public static class SingletonHolder {
        public static SoundPlayerManager instance = new SoundPlayerManager();
    }

    public static SoundPlayerManager getInstance() {
        return SingletonHolder.instance;
    }


    public String soundPath;
    public MediaPlayer mediaPlayer;
    public ImageView lastView;
    // remote url -> downloaded local file path
    public Map<String, String> urlContainer = new HashMap<>();

    public interface PlaySoundListener {
        void playStart();

        void playError();

        void playComplete();
    }

    /**
     * Throws if the holder already has an instance, so a second construction fails; the holder's
     * own initialization passes because the field is still null at that moment.
     */
    private SoundPlayerManager() {
        if (SingletonHolder.instance != null) {
            throw new IllegalStateException();
        }
    }

    /**
     * Starting swaps in a freshly decoded, endlessly looping GIF from assets and records the view
     * in lastView so that pause and stop can revert it; stopping restores the static icon. If the
     * asset cannot be opened, the exception is only printed, and lastView is still set.
     */
    public void controlAnimal(ImageView imageView, boolean isPlay) {
        if (imageView == null) return;
        if (isPlay) {
            try {
                InputStream is = imageView.getContext().getResources().getAssets().open("audio_play.gif");
                BaseSequenceFactory decoder = FrescoSequence.getSequenceFactory(FrescoSequence.GIF);
                AnimationSequenceDrawable animationSequenceDrawable = new AnimationSequenceDrawable(decoder.createSequence(is));
                animationSequenceDrawable.setLoopBehavior(AnimationSequenceDrawable.LOOP_INF);
                imageView.setImageDrawable(animationSequenceDrawable);

            } catch (IOException e) {
                e.printStackTrace();
            }
            lastView = imageView;
        } else {
            imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(R.mipmap.commen_audio_play));
            lastView = null;
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * The animation is reverted even when nothing was playing. soundPath is kept, so a later
     * playRecorder call with the same path resumes rather than reloading.
     */
    public void pausePlay() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        controlAnimal(lastView, false);
    }

    public void playRecorder(final ImageView imageView, final String soundPath, PlaySoundListener listener) {
        if (TextUtils.isEmpty(soundPath)) {
            return;
        }

        // With the same path and a live player, the call acts as a toggle: a playing file pauses
        // and reports playComplete, and a paused one resumes on the given view and reports
        // playStart. soundPath is set only in onPrepared, so a repeat call before preparation
        // finishes skips this branch and starts over.
        if (this.soundPath != null && this.soundPath.equals(soundPath) && mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                pausePlay();
                if (listener != null) {
                    listener.playComplete();
                }
            } else {
                mediaPlayer.start();
                controlAnimal(imageView, true);
                if (listener != null) {
                    listener.playStart();
                }
            }
            return;
        }

        try {
            // Releases any earlier player and reverts its view before the new player replaces the
            // field.
            stopCurrentPlay();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(soundPath);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    // Returning true marks the error as handled, so the completion listener is not
                    // also called for it.
                    stopCurrentPlay();
                    if (listener != null) {
                        listener.playError();
                    }
                    return true;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopCurrentPlay();
                    if (listener != null) {
                        listener.playComplete();
                    }
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    SoundPlayerManager.this.mediaPlayer.start();
                    controlAnimal(imageView, true);
                    // Storing the path only after preparation means the toggle branch above
                    // applies only to a prepared player.
                    SoundPlayerManager.this.soundPath = soundPath;
                    if (listener != null) {
                        listener.playStart();
                    }
                }
            });

            // Preparation runs asynchronously; exceptions thrown while setting up, such as from
            // setDataSource, are caught below and only printed, with no listener call.
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null imageView means nothing happens, because its context is needed; the Context overload
     * plays without a view.
     */
    public void playRemoteRecorder(ImageView imageView, final String soundUrl, final PlaySoundListener listener) {
        if (imageView != null) {
            playRemoteRecorder(imageView.getContext(), imageView, soundUrl, listener);
        }
    }

    public void playRemoteRecorder(Context context, String soundUrl, final PlaySoundListener listener) {
        playRemoteRecorder(context, null, soundUrl, listener);
    }

    public void playRemoteRecorder(final Context context, final ImageView imageView, final String soundUrl, final PlaySoundListener listener) {

        if (TextUtils.isEmpty(soundUrl)) {
            return;
        }

        // Cache hit: a URL downloaded earlier in this process plays from its local file with no
        // new download.
        String localSoundPath = urlContainer.get(soundUrl);
        if (!TextUtils.isEmpty(localSoundPath)) {
            playRecorder(imageView, localSoundPath, listener);
            return;
        }

        File file = FileUtil.getFileDir(context, "Sound");

        // Each uncached request downloads to a new .mp3 file in the Sound directory.
        final File soundFile = FileUtil.getNewFile(file, "Sound", ".mp3");

        RetrofitManagerUD.getInstance().donwloadFile(soundUrl, soundFile, new OnProgressListener() {
            @Override
            public void onProgress(int progress, long max, long currentSize) {

            }

            @Override
            public void onCompleted(Object o) {
                // The path is cached before the check below, so even a download that is not played
                // fills the cache.
                urlContainer.put(soundUrl, soundFile.getAbsolutePath());
                // Plays only if AlbumActivity has no current audio URL or its URL still matches
                // this one; otherwise the finished download is cached but not played.
                if (TextUtils.isEmpty(AlbumActivity.CURRENT_AUDIO_URL) || AlbumActivity.CURRENT_AUDIO_URL.equals(soundUrl)) {
                    playRecorder(imageView, soundFile.getAbsolutePath(), listener);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The failure toast is skipped when no view was given, and the listener is not
                // told about download errors.
                if (imageView != null) {
                    AppToast.showShortText(context, "下载失败");
                }
            }
        });

    }

    /**
     * Stops only if playing, but always releases and nulls the player, reverts the animation and
     * clears soundPath, so the next playRecorder call prepares afresh.
     */
    public void stopCurrentPlay() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        controlAnimal(lastView, false);
        this.soundPath = null;
    }

}
