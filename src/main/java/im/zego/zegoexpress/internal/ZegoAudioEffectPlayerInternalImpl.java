/*
 * Puts the ZegoAudioEffectPlayer API on top of a native audio effect player by mapping each Java
 * instance to the integer index the native layer returned when it was created. The static map
 * audioEffectPlayerToIdxAndEventhandler is the shared registry: createAudioEffectPlayer adds an
 * entry and destroyAudioEffectPlayer removes it. Every instance method first looks itself up
 * there, and does nothing or returns -1 once its entry is gone. loadResource and seekTo store
 * their callbacks under the sequence number the JNI call returns, so
 * ZegoAudioEffectPlayerJniCallback can find them when native results arrive and post them to the
 * main thread through mUIHandler.
 */
package im.zego.zegoexpress.internal;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.ZegoAudioEffectPlayer;
import im.zego.zegoexpress.callback.IZegoAudioEffectPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoAudioEffectPlayerLoadResourceCallback;
import im.zego.zegoexpress.callback.IZegoAudioEffectPlayerSeekToCallback;
import im.zego.zegoexpress.entity.ZegoAudioEffectPlayConfig;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZegoAudioEffectPlayerInternalImpl extends ZegoAudioEffectPlayer {
    /**
     * Bound to the main looper, so every callback that ZegoAudioEffectPlayerJniCallback posts
     * through it runs on the main thread.
     */
    public static Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * Per-player state: the native index, the current event handler, and pending load and seek
     * callbacks keyed by sequence number. The constructor leaves both maps null; only
     * createAudioEffectPlayer fills them in.
     */
    public static class IdxAndHandler {
        int kAudioEffectPlayerIdx;
        IZegoAudioEffectPlayerEventHandler eventHandler;

        ConcurrentHashMap<Integer, IZegoAudioEffectPlayerLoadResourceCallback> loadResourceCallbackHashMap;
        ConcurrentHashMap<Integer, IZegoAudioEffectPlayerSeekToCallback> seekToTimeCallbackHashMap;

        public IdxAndHandler(int kAudioEffectPlayerIdx) {
            this.kAudioEffectPlayerIdx = kAudioEffectPlayerIdx;
        }
    }

    /**
     * Shared with ZegoAudioEffectPlayerJniCallback, which scans its entries for the one whose
     * native index matches an incoming event.
     */
    public static ConcurrentHashMap<ZegoAudioEffectPlayer, IdxAndHandler> audioEffectPlayerToIdxAndEventhandler = new ConcurrentHashMap<>();

    public static ZegoAudioEffectPlayer createAudioEffectPlayer() {
        // A negative result means native creation failed, so null is returned and nothing is
        // registered. Zero or above becomes the player's native index.
        int audioEffectPlayCode = ZegoAudioEffectPlayerJniAPI.createZegoAudioEffectPlayerJni();
        if (audioEffectPlayCode >= 0) {
            ZegoAudioEffectPlayerInternalImpl audioEffectPlayer = new ZegoAudioEffectPlayerInternalImpl();

            IdxAndHandler idxAndHandler = new IdxAndHandler(audioEffectPlayCode);

            // Both maps must exist before the entry is published, because loadResource and seekTo
            // put into them without a null check.
            idxAndHandler.seekToTimeCallbackHashMap = new ConcurrentHashMap<>();
            idxAndHandler.loadResourceCallbackHashMap = new ConcurrentHashMap<>();
            audioEffectPlayerToIdxAndEventhandler.put(audioEffectPlayer, idxAndHandler);
            return audioEffectPlayer;
        }
        return null;
    }

    /**
     * Matches the player by reference (==) in a linear scan. An unregistered player, or one
     * already destroyed, matches nothing, so the native destroy is not called either.
     */
    public static void destroyAudioEffectPlayer(ZegoAudioEffectPlayer player) {
        Iterator<Map.Entry<ZegoAudioEffectPlayer, IdxAndHandler>> iterator = audioEffectPlayerToIdxAndEventhandler.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<ZegoAudioEffectPlayer, IdxAndHandler> item = iterator.next();
            if (item.getKey() == player) {
                // Once the handler is null, later play-state events for this index return before
                // posting. Runnables already posted check the maps for null before removing from
                // them.
                item.getValue().eventHandler = null;

                item.getValue().loadResourceCallbackHashMap = null;

                // Pending seek callbacks are removed one by one before the map is dropped. The
                // load map is dropped without being emptied.
                Iterator<Map.Entry<Integer, IZegoAudioEffectPlayerSeekToCallback>> seekToIterator = item.getValue().seekToTimeCallbackHashMap.entrySet().iterator();
                while (seekToIterator.hasNext()) {
                    seekToIterator.next();
                    seekToIterator.remove();
                }
                item.getValue().seekToTimeCallbackHashMap = null;

                // The native player is destroyed only after the Java side is detached. The entry
                // is removed last, and the scan stops at the first match.
                ZegoAudioEffectPlayerJniAPI.destroyAudioEffectPlayerJni(item.getValue().kAudioEffectPlayerIdx);

                iterator.remove();
                break;
            }
        }
    }

    @Override
    public long getCurrentProgress(int audiEffectId) {
        // Every instance method starts with this lookup, and a missing entry means the player was
        // never created through createAudioEffectPlayer or has been destroyed.
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoAudioEffectPlayerJniAPI.getCurrentProgress(audiEffectId,idxAndHandler.kAudioEffectPlayerIdx);
        }
        // -1 marks an unregistered or destroyed player, not a native error.
        return -1;
    }

    @Override
    public int getIndex() {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // The same index the native layer returned at creation and that incoming JNI events
            // carry.
            return idxAndHandler.kAudioEffectPlayerIdx;
        }
        return -1;
    }

    @Override
    public long getTotalDuration(int audiEffectId) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            return ZegoAudioEffectPlayerJniAPI.getTotalDuration(audiEffectId,idxAndHandler.kAudioEffectPlayerIdx);
        }
        return -1;
    }

    @Override
    public void loadResource(int audiEffectId, String resourcePath, IZegoAudioEffectPlayerLoadResourceCallback callback) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // The native call returns a sequence number, and the callback is stored under it so
            // onLoadResourceCallback can match the result.
            int seq = ZegoAudioEffectPlayerJniAPI.loadResourceJni(audiEffectId,idxAndHandler.kAudioEffectPlayerIdx, resourcePath);
            // The same class monitor that onLoadResourceCallback holds while it scans, so this put
            // and that lookup never interleave.
            synchronized (ZegoAudioEffectPlayerInternalImpl.class){
                idxAndHandler.loadResourceCallbackHashMap.put(seq, callback);
            }
        }

    }

    @Override
    public void pause(int audiEffectId) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // Like the other playback controls, this forwards the effect id with the native index
            // and quietly ignores the call after destroy.
            ZegoAudioEffectPlayerJniAPI.pause(audiEffectId,idxAndHandler.kAudioEffectPlayerIdx);
        }
    }

    @Override
    public void pauseAll() {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.pauseAll(idxAndHandler.kAudioEffectPlayerIdx);
        }
    }

    @Override
    public void resume(int audiEffectId) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.resume(audiEffectId,idxAndHandler.kAudioEffectPlayerIdx);
        }
    }

    @Override
    public void resumeAll() {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.resumeAll(idxAndHandler.kAudioEffectPlayerIdx);
        }
    }

    @Override
    public void seekTo(int audiEffectId, long millisecond, IZegoAudioEffectPlayerSeekToCallback callback) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // Works like loadResource: the returned sequence number keys the callback that
            // onSeekToTimeCallback later fetches and removes.
            int seq = ZegoAudioEffectPlayerJniAPI.seekToJni(audiEffectId,idxAndHandler.kAudioEffectPlayerIdx, millisecond);
            synchronized (ZegoAudioEffectPlayerInternalImpl.class){
                idxAndHandler.seekToTimeCallbackHashMap.put(seq, callback);
            }
        }
    }

    @Override
    public void setEventHandler(IZegoAudioEffectPlayerEventHandler audioEffectPlayerEventHandler) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // Replaces any earlier handler, and passing null stops play-state callbacks. The
            // handler is read when each event arrives, not when it was set.
            idxAndHandler.eventHandler = audioEffectPlayerEventHandler;
        }
    }

    @Override
    public void setPlaySpeed(int audiEffectId, float speed) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // Here the value comes before the player index, unlike getCurrentProgress, where the
            // index comes last.
            ZegoAudioEffectPlayerJniAPI.setPlaySpeed(audiEffectId,speed,idxAndHandler.kAudioEffectPlayerIdx);
        }
    }

    @Override
    public void setVolume(int audiEffectId, int volume) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.setVolume(audiEffectId,volume,idxAndHandler.kAudioEffectPlayerIdx);
        }
    }

    @Override
    public void setVolumeAll(int volume) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.setVolumeAll(volume,idxAndHandler.kAudioEffectPlayerIdx);
        }
    }

    @Override
    public void start(int audiEffectId, String path, ZegoAudioEffectPlayConfig config) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.start(audiEffectId,path,config,idxAndHandler.kAudioEffectPlayerIdx);
        }
    }

    @Override
    public void stop(int audiEffectId) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.stop(audiEffectId,idxAndHandler.kAudioEffectPlayerIdx);
        }
    }

    @Override
    public void stopAll() {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.stopAll(idxAndHandler.kAudioEffectPlayerIdx);
        }
    }

    @Override
    public void unloadResource(int audiEffectId) {
        IdxAndHandler idxAndHandler = audioEffectPlayerToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            ZegoAudioEffectPlayerJniAPI.unloadResource(audiEffectId,idxAndHandler.kAudioEffectPlayerIdx);
        }
    }
}
