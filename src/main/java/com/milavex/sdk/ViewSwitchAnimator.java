/*
 * Swaps a child view inside a container with a horizontal slide. The new view enters from the
 * right while the old view leaves to the left, both over 600 ms with a decelerating interpolator.
 * switchView attaches the new view if needed and starts the animations. When the slide-out ends,
 * it removes the old view and passes the new view to the listener. With no old view, only the
 * slide-in runs, and the listener fires when that ends.
 */
package com.milavex.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class ViewSwitchAnimator {
    public interface AnimationEndListener {
        void onAnimationEnd2(View newView);
    }
    /**
     * Starts one full own width to the right (1.0 relative to self) and ends at the view's
     * laid-out position.
     */
    private static TranslateAnimation createSlideInAnimation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(600);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }
    /**
     * Moves from the view's position to one own width to the left (-1.0 relative to self), with no
     * vertical movement.
     */
    private static TranslateAnimation createSlideOutAnimation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(600);
        animation.setInterpolator(new DecelerateInterpolator());

        return animation;
    }

    public static void switchView(final ViewGroup container, final View oldView, final View newView, ViewGroup.LayoutParams layoutParams, final ViewSwitchAnimator.AnimationEndListener endListener) {
        // Without a container or a new view, nothing is added or animated and the listener is
        // never called.
        if (container == null || newView == null) {
            return;
        }
        // A view that already has a parent is not added again, since addView throws for such a
        // child; layoutParams is only used on this path.
        if (newView.getParent() == null){
            container.addView(newView,layoutParams);
        }

        Animation slideInAnimation = createSlideInAnimation();

        if (oldView != null) {
            Animation slideOutAnimation = createSlideOutAnimation();
            slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The end callback hangs on the slide-out, so with an old view the listener
                    // waits for the old view's animation. Both animations run for the same
                    // duration.
                    container.removeView(oldView);
                    if (endListener != null) {
                        endListener.onAnimationEnd2(newView);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            newView.startAnimation(slideInAnimation);
            oldView.startAnimation(slideOutAnimation);
        }else{

            slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    if (endListener != null) {
                        endListener.onAnimationEnd2(newView);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            newView.startAnimation(slideInAnimation);
        }
    }
}
