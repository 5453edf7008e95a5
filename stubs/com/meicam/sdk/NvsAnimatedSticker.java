// Stand-in for the Meishe (NvStreaming) SDK class com.meicam.sdk.NvsAnimatedSticker: an animated sticker on the timeline, holding the native handle.
package com.meicam.sdk;

public class NvsAnimatedSticker extends NvsFx {
    protected long m_internalObject = 0;
}
