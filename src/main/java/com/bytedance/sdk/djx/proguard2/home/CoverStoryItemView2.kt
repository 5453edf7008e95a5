/*
 * Binds a NovStory into the cover-style recommend row, showing its title, its category, a 1-based
 * rank badge and a cover image. The row is styled by the item's list position, not by any field of
 * the story. Items that are not a NovStory are skipped without touching the holder, and the status
 * view is always hidden.
 */
package com.bytedance.sdk.djx.proguard2.home

import android.text.TextUtils
import com.bytedance.sdk.djx.core.business.view.rv.base.BaseViewHolder
import com.bytedance.sdk.djx.core.business.view.rv.base.IMultiItemView
import com.bytedance.sdk.djx.utils.UIUtil
import com.bytedance.sdk.nov.api.model.NovStory
import com.bytedance.sdk.nov.novsdk_core.R

class CoverStoryItemView2 : IMultiItemView() {

    /**
     * Maps a zero-based position to a badge drawable: positions 0, 1 and 2 each get their own
     * shape, and every other value, including negatives, falls to the bg3 shape. For example,
     * position 5 gives bg3.
     */
    private fun getRankBackground(rank: Int): Int {
        return when (rank) {
            0 -> R.drawable.nov_shape_item_rec_rank_bg0
            1 -> R.drawable.nov_shape_item_rec_rank_bg1
            2 -> R.drawable.nov_shape_item_rec_rank_bg2
            else -> R.drawable.nov_shape_item_rec_rank_bg3
        }
    }

    override fun getItemViewLayoutId(): Any {
        return R.layout.nov_home_item_recommend
    }

    override fun isForViewType(item: Any?, position: Int): Boolean {
        return false
    }

    override fun bindViewHolder(holder: BaseViewHolder?, item: Any?, position: Int) {
        val story = item as? NovStory ?: return
        holder?.setText(R.id.nov_item_home_rec_title, story.title)
        holder?.setText(R.id.nov_item_home_rec_category, story.categoryName)
        holder?.setVisible(R.id.nov_item_home_rec_status, false)
        // The rank text is 1-based, so position 0 shows "1".
        holder?.setText(R.id.nov_item_home_rec_rank, "" + (position + 1))
        holder?.setBackgroundRes(R.id.nov_item_home_rec_rank, getRankBackground(position))
        // The category label is hidden when the name is null or empty, so an empty label takes no
        // space.
        if (TextUtils.isEmpty(story.categoryName)) {
            holder?.setVisible(R.id.nov_item_home_rec_category, false)
        } else{
            holder?.setVisible(R.id.nov_item_home_rec_category, true)
        }
        // The cover size is given as 66×89 dp, converted to pixels, along with the default
        // background drawable.
        holder?.setImageUrl(R.id.nov_item_home_rec_cover, story.coverImage, UIUtil.dp2px(66f), UIUtil.dp2px(89f), R.drawable.nov_img_default_bg)
    }
}
