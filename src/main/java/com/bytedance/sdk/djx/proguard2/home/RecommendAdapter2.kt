/*
 * A multi-type list adapter for the recommend list that offers two row binders: a cover row and a
 * text-only row. Each binder is created once and then reused.
 */
package com.bytedance.sdk.djx.proguard2.home

import android.content.Context
import com.bytedance.sdk.djx.core.business.view.rv.adapter.MultiItemTypeAdapter
import com.bytedance.sdk.djx.core.business.view.rv.base.IMultiItemView

class RecommendAdapter2(context: Context) : MultiItemTypeAdapter(context) {

    private var coverItemView: CoverStoryItemView2? = null
    private var textItemView: TextStoryItemView? = null

    /**
     * Drops the current items before adding the new ones, so the list holds exactly the given
     * items afterward.
     */
    fun replaceItems(items: List<Any?>) {
        clear()
        addAll(items)
    }

    override fun buildMultiItemViews(): List<IMultiItemView> {
        // The binders are created lazily and kept, so repeated calls return the same instances.
        if (coverItemView == null) {
            coverItemView = CoverStoryItemView2()
        }
        if (textItemView == null) {
            textItemView = TextStoryItemView()
        }
        // The cover binder is listed first, then the text binder.
        val list: MutableList<IMultiItemView> = ArrayList()
        coverItemView?.let { list.add(it) }
        textItemView?.let { list.add(it) }
        return list
    }
}
