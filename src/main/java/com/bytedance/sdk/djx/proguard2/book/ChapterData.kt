/*
 * Holds one chapter's metadata together with its paragraph lock points. It answers whether a given
 * index is unlocked and whether any lock point is still locked. The parser builds a NovChapter
 * from JSON and keeps each unlock_points entry that ParagraphRight.parse accepts. Equality
 * compares both the chapter and the lock list, order included.
 */
package com.bytedance.sdk.djx.proguard2.book

import com.bytedance.sdk.djx.proguard2.b.ParagraphRight
import com.bytedance.sdk.djx.proguard2.layout2.IndexData
import com.bytedance.sdk.djx.utils.JSON
import com.bytedance.sdk.nov.api.model.NovChapter
import org.json.JSONArray
import org.json.JSONObject

class ChapterData(
    val chapterInfo: NovChapter,
    val lockPoints: List<ParagraphRight> // 锁定点
) : IndexData(chapterInfo.index, chapterInfo.name) {

    /**
     * The first lock point whose index equals the argument decides the answer. If no point
     * matches, the index counts as unlocked. For example, with points (2, has right) and (5, no
     * right), the results are 2 → true, 5 → false and 7 → true.
     */
    fun isUnlockedAt(direction: Int): Boolean {
        val unlockIndex = lockPoints.firstOrNull {
            it.index == direction
        }
        return unlockIndex == null || unlockIndex.hasRight
    }

    /**
     * This returns true if at least one point lacks a right, despite the variable's name. It
     * returns false for an empty list. With the points above, it returns true.
     */
    fun hasLockedPoints(): Boolean {
        var hasUnlocked = false
        lockPoints.forEach {
            if (!it.hasRight) {
                //只要有一个段落没有解锁，就认为有没解锁的段落
                hasUnlocked = true
            }
        }
        return hasUnlocked
    }

    override fun equals(other: Any?): Boolean {
        return when{ this===other -> true
            other !is ChapterData-> false
            chapterInfo!=other.chapterInfo -> false
            lockPoints!=other.lockPoints -> false
            else -> true
        }
    }

    /**
     * Uses the usual 31-multiplier combination of the same two fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = chapterInfo.hashCode()
        result = 31*result+lockPoints.hashCode()
        return result
    }

    override fun toString(): String {
        return "NovIndexData(chapterInfo=$chapterInfo, lockPoints=$lockPoints)"
    }

    companion object ChapterParser{
        /**
         * A null object gives null rather than a ChapterData, so callers must handle that case.
         * The chapter index is kept as a string.
         */
        fun parse(jsonObject: JSONObject?): ChapterData? {
            if (jsonObject == null) {
                return null
            }

            val index: String = JSON.getString(jsonObject, "index")
            val name: String = JSON.getString(jsonObject, "name")
            val pCounts = JSON.getInt(jsonObject, "p_counts")
            val chapterInfo = NovChapter(index, name, pCounts)

            val lockPointsArray = JSON.getJsonArray(jsonObject, "unlock_points")
            val lockParagraphsList  = parseLockPoints(lockPointsArray)
            return ChapterData(chapterInfo, lockParagraphsList)
        }

        /**
         * A missing array gives an empty list, which makes every index unlocked. Entries that
         * ParagraphRight.parse turns into null are dropped, so the list can be shorter than the
         * array.
         */
        private fun parseLockPoints(array: JSONArray?): List<ParagraphRight> {
            if (array == null) {
                return emptyList()
            }
            val list = mutableListOf<ParagraphRight>()
            val size = array.length()
            for (i in 0 until size) {
                val jsonObject = array.optJSONObject(i)
                val item = ParagraphRight.parse(jsonObject)
                if (item != null) {
                    list.add(item)
                }
            }
            return list
        }
    }
}
