// Stand-in for the Meishe (NvStreaming) video effects SDK class com.meicam.sdk.NvsVideoResolution: lets the code run, no real rendering.
package com.meicam.sdk;

public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
    public NvsRational imagePAR;
    public int bitDepth;
}
