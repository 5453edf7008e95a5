package com.eltaria.ktv.download;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.eltaria.base.common.APPConfigs;
import com.eltaria.ktv.download.delivery.BaseFileDownloadDelivery;
import com.eltaria.ktv.download.delivery.DefaultFileDownloadDelivery;
import com.eltaria.ktv.download.impl.FileDownloadStateListener;
import com.eltaria.ktv.lyricview.model.ZGKTVLyric;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.rtc.RTCSDKManager;
import com.eltaria.ktv.rtc.ZGKTVCopyrightedMusicManager;
import com.eltaria.ktv.rtc.ZGKTVCopyrightedSong;
import com.eltaria.ktv.rtc.ZGKTVPlayerManager;
import com.eltaria.ktv.rtc.ZGKTVSongLoadManager;
import com.eltaria.ktv.rtc.ZGKTVSongLoadState;
import com.eltaria.ktv.rtc.callbacks.IZGKTVCopyrightedSongLoadCallback;
import com.eltaria.ktv.rtc.callbacks.IZGKTVGetLyricCallback;
import com.eltaria.ktv.rtc.callbacks.IZGKTVRequestMusicCallback;
import com.eltaria.ktv.utils.T;
import com.eltaria.ktv.utils.ThreadHelper;

import im.zego.zegoexpress.callback.IZegoCopyrightedMusicDownloadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class FileDownloadManager {
    private static final String TAG = "FileDownloadManager";
    /**
     * Set before every lyric request and cleared on the first failure, so each request gets at
     * most one retry; it is one field for all songs, so overlapping requests share it.
     */
    private boolean firstLoadLyric;

    /**
     * Runs on the UI thread and notifies from a local copy, so changes the delivery makes to its
     * own list during the callbacks do not affect this loop.
     */
    private void listenerCompleted(String songID) {
        if (TextUtils.isEmpty(songID)) return;
        ThreadHelper.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                List<FileDownloadStateListener> listeners = new ArrayList<>();
                // Only a marked song's listeners are notified; for an unmarked ID the list stays
                // empty, but the removal steps below still run.
                if (songKeyMap.containsKey(songID)) {
                    List<FileDownloadStateListener> fileDownloadListeners = downloadDelivery.getFileDownloadListeners(songID);
                    if (fileDownloadListeners != null && !fileDownloadListeners.isEmpty()) {
                        for (FileDownloadStateListener listener : fileDownloadListeners) {
                            listeners.add(listener);
                        }
                    }
                }
                for (FileDownloadStateListener listener : listeners) {
                    if (listener != null) {
                        listener.onDownloadState(ZGKTVSongLoadState.LOAD_COMPLETE);
                    }
                }
                Log.d(TAG, songID + "----listenerCompleted---" + songID);
                // Clearing the listeners and the mark ends this download: a later
                // downloadFile(context, id) for the same song sends a new request, and listeners
                // must register again.
                downloadDelivery.removeFileDownloadListener(songID);
                try {
                    songKeyMap.remove(songID);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Same flow as completion but reports LOAD_ERROR; it is reached from SDK load updates and also
     * from failed accompaniment requests.
     */
    private void listenerError(String songID) {
        if (TextUtils.isEmpty(songID)) return;
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<FileDownloadStateListener> listeners = new ArrayList<>();
                if (songKeyMap.containsKey(songID)) {
                    List<FileDownloadStateListener> fileDownloadListeners = downloadDelivery.getFileDownloadListeners(songID);
                    if (fileDownloadListeners != null && !fileDownloadListeners.isEmpty()) {
                        for (FileDownloadStateListener listener : fileDownloadListeners) {
                            listeners.add(listener);
                        }
                    }
                }
                for (FileDownloadStateListener listener : listeners) {
                    if (listener != null) {
                        listener.onDownloadState(ZGKTVSongLoadState.LOAD_ERROR);
                    }
                }
                Log.d(TAG, songID + "----listenerError---" + songID);
                downloadDelivery.removeFileDownloadListener(songID);
                try {
                    songKeyMap.remove(songID);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Each listener gets LOADING and then the raw progress value; nothing is removed here, so
     * listeners stay registered until an error or completion.
     */
    private void listenerProgress(float progress, String songID) {
        if (TextUtils.isEmpty(songID)) return;
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<FileDownloadStateListener> listeners = new ArrayList<>();
                if (songKeyMap.containsKey(songID)) {
                    List<FileDownloadStateListener> fileDownloadListeners = downloadDelivery.getFileDownloadListeners(songID);
                    if (fileDownloadListeners != null && !fileDownloadListeners.isEmpty()) {
                        for (FileDownloadStateListener listener : fileDownloadListeners) {
                            listeners.add(listener);
                        }
                    }
                }
                for (FileDownloadStateListener listener : listeners) {
                    if (listener != null) {
                        listener.onDownloadState(ZGKTVSongLoadState.LOADING);
                        listener.onDownloadProgress(progress);
                    }
                }
            }
        });
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FileDownloadManager mInstance;

    public static FileDownloadManager getInstance() {
        if (mInstance == null) {
            synchronized (FileDownloadManager.class) {
                if (mInstance == null)
                    mInstance = new FileDownloadManager();
            }
        }
        return mInstance;
    }

    /**
     * Holds the song ID to listener associations that all notify methods read and clear.
     */
    private BaseFileDownloadDelivery downloadDelivery = new DefaultFileDownloadDelivery();

    private FileDownloadManager() {
        // The cast assumes the application context from APPConfigs is an Application; with any
        // other context, construction throws ClassCastException.
        Context currentContext = APPConfigs.getInstance().getAppContext().getApplicationContext();
        ((Application) currentContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Drops every listener registered with the destroyed activity as its context, so
                // later song updates do not call back into it.
                unRegisterDownloadListener(activity);
            }
        });
        // The load callback is installed only once, here; after cancelSongCallback, onLoadUpdate
        // must be called again before listeners hear anything.
        onLoadUpdate();
    }

    /**
     * Groups listeners by the context they were registered with; it is used only for bulk removal,
     * and it keeps each context as a key until unRegisterDownloadListener(Context) runs.
     */
    private ConcurrentHashMap<Context, ArrayList<FileDownloadStateListener>> contextMap = new ConcurrentHashMap<>();

    /**
     * A null listener is ignored. A null context still registers the listener by song, but that
     * listener is then never removed automatically.
     */
    public void registerDownloadListener(Context context, String songID, FileDownloadStateListener listener) {
        if (listener != null) {
            if (context != null) {
                ArrayList<FileDownloadStateListener> listeners = contextMap.get(context);
                if (listeners == null) {
                    listeners = new ArrayList<>();
                    contextMap.put(context, listeners);
                }
                listeners.add(listener);
            }
            registerDownloadListener(songID, listener);
        }

    }

    /**
     * Removes all listeners for the song from the delivery; contextMap is not updated.
     */
    public void unRegisterDownloadListener(String songID) {
        downloadDelivery.removeFileDownloadListener(songID);
    }

    /**
     * Removes this listener from the delivery only; it stays in any contextMap list.
     */
    public void unRegisterDownloadListener(FileDownloadStateListener fileDownloadListener) {
        downloadDelivery.removeFileDownloadListener(fileDownloadListener);
    }


    /**
     * Removes each listener recorded for the context from the delivery, then forgets the context;
     * an unknown context only triggers the map removal.
     */
    public void unRegisterDownloadListener(Context context) {
        ArrayList<FileDownloadStateListener> fileDownloadStateListeners = contextMap.get(context);
        if (fileDownloadStateListeners != null) {
            for (FileDownloadStateListener listener : fileDownloadStateListeners) {
                unRegisterDownloadListener(listener);
            }
        }
        contextMap.remove(context);
    }

    public void registerDownloadListener(String songID, FileDownloadStateListener listener) {
        if (listener != null) {
            downloadDelivery.addFileDownloadListener(songID, listener);
        }
    }

    /**
     * From now on, SDK load updates reach no listener until onLoadUpdate installs a callback
     * again.
     */
    public void cancelSongCallback() {
        ZGKTVSongLoadManager.getInstance().setLoadCallback(null);
    }

    /**
     * Clears only the in-flight and lyric marks; listeners stay registered but are no longer
     * notified for songs that are now unmarked.
     */
    public void clearData() {
        songKeyMap.clear();
        lyricKeyMap.clear();
    }

    /**
     * The context is not used. The song is marked before the request, so repeat calls while it is
     * pending return at once. Progress and completion arrive through the load callback, not
     * through the callbacks here.
     */
    public void downloadFile(Context context, final String songID) {
        if (songKeyMap.containsKey(songID)) {
            return;
        }
        songKeyMap.put(songID, songID);
        ZGKTVCopyrightedMusicManager.getInstance().requestAccompaniment(songID, new IZGKTVRequestMusicCallback() {
            @Override
            public void onRequestMusicCallback(int i, String s, ZGKTVCopyrightedSong zegoCopyrightedSong) {
                Log.d(TAG, songID + "----requestAccompaniment---" + i);
                if (i == 0) {
                    // One free use is consumed only when the accompaniment request returns 0.
                    KTVRoomManager.getInstance().consumeFreeNum();
                    ZGKTVPlayerManager.getInstance().load(songID, new IZegoCopyrightedMusicDownloadCallback() {

                        @Override
                        public void onDownloadCallback(int errorCode) {
                            // This download callback only shows SDK error text; listener
                            // notification still comes from onLoadUpdate.
                            if (ZGKTVCopyrightedMusicManager.isMusicSDKErrorCode(errorCode)) {
                                T.show(ZGKTVCopyrightedMusicManager.getErrorInfo(errorCode));
                            }
                        }
                    });
                } else if (ZGKTVCopyrightedMusicManager.isMusicSDKErrorCode(i)) {
                    T.show(ZGKTVCopyrightedMusicManager.getErrorInfo(i));
                    // Both failure branches notify error listeners; the SDK branch also shows a
                    // message first.
                    listenerError(songID);
                } else {
                    listenerError(songID);
                }
            }
        });
    }

    /**
     * Has no duplicate check and adds no mark, and it does not consume a free use. Listeners for
     * this song are notified only if the song was marked by another path, although an error still
     * removes them.
     */
    public void downloadFile(String songID) {
        ZGKTVCopyrightedMusicManager.getInstance().requestAccompaniment(songID, new IZGKTVRequestMusicCallback() {
            @Override
            public void onRequestMusicCallback(int i, String s, ZGKTVCopyrightedSong zegoCopyrightedSong) {
                Log.d(TAG, songID + "----requestAccompaniment---" + i);
                if (i == 0) {
                    ZGKTVPlayerManager.getInstance().load(songID, new IZegoCopyrightedMusicDownloadCallback() {

                        @Override
                        public void onDownloadCallback(int errorCode) {
                            if (ZGKTVCopyrightedMusicManager.isMusicSDKErrorCode(errorCode)) {
                                T.show(ZGKTVCopyrightedMusicManager.getErrorInfo(errorCode));
                            }
                        }
                    });
                } else if (ZGKTVCopyrightedMusicManager.isMusicSDKErrorCode(i)) {
                    T.show(ZGKTVCopyrightedMusicManager.getErrorInfo(i));
                    listenerError(songID);
                } else {
                    listenerError(songID);
                }
            }
        });
    }


    /**
     * Skips songs that are already marked but adds no mark itself, and a nonzero result is only
     * logged, with no listener notified.
     */
    public void downloadFileByToken(final String songID, String token) {
        if (songKeyMap.containsKey(songID)) {
            return;
        }
        ZGKTVCopyrightedMusicManager.getInstance().getMusicBySongId(songID, token, new IZGKTVRequestMusicCallback() {
            @Override
            public void onRequestMusicCallback(int i, String s, ZGKTVCopyrightedSong zegoCopyrightedSong) {
                Log.d(TAG, songID + "----getMusicByToken---" + i);
                if (i == 0) {
                    ZGKTVPlayerManager.getInstance().load(songID, new IZegoCopyrightedMusicDownloadCallback() {

                        @Override
                        public void onDownloadCallback(int errorCode) {
                        }
                    });
                }
            }
        });
    }


    /**
     * Used as a set of in-flight song IDs, with each value equal to its key.
     */
    private ConcurrentHashMap<String, String> songKeyMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, String> lyricKeyMap = new ConcurrentHashMap<>();


    /**
     * An empty or null ID counts as not downloading.
     */
    public boolean isDownloading(String songID) {
        if (TextUtils.isEmpty(songID)) return false;
        return songKeyMap.containsKey(songID);
    }


    /**
     * Does nothing until the first room login has happened. A null callback means a background
     * fetch: it is skipped while the song is marked, and it is marked only when the player already
     * holds the song. Failures are never passed to the caller's callback.
     */
    public void getKrcLyricForSongID(String songID, IZGKTVGetLyricCallback callback) {
        if (TextUtils.isEmpty(songID)) return;
        if (RTCSDKManager.getInstance().isHasFirstLoginRoom()) {
            Log.d("CopyrightedMusicManager", "getKrcLyricForSongID songId: " + songID + " callback: " + callback);

            ZGKTVCopyrightedSong zegoCopyrightedSong = ZGKTVPlayerManager.getInstance().getSong(songID);

            if (callback == null) {
                if (lyricKeyMap.containsKey(songID)) return;
                if (zegoCopyrightedSong != null) {
                    lyricKeyMap.put(songID, songID);
                }
            }
            // Reset on every call, so each new request gets its own single retry.
            firstLoadLyric = true;
            ZGKTVCopyrightedMusicManager.getInstance().getKrcLyricForSongID(songID, new IZGKTVGetLyricCallback() {
                @Override
                public void onGetLyricCallback(int i, String s, ZGKTVLyric zegoLyric) {
                    if (i == 0) {
                        if (callback == null) {
                            // A successful background fetch clears the mark; after a failure the
                            // mark stays.
                            lyricKeyMap.remove(songID);
                        }
                        if (callback != null) {
                            callback.onGetLyricCallback(i, s, zegoLyric);
                        }
                    } else {
                        // Retry once after the first failure
                        if (firstLoadLyric) {
                            firstLoadLyric = false;
                            // Passing this reuses the same handler, so a second failure finds
                            // firstLoadLyric false and stops.
                            ZGKTVCopyrightedMusicManager.getInstance().getKrcLyricForSongID(songID, this);
                        }
                    }
                }
            });
        }
    }


    /**
     * Replaces any earlier load callback and maps the three handled states to the notify methods;
     * any other state is only logged.
     */
    public void onLoadUpdate() {
        ZGKTVSongLoadManager.getInstance().setLoadCallback(new IZGKTVCopyrightedSongLoadCallback() {
            @Override
            public void onLoadUpdate(String songId, ZGKTVSongLoadState songLoadState, float progressRate) {
                Log.d(TAG, songId + "---songID--" + progressRate + "---progressRate---" + songLoadState.value() + "---songLoadState-");
                switch (songLoadState) {
                    case LOADING:
                        listenerProgress(progressRate, songId);
                        break;
                    case LOAD_ERROR:
                        listenerError(songId);
                        break;
                    case LOAD_COMPLETE:
                        listenerCompleted(songId);
                        break;
                }
            }
        });
    }


}
