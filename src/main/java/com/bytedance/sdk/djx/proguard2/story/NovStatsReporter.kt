/*
 * Maps incoming NovLog events to named analytics events and sends them through EventBuilder, with
 * createEvent tagging each one with interface_type. ENTER_PAGE and STAY_PAGE share the visibility
 * flag and the entry timestamp, so a stay event is sent only after an enter event, and at most
 * once per enter.
 */
package com.bytedance.sdk.djx.proguard2.story

import android.os.SystemClock
import com.bytedance.sdk.djx.proguard2.stats.EventBuilder
import com.bytedance.sdk.nov.api.model.NovLog
import com.bytedance.sdk.nov.api.model.NovLogEvent

/**
 * 数据上报工具类
 */
object NovStatsReporter {

    private var listPageVisible = false
    private var enterTime: Long = 0

    fun report(log: NovLog) {
        when (log.event) {
            NovLogEvent.APP_ACTIVATE -> {
                createEvent("app_activate")
                    .put("content_style", "dev_story")
                    .send()
            }
            // A missing story reports 0 for both the book id and the category id.
            NovLogEvent.CLIENT_SHOW -> {
                createEvent("client_show")
                    .putInt("book_id", log.story?.id ?: 0)
                    .putInt("category_id", log.story?.categoryId ?: 0)
                    .send()
            }
            NovLogEvent.ENTER_PAGE -> {
                listPageVisible = true
                enterTime = SystemClock.elapsedRealtime()
                createEvent("enter_category")
                    .put("pos_name", "listpage")
                    .send()
            }
            NovLogEvent.STAY_PAGE -> {
                // This guard drops a STAY_PAGE that has no ENTER_PAGE before it. For example,
                // enter at 10000 ms and stay at 13500 ms sends stay_time 3500, and a second
                // STAY_PAGE right after sends nothing.
                if (listPageVisible) {
                    val stayTime = SystemClock.elapsedRealtime() - enterTime
                    createEvent("stay_category")
                        .put("pos_name", "listpage")
                        .putLong("stay_time", stayTime)
                        .send()
                    enterTime = SystemClock.elapsedRealtime()
                    listPageVisible = false
                }
            }
            else -> {}
        }
    }

    private fun createEvent(eventName: String): EventBuilder {
        return EventBuilder.factory.create(eventName)
            .put("interface_type", "api")
    }
}
