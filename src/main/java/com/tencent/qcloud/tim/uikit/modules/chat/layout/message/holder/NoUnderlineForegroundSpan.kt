/*
 * Paints text in the given color with underline forced off; the base call afterwards only sets the
 * text color.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.text.TextPaint
import android.text.style.ForegroundColorSpan

class NoUnderlineForegroundSpan(color: Int) : ForegroundColorSpan(color) {

    override fun updateDrawState(tp: TextPaint) {
        // 将 isUnderlineText 属性设置为 false
        tp.isUnderlineText = false
        super.updateDrawState(tp)
    }
}
