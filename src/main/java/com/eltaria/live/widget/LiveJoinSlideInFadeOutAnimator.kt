/*
 * Animates RecyclerView rows: removed rows rise by a quarter of their height while fading out, and
 * added rows slide in from the screen's right edge. The pre-add hook places a new row off screen,
 * and the add hook then animates translationX back to 0. Both steps use the base class's
 * durations, delays and interpolator.
 */
package com.eltaria.live.widget

import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView
import com.eltaria.base.common.APPConfigs
import com.eltaria.util.DensityUtil
import jp.wasabeef.recyclerview.animators.BaseItemAnimator

class LiveJoinSlideInFadeOutAnimator : BaseItemAnimator {
    constructor() : super() {}

    constructor(interpolator: Interpolator) : super() {
        this.interpolator = interpolator
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {

        // For example, an 80 px tall row ends at translationY -20 px with alpha 0.
        holder.itemView.animate()
            .translationY(-holder.itemView.height * 0.25f)
            .alpha(0f)
            .setDuration(removeDuration)
            .setInterpolator(interpolator)
            .setListener(DefaultRemoveAnimatorListener(holder))
            .setStartDelay(getRemoveDelay(holder))
            .start()
    }

    // New items start one screen width to the right
    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.translationX =
            DensityUtil.getScreenWidth(APPConfigs.getInstance().appContext).toFloat()

    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {

        // On a 1080 px wide screen, the row travels from translationX 1080 to 0.
        holder.itemView.animate()
            .translationX(0f)
            .setDuration(addDuration)
            .setInterpolator(interpolator)
            .setListener(DefaultAddAnimatorListener(holder))
            .setStartDelay(getAddDelay(holder))
            .start()
    }
}
