package com.eltaria.widget.cardlib.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.widget.cardlib.CardTouchHelperCallback;

/**
 * The card stack's ItemTouchHelper. Besides finger swipes it swipes the top card out from code
 * (swipeManually), reports when a card's swipe-out animation starts and ends, and tells when a
 * refused (too quick) swipe is over so the top card's state can be restored.
 */
public class ReItemTouchHelper extends ItemTouchHelper {
    private static final long MANUAL_SWIPE_DURATION = 300;

    public interface AnimationStateCallback {
        void onAnimationStart();

        void onAnimationEnd();
    }

    public interface RestrictionCallback {
        //滑动限制解除
        void onRestrictionEnd();
    }

    private final Callback callback;
    private RecyclerView recyclerView;
    private AnimationStateCallback animationStateCallback;
    private RestrictionCallback restrictionCallback;
    private boolean manualSwiping;

    public ReItemTouchHelper(@NonNull Callback callback) {
        super(callback);
        this.callback = callback;
        if (callback instanceof CardTouchHelperCallback) {
            ((CardTouchHelperCallback<?>) callback).setItemTouchHelper(this);
        }
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void setAnimationStateCallback(AnimationStateCallback animationStateCallback) {
        this.animationStateCallback = animationStateCallback;
    }

    public AnimationStateCallback getAnimationStateCallback() {
        return animationStateCallback;
    }

    public void setRestrictionCallback(RestrictionCallback restrictionCallback) {
        this.restrictionCallback = restrictionCallback;
    }

    public RestrictionCallback getRestrictionCallback() {
        return restrictionCallback;
    }

    /**
     * Swipes the top card (adapter position 0) out to the given side, as if by finger.
     *
     * @param direction ItemTouchHelper.LEFT or RIGHT
     */
    public void swipeManually(final int direction) {
        if (recyclerView == null || manualSwiping) {
            return;
        }
        final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
        if (viewHolder == null) {
            return;
        }
        if (callback instanceof CardTouchHelperCallback && !((CardTouchHelperCallback<?>) callback).tryStartSwipe()) {
            return;
        }
        final View view = viewHolder.itemView;
        float distance = recyclerView.getWidth() * 1.5f;
        float targetX = direction == LEFT ? -distance : distance;
        manualSwiping = true;
        if (animationStateCallback != null) {
            animationStateCallback.onAnimationStart();
        }
        view.animate()
                .translationX(targetX)
                .rotation(direction == LEFT ? -15f : 15f)
                .setDuration(MANUAL_SWIPE_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        view.setTranslationX(0f);
                        view.setRotation(0f);
                        manualSwiping = false;
                        callback.onSwiped(viewHolder, direction);
                        if (animationStateCallback != null) {
                            animationStateCallback.onAnimationEnd();
                        }
                    }
                })
                .start();
    }
}
