/*
 * Draws the reader page's status chrome: reading progress text, the current clock time and a
 * battery icon whose fill bar follows the battery level. layoutBattery positions batteryRect
 * against footerRect, and drawCustomHeader then uses that rect both to place the clock and to draw
 * the icon. onPageAttached builds one receiver whose battery and time-tick callbacks update
 * batteryLevel and invalidate the page, and onPageDetached clears it. onMeasureContent shrinks the
 * content area by bottomOffset, which getBatteryAreaHeight also adds back in.
 */
package com.bytedance.sdk.nov.core.reader.depend

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.widget.FrameLayout

import androidx.annotation.DrawableRes

import com.bytedance.sdk.commonsdk.biz.proguard.v8.WindowUtils
import com.bytedance.sdk.djx.proguard2.layout2.PageData
import com.bytedance.sdk.djx.proguard2.pagelines.IndexedLinePage
import com.bytedance.sdk.djx.proguard2.pager.PageRenderer
import com.bytedance.sdk.nov.novsdk_core.R
import com.dragon.reader.lib.util.AbstractReceiver
import com.dragon.reader.lib.widget.PageView

import java.util.Date
import java.util.HashSet

/**
 * 页面绘制，主要用作绘制页码电池之类的内容
 */
class DrawHelperImpl : PageRenderer() {
    /**
     * Fraction from 0 to 1, set from the battery broadcast, that scales the width of the fill bar.
     */
    private var batteryLevel = 0f

    private val batteryRect = Rect()

    private val batteryFillRect = Rect()

    private var batteryBitmap: Bitmap? = null

    private var batteryReceiver: AbstractReceiver? = null

    /**
     * Hash codes of page views whose content rect has already been shortened, so each view is
     * shortened only once.
     */
    private val drawnPageHashes = HashSet<Int>()

    private var bottomOffset = 0;

    fun setBatteryLevel(batteryLevel: Float) {
        this.batteryLevel = batteryLevel
    }

    override fun onPageDetached(singlePageView: PageView) {
        batteryReceiver?.let {
            it.a()
            batteryReceiver = null
        }
    }

    override fun layoutBattery(singlePageView: PageView) {
        val context = singlePageView.context
        val batteryHeight = WindowUtils.dpToPx(context, 12f)
        val batteryWidth = WindowUtils.dpToPx(context, 23f)
        // The battery is right-aligned in the footer and vertically centered on it.
        batteryRect.set(
            footerRect.right - batteryWidth,
            footerRect.centerY() - batteryHeight / 2,
            footerRect.right,
            footerRect.centerY() + batteryHeight / 2
        )
    }

    fun setBottomOffset(offset: Int) {
        this.bottomOffset = offset
    }

    override fun onPageAttached(singlePageView: PageView) {
        // A receiver is built only when none exists, so several attached pages share one, and it
        // holds the application context.
        batteryReceiver ?: (singlePageView.context.applicationContext.let {
            object : AbstractReceiver(it) {
                override fun a(
                    context: Context,
                    intent: Intent,
                    action: String
                ) {
                    when (action) {
                        Intent.ACTION_BATTERY_CHANGED -> { //电池电量
                            val level = intent.getIntExtra("level", 0)
                            val scale = intent.getIntExtra("scale", 0)
                            // level/scale gives the fraction, e.g. 45 of 100 becomes 0.45.
                            setBatteryLevel((level * 1.0 / scale).toFloat())
                            WindowUtils.invalidateView(singlePageView)
                        }

                        Intent.ACTION_TIME_TICK -> { //系统标准时间
                            WindowUtils.invalidateView(singlePageView)
                        }
                    }
                }
            }.apply {
                a(true, Intent.ACTION_BATTERY_CHANGED, Intent.ACTION_TIME_TICK)
            }
        }).also {
            batteryReceiver = it
        }
    }

