/*
 * Once an animation ends, toggles the selection of the detail screen's member text view, the same
 * as the first end handler.
 */
package com.eltaria.island

import com.eltaria.island.util.ViewAnimationExt

class DiscussDetailToggleAnimEnd2(private val activity: DiscussDetailActivity) : ViewAnimationExt.WhenAnimatorEnd{
    override fun animatorEnd() {
        activity.tvDiscussMember.isSelected =!activity.tvDiscussMember.isSelected
    }
}
