/*
 * Draws the default unlock cover as a layout line. One cover view is inflated on first use and
 * reused after that, and tapping its watch-video area sends an EmptyBusEvent. On attach, the view
 * is placed in the page container over a rect that starts at the line's top and spans 400dp plus
 * the page helper's bottom padding, then tinted with a theme background color.
 */
package com.bytedance.sdk.djx.proguard2.line

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.RectF
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.bytedance.sdk.commonsdk.biz.proguard.v8.WindowUtils
import com.bytedance.sdk.djx.proguard2.event.EmptyBusEvent
import com.bytedance.sdk.djx.proguard2.api.DrawArgs
import com.bytedance.sdk.djx.utils.HostContext
import com.bytedance.sdk.nov.core.reader.ReaderPageRenderer
import com.bytedance.sdk.nov.core.reader.depend.NovPageDrawHelper
import com.bytedance.sdk.nov.novsdk_core.R

/**
 * 未提供自定义解锁视图时使用的默认解锁遮罩行
 */
class CoverLockLine(private val context: Context) : LockerLineBase() {

    private lateinit var lockerView: View

    override fun getHeight(): Float {
        return  0f;
    }

    override fun onAttach(args: DrawArgs) {
        val paragraphSpacing = (args.owner.eventProvider as NovPageDrawHelper).bottomPadding
        ReaderPageRenderer.attachView(args.container, getView(), buildRect(args), isLocker = true, bottomOffset = paragraphSpacing)
        // The getView() call inside attachView above initializes lockerView. This tint must come
        // after that call, or reading the lateinit field would throw.
        lockerView.backgroundTintList = ColorStateList.valueOf(themeColor(args.owner.readerConfig.paragraphSpacing))
    }


    /**
     * 主题颜色
     */
    @ColorInt
    fun themeColor(paragraph: Int): Int {
        // Values 1 to 5 pick the white, yellow, green, blue and black theme backgrounds, and any
        // other value falls back to white.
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
        // Example: with top 100, 400dp converting to 800px at density 2, and bottom padding 30,
        // the bottom is 930.
        canRectF.bottom = rectF.top+ WindowUtils.dpToPx(HostContext.getContext(), 400f) +
                (args.owner.eventProvider as NovPageDrawHelper).bottomPadding
        return canRectF
    }

    private object WatchVideoClickListener: View.OnClickListener{
        override fun onClick(v: View?) {
            EmptyBusEvent().send()
        }
    }

    override fun getView(): View {
        // 首次获取时创建解锁遮罩视图
        if (!this::lockerView.isInitialized) {
            lockerView = View.inflate(context, R.layout.reader_lock_cover, null).also {
                // Only the watch_video_layout child gets the listener, and one stateless listener
                // object serves every instance.
                it.findViewById<View>(R.id.watch_video_layout).setOnClickListener(WatchVideoClickListener)
            }
        }
        return lockerView
    }
}
