package com.eltaria.gallery.veltatix.render;

import com.meicam.effect.sdk.NvsEffect;
import com.meicam.effect.sdk.NvsEffectRenderCore;
import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.effect.sdk.NvsVideoEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the effects that LiveRenderHelper renders through one NvsEffectRenderCore, in the order
 * they were added. A video effect replaces an earlier one of the same package.
 */
public class EffectRenderCore {

    private final NvsEffectSdkContext mEffectSdkContext;
    private NvsEffectRenderCore mEffectRenderCore;
    private final List<NvsEffect> mRenderEffects = new ArrayList<>();

    public EffectRenderCore(NvsEffectSdkContext effectSdkContext, NvsEffectRenderCore effectRenderCore) {
        this.mEffectSdkContext = effectSdkContext;
        this.mEffectRenderCore = effectRenderCore;
    }

    public synchronized void addNewRenderEffect(NvsEffect effect) {
        if (effect == null || mRenderEffects.contains(effect)) {
            return;
        }
        if (effect instanceof NvsVideoEffect) {
            removeRenderEffect(((NvsVideoEffect) effect).getVideoFxPackageId());
        }
        mRenderEffects.add(effect);
    }

    /**
     * Removes every video effect of the given package; a null id removes nothing.
     */
    public synchronized void removeRenderEffect(String videoFxPackageId) {
        if (videoFxPackageId == null) {
            return;
        }
        for (int i = mRenderEffects.size() - 1; i >= 0; i--) {
            NvsEffect effect = mRenderEffects.get(i);
            if (effect instanceof NvsVideoEffect && videoFxPackageId.equals(((NvsVideoEffect) effect).getVideoFxPackageId())) {
                mRenderEffects.remove(i);
            }
        }
    }

    /**
     * Drops the effects and the render core; the effects themselves are released by their owner.
     */
    public synchronized void destoryGLResource() {
        mRenderEffects.clear();
        mEffectRenderCore = null;
    }
}
