/*
 * Adapter with empty OnStepListener methods, so subclasses override only what they need.
 */
package com.eltaria.motion.step;

public abstract class OnStepImpl implements OnStepListener {

    @Override
    public void onSteps(int step) {

    }

    @Override
    public void onUploadResult(boolean isSuccess) {

    }
}
