/*
 * Builds a BookInfoRsp from response JSON by reading the common fields with parseComm and parsing
 * the data object into an UnlockInfo payload. Unlike BookDetailRsp, it accepts a null JSON object.
 */
package com.bytedance.sdk.djx.proguard2.response

import com.bytedance.sdk.djx.net.api.BaseDjxRsp
import com.bytedance.sdk.djx.proguard2.b.UnlockInfo
import com.bytedance.sdk.djx.utils.JSON
import org.json.JSONObject

class BookInfoRsp : BaseDjxRsp<UnlockInfo>() {

    companion object {
        fun parse(json: JSONObject?): BookInfoRsp {
            val rsp = BookInfoRsp()
            rsp.parseComm(json)

            val data = JSON.getJsonObject(json, "data")
            rsp.setData(UnlockInfo.parse(data))
            return rsp
        }
    }
}
