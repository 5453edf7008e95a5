/*
 * Controls page turning and chapter reloads on top of ChapterPageManager. A page that contains any
 * locker line blocks page turns. Reloading a chapter always drops its cache first, so the parent
 * rebuilds it from scratch.
 */
package com.bytedance.sdk.djx.proguard2.book

import com.bytedance.sdk.djx.proguard2.line.LockerLineBase
import com.bytedance.sdk.djx.proguard2.pager.ChapterPageManager

class PageNavigator : ChapterPageManager() {
    // 当前页含有锁定行时不允许翻页
    override fun canTurnPage(): Boolean {
        val lineBase = findLockLine()
        if (lineBase != null) {
            return false
        }
        return super.canTurnPage()
    }

    /**
     * Scans the current page's lines in order and returns the first LockerLineBase, or null if
     * there is none.
     */
    fun findLockLine(): LockerLineBase? {
        val currentPageData = getCurrentPageData()
        val lineList = currentPageData.lineList
        lineList.forEach {
            if (it is LockerLineBase) {
                return it
            }
        }
        return null
    }


    /**
     * 刷新某个章节缓存
     */
    fun refreshChapter(clearCache: Boolean, redirectChapterId: String?) {
        // If no page is current, nothing happens, and the redirect cache is not cleared either.
        val currentPage = getCurrentPage()
        if (currentPage != null) {
            if (clearCache && redirectChapterId != null) {
                removeCachedChapter(redirectChapterId)
            }
            // The reload always targets the current page's chapter, even when a different redirect
            // chapter was cleared.
            switchChapter(currentPage.chapterId, true)
        }
    }

    fun switchChapter(chapterId: String, refreshCurrent: Boolean) {
        // The cache is cleared before calling the parent's two-argument refreshChapter, so the
        // parent cannot reuse stale pages for this chapter.
        removeCachedChapter(chapterId)
        refreshChapter(chapterId, refreshCurrent)
    }
}
