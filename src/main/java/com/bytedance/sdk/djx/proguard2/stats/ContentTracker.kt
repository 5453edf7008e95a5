/*
 * Builds analytics events for one content style, homepage or reader, and sends them through
 * EventBuilder. reportError prints the throwable's stack trace. It sends the trace only when the
 * trace mentions the parent package of INovService, so errors whose stacks never touch that
 * package are dropped.
 */
package com.bytedance.sdk.djx.proguard2.stats

import android.view.View
import com.bytedance.sdk.djx.utils.JSON
import com.bytedance.sdk.nov.api.INovService
import java.io.PrintWriter
import java.io.StringWriter
import org.json.JSONObject

class ContentTracker private constructor(
    private val contentView: View?,
    private val contentStyle: String
) {
    private val extras: JSONObject by lazy { JSON.build() }

    companion object {
        fun homepageTracker(): ContentTracker = ContentTracker(null, "homepage")
        fun readerTracker(): ContentTracker = ContentTracker(null, "reader")
    }

    fun reportActivate() {
        EventBuilder.factory.create("app_activate")
            .put("content_style", contentStyle)
            .send()
    }

    fun reportError(throwable: Throwable?) {
        if (throwable == null) return
        val trace = buildStackTrace(throwable)
        // An empty trace means no frame matched the package prefix, so nothing is sent.
        if (trace.isEmpty()) return
        EventBuilder.factory.create("rxjava_error_msg")
            .put("msg", throwable.message ?: "")
            .put("stack_trace", trace)
            .send()
    }

    private fun buildStackTrace(throwable: Throwable): String {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        throwable.printStackTrace(pw)
        val pkg = INovService::class.java.getPackage()?.name
        // For example, package a.b.c gives prefix a.b. A package with no dot, or whose only dot is
        // its first character, gives no prefix and an empty result.
        if (pkg != null && pkg.lastIndexOf(".") > 0) {
            val prefix = pkg.substring(0, pkg.lastIndexOf("."))
            if (sw.toString().contains(prefix)) {
                return sw.toString()
            }
        }
        return ""
    }
}
