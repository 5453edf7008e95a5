/*
 * Holds one chapter's text for a book, with its index and progress, and can be built from a JSON
 * object.
 */
package com.bytedance.sdk.djx.proguard2.b

import com.bytedance.sdk.djx.utils.JSON
import org.json.JSONObject

public data class ChapterContent(
    val bookId: String,
    val index: Int,
    val content: String,
    val progress: Int,
) {
    companion object {
        /**
         * Returns null only when json is null; otherwise the JSON helpers read book_id, index,
         * content and progress.
         */
        fun parse(json : JSONObject?) : ChapterContent? {
            json?.let {
                val bookId = JSON.getString(json, "book_id")
                val index = JSON.getInt(json, "index")
                val content =  JSON.getString(json, "content")
                val progress =  JSON.getInt(json, "progress")

                return ChapterContent(bookId, index, content, progress)
            }
            return null
        }
    }
}
