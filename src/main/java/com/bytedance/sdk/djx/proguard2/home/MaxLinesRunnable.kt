/*
 * Sets a TextView's maxLines to the line count that TextLayoutMeasurer measures for it; it is
 * meant to be posted to that view.
 */
package com.bytedance.sdk.djx.proguard2.home

import android.widget.TextView
import com.bytedance.sdk.djx.proguard2.layout.TextLayoutMeasurer

internal class MaxLinesRunnable(private val view: TextView) : Runnable {

    override fun run() {
        // 测量maxLines
        val maxLines = TextLayoutMeasurer.measureLineCount(view)
        view.maxLines = maxLines
    }
}
