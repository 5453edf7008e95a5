/*
 * When a locker interceptor is configured, this handler asks it whether the page at index 1 of the
 * request's data array should be locked. If so, it appends a lock line to that page and notifies
 * ReaderHelper with the handler's from value. The line is the custom locker view when that view
 * reports a positive measured height, and the default cover otherwise.
 */
package com.bytedance.sdk.djx.proguard2.locker

import com.bytedance.sdk.commonsdk.biz.proguard.v8.WindowUtils
import com.bytedance.sdk.djx.proguard2.layout2.PageData
import com.bytedance.sdk.djx.proguard2.layout2.PageRequest
import com.bytedance.sdk.djx.proguard2.line.CoverLockLine
import com.bytedance.sdk.djx.proguard2.line.CustomLockerLine
import com.bytedance.sdk.djx.proguard2.pager.PageHandler
import com.bytedance.sdk.djx.proguard2.reader.ReaderClient
import com.bytedance.sdk.djx.utils.HostContext
import com.bytedance.sdk.nov.api.iface.INovLockerInterceptor
import com.bytedance.sdk.nov.api.widget.AbsNovLockerView
import com.bytedance.sdk.nov.core.reader.PageUtils
import com.bytedance.sdk.nov.core.reader.ReaderHelper
import com.bytedance.sdk.nov.core.reader.depend.NovPageDrawHelper

/**
 * 在被拦截的页面上追加解锁视图
 */
class LockerPageHandler(private val customLockerInterceptor: INovLockerInterceptor?,
                        private val customLockerView: AbsNovLockerView?,
                        private val from: Int) :
        PageHandler() {
    override fun handle(args: PageRequest) {
        // With no interceptor, the request passes through untouched, even if a custom locker view
        // was supplied.
        customLockerInterceptor?.let {
            //跳过无需加锁的页面
            if (PageUtils.shouldSkipLock(args.dataArray[1])) return@let
            val currentPageData = args.dataArray[1]
            //拦截该页时绘制解锁视图
            if (it.onInterceptPage(PageUtils.getInterceptInfo(currentPageData))) {
                lockPage(args.readerClient, currentPageData)
                ReaderHelper.onPageLocked(from, args.readerClient)
            }
        }
    }


    private fun lockPage(readerPresenter: ReaderClient, it: PageData) {
        if (customLockerView != null) {
            //需要去解锁的自定义 View 对象
            drawLockerView(it, readerPresenter, customLockerView)
        } else {
            drawLockerView(it, readerPresenter)
        }
    }

    private fun drawLockerView(it: PageData,
                               client: ReaderClient, lockerView: AbsNovLockerView? = null) {
        // 绘制锁定图
        val paginationRect = client.rectProvider.rect
        // lockerView is null when lockPage took its else branch and relied on the default
        // parameter. A custom view with zero or negative realMeasureHeight also falls back to the
        // cover.
        val lockerLine = if (lockerView == null || lockerView.realMeasureHeight <= 0) {
            CoverLockLine(HostContext.getContext())
        } else {
            CustomLockerLine(lockerView, lockerView.realMeasureHeight.toFloat());
        }
        // With a custom view its positive realMeasureHeight is used; otherwise the height is 400dp
        // converted to pixels.
        val viewHeight = lockerView?.realMeasureHeight?.takeIf { it > 0 } ?: WindowUtils.dpToPx(HostContext.getContext(),400f)
        // Example: pagination bottom 2000, view height 600 and bottom padding 40 put the line's
        // top at 1360. The line spans the full pagination width from its left edge.
        lockerLine.layout(paginationRect.left,
                paginationRect.bottom - viewHeight-(client.eventProvider as NovPageDrawHelper).bottomPadding,
                paginationRect.width())
        // The lock line is added last, so it follows every line already on the page.
        it.lineList.add(lockerLine)
    }
}
