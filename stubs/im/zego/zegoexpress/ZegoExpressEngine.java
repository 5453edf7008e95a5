// Stand-in for the ZEGO Express SDK (im.zego:express-audio), which no registry here serves: one local engine, no RTC service behind it.
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoRoomLoginCallback;
import im.zego.zegoexpress.constants.ZegoReverbPreset;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoNetworkTimeInfo;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The engine: rooms and their published streams are kept in this JVM (there is no RTC service), so
 * a login always succeeds, and the members of a room hear of each other's streams as they come and
 * go. No sound is captured or played, so the audio settings change nothing.
 */
public class ZegoExpressEngine {
    private static ZegoExpressEngine engine;
    /** streams published in each room, by stream ID */
    private static final Map<String, Map<String, ZegoStream>> ROOM_STREAMS = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private IZegoEventHandler eventHandler;
    private String roomID;
    private ZegoUser user;
    private String publishedStreamID;
    private boolean microphoneMuted;

    /**
     * The engine. The real SDK answers null until createEngine has run; with no service behind
     * the stand-in there is nothing to set up, so the one engine is made on first use.
     */
    public static synchronized ZegoExpressEngine getEngine() {
        if (engine == null) {
            engine = new ZegoExpressEngine();
        }
        return engine;
    }

    public static synchronized ZegoExpressEngine createEngine(ZegoEngineProfile profile, IZegoEventHandler eventHandler) {
        getEngine().eventHandler = eventHandler;
        return engine;
    }

    public void setEventHandler(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config, IZegoRoomLoginCallback callback) {
        if (this.roomID != null && !this.roomID.equals(roomID)) {
            logoutRoom(this.roomID);
        }
        this.roomID = roomID;
        this.user = user;
        final ArrayList<ZegoStream> present;
        synchronized (ROOM_STREAMS) {
            present = new ArrayList<>(streams(roomID).values());
        }
        main.post(() -> {
            if (eventHandler != null && !present.isEmpty()) {
                eventHandler.onRoomStreamUpdate(roomID, ZegoUpdateType.ADD, present, new JSONObject());
            }
            if (callback != null) {
                callback.onRoomLoginResult(0, new JSONObject());
            }
        });
    }

    public void logoutRoom(String roomID) {
        if (roomID == null || !roomID.equals(this.roomID)) {
            return;
        }
        stopPublishingStream();
        this.roomID = null;
    }

    public void startPublishingStream(String streamID) {
        if (roomID == null || streamID == null) {
            return;
        }
        ZegoStream stream = new ZegoStream();
        stream.streamID = streamID;
        stream.user = user;
        stream.extraInfo = "";
        synchronized (ROOM_STREAMS) {
            streams(roomID).put(streamID, stream);
        }
        publishedStreamID = streamID;
    }

    public void stopPublishingStream() {
        if (roomID != null && publishedStreamID != null) {
            synchronized (ROOM_STREAMS) {
                streams(roomID).remove(publishedStreamID);
            }
        }
        publishedStreamID = null;
    }

    /** Playing needs the stream to be published in the room; there is no sound to play. */
    public void startPlayingStream(String streamID) {
    }

    public void stopPlayingStream(String streamID) {
    }

    public void muteMicrophone(boolean mute) {
        microphoneMuted = mute;
    }

    public boolean isMicrophoneMuted() {
        return microphoneMuted;
    }

    public void enableHeadphoneMonitor(boolean enable) {
    }

    public void setHeadphoneMonitorVolume(int volume) {
    }

    public void setCaptureVolume(int volume) {
    }

    public void setReverbPreset(ZegoReverbPreset preset) {
    }

    /** The service's clock; here this machine's. */
    public ZegoNetworkTimeInfo getNetworkTimeInfo() {
        ZegoNetworkTimeInfo info = new ZegoNetworkTimeInfo();
        info.timestamp = System.currentTimeMillis();
        return info;
    }

    private static Map<String, ZegoStream> streams(String roomID) {
        Map<String, ZegoStream> streams = ROOM_STREAMS.get(roomID);
        if (streams == null) {
            streams = new HashMap<>();
            ROOM_STREAMS.put(roomID, streams);
        }
        return streams;
    }

    public ZegoMediaPlayer createMediaPlayer() {
        return new ZegoMediaPlayer();
    }

    public void destroyMediaPlayer(ZegoMediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setEventHandler(null);
        }
    }

    public ZegoCopyrightedMusic createCopyrightedMusic() {
        return new ZegoCopyrightedMusic();
    }

    public void destroyCopyrightedMusic(ZegoCopyrightedMusic copyrightedMusic) {
        if (copyrightedMusic != null) {
            copyrightedMusic.setEventHandler(null);
        }
    }
}
