/*
 * Sends analytics events for the story feed through EventBuilder, one method per event name:
 * content clicks, entering and staying in a category, and story impressions.
 */
package com.bytedance.sdk.djx.proguard2.home

import com.bytedance.sdk.djx.proguard2.stats.EventBuilder
import com.bytedance.sdk.nov.api.model.NovStory

object StoryTracker {

    fun trackClickContent(story: NovStory?, pos: String) {
        // Click and show events are dropped silently when the story is null; the category events
        // need no story.
        story ?: return
        EventBuilder.factory.create("click_content")
            .putInt("book_id", story.id)
            .put("pos_name", pos)
            .send()
    }

    fun trackEnterCategory(pos: String) {
        EventBuilder.factory.create("enter_category")
            .put("pos_name", pos)
            .send()
    }

    /**
     * stayTime is sent exactly as given, so its unit is whatever the caller measures in.
     */
    fun trackStayCategory(pos: String, stayTime: Long) {
        EventBuilder.factory.create("stay_category")
            .put("pos_name", pos)
            .putLong("stay_time", stayTime)
            .send()
    }

    fun trackClientShow(pos: String, duration: Long, maxDuration: Long, story: NovStory?) {
        story ?: return
        EventBuilder.factory.create("client_show")
            .put("pos_name", pos)
            .putInt("book_id", story.id)
            .putInt("category_id", story.categoryId)
            .putLong("duration", duration)
            .putLong("max_duration", maxDuration)
            .send()
    }
}
