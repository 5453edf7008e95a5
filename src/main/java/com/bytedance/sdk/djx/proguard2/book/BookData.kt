/*
 * Turns book JSON into a NovStory and wraps it as a Preference that the rest of the reader can
 * handle. The Preference key is the story id as a string, and its value is the title. The flag is
 * always set to true. Equality and hashing depend only on the wrapped story, so two wrappers of
 * equal stories count as duplicates.
 */
package com.bytedance.sdk.djx.proguard2.book

import com.bytedance.sdk.djx.proguard2.layout2.Preference
import com.bytedance.sdk.djx.utils.JSON
import com.bytedance.sdk.nov.api.model.NovStory
import org.json.JSONObject

/**
 * The key comes from story.id, so a story with id 42 gets the key "42".
 */
class BookData(val story: NovStory) : Preference(story.id.toString()) {

    init {
        setValue(story.title)
        setFlag(true)
    }

    /**
     * Only the story is compared, so the key, value and flag set by the Preference parent play no
     * part.
     */
    override fun equals(other: Any?): Boolean {
        return when{ this===other ->true
            other !is BookData -> false
            story!=other.story -> false
            else -> true
        }
    }

    /**
     * This hashes the same field that equals compares, which keeps it in line with equals.
     */
    override fun hashCode(): Int {
        return story.hashCode()
    }

    override fun toString(): String {
        return "NovBookData(story=$story)"
    }

    companion object Parser{
        /**
         * Each field is read by its JSON key and passed to NovStory in the constructor's order.
         * Reordering these arguments would silently swap same-typed fields such as title and desc.
         */
        fun parse(json: JSONObject): BookData {
            val bookId: Int = JSON.getInt(json, "book_id")
            val title: String = JSON.getString(json, "title")
            val desc: String = JSON.getString(json, "desc")
            val contentTruncation: String? = JSON.getString(json, "content_truncation")
            val author: String = JSON.getString(json, "author")
            val coverImage: String = JSON.getString(json, "cover_image")
            val coverType: Int = JSON.getInt(json, "cover_type")
            val categoryId: Int = JSON.getInt(json, "category_id")
            val categoryName: String = JSON.getString(json, "category_name")
            val total: Int = JSON.getInt(json, "total")
            val createTime: Long = JSON.getLong(json, "create_time")
            val index: Int = JSON.getInt(json, "index")
            // The number is read as a double and narrowed to Float, so very precise values lose
            // digits.
            val progress:Float = JSON.getDouble(json, "progress").toFloat()
            val statsCount: Int = JSON.getInt(json, "stats_count")
            val favoriteState: String? = JSON.getString(json, "favorite_state")
            // Only the exact string "1" marks the book as a favorite. Any other value, such as
            // "0", "true" or null, gives false.
            val isFavorite = favoriteState == "1"
            val favoriteTime: String = JSON.getString(json, "favorite_time")
            val actionTime: Long = JSON.getLong(json, "action_time")
            val novStory = NovStory(
                bookId, title, desc, contentTruncation,
                author, coverImage, coverType, categoryId, categoryName,
                total, createTime, index, progress, statsCount, isFavorite, favoriteTime, actionTime
            )
            return BookData(novStory)
        }
    }
}
