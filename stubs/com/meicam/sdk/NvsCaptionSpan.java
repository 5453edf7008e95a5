// Stand-in for the Meishe (NvStreaming) SDK class com.meicam.sdk.NvsCaptionSpan: a styled range of caption text.
package com.meicam.sdk;

public class NvsCaptionSpan {
    private final String type;
    private final int start;
    private final int end;

    public NvsCaptionSpan(String type, int start, int end) {
        this.type = type;
        this.start = start;
        this.end = end;
    }

    public String getType() {
        return type;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return "NvsCaptionSpan{type='" + type + "', start=" + start + ", end=" + end + '}';
    }
}
