/*
 * Collects the story of each BookData into a new list in the same order, and an empty input gives
 * an empty list.
 */
package com.bytedance.sdk.djx.proguard2.book

import com.bytedance.sdk.nov.api.model.NovStory

fun List<BookData>.toStoryList(): List<NovStory> {
    val list = mutableListOf<NovStory>()
    this.forEach {
        list.add(it.story)
    }
    return list
}
