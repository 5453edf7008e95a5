// Stand-in for the ZEGO Express SDK (im.zego:express-audio), which no registry here serves: a media player that keeps its state and reports it, but decodes and plays nothing.
// Its clock runs on the main looper: a copyrighted-music resource has the length the catalogue gives it (a file, whose
// length would come from decoding it, none); playing reports progress each interval and then the end.
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerSeekToCallback;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;

public class ZegoMediaPlayer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IZegoMediaPlayerEventHandler eventHandler;
    private ZegoMediaPlayerState state = ZegoMediaPlayerState.NO_PLAY;
    private long progress;
    private boolean loaded;
    private int volume = 60;
    private int playVolume = 60;
    private int publishVolume = 60;
    private int audioTrackIndex;
    private long progressInterval = 1000;
    private long duration;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            progress = Math.min(duration, progress + progressInterval);
            if (eventHandler != null) {
                eventHandler.onMediaPlayerPlayingProgress(ZegoMediaPlayer.this, progress);
            }
            if (progress >= duration) {
                setState(ZegoMediaPlayerState.PLAY_ENDED, 0);
            } else {
                mainHandler.postDelayed(this, progressInterval);
            }
        }
    };

    public void setEventHandler(IZegoMediaPlayerEventHandler handler) {
        this.eventHandler = handler;
    }

    /** Accepts any resource; the callback answers 0 (loaded) on the main thread. */
    public void loadResource(String path, final IZegoMediaPlayerLoadResourceCallback callback) {
        load(0, 0, callback);
    }

    public void loadCopyrightedMusicResourceWithPosition(String resourceID, long startPosition,
                                                         final IZegoMediaPlayerLoadResourceCallback callback) {
        load(startPosition, ZegoCopyrightedMusic.duration(resourceID), callback);
    }

    private void load(long startPosition, long duration, final IZegoMediaPlayerLoadResourceCallback callback) {
        mainHandler.removeCallbacks(tick);
        setState(ZegoMediaPlayerState.NO_PLAY, 0);
        loaded = true;
        this.duration = duration;
        progress = Math.max(0, startPosition);
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoadResourceCallback(0);
                }
            });
        }
    }

    public void start() {
        if (loaded) {
            setState(ZegoMediaPlayerState.PLAYING, 0);
            mainHandler.removeCallbacks(tick);
            mainHandler.postDelayed(tick, progressInterval);
        }
    }

    public void pause() {
        if (state == ZegoMediaPlayerState.PLAYING) {
            mainHandler.removeCallbacks(tick);
            setState(ZegoMediaPlayerState.PAUSING, 0);
        }
    }

    public void resume() {
        if (state == ZegoMediaPlayerState.PAUSING) {
            setState(ZegoMediaPlayerState.PLAYING, 0);
            mainHandler.postDelayed(tick, progressInterval);
        }
    }

    public void stop() {
        mainHandler.removeCallbacks(tick);
        loaded = false;
        progress = 0;
        if (state != ZegoMediaPlayerState.NO_PLAY) {
            setState(ZegoMediaPlayerState.NO_PLAY, 0);
        }
    }

    public void seekTo(long millisecond, final IZegoMediaPlayerSeekToCallback callback) {
        progress = Math.max(0, millisecond);
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSeekToTimeCallback(0);
                }
            });
        }
    }

    public ZegoMediaPlayerState getCurrentState() {
        return state;
    }

    public long getCurrentProgress() {
        return progress;
    }

    public long getTotalDuration() {
        return duration;
    }

    public void setVolume(int volume) {
        this.volume = volume;
        this.playVolume = volume;
        this.publishVolume = volume;
    }

    public void setPlayVolume(int volume) {
        this.playVolume = volume;
    }

    public void setPublishVolume(int volume) {
        this.publishVolume = volume;
    }

    public void setAudioTrackIndex(int index) {
        this.audioTrackIndex = index;
    }

    public void setProgressInterval(long millisecond) {
        this.progressInterval = millisecond;
    }

    private void setState(final ZegoMediaPlayerState newState, final int errorCode) {
        state = newState;
        final IZegoMediaPlayerEventHandler handler = eventHandler;
        if (handler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onMediaPlayerStateUpdate(ZegoMediaPlayer.this, newState, errorCode);
                }
            });
        }
    }
}
