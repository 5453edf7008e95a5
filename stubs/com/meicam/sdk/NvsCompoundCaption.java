// Stand-in for the Meishe (NvStreaming) SDK class com.meicam.sdk.NvsCompoundCaption: a compound caption on the timeline, holding the native handle.
package com.meicam.sdk;

public class NvsCompoundCaption extends NvsFx {
    protected long m_internalObject = 0;
}
