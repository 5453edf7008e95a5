/*
 * Animates one margin of a view from a start value to an end value, writing the view's layout
 * params on every frame. The shorter overloads fill in a 500 ms duration and/or a null listener,
 * then delegate to the full version. The view's params must be ConstraintLayout.LayoutParams. The
 * optional WhenAnimatorEnd callback runs when the animator ends.
 */
package com.eltaria.island.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

object ViewAnimationExt {

    interface WhenAnimatorEnd {
        /**
         * 动画结束
         */
        fun animatorEnd()
    }

    /**
     * Defaults to a duration of 500 ms and no end listener.
     */
    fun View.doMarginAnimation(type: Int, startValue: Int, endValue: Int) {
        this.doMarginAnimation(type, startValue, endValue, 500, null)
    }

    fun View.doMarginAnimation(type: Int, startValue: Int, endValue: Int, listener: WhenAnimatorEnd?) {
        this.doMarginAnimation(type, startValue, endValue, 500, listener)
    }

    fun View.doMarginAnimation(type: Int, startValue: Int, endValue: Int, duration: Long) {
        this.doMarginAnimation(type, startValue, endValue, duration, null)
    }

    fun View.doMarginAnimation(
        type: Int,
        startValue: Int,
        endValue: Int,
        duration: Long,
        listener: WhenAnimatorEnd?
    ) {
        // Int values run between the two ends in either direction; e.g. 0 to 100 gives 50 at the
        // time midpoint.
        val animator = ValueAnimator.ofInt(startValue, endValue)
        animator.duration = duration
        animator.addUpdateListener {
            // This cast throws if the view sits in a parent whose params are not ConstraintLayout
            // params.
            val marginParams = this.layoutParams as ConstraintLayout.LayoutParams
            val animatorValue = it.animatedValue as Int
            // type: 1 start, 2 top, 3 end, 4 bottom
            when (type) {
                1 -> marginParams.marginStart = animatorValue
                2 -> marginParams.topMargin = animatorValue
                3 -> marginParams.marginEnd = animatorValue
                4 -> marginParams.bottomMargin = animatorValue
            }
            // Reassigning the params requests a new layout, which is what makes the new margin
            // appear. A type outside 1..4 changes no margin, but the params are still reassigned.
            this.layoutParams = marginParams
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // onAnimationEnd also runs after the animator is cancelled, so the callback fires
                // in that case too.
                listener?.animatorEnd()
            }
        })
        animator.start()
    }

}
