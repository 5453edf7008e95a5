// Stand-in for the Meishe (NvStreaming) video effects SDK class com.meicam.sdk.NvsColor: lets the code run, no real rendering.
package com.meicam.sdk;

public class NvsColor {
    public float r;
    public float g;
    public float b;
    public float a;

    public NvsColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
