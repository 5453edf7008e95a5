/*
 * Callback receiving today's step total from a single one-off read.
 */
package com.eltaria.motion.step;

public interface OnSingleStepListener {
    void onStepResult(int todaySteps);
}
