/*
 * Lets the rest of the interceptor chain paginate a chapter, then, when a line ad provider gives a
 * positive insert interval, repaginates the chapter so that provider views are inserted as lines
 * on selected pages. The old pages are flattened into one line list, and target page indices are
 * computed from the old page count. PageLayoutUtils then repaginates the lines while
 * LineInsertCallback adds a view once a page reaches the provider's start line count. The chapter
 * loader gets putStringOnce before the repagination and putStringLazy after it.
 */
package com.bytedance.sdk.djx.proguard2.ad

import com.bytedance.sdk.commonsdk.biz.proguard.v8.PageLayoutUtils
import com.bytedance.sdk.djx.proguard2.interceptor.ChainResult
import com.bytedance.sdk.djx.proguard2.interceptor.Interceptor2
import com.bytedance.sdk.djx.proguard2.interceptor.PagingContext
import com.bytedance.sdk.djx.proguard2.layout2.LayoutElement
import com.bytedance.sdk.djx.proguard2.layout2.PageData
import com.bytedance.sdk.djx.proguard2.line.CustomPageLine
import com.bytedance.sdk.djx.proguard2.api.LayoutHook
import com.bytedance.sdk.djx.utils.LG
import com.bytedance.sdk.nov.api.iface.INovMiddleLineAdProvider
import com.bytedance.sdk.nov.api.widget.AbsNovLineView
import java.util.LinkedList

class CustomLineAdProcessor(private val provider: INovMiddleLineAdProvider?) :
    Interceptor2 {

    companion object

    @Override
    override fun intercept(chain: Interceptor2.Chain): ChainResult {
        val source = chain.source()
        val result = chain.proceed(source)
        // Without a provider the chained result is returned unchanged; with one, the pages may be
        // rebuilt and a new ChainResult returned.
        return provider?.let { insertCustomLines(it, source, result) } ?: result
    }

    private fun insertCustomLines(
        provider: INovMiddleLineAdProvider,
        source: PagingContext,
        result: ChainResult
    ): ChainResult {
        val oldPageCount = result.pageList.size
        val insertInterval = provider.getInsertInterval(oldPageCount)
        // A null interval reaches the run branch below, which logs and returns the chained result
        // untouched; the let block itself always returns.
        insertInterval?.let {
            val insertPages = computeInsertIndices(oldPageCount, it)
            val readerClient = source.readerClient
            val paginationProvider = source.readerClient.rectProvider
            val pageRect = paginationProvider.rect
            val startLineNumber = provider.getStartLineNumber()
            // The list holds every line of every page in order, so repagination starts from the
            // whole chapter instead of the old page breaks.
            val lines: MutableList<LayoutElement> = flattenLines(result.pageList)
            readerClient.chapterLoader.let { chapterLoader ->
                chapterLoader.putStringOnce(source.chapterInfoProvider.chapterId, source.chapterInfoProvider.chapterName)
                val newPageList = PageLayoutUtils.paginateWithHook(
                    lines,
                    pageRect,
                    LineInsertCallback(startLineNumber, insertPages, provider)
                )
                PageLayoutUtils.layoutPages(pageRect, newPageList)
                readerClient.chapterLoader.putStringLazy(source.chapterInfoProvider.chapterId, source.chapterInfoProvider.chapterName)
                return ChainResult(newPageList)
            }
        } ?: run {
            LG.i("CustomLineAdProcessor", "getInsertInterval is null.")
            return result
        }
    }

    private fun flattenLines(pages: MutableList<PageData>): MutableList<LayoutElement> {
        val lines: MutableList<LayoutElement> = LinkedList<LayoutElement>()
        for (pageData in pages) {
            lines.addAll(pageData.lineList)
        }
        return lines
    }

    private fun computeInsertIndices(oldPageCount: Int, interval: Int): Set<Int> {
        // Rejecting non-positive intervals also keeps the step below from throwing, since a Kotlin
        // progression step must be positive.
        if (interval <= 0) return emptySet<Int>()
        // （N-1） , 2(N-1)+1
        return (interval - 1 until oldPageCount step interval)
            .toMutableSet().let {
                // The first and last pages never get a line. Example: with 10 pages, interval 3
                // gives 2, 5 and 8 with nothing removed, while interval 1 gives 0 to 9 and leaves
                // 1 to 8.
                it.remove(0)
                it.remove(oldPageCount - 1)
                it
            }
    }

    /**
     * 插入Hock
     */
    // every:interval=2,  0 1 2 3 4 5 6 7 8 9 10 11 12 13
    // insert                1     3     5      7
    //
    // every:interval=3,  0  1 2 3 4 5 6 7 8 9 10
    // insert               2      5      8
    private class LineInsertCallback(
        private val startLineNumber: Int,
        private val insertIndices: Set<Int>,
        private val provider: INovMiddleLineAdProvider
    ) : LayoutHook {

        /**
         * Adds a provider view only when the page already holds exactly startLineNumber lines and
         * its index is selected. Returns the added line's total height, or 0 when nothing was
         * added, including when getView returns null.
         */
        override fun insertLine(
            pageIndex: Int,
            lines: MutableList<LayoutElement>,
            width: Int
        ): Float {
            // Insert once the page has reached the configured line count, on selected pages only
            if (lines.size == startLineNumber) {
                if (insertIndices.contains(pageIndex)) {
                    provider.getView()?.let { view ->
                        val line = CustomPageLine(view as AbsNovLineView)
                        lines.add(line)
                        return line.totalHeight
                    }
                }
            }
            return 0f
        }
    }
}
