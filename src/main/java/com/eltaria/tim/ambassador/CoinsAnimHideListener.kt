/*
 * Handles the last step of the coin animation: when the final animator ends, it puts coinsAnimLl
 * back to scale 0, translation 0 and alpha 1 and makes it invisible, so the next run starts from
 * the same state.
 */
package com.eltaria.tim.ambassador

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class CoinsAnimHideListener(private val activity: AmbassadorMainActivity) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        activity.coinsAnimLl.scaleX = 0F
        activity.coinsAnimLl.scaleY = 0F
        activity.coinsAnimLl.translationY = 0F
        activity.coinsAnimLl.alpha = 1F
        activity.coinsAnimLl.visibility = View.INVISIBLE
    }
}
