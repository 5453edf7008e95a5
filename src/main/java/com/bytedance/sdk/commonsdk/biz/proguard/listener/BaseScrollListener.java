package com.bytedance.sdk.commonsdk.biz.proguard.listener;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Scrolls the content along with a finishing animation: each frame moves it by the change of the
 * animated value since the previous frame.
 */
public abstract class BaseScrollListener implements ValueAnimator.AnimatorUpdateListener {
    /** The content view that is scrolled. */
    protected View view;
    /** The animated value of the previous frame. */
    protected int offset;

    public BaseScrollListener(View view) {
        this.view = view;
    }

    /**
     * The listener to drive with the animation when the content still has room to scroll in the
     * direction of spinner, or null when there is nothing to scroll.
     */
    public abstract ValueAnimator.AnimatorUpdateListener scrollContentWhenFinished(int spinner);
}
