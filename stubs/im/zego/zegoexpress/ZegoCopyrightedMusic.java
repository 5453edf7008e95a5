// Stand-in for the ZEGO Express SDK (im.zego:express-audio), which no registry here serves: the copyrighted-music service is absent, so every request answers an error and scores are 0.
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoCopyrightedMusicDownloadCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicEventHandler;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetKrcLyricByTokenCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetMusicByTokenCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetSharedResourceCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetStandardPitchCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicInitCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicRequestAccompanimentCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicRequestResourceCallback;
import im.zego.zegoexpress.constants.ZegoCopyrightedMusicResourceType;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicGetSharedConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicRequestConfig;

public class ZegoCopyrightedMusic {
    /** Error code every service request answers: the service is not available. */
    public static final int ERROR_NO_SERVICE = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IZegoCopyrightedMusicEventHandler eventHandler;

    public void setEventHandler(IZegoCopyrightedMusicEventHandler handler) {
        this.eventHandler = handler;
    }

    /** Initialising needs no service: answers 0. */
    public void initCopyrightedMusic(ZegoCopyrightedMusicConfig config, final IZegoCopyrightedMusicInitCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onInitCallback(0);
            }
        }, callback);
    }

    public void requestResource(ZegoCopyrightedMusicRequestConfig config, ZegoCopyrightedMusicResourceType type,
                                final IZegoCopyrightedMusicRequestResourceCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onRequestResourceCallback(ERROR_NO_SERVICE, "");
            }
        }, callback);
    }

    public void requestAccompaniment(ZegoCopyrightedMusicRequestConfig config,
                                     final IZegoCopyrightedMusicRequestAccompanimentCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onRequestAccompanimentCallback(ERROR_NO_SERVICE, "");
            }
        }, callback);
    }

    public void getSharedResource(ZegoCopyrightedMusicGetSharedConfig config, ZegoCopyrightedMusicResourceType type,
                                  final IZegoCopyrightedMusicGetSharedResourceCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onGetSharedResourceCallback(ERROR_NO_SERVICE, "");
            }
        }, callback);
    }

    public void getMusicByToken(String shareToken, final IZegoCopyrightedMusicGetMusicByTokenCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onGetMusicByTokenCallback(ERROR_NO_SERVICE, "");
            }
        }, callback);
    }

    public void getKrcLyricByToken(String krcToken, final IZegoCopyrightedMusicGetKrcLyricByTokenCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onGetKrcLyricByTokenCallback(ERROR_NO_SERVICE, "");
            }
        }, callback);
    }

    public void getStandardPitch(String resourceID, final IZegoCopyrightedMusicGetStandardPitchCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onGetStandardPitchCallback(ERROR_NO_SERVICE, "");
            }
        }, callback);
    }

    public void download(String resourceID, final IZegoCopyrightedMusicDownloadCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadCallback(ERROR_NO_SERVICE);
            }
        }, callback);
    }

    /** Nothing is cached. */
    public long getCacheSize() {
        return 0;
    }

    public void clearCache() {
    }

    public int startScore(String resourceID, int pitchValueInterval) {
        return ERROR_NO_SERVICE;
    }

    public int pauseScore(String resourceID) {
        return ERROR_NO_SERVICE;
    }

    public int resumeScore(String resourceID) {
        return ERROR_NO_SERVICE;
    }

    public int stopScore(String resourceID) {
        return ERROR_NO_SERVICE;
    }

    public int resetScore(String resourceID) {
        return ERROR_NO_SERVICE;
    }

    public int getPreviousScore(String resourceID) {
        return 0;
    }

    public int getAverageScore(String resourceID) {
        return 0;
    }

    public int getTotalScore(String resourceID) {
        return 0;
    }

    public int getCurrentPitch(String resourceID) {
        return 0;
    }

    private void post(Runnable runnable, Object callback) {
        if (callback != null) {
            mainHandler.post(runnable);
        }
    }
}
