/*
 * Builds a BookDetailRsp from response JSON: the common fields come from parseComm, then the data
 * object is parsed as ChapterContent and stored as the payload.
 */
package com.bytedance.sdk.djx.proguard2.response

import com.bytedance.sdk.djx.net.api.BaseDjxRsp
import com.bytedance.sdk.djx.proguard2.b.ChapterContent
import com.bytedance.sdk.djx.utils.JSON
import org.json.JSONObject

class BookDetailRsp : BaseDjxRsp<ChapterContent>() {

    companion object {
        fun parse(json: JSONObject): BookDetailRsp {
            val rsp = BookDetailRsp()
            rsp.parseComm(json)

            val data = JSON.getJsonObject(json, "data")
            rsp.setData(ChapterContent.parse(data))
            return rsp
        }
    }
}
