/*
 * Handles the first step of the coin animation chain: when the first animation ends, it starts
 * animator03 for 1 s, whose end starts animator04 for 0.5 s, and then CoinsAnimHideListener resets
 * the coin view.
 */
package com.eltaria.tim.ambassador

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator

class CoinsAnimFirstListener(
    private val animator03: ObjectAnimator,
    private val animator04 : ObjectAnimator,
    private val activity: AmbassadorMainActivity
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        animator03.addListener(CoinsAnimStartNextListener(animator04, activity))
        animator03.duration = 1000L
        animator03.start()
    }
}
