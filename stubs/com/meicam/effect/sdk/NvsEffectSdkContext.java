// Stand-in for the Meishe effect SDK class com.meicam.effect.sdk.NvsEffectSdkContext: lets the code run, no real rendering.
package com.meicam.effect.sdk;

import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsRational;

/**
 * One shared context; effects made here only keep their parameters.
 */
public class NvsEffectSdkContext {
    private static final NvsEffectSdkContext INSTANCE = new NvsEffectSdkContext();
    private final NvsAssetPackageManager assetPackageManager = new NvsAssetPackageManager();

    public static NvsEffectSdkContext getInstance() {
        return INSTANCE;
    }

    public NvsVideoEffect createVideoEffect(String fxIdentifier, NvsRational aspectRatio) {
        return new NvsVideoEffect(fxIdentifier, aspectRatio);
    }

    public NvsEffectRenderCore createEffectRenderCore() {
        return new NvsEffectRenderCore();
    }

    public NvsAssetPackageManager getAssetPackageManager() {
        return assetPackageManager;
    }
}
