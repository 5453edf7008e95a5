// Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), not served by any registry: XmPlayerManager.
// It plays a placeholder: no audio is decoded, a clock on the main thread walks through each track's
// duration and reports start, progress, completion and switches to the registered listeners.
package com.ximalaya.ting.android.opensdk.player;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmPlayerManager {
    private static final int TICK_MS = 1000;
    /** Length used for a track that names no duration. */
    private static final int PLACEHOLDER_DURATION_MS = 30 * 1000;

    private static XmPlayerManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IXmPlayerStatusListener> playerListeners = new CopyOnWriteArrayList<>();
    private final List<IXmAdsStatusListener> adsListeners = new CopyOnWriteArrayList<>();
    private final List<IConnectListener> connectListeners = new CopyOnWriteArrayList<>();
    private final List<Track> playList = new ArrayList<>();
    private int currentIndex = -1;
    private int position;
    private boolean playing;
    private boolean connected;
    private XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            int duration = currentDurationMs();
            position = Math.min(position + TICK_MS, duration);
            for (IXmPlayerStatusListener l : playerListeners) {
                l.onPlayProgress(position, duration);
            }
            if (position >= duration) {
                playing = false;
                for (IXmPlayerStatusListener l : playerListeners) {
                    l.onSoundPlayComplete();
                }
                playNextAfterComplete();
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public interface IConnectListener {
        void onConnected();
    }

    private XmPlayerManager() {
    }

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerManager();
        }
        return instance;
    }

    public static synchronized void release() {
        if (instance != null) {
            instance.stop();
            instance.connected = false;
        }
        instance = null;
    }

    /** Starts the (local) player service; connect listeners hear of it on the main thread. */
    public void init(int notificationId, Notification notification) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                for (IConnectListener l : connectListeners) {
                    l.onConnected();
                }
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void addOnConnectedListerner(IConnectListener listener) {
        if (listener != null && !connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
    }

    public void removeOnConnectedListerner(IConnectListener listener) {
        connectListeners.remove(listener);
    }

    public void setPlayMode(XmPlayListControl.PlayMode mode) {
        playMode = mode;
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (listener != null && !playerListeners.contains(listener)) {
            playerListeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        playerListeners.remove(listener);
    }

    public void addAdsStatusListener(IXmAdsStatusListener listener) {
        if (listener != null && !adsListeners.contains(listener)) {
            adsListeners.add(listener);
        }
    }

    public void removeAdsStatusListener(IXmAdsStatusListener listener) {
        adsListeners.remove(listener);
    }

    /** Replaces the list and plays the track at startIndex. */
    public void playList(List<Track> list, int startIndex) {
        List<Track> copy = list == null ? new ArrayList<Track>() : new ArrayList<Track>(list);
        playList.clear();
        playList.addAll(copy);
        for (int i = 0; i < playList.size(); i++) {
            playList.get(i).setOrderPositon(i);
        }
        if (playList.isEmpty()) {
            stop();
            currentIndex = -1;
            return;
        }
        play(Math.max(0, Math.min(startIndex, playList.size() - 1)));
    }

    public List<Track> getPlayList() {
        return playList;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public PlayableModel getCurrSound() {
        if (currentIndex < 0 || currentIndex >= playList.size()) {
            return null;
        }
        return playList.get(currentIndex);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (playing || getCurrSound() == null) {
            return;
        }
        playing = true;
        for (IXmPlayerStatusListener l : playerListeners) {
            l.onPlayStart();
        }
        handler.postDelayed(tick, TICK_MS);
    }

    public void play(int index) {
        if (index < 0 || index >= playList.size()) {
            return;
        }
        PlayableModel last = getCurrSound();
        handler.removeCallbacks(tick);
        playing = false;
        currentIndex = index;
        position = 0;
        PlayableModel current = getCurrSound();
        for (IXmPlayerStatusListener l : playerListeners) {
            l.onSoundSwitch(last, current);
        }
        for (IXmPlayerStatusListener l : playerListeners) {
            l.onSoundPrepared();
        }
        play();
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        handler.removeCallbacks(tick);
        for (IXmPlayerStatusListener l : playerListeners) {
            l.onPlayPause();
        }
    }

    public void stop() {
        boolean wasPlaying = playing;
        playing = false;
        handler.removeCallbacks(tick);
        position = 0;
        if (wasPlaying) {
            for (IXmPlayerStatusListener l : playerListeners) {
                l.onPlayStop();
            }
        }
    }

    public void seekToByPercent(float percent) {
        if (getCurrSound() == null) {
            return;
        }
        float p = Math.max(0f, Math.min(1f, percent));
        int duration = currentDurationMs();
        position = (int) (duration * p);
        for (IXmPlayerStatusListener l : playerListeners) {
            l.onPlayProgress(position, duration);
        }
    }

    private int currentDurationMs() {
        PlayableModel sound = getCurrSound();
        if (sound instanceof Track && ((Track) sound).getDuration() > 0) {
            return ((Track) sound).getDuration() * 1000;
        }
        return PLACEHOLDER_DURATION_MS;
    }

    private void playNextAfterComplete() {
        switch (playMode) {
            case PLAY_MODEL_SINGLE_LOOP:
                play(currentIndex);
                break;
            case PLAY_MODEL_LIST_LOOP:
                play(playList.isEmpty() ? -1 : (currentIndex + 1) % playList.size());
                break;
            case PLAY_MODEL_RANDOM:
                play(playList.isEmpty() ? -1 : (int) (Math.random() * playList.size()));
                break;
            case PLAY_MODEL_LIST:
                if (currentIndex + 1 < playList.size()) {
                    play(currentIndex + 1);
                } else {
                    for (IXmPlayerStatusListener l : playerListeners) {
                        l.onPlayStop();
                    }
                }
                break;
            default:
                for (IXmPlayerStatusListener l : playerListeners) {
                    l.onPlayStop();
                }
                break;
        }
    }
}
