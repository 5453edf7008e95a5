// Stand-in for the ZEGO Express SDK (im.zego:express-audio), which no registry here serves: plain local stand-in, no RTC service behind it.
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.ZegoAudioEffectPlayer;
import im.zego.zegoexpress.constants.ZegoAudioEffectPlayState;

public abstract class IZegoAudioEffectPlayerEventHandler {
    public void onAudioEffectPlayStateUpdate(ZegoAudioEffectPlayer audioEffectPlayer, int audioEffectID, ZegoAudioEffectPlayState state, int errorCode) {
    }
}
