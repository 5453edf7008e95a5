/*
 * Hosts a developer-supplied AbsNovLockerView as a layout line. On attach, the view is placed in
 * the page container over a rect whose height is realHeight converted from dp, plus the page
 * helper's bottom padding. The view then receives a theme background color through updateByTheme.
 * Each getView call binds the unlock button again to a listener that sends an EmptyBusEvent.
 */
package com.bytedance.sdk.djx.proguard2.line

import android.graphics.RectF
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.bytedance.sdk.commonsdk.biz.proguard.v8.WindowUtils
import com.bytedance.sdk.djx.proguard2.event.EmptyBusEvent
import com.bytedance.sdk.djx.proguard2.api.DrawArgs
import com.bytedance.sdk.djx.utils.HostContext
import com.bytedance.sdk.djx.utils.LG
import com.bytedance.sdk.nov.api.widget.AbsNovLockerView
import com.bytedance.sdk.nov.core.reader.ReaderPageRenderer
import com.bytedance.sdk.nov.core.reader.depend.NovPageDrawHelper
import com.bytedance.sdk.nov.novsdk_core.R

/**
 * 展示开发者自定义解锁视图的行
 */
class CustomLockerLine(private val lockerView: AbsNovLockerView,
                       private val realHeight : Float) : LockerLineBase() {

    override fun getHeight(): Float {
        return 0f;
    }

    override fun onAttach(args: DrawArgs) {
        val paragraphSpacing = (args.owner.eventProvider as NovPageDrawHelper).bottomPadding
        ReaderPageRenderer.attachView(args.container, this.lockerView, buildRect(args), isLocker = true, bottomOffset = paragraphSpacing)
        lockerView.updateByTheme(themeColor(args.owner.readerConfig.paragraphSpacing))
    }



    /**
     * 主题颜色
     */
    @ColorInt
    fun themeColor(paragraph: Int): Int {
        // Values 1 to 5 select the white, yellow, green, blue and black theme backgrounds, and any
        // other value, such as 0, yields white.
        return when (paragraph) {
            1 -> ContextCompat.getColor(HostContext.getContext(), R.color.nov_reader_white_theme_bg)
            2 -> ContextCompat.getColor(HostContext.getContext(), R.color.nov_reader_yellow_theme_bg)
            3 -> ContextCompat.getColor(HostContext.getContext(), R.color.nov_reader_green_theme_bg)
            4 -> ContextCompat.getColor(HostContext.getContext(), R.color.nov_reader_blue_theme_bg)
            5 -> ContextCompat.getColor(HostContext.getContext(), R.color.nov_reader_black_theme_bg)
            else -> ContextCompat.getColor(HostContext.getContext(), R.color.nov_reader_white_theme_bg)
        }
    }

    private fun buildRect(args: DrawArgs): RectF {
        val canRectF = RectF()
        canRectF.left = rectF.left.toFloat()
        canRectF.right = rectF.right.toFloat()
        canRectF.top = rectF.top
        // realHeight goes through dpToPx here, so it is treated as dp. For example, 300 at density
        // 3 becomes 900px before the padding is added.
        canRectF.bottom = rectF.top+
                WindowUtils.dpToPx(HostContext.getContext(), realHeight)+
                (args.owner.eventProvider as NovPageDrawHelper).bottomPadding
        return canRectF
    }

    override fun getView(): View {
        // setOnClickListener returns Unit, so the elvis branch runs only when unlockButton is
        // null. In that case the view is still returned, just without a listener.
        lockerView.unlockButton?.setOnClickListener(UnlockClickListener)?:let {
            LG.w("CustomLockerLine", "lockerView.unlockButton is null")
        }
        return lockerView
    }

    private object UnlockClickListener: View.OnClickListener{
        override fun onClick(v: View?) {
            EmptyBusEvent().send()
        }
    }
}
