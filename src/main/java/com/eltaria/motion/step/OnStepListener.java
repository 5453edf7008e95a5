/*
 * Listener for step counts and for whether an upload succeeded.
 */
package com.eltaria.motion.step;

public interface OnStepListener {

    void onSteps(int step);

    void onUploadResult(boolean isSuccess);
}
