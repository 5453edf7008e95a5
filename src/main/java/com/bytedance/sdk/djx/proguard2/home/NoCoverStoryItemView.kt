/*
 * Draws a NovStory without a cover image as a text-only card that is the same size as a cover
 * card. It fills the title, category and body text, then posts a MaxLinesRunnable so the body's
 * maxLines is measured on the view. Finally it resizes the outer box with
 * CoverStoryItemView.getImageSize.
 */
package com.bytedance.sdk.djx.proguard2.home

import android.text.TextUtils
import android.widget.TextView
import com.bytedance.sdk.djx.core.business.view.rv.base.BaseViewHolder
import com.bytedance.sdk.djx.core.business.view.rv.base.IMultiItemView
import com.bytedance.sdk.nov.api.model.NovStory
import com.bytedance.sdk.nov.novsdk_core.R

open class NoCoverStoryItemView : IMultiItemView() {

    override fun getItemViewLayoutId(): Any {
        return R.layout.nov_home_item_feed_noimg
    }

    override fun isForViewType(item: Any?, position: Int): Boolean {
        return item is NovStory && !item.hasCoverImage()
    }

    override fun bindViewHolder(holder: BaseViewHolder?, item: Any?, position: Int) {
        val story = item as? NovStory ?: return
        holder?.setText(R.id.nov_item_home_feed_noimg_title, story.title)
        holder?.setText(R.id.nov_item_home_feed_noimg_category, story.categoryName)
        // Falls back to desc when content is null or empty.
        val content = if (story.content.isNullOrEmpty()) story.desc else story.content
        holder?.setText(R.id.nov_item_home_feed_noimg_content, content)

        val tvContent = holder?.getView(R.id.nov_item_home_feed_noimg_content) as TextView?
        tvContent?.post(MaxLinesRunnable(tvContent))

        // Both branches set visibility because a reused holder may still carry the category state
        // from an earlier story.
        if (TextUtils.isEmpty(story.categoryName)) {
            holder?.setVisible(R.id.nov_item_home_feed_noimg_category, false)
        } else {
            holder?.setVisible(R.id.nov_item_home_feed_noimg_category, true)
        }

        val wh = CoverStoryItemView.getImageSize()
        val box = holder?.getView(R.id.nov_item_home_feed_noimg_box)
        val lp = box?.layoutParams
        if (lp != null) {
            lp.width = wh[0]
            lp.height = wh[1]
            box?.layoutParams = lp
        }
    }

}
