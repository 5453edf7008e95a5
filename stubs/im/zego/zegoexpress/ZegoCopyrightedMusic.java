// Stand-in for the ZEGO Express SDK (im.zego:express-audio), which no registry here serves: the copyrighted-music
// service licenses each song asked for as an accompaniment with no audio behind it (the media player stand-in plays
// nothing), "downloads" it at once and gives it a lyric with no lines; scoring is absent, so scores are 0. Its catalogue
// is the songs of the app server stand-in's seed (standin/server/seed.json), which give each song's length.
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ZegoCopyrightedMusic {
    /** Error code of what the service does not do (scoring). */
    public static final int ERROR_NO_SERVICE = -1;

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
                callback.onRequestResourceCallback(0, resource(config.songID));
            }
        }, callback);
    }

    public void requestAccompaniment(ZegoCopyrightedMusicRequestConfig config,
                                     final IZegoCopyrightedMusicRequestAccompanimentCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onRequestAccompanimentCallback(0, resource(config.songID));
            }
        }, callback);
    }

    public void getSharedResource(ZegoCopyrightedMusicGetSharedConfig config, ZegoCopyrightedMusicResourceType type,
                                  final IZegoCopyrightedMusicGetSharedResourceCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onGetSharedResourceCallback(0, resource(config.songID));
            }
        }, callback);
    }

    public void getMusicByToken(String shareToken, final IZegoCopyrightedMusicGetMusicByTokenCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                String songID = shareToken != null && shareToken.startsWith(SHARE) ? shareToken.substring(SHARE.length()) : null;
                callback.onGetMusicByTokenCallback(songID == null ? ERROR_BAD_TOKEN : 0, songID == null ? "" : resource(songID));
            }
        }, callback);
    }

    public void getKrcLyricByToken(String krcToken, final IZegoCopyrightedMusicGetKrcLyricByTokenCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                boolean known = krcToken != null && krcToken.startsWith(KRC);
                callback.onGetKrcLyricByTokenCallback(known ? 0 : ERROR_BAD_TOKEN, known ? "{\"krc_format_offset\":0,\"lines\":[]}" : "");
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
                boolean known = resourceID != null && resourceID.startsWith(RESOURCE);
                if (known && eventHandler != null) {
                    eventHandler.onDownloadProgressUpdate(ZegoCopyrightedMusic.this, resourceID, 1f);
                }
                callback.onDownloadCallback(known ? 0 : ERROR_BAD_TOKEN);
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

    /** Code of a token or resource the service never handed out. */
    public static final int ERROR_BAD_TOKEN = 1017001;
    private static final String RESOURCE = "acc_";
    private static final String SHARE = "share_";
    private static final String KRC = "krc_";
    private static JSONArray catalogue;

    /** The service's answer for a song: its accompaniment resource, share token and lyric token. */
    private static String resource(String songID) {
        return "{\"code\":0,\"message\":\"\",\"request_id\":\"" + System.nanoTime() + "\",\"data\":{\"song_id\":\"" + songID
                + "\",\"resources\":[{\"resource_id\":\"" + RESOURCE + songID + "\",\"share_token\":\"" + SHARE + songID
                + "\",\"quality\":\"normal\",\"size\":0}],\"resources_size\":1,\"krc_token\":\"" + KRC + songID
                + "\",\"krc_token_ttl\":86400,\"duration\":" + duration(RESOURCE + songID) + ",\"is_accompany\":1,\"has_original\":0}}";
    }

    /** The length in ms of the song a resource ID handed out plays (0 for one the catalogue lacks). */
    static synchronized long duration(String resourceID) {
        if (catalogue == null) {
            try (InputStream in = ZegoCopyrightedMusic.class.getResourceAsStream("/standin/server/seed.json")) {
                catalogue = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("songs");
            } catch (IOException e) {
                throw new IllegalStateException("the catalogue", e);
            }
        }
        for (Object song : catalogue) {
            if (resourceID != null && resourceID.equals(RESOURCE + ((JSONObject) song).getString("SongId"))) {
                return ((JSONObject) song).getLongValue("Duration");
            }
        }
        return 0;
    }

    private void post(Runnable runnable, Object callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(runnable); // the main looper of now (a test host makes one per run)
        }
    }
}
