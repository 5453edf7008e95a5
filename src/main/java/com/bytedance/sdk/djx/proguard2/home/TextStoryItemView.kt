/*
 * Binds a NovStory into the text-only recommend row, showing its title, its category, body text,
 * and a rank badge whose drawable and text color both follow the list position. It accepts every
 * NovStory, so it handles any story row in the adapter that lists it. Items that are not a
 * NovStory are skipped.
 */
package com.bytedance.sdk.djx.proguard2.home

import android.graphics.Color
import android.text.TextUtils
import com.bytedance.sdk.djx.core.business.view.rv.base.BaseViewHolder
import com.bytedance.sdk.djx.core.business.view.rv.base.IMultiItemView
import com.bytedance.sdk.nov.api.model.NovStory
import com.bytedance.sdk.nov.novsdk_core.R

class TextStoryItemView : IMultiItemView() {

    /**
     * Positions 0 to 2 each get their own icon, and every other position shares rank_3.
     */
    private fun getRankBackground(rank: Int): Int {
        return when (rank) {
            0 -> R.drawable.nov_ic_rec_rank_0
            1 -> R.drawable.nov_ic_rec_rank_1
            2 -> R.drawable.nov_ic_rec_rank_2
            else -> R.drawable.nov_ic_rec_rank_3
        }
    }

    /**
     * Positions 0 and 2 share one color, position 1 has its own, and position 3 and beyond use a
     * fourth.
     */
    private fun getRankColor(rank: Int): Int {
        return when (rank) {
            0 -> Color.parseColor("#E3583F")
            1 -> Color.parseColor("#818D98")
            2 -> Color.parseColor("#E3583F")
            else -> Color.parseColor("#4395DF")
        }
    }

    override fun getItemViewLayoutId(): Any {
        return R.layout.nov_home_item_recommend_no_img
    }

    override fun isForViewType(item: Any?, position: Int): Boolean {
        return item is NovStory
    }

    override fun bindViewHolder(holder: BaseViewHolder?, item: Any?, position: Int) {
        val story = item as? NovStory ?: return
        holder?.setText(R.id.nov_item_home_rec_noimg_title, story.title)
        holder?.setText(R.id.nov_item_home_rec_noimg_category, story.categoryName)
        // The description is used when content is null or empty; desc itself may also be empty.
        val content = if (story.content.isNullOrEmpty()) story.desc else story.content
        holder?.setText(R.id.nov_item_home_rec_noimg_content, content)
        // The rank is 1-based: position 2 shows "3" and uses the position-2 icon and color.
        holder?.setText(R.id.nov_item_home_rec_noimg_rank, "" + (position + 1))
        holder?.setBackgroundRes(R.id.nov_item_home_rec_noimg_rank, getRankBackground(position))
        holder?.setTextColor(R.id.nov_item_home_rec_noimg_rank, getRankColor(position))
        // The category view is hidden for a null or empty name, as in the cover row.
        if (TextUtils.isEmpty(story.categoryName)) {
            holder?.setVisible(R.id.nov_item_home_rec_noimg_category, false)
        } else {
            holder?.setVisible(R.id.nov_item_home_rec_noimg_category, true)
        }
    }
}
