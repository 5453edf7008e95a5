/*
 * Feed list adapter that registers two item views, one for stories with a cover image and one for
 * stories without, so that MultiItemTypeAdapter can choose a layout for each item.
 */
package com.bytedance.sdk.djx.proguard2.home

import android.content.Context
import com.bytedance.sdk.djx.core.business.view.rv.adapter.MultiItemTypeAdapter
import com.bytedance.sdk.djx.core.business.view.rv.base.IMultiItemView

class FeedAdapter(context: Context) : MultiItemTypeAdapter(context) {

    private var coverItemView: CoverStoryItemView? = null
    private var noCoverItemView: NoCoverStoryItemView? = null

    override fun buildMultiItemViews(): MutableList<IMultiItemView> {
        // Each view is created once and reused if buildMultiItemViews runs again. The list always
        // holds the cover view first, then the no-cover view.
        if (coverItemView == null) {
            coverItemView = CoverStoryItemView()
        }
        if (noCoverItemView == null) {
            noCoverItemView = NoCoverStoryItemView()
        }
        val list = ArrayList<IMultiItemView>()
        coverItemView?.let {
            list.add(it)
        }
        noCoverItemView?.let {
            list.add(it)
        }
        return list
    }
}
