/*
 * Animates RecyclerView rows: removed rows rise by a quarter of their height while fading out, and
 * added rows slide in from the left. The pre-add hook shifts a new row left by its root view's
 * width, and the add hook then animates translationX back to 0. Both steps use the base class's
 * durations, delays and interpolator.
 */
package com.eltaria.live.widget

import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView
import jp.wasabeef.recyclerview.animators.BaseItemAnimator

class LiveSlideInFadeOutAnimator : BaseItemAnimator {
    constructor() : super() {}

    constructor(interpolator: Interpolator) : super() {
        this.interpolator = interpolator
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {

        holder.itemView.animate()
            .translationY(-holder.itemView.height * 0.25f)
            .alpha(0f)
            .setDuration(removeDuration)
            .setInterpolator(interpolator)
            .setListener(DefaultRemoveAnimatorListener(holder))
            .setStartDelay(getRemoveDelay(holder))
            .start()
    }

    // New items start one root-view width to the left
    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        // For example, with a 1080 px wide root view the row starts at translationX -1080 and
        // slides to 0.
        holder.itemView.translationX = -holder.itemView.getRootView().width.toFloat()
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {

        holder.itemView.animate()
            .translationX(0f)
            .setDuration(addDuration)
            .setInterpolator(interpolator)
            .setListener(DefaultAddAnimatorListener(holder))
            .setStartDelay(getAddDelay(holder))
            .start()
    }
}
