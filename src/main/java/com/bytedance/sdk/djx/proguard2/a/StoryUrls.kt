/*
 * Builds the endpoint URLs for short-story requests by appending a path to the host-and-path value
 * from ApiConstants.
 */
package com.bytedance.sdk.djx.proguard2.a

import com.bytedance.sdk.djx.net.ApiConstants

object StoryUrls {

    private val baseUrl: String
        get() = ApiConstants.getHostWithPath()

    /**
     * This and storyListUrl are getters, so every read picks up the current host value.
     */
    val categoryListUrl: String
        get() = "$baseUrl/shortstory/category_list"
    val storyListUrl: String
        get() = "$baseUrl/shortstory/story_list"

    /**
     * This and the URLs below it are computed once, when the object is first initialized, so later
     * host changes do not reach them.
     */
    val chapterListUrl: String = "$baseUrl/shortstory/chapter_list"

    val chapterContentUrl: String = "$baseUrl/shortstory/chapter_content"

    val favoriteUrl: String = "$baseUrl/shortstory/favorite"

    val favoriteListUrl: String = "$baseUrl/shortstory/favorite_list"

    val historyListUrl: String = "$baseUrl/shortstory/history_list"

    val actionReportUrl: String = "$baseUrl/shortstory/action_report"

    val unlockUrl: String = "$baseUrl/shortstory/unlock"
}
