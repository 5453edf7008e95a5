/*
 * Pairs a chapter id with a paragraph id, both parsed from JSON.
 */
package com.bytedance.sdk.djx.proguard2.b

import com.bytedance.sdk.djx.utils.JSON
import org.json.JSONObject

data class UnlockInfo(
    val chapterId: String,
    val paraId: String,
){
    companion object{
        /**
         * Needs a non-null object: chapterId is read from point_index and paraId from
         * point_progress.
         */
        fun parse(json : JSONObject) : UnlockInfo {

            val chapterId = JSON.getString(json, "point_index")
            val paraId = JSON.getString(json, "point_progress")

            return UnlockInfo(chapterId, paraId)
        }
    }

}
