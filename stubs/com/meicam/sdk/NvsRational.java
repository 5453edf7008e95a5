// Stand-in for the Meishe (NvStreaming) video effects SDK class com.meicam.sdk.NvsRational: lets the code run, no real rendering.
package com.meicam.sdk;

public class NvsRational {
    public int num;
    public int den;

    public NvsRational(int num, int den) {
        this.num = num;
        this.den = den;
    }
}
