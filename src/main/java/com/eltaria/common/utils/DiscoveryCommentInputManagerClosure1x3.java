package com.eltaria.common.utils;

import android.view.View;

/**
 * Shows the emoji panel; the null check covers a call before the container is bound.
 */
public class DiscoveryCommentInputManagerClosure1x3 implements Runnable {
    public final DiscoveryCommentInputManagerClosure closure;

    public DiscoveryCommentInputManagerClosure1x3(DiscoveryCommentInputManagerClosure closure) {
        this.closure = closure;
    }

    @Override
    public void run() {
        if (this.closure.manager.emojiContainerFl != null) {
            this.closure.manager.emojiContainerFl.setVisibility(View.VISIBLE);
        }
    }
}
