/*
 * Chains the coin animation: when the current animation ends, it starts the given animator for 500
 * ms with CoinsAnimHideListener attached, so the coin view is reset once that animator ends too.
 */
package com.eltaria.tim.ambassador

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator

class CoinsAnimStartNextListener(
    private val animator: ObjectAnimator,
    private val activity: AmbassadorMainActivity
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        animator.addListener(CoinsAnimHideListener(activity))
        animator.duration = 500L
        animator.start()
    }
}
