/*
 * Parses a chapter list response: the common fields first, then the data.chapters array into
 * ChapterData objects.
 */
package com.bytedance.sdk.djx.proguard2.response

import com.bytedance.sdk.djx.net.api.BaseDjxRsp
import com.bytedance.sdk.djx.proguard2.book.ChapterData
import com.bytedance.sdk.djx.utils.JSON
import org.json.JSONArray
import org.json.JSONObject

class ChapterListRsp : BaseDjxRsp<List<ChapterData>>() {

    companion object {
        fun parse(json: JSONObject): ChapterListRsp {
            val rsp = ChapterListRsp()
            rsp.parseComm(json)

            val data = JSON.getJsonObject(json, "data")
            // A missing or empty chapters array leaves the payload unset instead of storing an
            // empty list.
            JSON.getJsonArray(data, "chapters")?.let{chapters ->
                if (chapters.length() > 0) chapters else null
            }?.run {
                rsp.setData(parseChapters(this))
            }
            return rsp
        }

        private fun parseChapters(array: JSONArray): List<ChapterData> {
            val list = ArrayList<ChapterData>()
            for (i in 0 until array.length()) {
                val json = array.optJSONObject(i)
                // Entries for which ChapterData.parse returns null are skipped, so the list can be
                // shorter than the array. For example, 5 entries with one that cannot be parsed
                // yield 4 chapters.
                val chapter = ChapterData.parse(json)
                if (chapter != null) {
                    list.add(chapter)
                }
            }

            return list
        }
    }
}
