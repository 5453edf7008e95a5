// Stand-in for the Meishe (NvStreaming) video effects SDK class com.meicam.sdk.NvsAudioResolution: lets the code run, no real rendering.
package com.meicam.sdk;

public class NvsAudioResolution {
    public int sampleRate;
    public int channelCount;
}
