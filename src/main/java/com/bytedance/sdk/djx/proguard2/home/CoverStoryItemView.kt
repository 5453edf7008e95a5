/*
 * Draws a NovStory that has a cover image as a feed card: title, description and category text, a
 * hidden status view, and a cover sized by getImageSize, which NoCoverStoryItemView also uses so
 * both card kinds match.
 */
package com.bytedance.sdk.djx.proguard2.home

import android.text.TextUtils
import com.bytedance.sdk.djx.core.business.view.DJXRoundImageView
import com.bytedance.sdk.djx.core.business.view.rv.base.BaseViewHolder
import com.bytedance.sdk.djx.core.business.view.rv.base.IMultiItemView
import com.bytedance.sdk.djx.model.SourceMode
import com.bytedance.sdk.djx.utils.InnerManager
import com.bytedance.sdk.djx.utils.UIUtil
import com.bytedance.sdk.nov.api.model.NovStory
import com.bytedance.sdk.nov.novsdk_core.R

open class CoverStoryItemView : IMultiItemView() {

    override fun getItemViewLayoutId(): Any {
        return R.layout.nov_home_item_feed
    }

    override fun isForViewType(item: Any?, position: Int): Boolean {
        // Paired with the negated check in NoCoverStoryItemView, so every NovStory matches exactly
        // one of the two item views.
        return item is NovStory && item.hasCoverImage()
    }

    override fun bindViewHolder(holder: BaseViewHolder?, item: Any?, position: Int) {
        val story = item as? NovStory ?: return
        holder?.setText(R.id.nov_item_home_feed_title, story.title)
        holder?.setText(R.id.nov_item_home_feed_desc, story.desc)
        holder?.setText(R.id.nov_item_home_feed_category, story.categoryName)
        holder?.setVisible(R.id.nov_item_home_feed_status, false)
        // Both branches set visibility because a reused holder may still carry the state from an
        // earlier story.
        if (TextUtils.isEmpty(story.categoryName)) {
            holder?.setVisible(R.id.nov_item_home_feed_category, false)
        } else {
            holder?.setVisible(R.id.nov_item_home_feed_category, true)
        }

        val wh = getImageSize()
        val cover = holder?.getView(R.id.nov_item_home_feed_cover) as DJXRoundImageView?
        val lp = cover?.layoutParams
        // The cover is resized before the image request, so the view matches the size passed to
        // setImageUrl.
        if (lp != null) {
            lp.width = wh[0]
            lp.height = wh[1]
            cover?.layoutParams = lp
        }

        holder?.setImageUrl(R.id.nov_item_home_feed_cover, story.coverImage, wh[0], wh[1],
            R.drawable.nov_img_default_bg, position, SourceMode.MINI_STORY);
    }

    companion object {
        fun getImageSize(): Array<Int> {
            val screenWidth = UIUtil.getScreenWidth(InnerManager.getContext())
            val margin = UIUtil.dp2px(48f)

            // Two columns across the screen minus 48dp of margin. For example, a 1080px screen
            // with 48dp = 144px gives a width of 468 and a height of 468*220/164 = 627 after
            // integer division.
            val width = (screenWidth - margin) / 2
            val height = width * 220 / 164
            return arrayOf(width, height)
        }
    }
}
