/*
 * Scrolls a list as the comment input moves up or down the screen, so that the anchor view stays
 * above the input. It reads the shared dialog state on each layout change and only acts while that
 * state's isScroll is set. The distance between the input's bottom and the screen height decides
 * what happens, and lastShow makes the scroll happen once for each time the input rises.
 */
package com.eltaria.common.utils;

import android.view.View;

public class DiscoveryCommentInputKeyboardScroller implements View.OnLayoutChangeListener {
    /**
     * The anchor's Y from the last settled layout; it is written after layout in posted runnables
     * and is used as the starting point for the next scroll distance.
     */
    int lastAnchorY;
    private boolean lastShow;

    public final int screenHeight;

    public final View llInput;

    public final DiscoveryCommentInputDialogState closure;

    public DiscoveryCommentInputKeyboardScroller(DiscoveryCommentInputDialogState closure, View view, int i) {
        this.closure = closure;

        this.llInput = view;
        this.screenHeight = i;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (!this.closure.isScroll) {
            return;
        }
        int inputY = this.closure.manager.getY(this.llInput);
        // The gap below the input is screenHeight minus its top minus its height; with
        // screenHeight 2000, inputY 1200 and height 100 the gap is 700, which is over 400, so this
        // branch runs.
        if (this.screenHeight - inputY - this.llInput.getHeight() > 400) {
            // Once the input has risen, later layout passes with the same large gap must not
            // scroll again.
            if (this.lastShow) {
                return;
            }
            this.lastShow = true;
            // The scroll amount is the distance from the recorded anchor Y to the input's new top,
            // plus the anchor's height, so the anchor's lower edge lands at the input.
            this.closure.manager.scrollY(this.closure.scrolledView, (this.lastAnchorY - inputY) + this.closure.anchorView.getHeight());
            // Posting waits until the scroll has been laid out before the anchor's new position is
            // read.
            this.closure.scrolledView.post(new Runnable() {

                @Override
                public void run() {
                    lastAnchorY = closure.manager.getY(closure.anchorView);
                }
            });
        } else if (this.screenHeight - inputY - this.llInput.getHeight() < 200) {
            this.lastShow = false;
            this.closure.scrolledView.post(new Runnable() {

                @Override
                public void run() {
                    lastAnchorY = closure.manager.getY(closure.anchorView);
                }
            });
        }
    }
}
