// Stand-in for the Meishe (NvStreaming) video effects SDK class com.meicam.sdk.NvsVideoTrack: lets the code run, no real rendering.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsVideoTrack {
    private final List<NvsVideoClip> clips = new ArrayList<>();

    public NvsVideoClip addClip(String filePath, long inPoint) {
        NvsVideoClip clip = new NvsVideoClip(filePath, inPoint);
        clips.add(clip);
        return clip;
    }

    public int getClipCount() {
        return clips.size();
    }
}
