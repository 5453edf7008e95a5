/*
 * Builds one chapter's reading layout. It fetches the chapter's HTML by the request id, turns the
 * HTML into content lines, and pairs those lines with book info taken from the client's current
 * book data. load must run with a client set on the ContentLoaderBase, because it reads both the
 * request and the book provider from it.
 */
package com.bytedance.sdk.djx.proguard2.book

import com.bytedance.sdk.djx.proguard2.parser.HtmlParser
import com.bytedance.sdk.djx.proguard2.layout2.ChapterRequest
import com.bytedance.sdk.djx.proguard2.layout2.ContentLine
import com.bytedance.sdk.djx.proguard2.layout2.LayoutBundle
import com.bytedance.sdk.djx.proguard2.layout2.Preference
import com.bytedance.sdk.djx.proguard2.novel.ChapterDetailRequest
import com.bytedance.sdk.djx.proguard2.pager.ContentLoaderBase
import com.bytedance.sdk.djx.proguard2.reader.ReaderClient
import com.bytedance.sdk.djx.proguard2.api.BookInfoSource

class ChapterContentLoader : ContentLoaderBase() {

    override fun load(args: ChapterRequest): LayoutBundle<*> {
        val novelClient = this.client
        //获取章节内容
        val response = ChapterDetailRequest(novelClient).fetch(args.id)
        val source = response.content
        //获取书籍数据
        val bookInfoProvider = novelClient.bookInfoProvider
        val data = bookInfoProvider.bookData
        val bookInfo = BookInfo(args, data)
        return LayoutBundle(
            bookInfo,
            parseChapterLines(
                args.readerClient,
                args.id,
                source
            )
        )
    }

    /**
     * The first line is always the title, with type 1. If there is no body or no title, it becomes
     * an empty title line. Each p element after it becomes a line of type 2, keyed by its idx
     * attribute. A paragraph whose idx is missing or not an integer makes toInt throw, so the
     * whole load fails.
     */
    private fun parseChapterLines(
        readerClient: ReaderClient,
        chapterId: String,
        source: String
    ): MutableList<ContentLine> {
        val select = HtmlParser.parse(source).select("body")
        val title = select.firstOrNull()?.select("title")
        val body = select.firstOrNull()?.select("p")
        val list = mutableListOf<ContentLine>()
        list.add(
            ContentLine(
                title
                    ?.firstOrNull()
                    ?.text()
                    ?.replace("\\n", "")
                    ?.trim { it <= ' ' }
                    ?.replace(Regex("\u3000"), "")
                    ?: "", 1
            )
        )
        // Paragraphs keep document order, so for p idx="0", p idx="1" the lines come out in that
        // same order.
        body?.forEach {
            list.add(
                ContentLine(
                    it.attr("idx").toInt(),
                    it.text().replace("\\n", "").trim { it <= ' ' }.replace(Regex("\u3000"), ""),
                    2
                )
            )
        }
        return list
    }

    /**
     * 提供章节 id 和书名
     */
    private class BookInfo(
        private val args: ChapterRequest,
        private val bookData: Preference
    ) : BookInfoSource {
        /**
         * This returns the chapter request id, not an id taken from bookData.
         */
        override fun bookId(): String = args.id

        override fun bookName(): String {
            return bookData.bookName
        }
    }

    companion object

}
