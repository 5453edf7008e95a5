// Stand-in for the Meishe (NvStreaming) video effects SDK class com.meicam.sdk.NvsTimeline: lets the code run, no real rendering.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsTimeline {
    private final List<NvsVideoTrack> videoTracks = new ArrayList<>();

    public NvsVideoTrack getVideoTrackByIndex(int index) {
        return index >= 0 && index < videoTracks.size() ? videoTracks.get(index) : null;
    }

    public NvsVideoTrack appendVideoTrack() {
        NvsVideoTrack track = new NvsVideoTrack();
        videoTracks.add(track);
        return track;
    }
}
