/*
 * Lets the chain paginate a chapter, then, when a page ad provider exists, builds a new page list.
 * A full page holding the provider's view as a single CustomPageLine is inserted before each
 * selected page. After insertion all pages are renumbered from 0. The chapter loader gets
 * putStringOnce before the rebuild and putStringLazy after it.
 */
package com.bytedance.sdk.djx.proguard2.ad

import com.bytedance.sdk.djx.proguard2.interceptor.ChainResult
import com.bytedance.sdk.djx.proguard2.interceptor.Interceptor2
import com.bytedance.sdk.djx.proguard2.interceptor.PagingContext
import com.bytedance.sdk.djx.proguard2.layout2.LayoutElement
import com.bytedance.sdk.djx.proguard2.layout2.PageData
import com.bytedance.sdk.djx.proguard2.line.CustomPageLine
import com.bytedance.sdk.djx.proguard2.pagelines.IndexedLinePage
import com.bytedance.sdk.nov.api.iface.INovMiddlePageAdProvider
import com.bytedance.sdk.nov.api.widget.AbsNovPageView

class MiddlePageAdProcessor(private val provider: INovMiddlePageAdProvider?) : Interceptor2 {

    private fun wrapPageView(view: AbsNovPageView): LayoutElement {
        return CustomPageLine(view)
    }

    private fun createAdPage(view: AbsNovPageView): PageData {
        val pageLine = wrapPageView(view)
        // The index 0 is provisional; insertPageAds renumbers every page after insertion.
        return IndexedLinePage(0, listOf(pageLine))
    }

    @Override
    override fun intercept(chain: Interceptor2.Chain): ChainResult {
        val source = chain.source()
        val result = chain.proceed(source)
        return if(provider != null)
            insertPageAds(source, result)
        else result
    }

    private fun insertPageAds(
        source: PagingContext,
        result: ChainResult
    ): ChainResult {
        val readerClient = source.readerClient
        readerClient.chapterLoader.let { chapterLoader ->
            chapterLoader.putStringOnce(source.chapterInfoProvider.chapterId, source.chapterInfoProvider.chapterName)
            val pageCount = result.pageList.size
            val indices = computePageInsertIndices(pageCount, provider?.getPageInterval())
            val pages = result.pageList
            val newPages = mutableListOf<PageData>()
            for (i in 0 until pageCount) {
                if (indices.contains(i)) {
                    // A null view skips the ad, but the original page is still added after it.
                    provider?.getView()?.let { view ->
                        val adPage = createAdPage(view as AbsNovPageView)
                        newPages.add(adPage)
                    }
                }
                newPages.add(pages[i])
            }
            // Renumbering keeps each page's index equal to its list position once ads have shifted
            // the pages.
            for (i in newPages.indices) {
                newPages[i].index = i
            }
            readerClient.chapterLoader.putStringLazy(source.chapterInfoProvider.chapterId, source.chapterInfoProvider.chapterName)
            return ChainResult(newPages)
        }
    }

    private fun computePageInsertIndices(oldPageCount: Int, interval: Int?): Set<Int> {
        if (interval == null || interval <= 0) return emptySet()
        // 第一个不插入，跳过
        // interval=3, old: 0 1 2 3 4 5 6 7 8 9 10   new 0 1 2 ad 3 4 5 ad 6 7 8 ad 9 10
        // interval=2, old: 0 1 2 3 4 5 6 7 8 9 10   new 0 1 ad 2 3 ad 4 5 ad 6 7 ad 8 9 ad 10
        return mutableSetOf<Int>().also { set ->
            var start = 0
            // Start grows by interval until it reaches the last original index, so 0 is never
            // chosen and one value may fall past the end without effect. Example: 11 pages with
            // interval 3 give 3, 6, 9 and 12, so ads go before pages 3, 6 and 9. Interval 2 gives
            // 2 through 10, which puts an ad before the last page. A single page gives none.
            while (start < oldPageCount - 1) {
                start += interval
                set.add(start)
            }
        }
    }

}
