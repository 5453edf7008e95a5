/*
 * Wraps one Zego media player for synchronized KTV playback. It loads resources, forwards progress
 * and state events to one optional callback, and schedules start, pause and resume at a
 * network-time timestamp on one shared Timer. mFirstPlay marks a resource that has loaded
 * successfully and has not yet stopped or ended. load clears it and sets it again only on error
 * code 0, and the state handler clears it on NO_PLAY or PLAY_ENDED. Only one delayed task is
 * pending at a time, since each new schedule cancels the previous one. destroy releases the timer
 * and the player, and getInstance then builds a fresh instance.
 */
package com.eltaria.ktv.rtc;

import android.util.Log;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerSeekToCallback;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;

import java.util.Timer;
import java.util.TimerTask;

public class ZGKTVMediaPlayer extends IZegoMediaPlayerEventHandler {
    private static String TAG = "ZGKTVMediaPlayer";
    /**
     * Built when the class is initialized, and the constructor calls
     * ZegoExpressEngine.getEngine().createMediaPlayer(), so the engine should already be created
     * before this class is first used.
     */
    private static ZGKTVMediaPlayer mInstance = new ZGKTVMediaPlayer();
    private IZegoMediaPlayerEventHandler mCallback;
    private boolean mFirstPlay;
    /**
     * The path last given to load; the startInFuture overloads reload from it when no loaded
     * resource is marked.
     */
    private String mMvPath;
    private ZegoMediaPlayer mZegoMediaPlayer;
    private Timer mTimer;
    private TimerTask mTimerTask;

    public ZGKTVMediaPlayer() {
        ZegoMediaPlayer createMediaPlayer = ZegoExpressEngine.getEngine().createMediaPlayer();
        this.mZegoMediaPlayer = createMediaPlayer;
        // Progress events arrive every 100 ms until setProgressInterval changes the interval.
        createMediaPlayer.setProgressInterval(100);
        this.mZegoMediaPlayer.setEventHandler(this);
        this.mZegoMediaPlayer.setPublishVolume(50);
        this.mTimer = new Timer();
    }

    /**
     * Cancels any pending task, then schedules the new one after timestamp minus the current
     * network time, in milliseconds as Timer.schedule takes. A timestamp already passed is logged
     * and dropped, and because the old task was cancelled first, nothing runs at all. Example:
     * timestamp 10500 at network time 10000 runs after 500 ms; at network time 11000 the
     * difference is -1000 and no task runs.
     */
    private void delayPerformWithTimestamp(final long timestamp, TimerTask task) {
        TimerTask timerTask = this.mTimerTask;
        if (timerTask != null) {
            timerTask.cancel();
            // purge removes the cancelled task from the timer's queue.
            this.mTimer.purge();
        }
        this.mTimerTask = task;
        long networkTimeMillis = RTCSDKManager.getInstance().getNetworkTime();
        if (timestamp - networkTimeMillis >= 0) {
            // The delay uses the same network time read as the check above.
            this.mTimer.schedule(this.mTimerTask, timestamp - networkTimeMillis);
            return;
        }
        Log.e(TAG, "start time " + timestamp + "is smaller than current time" + networkTimeMillis);
    }

    public static ZGKTVMediaPlayer getInstance() {
        if (mInstance == null) {
            synchronized (ZGKTVMediaPlayer.class) {
                if (mInstance == null) {
                    mInstance = new ZGKTVMediaPlayer();
                }
            }
        }
        return mInstance;
    }

    /**
     * Cancels the pending task before stopping and releasing the player, so a queued task cannot
     * fire against the field after it is set to null. Clearing mInstance makes the next
     * getInstance call create a new player.
     */
    public void destroy() {
        TimerTask timerTask = this.mTimerTask;
        if (timerTask != null) {
            timerTask.cancel();
        }
        Timer timer = this.mTimer;
        if (timer != null) {
            timer.purge();
            this.mTimer.cancel();
        }
        ZegoMediaPlayer zegoMediaPlayer = this.mZegoMediaPlayer;
        if (zegoMediaPlayer != null) {
            zegoMediaPlayer.stop();
            this.mZegoMediaPlayer.setEventHandler(null);
            ZegoExpressEngine.getEngine().destroyMediaPlayer(this.mZegoMediaPlayer);
            this.mZegoMediaPlayer = null;
        }
        mInstance = null;
    }

    /**
     * Returns the current playback position from getCurrentProgress, not a total length.
     */
    public long getCurrentDuration() {
        return this.mZegoMediaPlayer.getCurrentProgress();
    }

    public ZegoMediaPlayerState getCurrentState() {
        return this.mZegoMediaPlayer.getCurrentState();
    }

    public long getDuration() {
        return this.mZegoMediaPlayer.getTotalDuration();
    }

