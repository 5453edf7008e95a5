// Stand-in for the Meishe effect SDK class com.meicam.effect.sdk.NvsVideoEffect: lets the code run, no real rendering.
package com.meicam.effect.sdk;

import com.meicam.sdk.NvsRational;

public class NvsVideoEffect extends NvsEffect {
    private final String videoFxPackageId;
    private final NvsRational aspectRatio;

    public NvsVideoEffect(String videoFxPackageId, NvsRational aspectRatio) {
        this.videoFxPackageId = videoFxPackageId;
        this.aspectRatio = aspectRatio;
    }

    public String getVideoFxPackageId() {
        return videoFxPackageId;
    }
}
