// Stand-in for the Meishe (NvStreaming) SDK class com.meicam.sdk.NvsCaption: a caption on the timeline, holding the native handle.
package com.meicam.sdk;

public class NvsCaption extends NvsFx {
    protected long m_internalObject = 0;
}
