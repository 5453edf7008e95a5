/*
 * Starts the bitmap effect animation on the effect view, with an end listener that continues the
 * gift queue.
 */
package com.eltaria.util;

import android.graphics.Bitmap;

class ShowEffectRunnable implements Runnable {
    final Bitmap resource;

    final SpecialEffectLoadTarget target ;

    public ShowEffectRunnable(SpecialEffectLoadTarget specialEffectLoadTarget, Bitmap bitmap) {
        this.target = specialEffectLoadTarget;
        this.resource = bitmap;
    }

    @Override
    public void run() {
        // Runs once, with no looping, and passes this runnable to the listener so it can reach the
        // shared target state.
        target.specialEffectView.setGiftAnimationSize(20).setGiftAnimationSpeed(8).setMaxScale(40).setGiftBitMap(resource).setIsLoop(false).setListener(new EffectAnimListener(this)).start(true);
    }
}
