package com.eltaria.ktv.rtc;

import android.text.TextUtils;

import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.ktv.download.FileDownloadManager;
import com.eltaria.ktv.manager.RoomInfoHelp;
import com.eltaria.ktv.rtc.callbacks.IZGKTVPlayerUpdateListener;
import com.eltaria.ktv.utils.L;

import im.zego.zegoexpress.ZegoCopyrightedMusic;
import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicDownloadCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicEventHandler;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetStandardPitchCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerSeekToCallback;
import im.zego.zegoexpress.constants.ZegoMediaPlayerNetworkEvent;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ZGKTVPlayerManager {

    private static final String TAG = ZGKTVPlayerManager.class.getSimpleName();


    /**
     * Replaces errorCode in state updates when a started song reaches PLAY_ENDED on its own,
     * without stop(), so listeners can tell a natural end from a stop.
     */
    public static final int AUTO_PLAY_END_CODE = -888;
    /**
     * These codes match the audio track indexes chosen in setAudioOrigin: track 0 for
     * accompaniment, track 1 for the original.
     */
    public static final int ACCOMPANIMENT = 0;
    public static final int ORIGINAL_SONG = 1;

    /**
     * Created eagerly when the class loads, so the locked branch in getInstance runs only if this
     * were ever null.
     */
    private static volatile ZGKTVPlayerManager mInstance = new ZGKTVPlayerManager();
    private IZGKTVPlayerUpdateListener mIZGKTVPlayerUpdateListener;

    /**
     * 播放器
     */
    private ZegoMediaPlayer mediaPlayer;
    /**
     * 伴奏开关状态
     */
    private boolean enableAccompaniment = true;

    /**
     * Created in init() and cancelled in uninit(). mTimerTask holds the single pending start task,
     * and scheduling a new one cancels the previous one.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * 当前歌曲的唯一id，load之后才会有
     */
    private String mResourceID;

    /**
     * Last value passed to setVolume and returned by getVolumeNum; defaults to 80.
     */
    private int mVolumeNum = 80;
    /**
     * 版权音乐对象
     */
    private ZegoCopyrightedMusic mCopyrightedMusic;
    //存放歌曲的唯一标识
    private final Map<String, ZGKTVCopyrightedSong> mSongs = new HashMap<>();
    //存放歌曲唯一id和歌曲唯一标识的关系
    private final Map<String, String> mResourceIDSongs = new HashMap<>();

    /**
     * Set by stop() before the player is stopped and cleared when play() starts a new resource, so
     * a PLAY_ENDED that follows a stop is not rewritten to AUTO_PLAY_END_CODE.
     */
    private boolean isStop = false;

    private ZGKTVPlayerManager() {

    }

    public static ZGKTVPlayerManager getInstance() {
        if (mInstance == null) {
            synchronized (ZGKTVPlayerManager.class) {
                if (mInstance == null) {
                    mInstance = new ZGKTVPlayerManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stops playback, forgets all registered songs and resource mappings, turns accompaniment back
     * on and cancels any pending scheduled start. The player and timer stay alive for reuse.
     */
    public void clearData() {
        L.i(TAG, "ZGKTVPlayerManager clearData");
        stop();
        mResourceID = null;
        mSongs.clear();
        enableAccompaniment = true;
        mResourceIDSongs.clear();
        if (mTimerTask != null) {
            L.i(TAG, "stopTimerTask  1234");
            mTimerTask.cancel();
            mTimer.purge();
        }
    }

    /**
     * The score getters delegate to the scoring manager for the current resource. With nothing
     * playing, the average and total return -1, while pitch and previous score return 0.
     */
    public int getAverageScore() {
        if (mResourceID != null) {
            return ZGKTVCopyrightedMusicManager.getInstance().getAverageScore(mResourceID);
        }

        return -1;
    }

    public int getCurrentPitch() {
        if (mResourceID != null) {
            int currentPitch = ZGKTVCopyrightedMusicManager.getInstance().getCurrentPitch(mResourceID);
            return currentPitch;
        }
        return 0;
    }

    /**
     * Needs init() first, since mediaPlayer is null until then.
     */
    public long getCurrentProgress() {
        return mediaPlayer.getCurrentProgress();
    }

    public int getPreviousScore() {
        if (mResourceID != null) {
            return ZGKTVCopyrightedMusicManager.getInstance().getPreviousScore(mResourceID);
        }

        return 0;
    }

    public ZGKTVCopyrightedSong getSong(String songID) {
        return mSongs.get(songID);
    }

    /**
     * Two-step lookup, from resource ID to song ID to song; yields null when either mapping is
     * absent.
     */
    public ZGKTVCopyrightedSong getSongByResourceID(String resourceID) {
        return mSongs.get(mResourceIDSongs.get(resourceID));
    }

    public void getStandardPitch(IZegoCopyrightedMusicGetStandardPitchCallback callback) {
        if (mResourceID != null) {
            ZGKTVCopyrightedMusicManager.getInstance().getStandardPitch(mResourceID, callback);
        }
    }

    public int getTotalScore() {
        if (mResourceID != null) {
            return ZGKTVCopyrightedMusicManager.getInstance().getTotalScore(mResourceID);
        }

        return -1;
    }

    public int getVolumeNum() {
        return mVolumeNum;
    }

    /**
     * Returns early if the player already exists, so repeated calls keep the same player and
     * handlers. After uninit() has nulled the player, this builds a fresh player and a fresh
     * timer.
     */
    public void init() {
        L.i(TAG, "ZGKTVPlayerManager init");
        if (mediaPlayer != null) {
            return;
        }
        //创建商业版权音乐对象
        mCopyrightedMusic = ZGKTVCopyrightedMusicManager.getInstance().getCopyrightedMusic();
        // 创建音视频播放器
        mediaPlayer = ZegoExpressEngine.getEngine().createMediaPlayer();
        // Progress callbacks arrive every 100 ms while playing.
        mediaPlayer.setProgressInterval(100);
        /// 设置音频混音音量
        mediaPlayer.setVolume(50);

        // 设置播放器回调
        mediaPlayer.setEventHandler(new IZegoMediaPlayerEventHandler() {

            @Override
            public void onMediaPlayerNetworkEvent(ZegoMediaPlayer mediaPlayer, ZegoMediaPlayerNetworkEvent networkEvent) {
                super.onMediaPlayerNetworkEvent(mediaPlayer, networkEvent);
            }

            @Override
            public void onMediaPlayerPlayingProgress(ZegoMediaPlayer mediaPlayer, long millisecond) {
                L.i("PlayerManager", "onPlaybackProgressUpdate:progress:" + millisecond);

                //通过resourceID找到song，然后回调给上层的song的回调
                ZGKTVCopyrightedSong song = getSongByResourceID(mResourceID);
                if (song != null && song.getCallback() != null) {
                    song.getCallback().onPlaybackProgressUpdate(millisecond);
                }
                if (mIZGKTVPlayerUpdateListener != null) {
                    mIZGKTVPlayerUpdateListener.onPlaybackProgressUpdate(mediaPlayer, millisecond);
                }
            }

            @Override
            public void onMediaPlayerRecvSEI(ZegoMediaPlayer mediaPlayer, byte[] data) {
                super.onMediaPlayerRecvSEI(mediaPlayer, data);
            }

            @Override
            public void onMediaPlayerStateUpdate(ZegoMediaPlayer mediaPlayer, ZegoMediaPlayerState state, int errorCode) {
                //通过resourceID找到song，然后回调给上层的song的回调
                ZGKTVCopyrightedSong song = getSongByResourceID(mResourceID);
                L.i(TAG, "onPlaybackStateUpdate:state:" + state + ":errorCode:" + errorCode);
                if (song != null) {
                    // Example: after play(), a natural finish reports PLAY_ENDED with code 0 while
                    // isStop is false and the song is not NO_PLAY, so listeners get -888. After
                    // stop(), the song is NO_PLAY and isStop is true, so the original code passes
                    // through.
                    if (song.getState() != ZGKTVSongState.NO_PLAY && state == ZegoMediaPlayerState.PLAY_ENDED && !isStop && errorCode == 0) {
                        errorCode = AUTO_PLAY_END_CODE;
                    }
                    // Only PLAYING, PAUSING and PLAY_ENDED change the song's state. Other player
                    // states leave it as it is but are still forwarded.
                    if (state == ZegoMediaPlayerState.PLAYING) {
                        song.setState(ZGKTVSongState.PLAYING);
                    } else if (state == ZegoMediaPlayerState.PAUSING) {
                        song.setState(ZGKTVSongState.PAUSING);
                    } else if (state == ZegoMediaPlayerState.PLAY_ENDED) {
                        song.setState(ZGKTVSongState.PLAY_ENDED);
                    }
                    if (song.getCallback() != null) {
                        song.getCallback().onPlaybackStateUpdate(state, errorCode);
                    }
                }
                // The listener is notified even when no registered song matches the current
                // resource.
                if (mIZGKTVPlayerUpdateListener != null) {
                    mIZGKTVPlayerUpdateListener.onPlaybackStateUpdate(mediaPlayer, state, errorCode);
                }
            }
        });

        //设置版权音乐对象
        mCopyrightedMusic.setEventHandler(new IZegoCopyrightedMusicEventHandler() {
            @Override
            public void onCurrentPitchValueUpdate(ZegoCopyrightedMusic copyrightedMusic, String resourceID, int currentPitch, int averagePitch) {
                super.onCurrentPitchValueUpdate(copyrightedMusic, resourceID, currentPitch, averagePitch);
                if (mIZGKTVPlayerUpdateListener != null) {
                    mIZGKTVPlayerUpdateListener.onCurrentPitchValueUpdate(resourceID, currentPitch, averagePitch);
                }
            }

            @Override
            public void onDownloadProgressUpdate(ZegoCopyrightedMusic copyrightedMusic, String resourceID, float progress) {
                super.onDownloadProgressUpdate(copyrightedMusic, resourceID, progress);
                L.i(TAG, "onLoadProgressUpdate:resourceID:" + resourceID + ":progressRate:" + progress);
                //通过resourceID找到song，然后回调给上层的song的回调
                ZGKTVCopyrightedSong song = getSongByResourceID(resourceID);
                if (song != null && song.getCallback() != null) {
                    // The song's play state moves only when a song callback is set. The first
                    // nonzero progress takes NO_LOAD to LOADING, and a progress of exactly 1 goes
                    // straight on to NO_PLAY.
                    if (song.getState() == ZGKTVSongState.NO_LOAD && progress != 0) {
                        song.setState(ZGKTVSongState.LOADING);
                        if (progress == 1) {
                            song.setState(ZGKTVSongState.NO_PLAY);
                        }
                    }
                    song.getCallback().onLoadProgressUpdate(progress);
                }
                // Load-state bookkeeping runs for every known song, whether or not it has a
                // callback.
                if (song != null) {
                    ZGKTVSongLoadManager.getInstance().loading(song.getSongID(), progress);
                }
            }
        });

        // The timer is created last; delayPerformWithTimestamp and the timer-cancel paths depend
        // on it.
        mTimer = new Timer();
    }

    /**
     * Reads the song's recorded state, as set by the player callbacks, rather than querying the
     * player.
     */
    public boolean isPlaying() {
        ZGKTVCopyrightedSong song = getSongByResourceID(mResourceID);
        if (song == null) {
            return false;
        }
        return song.getState() == ZGKTVSongState.PLAYING;
    }

    public void load(String songID) {
        load(songID, null);
    }

    /**
     * Pauses playback and scoring together, and resume() undoes both. Nothing happens when no
     * resource is current or init() has not run.
     */
    public void pause() {
        L.i(TAG, "pause: pause :mResourceID:" + mResourceID);
        if (mResourceID != null && mediaPlayer != null) {
            mediaPlayer.pause();
            ZGKTVCopyrightedMusicManager.getInstance().pauseScore(mResourceID);
        }
    }

    public void pauseScore() {
        L.i(TAG, "pauseScore: pauseScore :mResourceID:" + mResourceID);
        if (mResourceID != null) {
            ZGKTVCopyrightedMusicManager.getInstance().pauseScore(mResourceID);
        }
    }

    public void play(String songID) {
        play(songID, 0);
    }

    public void putResourceIDSong(String resourceID, String songID) {
        mResourceIDSongs.put(resourceID, songID);

    }

    public void putSong(String songID, ZGKTVCopyrightedSong song) {
        L.i("songId", "putSong : " + songID + " : : " + song.getLoadState());
        mSongs.put(songID, song);
    }

    public void resume() {
        L.i(TAG, "resume: resume :mResourceID:" + mResourceID);
        if (mResourceID != null && mediaPlayer != null) {
            mediaPlayer.resume();
            ZGKTVCopyrightedMusicManager.getInstance().resumeScore(mResourceID);
        }

    }

    public void resumeScore() {
        L.i(TAG, "resumeScore: resumeScore :mResourceID:" + mResourceID);
        if (mResourceID != null) {
            ZGKTVCopyrightedMusicManager.getInstance().resumeScore(mResourceID);
        }
    }

    public void seekTo(long millisecond) {
        L.i(TAG, "seekTo: seekTo :mResourceID:" + mResourceID + ":position:" + millisecond);
        if (mResourceID != null && mediaPlayer != null) {

            // The seek result is ignored.
            mediaPlayer.seekTo(millisecond, new IZegoMediaPlayerSeekToCallback() {
                @Override
                public void onSeekToTimeCallback(int i) {
                }
            });
        }
    }

    /**
     * 0 伴奏
     * 1 原唱
     *
     * @param enableAccompaniment
     */
    public void setAudioOrigin(boolean enableAccompaniment) {
        // The flag is stored even when nothing is loaded, so play()'s load callback applies it
        // once the resource is ready. true selects track 0 and false selects track 1.
        this.enableAccompaniment = enableAccompaniment;
        if (mResourceID != null && mediaPlayer != null) {
            L.i(TAG, "setAudioOrigin: setAudioOrigin :mResourceID:" + mResourceID + ":enableAccompaniment:" + enableAccompaniment);
            mediaPlayer.setAudioTrackIndex(enableAccompaniment ? 0 : 1);
        }
    }

    public void setOnIZGKTVPlayerUpdateListener(IZGKTVPlayerUpdateListener listener) {
        mIZGKTVPlayerUpdateListener = listener;
    }

    /**
     * int 0-100
     *
     * @param volumeNum int
     */
    public void setVolume(int volumeNum) {
        L.i(TAG, "setVolume :volume:" + volumeNum);
        mVolumeNum = volumeNum;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volumeNum);
            // mVolumeNum is always updated, but the volume is persisted only when a player exists.
            SpManager.getUserInstance().putInt(SpContants.KTV_VOLUME_NUM, volumeNum);
        }
    }

    /**
     * Joins a song already in progress. time is the network timestamp at which playback started
     * and startPlay is an offset, so the position is now minus time plus startPlay. Example: time
     * 10000, network time 12500 and startPlay 0 give 2500 ms. The seek reads the network clock
     * again, so it targets the position at that later moment.
     */
    public void startImmediateAfterLoad(String songID, boolean isAccompany, long time, long startPlay) {
        L.e(TAG, "startImmediateAfterLoad :songId:" + songID);
        long pos = RTCSDKManager.getInstance().getNetworkTime() - time + startPlay;
        play(songID, pos);//start play after load
        // isAccompany is passed straight through as the accompaniment flag.
        setAudioOrigin(isAccompany);
        seekTo(RTCSDKManager.getInstance().getNetworkTime() - time + startPlay);
    }

    /**
     * Schedules a start at network timestamp time. The accompaniment choice is stored now, so
     * play()'s load callback sees it. isSay is only logged.
     */
    public void startInFuture(String songId, boolean isAccompany, long time, boolean isSay) {
        L.i(TAG, "startInFuture songId:" + songId + ": isAccompany :" + isAccompany + " ntpTimestamp " + time + " : isHost : " + isSay);
        enableAccompaniment = isAccompany;
        delayPerformWithTimestamp(time, new TimerTask() {
            @Override
            public void run() {
                L.i(TAG, "start TimeTask");
                try {
                    // Runs on the Timer thread. A song ID that was never registered makes getSong
                    // return null, and the resulting exception is caught and logged below.
                    ZGKTVCopyrightedSong song = getSong(songId);
                    // If the song is not fully downloaded, playback is skipped rather than
                    // delayed. A download is started only when none has begun.
                    if (song.getLoadState() != ZGKTVSongLoadState.LOAD_COMPLETE) {
                        L.e(TAG, "startInFuture: load not complete");
                        if (song.getLoadState() == ZGKTVSongLoadState.NO_LOAD) {
                            FileDownloadManager.getInstance().downloadFile(songId);
                        }
                    } else {
                        play(songId);

                        // The original track is chosen only when the song has one and
                        // accompaniment is off. Otherwise accompaniment is used, even if the
                        // original was requested.
                        if (getSong(songId).isHasOriginal() && !enableAccompaniment) {
                            setAudioOrigin(false);
                        } else {
                            setAudioOrigin(true);
                        }
                    }
                } catch (Exception e) {
                    L.e(TAG, "timeTask error :" + e.toString());
                }
            }
        });
    }

    /**
     * Marks both the room's current song and the song behind mResourceID as NO_PLAY, then stops
     * the player. With no current resource, only the room's song is updated.
     */
    public void stop() {
        L.i(TAG, "stop: stop :mResourceID:" + this.mResourceID);
        String currentPlaySongId = RoomInfoHelp.getSongId();
        // When non-empty, the room's current songID may not be registered; getSong then returns
        // null and it is skipped.
        if (!TextUtils.isEmpty(currentPlaySongId) && getSong(currentPlaySongId) != null) {
            getSong(currentPlaySongId).setState(ZGKTVSongState.NO_PLAY);
        }
        if (mResourceID != null) {
            //通过resourceID找到song，然后回调给上层的song的回调
            ZGKTVCopyrightedSong song = getSongByResourceID(mResourceID);
            if (song != null) {
                song.setState(ZGKTVSongState.NO_PLAY);
            }
            // Set before the player stops, so any PLAY_ENDED update that arrives afterwards keeps
            // its own error code.
            isStop = true;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }

            // Clearing this makes a pending play() load callback skip start(), and stops pause,
            // resume, seek and scoring calls from acting.
            mResourceID = null;
        }
    }

    /**
     * Cancels the pending scheduled start, if any; purge drops cancelled tasks from the timer
     * queue.
     */
    public void stopTimerTask() {
        L.i(TAG, "stopTimerTask");
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimer.purge();
        }
    }

    /**
     * Shifts playback by currentPosition milliseconds relative to the player's position. This
     * happens only for a registered song whose state code minus 2 equals the player's PLAYING
     * code. Example: progress 30000 and currentPosition 200 seek to 30200; a negative value seeks
     * back.
     */
    public void syncProgress(String songId, long currentPosition) {
        if (getSong(songId) == null) {
            return;
        }
        if (getSong(songId).getState().value() - 2 != ZegoMediaPlayerState.PLAYING.value()) {
            return;
        }
        seekTo(mediaPlayer.getCurrentProgress() + currentPosition);
    }

    /**
     * Cancels the timer for good and destroys the player. Nulling mediaPlayer lets a later init()
     * build both again. Registered songs are kept; clearData() handles those.
     */
    public void uninit() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.purge();
            mTimer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setEventHandler(null);
            ZegoExpressEngine.getEngine().destroyMediaPlayer(mediaPlayer);
            mediaPlayer = null;
        }
    }

    // private
    private void delayPerformWithTimestamp(long timestamp, TimerTask timerTask) {
        // Replaces any pending start task, then schedules the new one after timestamp minus the
        // network time. Example: timestamp 20000 at network time 18500 runs it in 1500 ms. A
        // timestamp already in the past is logged and never scheduled, though mTimerTask still
        // holds it.
        if (mTimerTask != null) {
            L.i(TAG, "stopTimerTask 0000");
            mTimerTask.cancel();
            mTimer.purge();
        }
        mTimerTask = timerTask;

        long currentTime = RTCSDKManager.getInstance().getNetworkTime();
        long executeDelay = timestamp - currentTime;

        if (executeDelay < 0) {
            L.e(TAG, "start time " + timestamp + "is smaller than current time" + currentTime);
            return;
        }
        L.i(TAG, "currentTime " + currentTime + " executeDelay " + executeDelay);
        mTimer.schedule(mTimerTask, executeDelay);
    }

    /**
     * Marks the song WAITING and downloads its resource. Progress arrives through the
     * download-progress handler set in init(), while this callback reports only the final code,
     * and nonzero codes are recorded as LOAD_ERROR. An unregistered song ID returns at once; a
     * song without a resource ID still has its lyrics fetched.
     */
    public void load(String songID, IZegoCopyrightedMusicDownloadCallback callback) {

        ZGKTVCopyrightedSong song = mSongs.get(songID);
        if (song == null) {
            L.e(TAG, "Load Error: songID " + songID + " is NULL");

            return;
        }
        String resourceID = song.getResourceID();
        L.i("songId", " load :: songID " + songID + " resourceID " + resourceID);
        if (resourceID != null) {
            ZGKTVSongLoadManager.getInstance().startLoad(songID);
            mCopyrightedMusic.download(resourceID, new IZegoCopyrightedMusicDownloadCallback() {
                @Override
                public void onDownloadCallback(int errorCode) {
                    L.i("songId", " load :: songID " + songID + " resourceID " + resourceID + "errorCode :" + errorCode);

                    if (errorCode != 0) {
                        ZGKTVSongLoadManager.getInstance().loadError(songID, errorCode);
                    }

                    if (callback != null) {
                        callback.onDownloadCallback(errorCode);
                    }
                }
            });

        }

        //判断本地是否存在歌词文件

        if (ZGKTVLyricManager.getInstance().getLyric(songID) == null) {
            // Lyrics are fetched only when none are cached for this song.
            FileDownloadManager.getInstance().getKrcLyricForSongID(songID, null);
        }
    }

    /**
     * The song must be registered, or getSong returns null and this throws. Any current song is
     * stopped and the pending scheduled start is cancelled first. mResourceID is set before the
     * asynchronous load, so the callback can tell whether stop() ran in between.
     */
    public void play(String songID, long millisecond) {
        ZGKTVCopyrightedSong song = getSong(songID);
        String resourceID = song.getResourceID();
        L.i(TAG, "play: startPlay :songID:" + songID + ":position:" + millisecond);
        if (mResourceID != null) {
            L.e(TAG, "play: stop :mResourceID:" + mResourceID + ":resourceID:" + resourceID);
            L.i(TAG, "stopTimerTask 9999");
            stopTimerTask();
            stop();
        }
        if (resourceID != null && mediaPlayer != null) {
            L.i(TAG, "play: playing :songID:" + songID + ":position:" + millisecond);
            mResourceID = resourceID;
            isStop = false;

            mediaPlayer.loadCopyrightedMusicResourceWithPosition(resourceID, millisecond, new IZegoMediaPlayerLoadResourceCallback() {
                @Override
                public void onLoadResourceCallback(int errorCode) {
                    if (errorCode == 0) {
                        // Null here means stop() ran while the resource was loading, so the player
                        // is not started.
                        if (mResourceID == null) {
                            L.e(TAG, "onLoadResourceCallback mResourceID is ERROR :" + mResourceID);
                            return;
                        }
                        mediaPlayer.start();
                        // Track selection is applied after start(), once the resource is loaded,
                        // using the flag last set.
                        setAudioOrigin(enableAccompaniment);

                    } else {
                        L.e(TAG, "loadCopyrightedMusicResourceWithPosition Error! ErrorCOde = " + errorCode);
                    }

                }
            });
        }
    }
}
