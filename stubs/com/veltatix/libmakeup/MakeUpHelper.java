// Stand-in for the Meishe makeup module (renamed namespace com.veltatix.libmakeup) class MakeUpHelper: lets the code run, no real rendering.
package com.veltatix.libmakeup;

import android.content.Context;

import com.meicam.sdk.NvsCaptureVideoFx;

import java.io.File;

/**
 * Makeup on the capture effect: the makeup folder's packages would be installed and their
 * parameters set on the AR Scene effect; here only the intensity parameter is kept.
 */
public class MakeUpHelper {

    public static final Companion Companion = new Companion();
    private static final MakeUpHelper INSTANCE = new MakeUpHelper();

    public static final class Companion {
        private Companion() {
        }

        public MakeUpHelper getInstances() {
            return INSTANCE;
        }
    }

    public void applyCaptureMakeupEffect(Context context, NvsCaptureVideoFx videoFx, File makeupDir) {
    }

    public void removeCaptureMakeupEffect(Context context, NvsCaptureVideoFx videoFx) {
        if (videoFx != null) {
            videoFx.setFloatVal("Makeup Intensity", 0);
        }
    }

    public void setMakeUpIntensity(NvsCaptureVideoFx videoFx, float intensity) {
        if (videoFx != null) {
            videoFx.setFloatVal("Makeup Intensity", intensity);
        }
    }
}
