/*
 * Parses a paged story list response. It reads the common fields, then total, has_more and the
 * list array from the data object, and turns each entry into BookData.
 */
package com.bytedance.sdk.djx.proguard2.response

import com.bytedance.sdk.djx.net.api.BaseDjxRsp
import com.bytedance.sdk.djx.proguard2.book.BookData
import com.bytedance.sdk.djx.utils.JSON
import org.json.JSONArray
import org.json.JSONObject

class StoryListRsp : BaseDjxRsp<List<BookData>>() {

    private var total: Int = 0

    /**
     * Readable from outside, but set only by parse from data.has_more.
     */
    var hasMore: Boolean = false
        private set

    companion object {
        fun parse(json: JSONObject?): StoryListRsp {
            val rsp = StoryListRsp()
            rsp.parseComm(json)

            val data = JSON.getJsonObject(json, "data")
            rsp.total = JSON.getInt(data, "total")
            rsp.hasMore = JSON.getBoolean(data, "has_more")
            rsp.setData(parseStories(JSON.getJsonArray(data, "list")))
            return rsp
        }

        private fun parseStories(array: JSONArray?): List<BookData>? {
            // A missing list yields a null payload, while an empty array yields an empty list.
            if (array == null) return null
            val size = array.length()
            val stories = ArrayList<BookData>()
            for (i in 0 until size) {
                val json = array.optJSONObject(i)
                // Every entry is added without a null check, so the result has one element per
                // array slot.
                val story = BookData.parse(json)
                stories.add(story)
            }
            return stories
        }
    }
}
