/*
 * Collects key-value pairs for one named analytics event into a JSON payload and uploads it.
 * Builders come only from the shared Factory. Each put method returns the builder for chaining,
 * skips empty keys and swallows any exception. send adds fixed fields for sdk version, site id and
 * mode last, then hands the event to the default uploader.
 */
package com.bytedance.sdk.djx.proguard2.stats

import android.text.TextUtils
import com.bytedance.sdk.djx.core.DevInfo
import com.bytedance.sdk.djx.net.log.Upload4AppLog
import com.bytedance.sdk.djx.utils.JSON
import org.json.JSONObject

class EventBuilder private constructor(private val eventName: String) {
    private val payload = JSONObject()

    companion object {
        val factory = Factory()
    }

    class Factory internal constructor() {
        fun create(event: String): EventBuilder = EventBuilder(event)
    }

    private fun addDefaults() {
        put("sdk_version", "2.4.0.0")
        put("site_id", DevInfo.sSiteId)
        put("mode", "mini_story")
    }

    fun put(key: String?, value: String?): EventBuilder {
        try {
            // A null or empty value drops the pair, unlike putLong and putInt, which take any
            // number.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                JSON.putObject(payload, key, value)
            }
        } catch (ignored: Throwable) {
        }
        return this
    }

    fun putLong(key: String?, value: Long): EventBuilder {
        try {
            if (!TextUtils.isEmpty(key)) {
                JSON.putLong(payload, key, value)
            }
        } catch (ignored: Throwable) {
        }
        return this
    }

    fun putInt(key: String?, value: Int): EventBuilder {
        try {
            if (!TextUtils.isEmpty(key)) {
                JSON.putInt(payload, key, value)
            }
        } catch (ignored: Throwable) {
        }
        return this
    }

    fun send() {
        // Defaults go through put, so an empty site id is left out of the payload.
        addDefaults()
        Upload4AppLog.DEFAULT.send(eventName, null, payload, null)
    }
}
