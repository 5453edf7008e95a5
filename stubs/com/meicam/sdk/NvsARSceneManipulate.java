// Stand-in for the Meishe (NvStreaming) video effects SDK class com.meicam.sdk.NvsARSceneManipulate: lets the code run, no real rendering.
package com.meicam.sdk;

public class NvsARSceneManipulate {
    private int detectionMode;

    public void setDetectionMode(int mode) {
        detectionMode = mode;
    }
}