    private fun getBatteryBitmap(context: Context): Bitmap? {

        // The decoded bitmap is reused until getParagraphSpacing() differs from the value last
        // stored in pageNumber, which also picks the icon tint.
        return if (batteryBitmap == null || pageNumber != this.getReaderConfig()
                .getParagraphSpacing()
        ) {
            pageNumber = this.getReaderConfig().getParagraphSpacing()
            val resId = getBatteryIconRes(pageNumber)
            val resources = context.resources
            BitmapFactory.decodeResource(resources, resId).also {
                batteryBitmap = it
            }
        } else {
            batteryBitmap
        }
    }

    @DrawableRes
    private fun getBatteryIconRes(pageType: Int): Int {
        // Unknown types fall back to the white icon, the same as type 1.
        return when (pageType) {
            1 -> R.drawable.icon_battery_empty_white
            2 -> R.drawable.icon_battery_empty_yellow
            3 -> R.drawable.icon_battery_empty_green
            4 -> R.drawable.icon_battery_empty_blue
            5 -> R.drawable.icon_battery_empty_black
            else -> R.drawable.icon_battery_empty_white
        }
    }

    /**
     * 测量过程
     * 设置正文区域，使其给底部footer区域空余出足够的空间
     *
     */
    override fun onMeasureContent(singlePageView: PageView, rect: Rect) {
        // Night mode leaves the content rect at full height.
        if (this.getReaderConfig().isNightMode()) {
            return
        }
        val hashCode = singlePageView.hashCode()
        // An already-seen view returns without subtracting again, e.g. bottom 1000 with offset 40
        // becomes 960 once and stays there.
        if (drawnPageHashes.contains(hashCode)) {
            return
        } else {
            drawnPageHashes.add(hashCode)
        }
        rect.bottom -= bottomOffset
    }

    override fun drawCustomHeader(
        pageData: PageData?,
        canvas: Canvas,
        headerRect: Rect,
        singlePageView: FrameLayout,
        paint: Paint
    ) {
        pageData ?: return
        if (shouldSkipDraw(pageData)) return
        val context = singlePageView.context
        resetPaint(paint)
        paint.textSize = getFontSize(context)
        val readerConfig = this.getReaderConfig()
        paint.color = readerConfig.getDividerColor()

        val progressText = getProgressText(context, pageData)
        // The baseline centers the text box in the header: with top 0, height 40, ascent -15 and
        // descent 5, textHeight is 20 and the baseline is 0 + 10 + 20 - 5 = 25.
        val textHeight = paint.descent() - paint.ascent()
        canvas.drawText(
            progressText,
            headerRect.left.toFloat(),
            headerRect.top + (headerRect.height() - textHeight) / 2 + textHeight - paint.descent(),
            paint
        )

        val nowDate = WindowUtils.formatDate(Date(), "HH:mm")
        // The clock text ends 11dp left of the battery icon, so it relies on batteryRect having
        // been set by layoutBattery.
        canvas.drawText(
            nowDate,
            batteryRect.left - WindowUtils.dpToPx(context, 11f) - paint.measureText(nowDate),
            headerRect.top + (headerRect.height() - textHeight) / 2 + textHeight - paint.descent(),
            paint
        )

        paint.style = Paint.Style.FILL
        val batteryBitmap = getBatteryBitmap(context)
        canvas.drawBitmap(batteryBitmap!!, null, batteryRect, paint)
        batteryFillRect.apply {
            set(batteryRect)
            val fillRectPadding = WindowUtils.dpToPx(context, 3f)
            inset(fillRectPadding, fillRectPadding)
            // The fill is inset 3dp inside the icon and its right edge loses another half padding:
            // a 23px icon with 3px padding leaves width 17, and at level 0.5 the bar ends 8.5 -
            // 1.5 = 7px from its left.
            canvas.drawRect(
                left.toFloat(),
                top.toFloat(),
                left + width() * batteryLevel - fillRectPadding / 2f,
                bottom.toFloat(),
                paint
            )
        }
    }

    override fun shouldSkipDraw(pageData: PageData?): Boolean {
        // Indexed-line pages get no header.
        return super.shouldSkipDraw(pageData) || pageData is IndexedLinePage
    }

    fun getBatteryAreaHeight(): Int {
        // Height from the battery's top down to the footer bottom, plus the offset taken from the
        // content area.
        return footerRect.bottom - batteryRect.top + bottomOffset
    }
}
