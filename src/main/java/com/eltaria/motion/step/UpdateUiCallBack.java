/*
 * Callback for pushing a step total into the user interface.
 */
package com.eltaria.motion.step;

public interface UpdateUiCallBack {

    void updateUi(int stepSum);
}
