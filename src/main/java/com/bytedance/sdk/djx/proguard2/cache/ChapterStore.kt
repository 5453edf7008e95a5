/*
 * Keeps one book's reading position, a chapter index string and a page number, in a per-book
 * preference store that is opened only on first use.
 */
package com.bytedance.sdk.djx.proguard2.cache

import com.bytedance.sdk.djx.utils.SP
import com.bytedance.sdk.djx.utils.SPUtils

class ChapterStore(private val bookId: String) : ReadProgress {

    private val sp: SPUtils by lazy { SP.novReader(bookId) }

    override fun getChapterIndex(): String =
        sp.getString("chapter_index")

    override fun getPage(): Int =
        sp.getInt("page", 0)

    override fun savePosition(chapterIndex: String?, page: Int) {
        // A null or empty chapter leaves both stored values untouched, so a page is never saved
        // without its chapter.
        if (chapterIndex.isNullOrEmpty()) {
            return
        }
        sp.put("chapter_index", chapterIndex)
        sp.put("page", page)
    }
}
