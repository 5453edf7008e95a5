package com.eltaria.ktv.rtc;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.eltaria.ktv.lyricview.model.ZGKTVLyric;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.pitchview.model.ZGKTVPitch;
import com.eltaria.ktv.rtc.callbacks.IRTCCommonCallback;
import com.eltaria.ktv.rtc.callbacks.IZGKTVGetLyricCallback;
import com.eltaria.ktv.rtc.callbacks.IZGKTVRequestMusicCallback;
import com.eltaria.ktv.rtc.model.ZGKTVRequestSong;
import com.eltaria.ktv.utils.L;

import im.zego.zegoexpress.ZegoCopyrightedMusic;
import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetKrcLyricByTokenCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetMusicByTokenCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetSharedResourceCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetStandardPitchCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicInitCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicRequestAccompanimentCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicRequestResourceCallback;
import im.zego.zegoexpress.constants.ZegoCopyrightedMusicBillingMode;
import im.zego.zegoexpress.constants.ZegoCopyrightedMusicResourceType;
import im.zego.zegoexpress.constants.ZegoCopyrightedMusicVendorID;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicGetSharedConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicRequestConfig;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZGKTVCopyrightedMusicManager {
    private static final String TAG = "CopyrightedMusicManager";
    /**
     * Set to true only inside the init callback on success, and cleared by uninit. It is volatile,
     * so a write made on the callback's thread is seen by threads that call isInitialized or init.
     */
    private volatile boolean initialized = false;
    /**
     * Volatile so that double-checked locking in getInstance never hands out a reference before
     * the constructor's writes are visible.
     */
    private static volatile ZGKTVCopyrightedMusicManager singleton = null;
    private ZegoCopyrightedMusic mCopyrightedMusic = null;
    /**
     * Copied into the config by init, and null until setUserID runs. setUserID must therefore be
     * called before init for the module to be initialized with a user.
     */
    private ZegoUser mUserInfo = null;
    private Gson gson = new Gson();
    /**
     * Holds one pending lyric callback per song ID. A later request for the same song replaces the
     * earlier callback, which is then never called. Each entry is removed when its result or error
     * is delivered, and clearData empties the map.
     */
    private Map<String, IZGKTVGetLyricCallback> onGetLyricCallbackMap = new HashMap<>();

    /**
     * Used as a set of song IDs whose lyric fetch is in flight; the value always equals the key.
     * Every completion path removes the song ID, so a later request starts a fresh fetch.
     */
    private Map<String, String> onGetLyricMap = new ConcurrentHashMap<>();

    public static ZGKTVCopyrightedMusicManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check, under the class
        // lock, stops two threads that both saw null from each creating an instance.
        if (singleton == null) {
            synchronized (ZGKTVCopyrightedMusicManager.class) {
                if (singleton == null) {
                    singleton = new ZGKTVCopyrightedMusicManager();
                }
            }
        }
        return singleton;
    }

    public void clearCache(){
        // Needs mCopyrightedMusic to be non-null, meaning init has created the module and uninit
        // has not run since.
        mCopyrightedMusic.clearCache();
    }
    public long getCacheSize(){
        // Same precondition as clearCache; the size comes straight from the module.
        return mCopyrightedMusic.getCacheSize();
    }

    public ZegoCopyrightedMusic getCopyrightedMusic(){
        return mCopyrightedMusic;
    }

    /**
     * Drops pending lyric callbacks. Lyric fetches already running still store their result in the
     * lyric manager, but nobody is notified. The player and lyric managers are then cleared as
     * well.
     */
    public void clearData() {
        onGetLyricCallbackMap.clear();
        ZGKTVPlayerManager.getInstance().clearData();
        ZGKTVLyricManager.getInstance().clearData();
    }

    public void init(Context context, IRTCCommonCallback callback) {
        ZegoExpressEngine engine = ZegoExpressEngine.getEngine();
        // Both cases report code 0 without creating anything. The callback alone therefore cannot
        // tell "already ready" from "no engine"; isInitialized can.
        if (initialized || engine == null) {
            if (callback != null) {
                callback.onRTCCallback(0);
            }
            return;
        }

        // The module is created before the asynchronous init. If init fails, the reference stays
        // assigned but initialized stays false, so isInitialized still returns false.
        mCopyrightedMusic = engine.createCopyrightedMusic();
        ZegoCopyrightedMusicConfig config = new ZegoCopyrightedMusicConfig();
        config.user = mUserInfo;
        L.i(TAG, "ZGKTVCopyrightedMusicManager init start: " + System.currentTimeMillis());
        mCopyrightedMusic.initCopyrightedMusic(config, new IZegoCopyrightedMusicInitCallback() {
            @Override
            public void onInitCallback(int errorCode) {
                L.i(TAG, "ZGKTVCopyrightedMusicManager init end: " + System.currentTimeMillis());
                // On success the flag is set and the player manager is initialized before the
                // caller's callback runs, so callback code can already use the player.
                if (errorCode == 0) {
                    initialized = true;
                    ZGKTVPlayerManager.getInstance().init();
                    L.i(TAG, "Init ZegoCopyrightedMusic success");
                } else {
                    L.i(TAG, "Init ZegoCopyrightedMusic fail, errorCode:%d" + errorCode);
                }
                if (callback != null) {
                    callback.onRTCCallback(errorCode);
                }
            }
        });
    }

    public void uninit() {
        ZegoExpressEngine engine = ZegoExpressEngine.getEngine();
        // With no module initialized or no engine, only the flag is cleared and the existing
        // reference is left as it is.
        if (!initialized || engine == null) {
            initialized = false;
            return;
        }
        // The module is destroyed and the reference nulled. Every method that dereferences it then
        // needs another successful init first.
        engine.destroyCopyrightedMusic(mCopyrightedMusic);
        mCopyrightedMusic = null;
        initialized = false;
    }

    public void setUserID(long userID, String userName) {
        // The numeric ID is stored as its decimal string; for example 42 becomes "42". Only init
        // reads this user.
        mUserInfo = new ZegoUser(String.valueOf(userID), userName);
    }

    public boolean isInitialized() {
        // Needs both the success flag and a live module reference; after uninit both are false.
        return initialized && mCopyrightedMusic != null;
    }

    /**
     * Gets lyrics for a song the player manager already knows. An unknown song or an empty KRC
     * token fails at once with -1 and a fixed message. Otherwise the callback is registered and a
     * fetch is started or joined. The result arrives later through getLyric or the shared-resource
     * error path below.
     */
    public void getKrcLyricForSongID(String songID, IZGKTVGetLyricCallback callback) {
        ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(songID);
        if (song == null) {
            L.e(TAG, "getKrcLyricForSongID : songID is NULL :");
            if (callback != null) {
                callback.onGetLyricCallback(-1, "song 为空", null);
            }
            return;
        }
        if (TextUtils.isEmpty(song.getKrcToken())) {
            L.e(TAG, "getKrcLyricForSongID : KrcToken is NULL :");
            if (callback != null) {
                callback.onGetLyricCallback(-1, "KrcToken 为空", null);
            }
            return;
        }
        // Registration comes before the in-flight check, so a duplicate request still receives the
        // result of the fetch already running.
        if(callback!=null){
            onGetLyricCallbackMap.put(songID, callback);
        }
        // A fetch for this song is already running, so no second network request is made.
        if(onGetLyricMap.containsKey(songID)){
            return;
        }
        // The marker is set before the request starts; each completion path below, and getLyric,
        // removes it.
        onGetLyricMap.put(songID, songID);
        // At a room version of 5100 or above, the KRC token is taken again from a shared-resource
        // reply. Below that, the token already stored on the song is used directly.
        if (KTVRoomManager.getInstance().getRoomInfo().version >= 5100) {
            ZegoCopyrightedMusicGetSharedConfig config = new ZegoCopyrightedMusicGetSharedConfig();
            config.songID = songID;
            // The vendor is built from the fixed value 1, the same value requestAccompaniment
            // passes.
            config.vendorID = ZegoCopyrightedMusicVendorID.getZegoCopyrightedMusicVendorID(1);
            mCopyrightedMusic.getSharedResource(config, ZegoCopyrightedMusicResourceType.ZEGO_COPYRIGHTED_MUSIC_RESOURCE_ACCOMPANIMENT, new IZegoCopyrightedMusicGetSharedResourceCallback() {
                @Override
                public void onGetSharedResourceCallback(int errorCode, String info) {
                    L.i(TAG, "getKrcLyricForSongID:errorCode:" + errorCode + ":info:" + info + "  songID: " + songID);
                    if (errorCode == 0) {
                        // If the shared-resource reply has a nonzero code or no data, getLyric is
                        // not reached; the songID is then cleared from onGetLyricMap and the stored
                        // callback gets the error below.
                        ZGKTVRequestSong requestSongErrorCode = gson.fromJson(info, ZGKTVRequestSong.class);
                        if (requestSongErrorCode.getCode() == 0 && requestSongErrorCode.getData() != null) {
                            getLyric(songID, requestSongErrorCode.getData().getKrcToken());
                            return;
                        }
                        // The reply's own code is passed on when it is nonzero. A reply with code
                        // 0 but null data becomes -1. For example, a reply code of 7 yields 7,
                        // while code 0 with no data yields -1.
                        errorCode = requestSongErrorCode.getCode() != 0 ? requestSongErrorCode.getCode() : -1;
                    }
                    // Also reached when the SDK error code itself is nonzero, and that code then
                    // passes through unchanged. The message is the code rendered as a string.
                    onGetLyricMap.remove(songID);
                    IZGKTVGetLyricCallback lyricCallback = onGetLyricCallbackMap.remove(songID);
                    if (lyricCallback != null) {
                        lyricCallback.onGetLyricCallback(errorCode, String.valueOf(errorCode), null);
                    }
                }
            });
        } else {
            getLyric(songID, song.getKrcToken());
        }
    }

    /**
     * Completes a lyric fetch for the given token and stores the parsed lyric in the lyric manager
     * under the song ID. It is called both from getKrcLyricForSongID and from the accompaniment
     * handler. The callback registered for the song, if any, is removed and called exactly once.
     */
    private void getLyric(String songID, String token) {
        mCopyrightedMusic.getKrcLyricByToken(token, new IZegoCopyrightedMusicGetKrcLyricByTokenCallback() {
            @Override
            public void onGetKrcLyricByTokenCallback(int errorCode, String lyricJson) {
                L.i(TAG, "getKrcLyricForSongID, errorCode=" + errorCode + ": songID :" + songID + ": lyrics=" + lyricJson);
                // The in-flight marker is cleared before parsing, so the song can be requested
                // again whatever happens below.
                onGetLyricMap.remove(songID);
                ZGKTVLyric lyricErrorCode = gson.fromJson(lyricJson, ZGKTVLyric.class);
                if (errorCode != 0) {
                    // Even on error, the parsed value is stored and replaces any earlier lyric for
                    // the song. Gson returns null for null input, so that value may be null. The
                    // caller gets the error code and a null lyric.
                    ZGKTVLyricManager.getInstance().putLyric(songID, lyricErrorCode);
                    IZGKTVGetLyricCallback callback = onGetLyricCallbackMap.remove(songID);
                    if (callback != null) {
                        callback.onGetLyricCallback(errorCode, String.valueOf(errorCode), null);
                    }
                    return;
                }

                // The KRC-format flag is set only when at least one line was parsed. With null or
                // empty lines it keeps whatever value parsing left.
                if (lyricErrorCode != null && lyricErrorCode.getLines() != null && lyricErrorCode.getLines().size() > 0) {
                    lyricErrorCode.setHasKrcFormat(true);
                }
                // The lyric is stored even when it has no lines, so the manager holds an entry for
                // the song either way.
                ZGKTVLyricManager.getInstance().putLyric(songID, lyricErrorCode);

                IZGKTVGetLyricCallback callback = onGetLyricCallbackMap.remove(songID);
                if (callback != null) {
                    // On success the caller gets code 0, an empty message, and the same object
                    // that was stored in the manager.
                    callback.onGetLyricCallback(0, "", lyricErrorCode);
                }
            }
        });
    }

    /**
     * Get Sing Score
     */
    public int getAverageScore(String resourceID) {
        // A null resource ID returns -1 without calling the SDK; any non-null ID is passed through
        // unchanged.
        if (resourceID != null) {
            L.e(TAG, "getAverageScore:resourceID" + resourceID);
            int score = mCopyrightedMusic.getAverageScore(resourceID);
            L.e(TAG, "getAverageScore:score:" + score);
            return score;
        } else {
            L.e(TAG, "getAverageScore resourceID is NULL");
            return -1;
        }
    }

    /**
     * Follows the same -1-on-null convention as getAverageScore.
     */
    public int getPreviousScore(String resourceID) {
        if (resourceID != null) {
            L.e(TAG, "getPreviousScore:resourceID" + resourceID);
            int score = mCopyrightedMusic.getPreviousScore(resourceID);
            L.e(TAG, "getPreviousScore:score:" + score);
            return score;
        } else {
            L.e(TAG, "getPreviousScore resourceID is NULL");
            return -1;
        }
    }

    /**
     * Follows the same -1-on-null convention as getAverageScore.
     */
    public int getTotalScore(String resourceID) {
        if (resourceID != null) {
            L.e(TAG, "getTotalScore:resourceID" + resourceID);
            int score = mCopyrightedMusic.getTotalScore(resourceID);
            L.e(TAG, "getTotalScore:score:" + score);
            return score;
        } else {
            L.e(TAG, "getTotalScore resourceID is NULL");
            return -1;
        }
    }

    /**
     * Get Current Pitch
     */
    public int getCurrentPitch(String resourceID) {
        // Same -1 convention as the score getters, but it logs nothing on the non-null path.
        if (resourceID != null) {
            return mCopyrightedMusic.getCurrentPitch(resourceID);
        } else {
            L.e(TAG, "getCurrentPitch resourceID is NULL");
            return -1;
        }
    }

    /**
     * Get Song Score With songId
     */
    public int getAverageScoreWithSongID(String songID) {
        // Resolves the song through the player manager and delegates. An unknown song gives -1,
        // and a known song whose resource ID is null also gives -1 through the delegate.
        ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(songID);
        if (song != null) {
            return getAverageScore(song.getResourceID());
        } else {
            return -1;
        }
    }

    public int getPreviousScoreWithSongID(String songID) {
        // Same song lookup and -1 fallback as getAverageScoreWithSongID.
        ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(songID);
        if (song != null) {
            return getPreviousScore(song.getResourceID());
        } else {
            return -1;
        }
    }

    public int getTotalScoreWithSongID(String songID) {
        // Same song lookup and -1 fallback as getAverageScoreWithSongID.
        ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(songID);
        if (song != null) {
            return getTotalScore(song.getResourceID());
        } else {
            return -1;
        }
    }


    /**
     * Start Scoring
     */
    public void startScore(String resourceID) {
        if (resourceID != null) {
            L.e(TAG, "startScore:resourceID" + resourceID);
            // The second argument is fixed at 60 for every start, including starts made through
            // startScoreWithSongID.
            mCopyrightedMusic.startScore(resourceID, 60);
        } else {
            L.e(TAG, "startScore resourceID is NULL");
        }
    }

    /**
     * Start Scoring
     */
    public void startScoreWithSongID(String songID) {
        // An unknown song only logs; a known song's resource ID goes through startScore's null
        // check.
        ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(songID);
        if (song != null) {
            startScore(song.getResourceID());
        } else {
            L.e(TAG, "startScore song is NULL");
        }
    }

    /**
     * Stop Scoring
     */
    public void stopScore(String resourceID) {
        // A null resource ID only logs; nothing reaches the SDK.
        if (resourceID != null) {
            L.e(TAG, "stopScore:resourceID" + resourceID);
            mCopyrightedMusic.stopScore(resourceID);
        } else {
            L.e(TAG, "stopScore resourceID is NULL");
        }
    }

    public void stopScoreWithSongID(String songID) {
        // Resolves the song by ID, then delegates to stopScore; an unknown song only logs.
        ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(songID);
        if (song != null) {
            stopScore(song.getResourceID());
        } else {
            L.e(TAG, "stopScore song is NULL");
        }
    }

    /**
     * Pause Scoring
     */
    public void pauseScore(String resourceID) {
        // A null resource ID only logs; nothing reaches the SDK.
        if (resourceID != null) {
            L.e(TAG, "pauseScore:resourceID" + resourceID);
            mCopyrightedMusic.pauseScore(resourceID);
        } else {
            L.e(TAG, "pauseScore resourceID is NULL");
        }
    }

    public void pauseScoreWithSongID(String songID) {
        // Resolves the song by ID, then delegates to pauseScore.
        ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(songID);
        if (song != null) {
            pauseScore(song.getResourceID());
        } else {
            L.e(TAG, "pauseScore song is NULL");
        }
    }

    /**
     * Resume Scoring
     */
    public void resumeScore(String resourceID) {
        // A null resource ID only logs; nothing reaches the SDK.
        if (resourceID != null) {
            L.e(TAG, "resumeScore:resourceID" + resourceID);
            mCopyrightedMusic.resumeScore(resourceID);
        } else {
            L.e(TAG, "pauseScore resourceID is NULL");
        }
    }

    public void resumeScoreWithSongID(String songID) {
        // Resolves the song by ID, then delegates to resumeScore.
        ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(songID);
        if (song != null) {
            resumeScore(song.getResourceID());
        } else {
            L.e(TAG, "pauseScore song is NULL");
        }
    }

    /**
     * Reset Scoring
     */
    public void resetScore(String resourceID) {
        // A null resource ID only logs; nothing reaches the SDK.
        if (resourceID != null) {
            L.e(TAG, "resetScore:resourceID" + resourceID);
            mCopyrightedMusic.resetScore(resourceID);
        } else {
            L.e(TAG, "resetScore resourceID is NULL");
        }
    }

    public void resetScoreWithSongID(String songID) {
        // Resolves the song by ID, then delegates to resetScore.
        ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(songID);
        if (song != null) {
            resetScore(song.getResourceID());
        } else {
            L.e(TAG, "resetScore song is NULL");
        }
    }

    /**
     * Get Standard Pitch
     */
    public void getStandardPitch(String resourceID, IZegoCopyrightedMusicGetStandardPitchCallback callback) {
        // The caller's callback is called directly, so it must be non-null whenever resourceID is
        // non-null. It receives the raw SDK code and JSON before anything is logged. With a null
        // resource ID the callback is never called.
        if (resourceID != null) {
            mCopyrightedMusic.getStandardPitch(resourceID, new IZegoCopyrightedMusicGetStandardPitchCallback() {
                @Override
                public void onGetStandardPitchCallback(int errorCode, String pitchJson) {
                    callback.onGetStandardPitchCallback(errorCode, pitchJson);
                    L.e(TAG, "onGetStandardPitchCallback : errorCode : " + errorCode);
                    L.e(TAG, "onGetStandardPitchCallback : pitch : " + pitchJson);
                }
            });
        } else {
            L.e(TAG, "getStandardPitch resourceID is NULL");
        }

    }

    /**
     * Takes no callback. The result is parsed into ZGKTVPitch and stored in the pitch manager
     * under the song ID, whatever the error code. Readers of the pitch manager see it there, and
     * on error the parse result, which may be null, replaces any stored pitch.
     */
    public void getStandardPitchWithSongID(String songID) {
        ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(songID);
        if (song != null) {
            mCopyrightedMusic.getStandardPitch(song.getResourceID(), new IZegoCopyrightedMusicGetStandardPitchCallback() {
                @Override
                public void onGetStandardPitchCallback(int errorCode, String pitchJson) {
                    ZGKTVPitch pitchErrorCode = gson.fromJson(pitchJson, ZGKTVPitch.class);
                    ZGKTVPitchManager.getInstance().putPitch(songID, pitchErrorCode);
                    L.e(TAG, "onGetStandardPitchCallback : errorCode : " + errorCode);
                    L.e(TAG, "onGetStandardPitchCallback : pitch : " + pitchJson);
                }
            });
        } else {
            L.e(TAG, "getStandardPitch songID is NULL");
        }
    }


    /**
     * Returns without calling the callback when the module has not been created. Both branches end
     * in handleAccompanimentResCallBack, so callers see one result format.
     */
    public void requestAccompaniment(String songID, IZGKTVRequestMusicCallback callback) {
        if (null == mCopyrightedMusic) {
            return;
        }
        // A room version of 5100 or above uses the resource API with a vendor ID. Lower versions
        // use the accompaniment API, which takes no vendor.
        if (KTVRoomManager.getInstance().getRoomInfo().version >= 5100) {
            ZegoCopyrightedMusicRequestConfig config = new ZegoCopyrightedMusicRequestConfig();
            config.songID = songID;
            // The room's billing mode value is mapped to the SDK enum and sent with the request.
            config.mode = ZegoCopyrightedMusicBillingMode.getZegoCopyrightedMusicBillingMode(KTVRoomManager.getInstance().getRoomInfo().getBillingMode());
            config.vendorID = ZegoCopyrightedMusicVendorID.getZegoCopyrightedMusicVendorID(1);
            L.i(TAG, "requestAccompaniment songID: " + songID);
            mCopyrightedMusic.requestResource(config, ZegoCopyrightedMusicResourceType.ZEGO_COPYRIGHTED_MUSIC_RESOURCE_ACCOMPANIMENT, new IZegoCopyrightedMusicRequestResourceCallback() {
                @Override
                public void onRequestResourceCallback(int errorCode, String info) {
                    L.i(TAG, "requestAccompaniment:errorCode:" + errorCode + ":info:" + info);
                    handleAccompanimentResCallBack(songID, errorCode, info, callback);
                }
            });
        } else {
            ZegoCopyrightedMusicRequestConfig config = new ZegoCopyrightedMusicRequestConfig();
            config.songID = songID;
            config.mode = ZegoCopyrightedMusicBillingMode.getZegoCopyrightedMusicBillingMode(KTVRoomManager.getInstance().getRoomInfo().getBillingMode());
            L.i(TAG, "requestAccompaniment");
            mCopyrightedMusic.requestAccompaniment(config, new IZegoCopyrightedMusicRequestAccompanimentCallback() {
                @Override
                public void onRequestAccompanimentCallback(int errorCode, String info) {
                    handleAccompanimentResCallBack(songID, errorCode, info, callback);
                }
            });
        }
    }

    /**
     * Parses the reply, updates or creates the song, stores it in the player manager, and starts a
     * lyric fetch. It then notifies the caller, so the callback fires before the lyrics arrive.
     */
    private void handleAccompanimentResCallBack(String songID, int errorCode, String info, IZGKTVRequestMusicCallback callback) {
        if (errorCode == 0) {
            ZGKTVRequestSong requestSongErrorCode = gson.fromJson(info, ZGKTVRequestSong.class);
            if (requestSongErrorCode.getCode() == 0 && requestSongErrorCode.getData() != null) {
                ZGKTVRequestSong.DataDTO dataDTO = requestSongErrorCode.getData();
                // An existing song object is reused, so fields this method never sets, such as the
                // load state, keep their values.
                ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(songID);
                if (song == null) {
                    song = new ZGKTVCopyrightedSong();
                }
                // The song ID field takes the reply's value, while the map key below stays the
                // requested songID.
                song.setSongID(dataDTO.getSongId());
                // Only the first resource is used. An empty or null list leaves any earlier
                // resource ID and share token in place.
                if (dataDTO.getResources() != null && dataDTO.getResources().size() > 0) {
                    song.setResourceID(dataDTO.getResources().get(0).getResourceId());
                    song.setToken(dataDTO.getResources().get(0).getShareToken());
                }
                song.setDuration(dataDTO.getDuration());
                song.setKrcToken(dataDTO.getKrcToken());
                // An isAccompany value of 0 means original only. Otherwise accompaniment is set,
                // and original follows hasOriginal, where 0 means false and anything else true.
                // For example, isAccompany 1 with hasOriginal 0 gives accompaniment only.
                if (dataDTO.getIsAccompany() == 0) {
                    song.setHasOriginal(true);
                    song.setHasAccompany(false);
                } else {
                    song.setHasAccompany(true);
                    if (dataDTO.getHasOriginal() == 0) {
                        song.setHasOriginal(false);
                    } else {
                        song.setHasOriginal(true);
                    }
                }
                L.i("songId", "putSong555 :  : : " + song.getLoadState()); ZGKTVPlayerManager.getInstance().putSong(songID, song);
                // Calls getLyric directly without setting the in-flight marker. The lyric is
                // stored, and a callback registered earlier by getKrcLyricForSongID for this song
                // receives it.
                getLyric(songID, dataDTO.getKrcToken());
                if (callback != null) {
                    callback.onRequestMusicCallback(errorCode, "", song);
                }
            } else {
                if (callback != null) {
                    // The reply's code is forwarded with a fixed message. A reply with code 0 but
                    // no data reaches the caller as code 0 with a null song, so callers must check
                    // the song for null and not only the code.
                    callback.onRequestMusicCallback(requestSongErrorCode.getCode(), "requestSongErrorCode()", null);
                }
            }
        } else {
            if (callback != null) {
                callback.onRequestMusicCallback(errorCode, "errorCode:" + errorCode, null);
            }
        }
    }

    /**
     * songId is only logged; the song's identity comes from the reply to the token. With no room
     * info the method returns without calling the callback.
     */
    public void getMusicBySongId(String songId, String token, IZGKTVRequestMusicCallback callback) {
        L.i(TAG, "getMusicByToken songId: " + songId);
        if (KTVRoomManager.getInstance().getRoomInfo() == null) {
            return;
        }
        mCopyrightedMusic.getMusicByToken(token, new IZegoCopyrightedMusicGetMusicByTokenCallback() {
            @Override
            public void onGetMusicByTokenCallback(int errorCode, String info) {
                handleMusicResCallBack(errorCode, info, callback);
            }
        });
    }

    /**
     * Follows the same steps as handleAccompanimentResCallBack, but the song is keyed by the
     * reply's song ID and no lyric fetch is started.
     */
    private void handleMusicResCallBack(int errorCode, String info, IZGKTVRequestMusicCallback callback) {
        if (errorCode == 0) {
            ZGKTVRequestSong requestSongErrorCode = gson.fromJson(info, ZGKTVRequestSong.class);
            if (requestSongErrorCode.getCode() == 0 && requestSongErrorCode.getData() != null) {
                ZGKTVRequestSong.DataDTO dataDTO = requestSongErrorCode.getData();
                String songID = dataDTO.getSongId();
                // The key comes from the reply itself, since this path has no requested ID to
                // store under.
                ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(songID);
                if (song == null) {
                    song = new ZGKTVCopyrightedSong();
                }
                song.setSongID(dataDTO.getSongId());
                L.i(TAG, "song.setSongID:" + errorCode + ":song.getSongID:" + song.getSongID());
                if (dataDTO.getResources() != null && dataDTO.getResources().size() > 0) {
                    song.setResourceID(dataDTO.getResources().get(0).getResourceId());
                    song.setToken(dataDTO.getResources().get(0).getShareToken());
                }
                song.setKrcToken(dataDTO.getKrcToken());
                song.setDuration(dataDTO.getDuration());
                if (dataDTO.getIsAccompany() == 0) {
                    song.setHasOriginal(true);
                    song.setHasAccompany(false);
                } else {
                    song.setHasAccompany(true);
                    if (dataDTO.getHasOriginal() == 0) {
                        song.setHasOriginal(false);
                    } else {
                        song.setHasOriginal(true);
                    }
                }
                L.i("songId", "putSong444 :  : : " + song.getLoadState()); ZGKTVPlayerManager.getInstance().putSong(songID, song);
                if (callback != null) {
                    callback.onRequestMusicCallback(errorCode, "", song);
                }
            } else {
                if (callback != null) {
                    callback.onRequestMusicCallback(requestSongErrorCode.getCode(), "requestSongErrorCode()", null);
                }
            }
        } else {
            if (callback != null) {
                callback.onRequestMusicCallback(errorCode, "errorCode:" + errorCode, null);
            }
        }
    }


    public static boolean isMusicSDKErrorCode(int errorCode) {
        // The range is inclusive: 1017000 and 1017099 return true, and 1016999 returns false.
        return errorCode >= 1017000 && errorCode <= 1017099;
    }

    /**
     * Returns a fixed Chinese-language message for each listed code. Any other code is logged and
     * returns an empty string, so callers should treat "" as having no message. For example,
     * 1017012 has a message, while 1017008 is not listed and returns "".
     */
    public static String getErrorInfo(int errorCode) {
        switch (errorCode) {
            case 1002005:
                return "userId 为空";
            case 1002008:
                return "username 为空";
            case 1017000:
                return "输入的 command 参数为空";
            case 1017001:
                return "输入的 params 参数为空";
            case 1017002:
                return "输入的 song_id 参数为空";
            case 1017003:
                return "输入的 song_token 参数为空";
            case 1017004:
                return "输入的 resource_id 参数为空";
            case 1017005:
                return "输入的 start_position 参数无效";
            case 1017006:
                return "输入的 position 参数无效";
            case 1017007:
                return "输入的 Volume 参数无效";
            case 1017010:
                return "请求版权服务失败（服务响应body解析失败）";
            case 1017011:
                return "本地磁盘空间不足";
            case 1017012:
                return "正在下载中";
            case 1017013:
                return "资源文件丢失";
            case 1017014:
                return "过期的资源文件";
            case 1017015:
                return "无效的资源文件";
            case 1017016:
                return "当前资源不支持切换音轨";
            case 1017017:
                return "媒体未开始播放";
            case 1017020:
                return "媒体播放器错误";
            case 1017030:
                return "音乐无版权";
            case 1017031:
                return "音乐无词曲权限";
            case 1017032:
                return "非包月会员";
            case 1017033:
                return "没有对应的伴奏";
            case 1017034:
                return "找不到资源";
            case 1017040:
                return "参数非法";
            case 1017041:
                return "appid 不可用";
            case 1017042:
                return "不支持的付费类型";
            case 1017043:
                return "会员按次访问";
            case 1017044:
                return "分享 Token 过期";
            case 1017045:
                return "分享 Token 非法";
            case 1017097:
                return "系统繁忙";
            case 1017098:
                return "网络错误";
            case 1017099:
                return "可能原因：内部未知错误";
        }
        L.e("KTV", "errorCode" + errorCode);
        return "";
    }

}
