/*
 * Shows the emoji container once this runs, and does nothing when that container is null.
 */
package com.eltaria.common.utils;

import android.view.View;

public class DiscoveryCommentInputShowEmojiPanel implements Runnable {
    public final DiscoveryCommentInputDialogState closure;

    public DiscoveryCommentInputShowEmojiPanel(DiscoveryCommentInputDialogState closure) {
        this.closure = closure;
    }

    @Override
    public void run() {
        if (this.closure.manager.emojiContainerFl != null) {
            this.closure.manager.emojiContainerFl.setVisibility(View.VISIBLE);
        }
    }
}
