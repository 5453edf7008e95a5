/*
 * Lets the chain paginate a chapter, then stamps every resulting page with the chapter id, the
 * page count and a name. It appends a locker line to each page that PageUtils.needLock selects for
 * its chapter. The page list is changed in place and the same ChainResult is returned. A supplied
 * locker view with a positive measured height is wrapped as a CustomLockerLine; otherwise a
 * CoverLockLine is built from the host context.
 */
package com.bytedance.sdk.djx.proguard2.ad

import com.bytedance.sdk.commonsdk.biz.proguard.v8.WindowUtils
import com.bytedance.sdk.djx.proguard2.interceptor.ChainResult
import com.bytedance.sdk.djx.proguard2.interceptor.Interceptor2
import com.bytedance.sdk.djx.proguard2.book.ChapterData
import com.bytedance.sdk.djx.proguard2.layout2.LayoutElement
import com.bytedance.sdk.djx.proguard2.layout2.PageData
import com.bytedance.sdk.djx.proguard2.line.CoverLockLine
import com.bytedance.sdk.djx.proguard2.line.CustomLockerLine
import com.bytedance.sdk.djx.proguard2.reader.ReaderClient
import com.bytedance.sdk.djx.utils.HostContext
import com.bytedance.sdk.nov.api.widget.AbsNovLockerView
import com.bytedance.sdk.nov.core.reader.PageUtils
import com.bytedance.sdk.nov.core.reader.depend.NovPageDrawHelper

class LockerAdProcessor(private val lockerView: AbsNovLockerView?) : Interceptor2 {
    
    companion object

    override fun intercept(chain: Interceptor2.Chain): ChainResult {
        val result = chain.proceed(chain.source())

        val source = chain.source()
        val pageCount = result.pageList.size
        val readerClient = source.readerClient
        val bookInfoProvider = readerClient.bookInfoProvider
        for (page in result.pageList) {
            page.chapterId = source.chapterInfoProvider.chapterId
            page.count = pageCount
            // The first page shows the book name; every other page shows the chapter name.
            if (page.index == 0) {
                val bookData = bookInfoProvider.bookData
                page.name = bookData.bookName
            } else {
                page.name = source.chapterInfoProvider.chapterName
            }
        }

        // This is the same list as result.pageList, so lockers added below appear in the returned
        // result.
        val newPages = result.pageList
        
        applyLockers(newPages, chain.source().readerClient)
        
        return result
    }

    private fun applyLockers(
        newPages: MutableList<PageData>,
        readerClient: ReaderClient
    ) {
        for (page in newPages) {
            val chapterData = readerClient.indexProvider.getChapter(page.chapterId)
            // Pages whose chapter lookup does not yield a ChapterData are left without a locker.
            if(chapterData is ChapterData && PageUtils.needLock(page, chapterData)) {
                lockPage(page, readerClient)
            }
        }
    }

    private fun lockPage(page: PageData, readerClient: ReaderClient) {
        // Both branches reach addLockerLine; the second passes no view, so the default null
        // selects the cover line.
        lockerView?.let { addLockerLine(page, readerClient, it) } ?: run {
            addLockerLine(page, readerClient)
        }
    }

    private fun addLockerLine(page: PageData, readerClient: ReaderClient, lockerView: AbsNovLockerView? = null) {
        val paginationProvider = readerClient.rectProvider
        val pageRect = paginationProvider.rect
        val lockerLine: LayoutElement
        if(lockerView != null && lockerView.getRealMeasureHeight() > 0) {
            val realMeasureHeight = lockerView.getRealMeasureHeight().toFloat()
            lockerLine = CustomLockerLine(lockerView, realMeasureHeight)
        } else {
            val context = HostContext.getContext()
            lockerLine = CoverLockLine(context)
        }
        // Without a locker view of positive height, the height is assumed to be 400 dp converted to pixels.
        val realMeasureHeight = lockerView?.getRealMeasureHeight()?.takeIf { it > 0 } ?: WindowUtils.dpToPx(HostContext.getContext(), 400f)
        // Example: a 600 px view on a page whose rect bottom is 2000, with a 40 px flag line,
        // gives a top of 2000 - 600 - 40 = 1360.
        val lockerViewH = pageRect.bottom - realMeasureHeight
        // The event provider must be a NovPageDrawHelper; any other type makes this cast throw
        // ClassCastException.
        val flagLineHeight = (readerClient.eventProvider as NovPageDrawHelper).flagLineHeight
        // Place the locker line at the bottom of the page, above the flag line
        val top = lockerViewH - flagLineHeight
        lockerLine.layout(pageRect.left, top, pageRect.width())
        page.lineList.add(lockerLine)
    }
}
