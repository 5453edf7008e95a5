/*
 * Slides a floating window in horizontally from the nearer screen edge to its laid-out x over
 * 500ms, writing each animated value back into the window's layout params.
 */
package com.lzf.easyfloat.anim

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.view.WindowManager

import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.OnAppFloatAnimator

/**
 * 进入动画，自定义
 */
open class AppFloatEnterAnimator : OnAppFloatAnimator {
    override fun enterAnim(
        view: View,
        params: WindowManager.LayoutParams,
        windowManager: WindowManager,
        sidePattern: SidePattern
    ): Animator {
        val startValue = initValue(view, params, windowManager)
        return ValueAnimator.ofInt(startValue, params.x).apply {
            duration = 500
            addUpdateListener {
                params.x = it.animatedValue as Int
                windowManager.updateViewLayout(view, params)
            }
        }
    }

    private fun initValue(
        view: View,
        params: WindowManager.LayoutParams,
        windowManager: WindowManager
    ): Int {
        val rectF = Rect()
        windowManager.defaultDisplay.getRectSize(rectF)
        // Picks the nearer edge: on a 1080px-wide screen with x 100 and view.right 200, the right
        // gap is 780, so the start is -200, off the left edge.
        return if (params.x < (rectF.right - (params.x + view.right)))
            -view.right else rectF.right
    }
}
