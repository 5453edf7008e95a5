/*
 * Records whether a paragraph position is accessible, and can be parsed from a JSON object.
 */
package com.bytedance.sdk.djx.proguard2.b

import com.bytedance.sdk.djx.utils.JSON
import org.json.JSONObject

public data class ParagraphRight(
    val index: Int,
    var hasRight: Boolean,
) {
    companion object {
        fun parse(json : JSONObject?) : ParagraphRight? {
            json?.let {
                // The index field is filled from the "progress" key.
                val progress = JSON.getInt(json, "progress")
                val hasRight =  JSON.getBoolean(json, "has_right")

                return ParagraphRight(progress, hasRight)
            }
            return null
        }
    }
}
