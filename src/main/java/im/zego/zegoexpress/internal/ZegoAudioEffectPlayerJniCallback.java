/*
 * Receives native audio effect player events and routes them to the Java player whose registered
 * native index matches. It scans
 * ZegoAudioEffectPlayerInternalImpl.audioEffectPlayerToIdxAndEventhandler, reads the event handler
 * or the pending callback stored under the sequence number, and posts the call to the main thread
 * through mUIHandler. Load and seek results are one-shot: the posted runnable removes the callback
 * after invoking it. Load and seek lookups hold the class monitor that
 * ZegoAudioEffectPlayerInternalImpl uses when storing those callbacks.
 */
package im.zego.zegoexpress.internal;

import im.zego.zegoexpress.ZegoAudioEffectPlayer;
import im.zego.zegoexpress.callback.IZegoAudioEffectPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoAudioEffectPlayerLoadResourceCallback;
import im.zego.zegoexpress.callback.IZegoAudioEffectPlayerSeekToCallback;
import im.zego.zegoexpress.constants.ZegoAudioEffectPlayState;

import java.util.Map;

class ZegoAudioEffectPlayerJniCallback {

    public ZegoAudioEffectPlayerJniCallback(){
    }

    public static void onAudioEffectPlayerPlayStateUpdate(int audioEffectId, int state, int errCode,int audioEffectPlayerIndex){

        // The native state is used directly as an ordinal of ZegoAudioEffectPlayState, so a value
        // outside the enum's range throws ArrayIndexOutOfBoundsException.
        ZegoAudioEffectPlayState zegoAudioEffectPlayerState = ZegoAudioEffectPlayState.values()[state];

        for (Map.Entry<ZegoAudioEffectPlayer, ZegoAudioEffectPlayerInternalImpl.IdxAndHandler> item : ZegoAudioEffectPlayerInternalImpl.audioEffectPlayerToIdxAndEventhandler.entrySet()) {
            if (item.getValue().kAudioEffectPlayerIdx == audioEffectPlayerIndex) {
                final IZegoAudioEffectPlayerEventHandler audioEffectPlayerEventHandler = item.getValue().eventHandler;
                // This return ends the whole scan, not only this entry, so no later entry is
                // checked.
                if (audioEffectPlayerEventHandler == null) {
                    return;
                }
                // The handler is captured now, so the posted call goes to the handler set when the
                // event arrived, even if it is replaced before the runnable runs.
                ZegoAudioEffectPlayerInternalImpl.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(audioEffectPlayerEventHandler != null && item != null){
                            audioEffectPlayerEventHandler.onAudioEffectPlayStateUpdate(item.getKey(),audioEffectId,zegoAudioEffectPlayerState,errCode);
                        }
                    }
                });
            }
        }
    }

    public static void onLoadResourceCallback(int seq, int audioEffectPlayerIndex,int errCode){
        synchronized (ZegoAudioEffectPlayerInternalImpl.class){
            for (Map.Entry<ZegoAudioEffectPlayer, ZegoAudioEffectPlayerInternalImpl.IdxAndHandler> item : ZegoAudioEffectPlayerInternalImpl.audioEffectPlayerToIdxAndEventhandler.entrySet()) {
                if (item.getValue().kAudioEffectPlayerIdx == audioEffectPlayerIndex) {
                    // A destroyed player has already left the registry, so its results find no
                    // entry here and are dropped.
                    final IZegoAudioEffectPlayerLoadResourceCallback loadResourceCallback = item.getValue().loadResourceCallbackHashMap.get(seq);
                    if (loadResourceCallback == null) {
                        return;
                    }
                    ZegoAudioEffectPlayerInternalImpl.mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(loadResourceCallback != null){
                                loadResourceCallback.onLoadResourceCallback(errCode);
                            }
                            // Removal runs on the main thread after the callback fires. The map
                            // may have been set to null by destroyAudioEffectPlayer in the
                            // meantime, hence the check.
                            if(item != null && item.getValue() != null && item.getValue().loadResourceCallbackHashMap != null){
                                item.getValue().loadResourceCallbackHashMap.remove(seq);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Mirrors onLoadResourceCallback for seek results, using the seek callback map and the same
     * class monitor.
     */
    public static void onSeekToTimeCallback(int seq, int audioEffectPlayerIndex,int errCode){
        synchronized (ZegoAudioEffectPlayerInternalImpl.class){
            for (Map.Entry<ZegoAudioEffectPlayer, ZegoAudioEffectPlayerInternalImpl.IdxAndHandler> item : ZegoAudioEffectPlayerInternalImpl.audioEffectPlayerToIdxAndEventhandler.entrySet()) {
                if (item.getValue().kAudioEffectPlayerIdx == audioEffectPlayerIndex) {
                    final IZegoAudioEffectPlayerSeekToCallback seekToTimeCallback = item.getValue().seekToTimeCallbackHashMap.get(seq);
                    if (seekToTimeCallback == null) {
                        return;
                    }
                    ZegoAudioEffectPlayerInternalImpl.mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(seekToTimeCallback != null){
                                seekToTimeCallback.onSeekToCallback(errCode);
                            }
                            // The same null guard as the load path, since destroyAudioEffectPlayer
                            // may have dropped the seek map before this runnable ran.
                            if(item != null && item.getValue() != null && item.getValue().seekToTimeCallbackHashMap != null){
                                item.getValue().seekToTimeCallbackHashMap.remove(seq);
                            }
                        }
                    });
                }
            }
        }
    }


}
