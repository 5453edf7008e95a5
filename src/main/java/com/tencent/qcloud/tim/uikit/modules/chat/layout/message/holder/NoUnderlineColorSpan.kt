/*
 * Colors text with the given color and always turns underline off, clearing the flag before the
 * base call sets the color.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.text.TextPaint
import android.text.style.ForegroundColorSpan

class NoUnderlineColorSpan(color: Int) : ForegroundColorSpan(color) {

    override fun updateDrawState(tp: TextPaint) {
        // 将 isUnderlineText 属性设置为 false
        tp.isUnderlineText = false
        super.updateDrawState(tp)
    }
}
