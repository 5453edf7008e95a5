// Stand-in for the Meishe (NvStreaming) video effects SDK class com.meicam.sdk.NvsVideoClip: lets the code run, no real rendering.
package com.meicam.sdk;

public class NvsVideoClip {
    private final String filePath;
    private final long inPoint;

    public NvsVideoClip(String filePath, long inPoint) {
        this.filePath = filePath;
        this.inPoint = inPoint;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getInPoint() {
        return inPoint;
    }
}
