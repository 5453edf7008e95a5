// Stand-in for the Meishe (NvStreaming) SDK class com.meicam.sdk.NvsAudioSampleBuffers: one block of audio samples.
package com.meicam.sdk;

import java.nio.ByteBuffer;

public class NvsAudioSampleBuffers {
    public ByteBuffer audioBuffer;
    public int sampleRate;
    public int channelCount;
    public int sampleformat;
    public int actualSampleCount;
}