    @Override
    public void onMediaPlayerPlayingProgress(ZegoMediaPlayer mediaPlayer, long millisecond) {
        IZegoMediaPlayerEventHandler iZegoMediaPlayerEventHandler = this.mCallback;
        if (iZegoMediaPlayerEventHandler != null) {
            iZegoMediaPlayerEventHandler.onMediaPlayerPlayingProgress(mediaPlayer, millisecond);
        }
    }

    @Override
    public void onMediaPlayerStateUpdate(ZegoMediaPlayer mediaPlayer, ZegoMediaPlayerState state, int errorCode) {
        IZegoMediaPlayerEventHandler iZegoMediaPlayerEventHandler = this.mCallback;
        if (iZegoMediaPlayerEventHandler != null) {
            iZegoMediaPlayerEventHandler.onMediaPlayerStateUpdate(mediaPlayer, state, errorCode);
        }
        // After a stop or the end of playback, the startInFuture paths reload mMvPath instead of
        // starting the old resource.
        if (state == ZegoMediaPlayerState.NO_PLAY || state == ZegoMediaPlayerState.PLAY_ENDED) {
            this.mFirstPlay = false;
        }
    }

    /**
     * Loads mvPath and leaves it paused at processInMillis. If a resource is marked as loaded it
     * is stopped first, and on a load error nothing more happens.
     */
    public void pauseImmediateAfterLoad(String mvPath, final long processInMillis) {
        if (this.mFirstPlay) {
            ZegoMediaPlayer zegoMediaPlayer = this.mZegoMediaPlayer;
            if (zegoMediaPlayer != null) {
                zegoMediaPlayer.stop();
            }
        }
        this.mFirstPlay = false;
        load(mvPath, new IZegoMediaPlayerLoadResourceCallback() {
            public void onLoadResourceCallback(int errorCode) {
                if (errorCode == 0) {
                    // Calling start and then pause leaves the player paused rather than idle,
                    // which is the state that resumeInFuture and pauseInFuture check against.
                    ZGKTVMediaPlayer.this.mZegoMediaPlayer.start();
                    ZGKTVMediaPlayer.this.mZegoMediaPlayer.pause();
                    ZGKTVMediaPlayer.this.mZegoMediaPlayer.seekTo(processInMillis, new IZegoMediaPlayerSeekToCallback() {
                        public void onSeekToTimeCallback(int errorCode) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Does nothing while already PAUSING; otherwise the pause replaces any pending start or resume
     * task.
     */
    public void pauseInFuture(long startTime) {
        if (this.mZegoMediaPlayer.getCurrentState() != ZegoMediaPlayerState.PAUSING) {
            delayPerformWithTimestamp(startTime, new TimerTask() {
                public void run() {
                    ZGKTVMediaPlayer.this.mZegoMediaPlayer.pause();
                }
            });
        }
    }

    public void resumeInFuture(long startTime) {
        // Does nothing while already PLAYING, so a resume cannot replace a scheduled start in that
        // state.
        if (this.mZegoMediaPlayer.getCurrentState() != ZegoMediaPlayerState.PLAYING) {
            delayPerformWithTimestamp(startTime, new TimerTask() {
                public void run() {
                    ZGKTVMediaPlayer.this.mZegoMediaPlayer.resume();
                }
            });
        }
    }

    public void setAudioStream(int stream) {
        this.mZegoMediaPlayer.setAudioTrackIndex(stream);
    }

    public void setCallback(IZegoMediaPlayerEventHandler iZegoMediaPlayerEventHandler) {
        this.mCallback = iZegoMediaPlayerEventHandler;
    }

    public void setPlayVolume(int volume) {
        this.mZegoMediaPlayer.setPlayVolume(volume);
    }

    public void setProgressInterval(long interval) {
        this.mZegoMediaPlayer.setProgressInterval(interval);
    }

    public void setVolume(int volume) {
        this.mZegoMediaPlayer.setVolume(volume);
    }

    /**
     * Joins playback that started elsewhere. When loading completes, it seeks to referencePosition
     * plus the network time elapsed since referenceNtpTimestamp. Example: position 30000 at NTP
     * 1000000, with the callback at NTP 1002500, seeks to 32500. load forwards only successful
     * loads, so errorCode here is always 0.
     */
    public void startImmediateAfterLoad(String mvPath, final long referenceNtpTimestamp, final long referencePosition) {
        if (this.mFirstPlay) {
            ZegoMediaPlayer zegoMediaPlayer = this.mZegoMediaPlayer;
            if (zegoMediaPlayer != null) {
                zegoMediaPlayer.stop();
            }
        }
        this.mFirstPlay = false;
        load(mvPath, new IZegoMediaPlayerLoadResourceCallback() {
            public void onLoadResourceCallback(int errorCode) {
                ZGKTVMediaPlayer.this.mZegoMediaPlayer.start();
                ZGKTVMediaPlayer.this.mZegoMediaPlayer.seekTo((RTCSDKManager.getInstance().getNetworkTime() - referenceNtpTimestamp) + referencePosition, new IZegoMediaPlayerSeekToCallback() {
                    public void onSeekToTimeCallback(int errorCode) {
                    }
                });
            }
        });
    }

    /**
     * At startTime it starts at once if a loaded resource is marked. Otherwise it reloads mMvPath
     * and starts when loading succeeds. Nothing is scheduled while already PLAYING.
     */
    public void startInFuture(long startTime) {
        if (this.mZegoMediaPlayer.getCurrentState() != ZegoMediaPlayerState.PLAYING) {
            delayPerformWithTimestamp(startTime, new TimerTask() {
                public void run() {
                    if (ZGKTVMediaPlayer.this.mFirstPlay) {
                        ZGKTVMediaPlayer.this.mZegoMediaPlayer.start();
                        return;
                    }
                    ZGKTVMediaPlayer.this.mFirstPlay = false;
                    ZGKTVMediaPlayer zGKTVMediaPlayer = ZGKTVMediaPlayer.this;
                    zGKTVMediaPlayer.load(zGKTVMediaPlayer.mMvPath, new IZegoMediaPlayerLoadResourceCallback() {
                        public void onLoadResourceCallback(int errorCode) {
                            ZGKTVMediaPlayer.this.mZegoMediaPlayer.start();
                        }
                    });
                }
            });
        }
    }

    public void stop() {
        TimerTask timerTask = this.mTimerTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.mTimer.purge();
        }
        ZegoMediaPlayer zegoMediaPlayer = this.mZegoMediaPlayer;
        if (zegoMediaPlayer != null) {
            zegoMediaPlayer.stop();
        }
    }

    /**
     * Moves playback by processInMillis relative to the current position, and only while PLAYING;
     * a negative value moves back. Example: at 12000 with 300 it seeks to 12300.
     */
    public void syncProgress(long processInMillis) {
        if (this.mZegoMediaPlayer.getCurrentState() == ZegoMediaPlayerState.PLAYING) {
            this.mZegoMediaPlayer.seekTo(getCurrentDuration() + processInMillis, new IZegoMediaPlayerSeekToCallback() {
                public void onSeekToTimeCallback(int errorCode) {
                    Log.i(ZGKTVMediaPlayer.TAG, "seek result" + errorCode);
                }
            });
        }
    }

    /**
     * Works like startInFuture(long) but seeks to position after starting. Its reload path calls
     * loadResource directly, so it sets mFirstPlay itself on error code 0, and it does not stop
     * the player or change mMvPath.
     */
    public void startInFuture(long startTime, final long position) {
        if (this.mZegoMediaPlayer.getCurrentState() != ZegoMediaPlayerState.PLAYING) {
            delayPerformWithTimestamp(startTime, new TimerTask() {
                public void run() {
                    if (ZGKTVMediaPlayer.this.mFirstPlay) {
                        ZGKTVMediaPlayer.this.mZegoMediaPlayer.start();
                        ZGKTVMediaPlayer.this.mZegoMediaPlayer.seekTo(position, new IZegoMediaPlayerSeekToCallback() {
                            public void onSeekToTimeCallback(int errorCode) {
                            }
                        });
                        return;
                    }
                    ZGKTVMediaPlayer.this.mFirstPlay = false;
                    ZGKTVMediaPlayer.this.mZegoMediaPlayer.loadResource(ZGKTVMediaPlayer.this.mMvPath, new IZegoMediaPlayerLoadResourceCallback() {
                        public void onLoadResourceCallback(int errorCode) {
                            if (errorCode == 0) {
                                ZGKTVMediaPlayer.this.mFirstPlay = true;
                                ZGKTVMediaPlayer.this.mZegoMediaPlayer.start();
                                ZGKTVMediaPlayer.this.mZegoMediaPlayer.seekTo(position, new IZegoMediaPlayerSeekToCallback() {
                                    public void onSeekToTimeCallback(int errorCode) {
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Stops any loaded resource, records mvPath for later reloads, and clears mFirstPlay until the
     * new load succeeds. On a non-zero error code the callback is not called and mFirstPlay stays
     * false.
     */
    public void load(String mvPath, final IZegoMediaPlayerLoadResourceCallback callback) {
        if (this.mFirstPlay) {
            ZegoMediaPlayer zegoMediaPlayer = this.mZegoMediaPlayer;
            if (zegoMediaPlayer != null) {
                zegoMediaPlayer.stop();
            }
        }
        this.mMvPath = mvPath;
        this.mFirstPlay = false;
        this.mZegoMediaPlayer.loadResource(mvPath, new IZegoMediaPlayerLoadResourceCallback() {
            public void onLoadResourceCallback(int errorCode) {
                if (errorCode == 0) {
                    ZGKTVMediaPlayer.this.mFirstPlay = true;
                    IZegoMediaPlayerLoadResourceCallback resultCallback = callback;
                    if (resultCallback != null) {
                        resultCallback.onLoadResourceCallback(errorCode);
                    }
                }
            }
        });
    }
}
