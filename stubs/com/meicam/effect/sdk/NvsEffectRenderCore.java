// Stand-in for the Meishe effect SDK class com.meicam.effect.sdk.NvsEffectRenderCore: lets the code run, no real rendering.
package com.meicam.effect.sdk;

public class NvsEffectRenderCore {
}
