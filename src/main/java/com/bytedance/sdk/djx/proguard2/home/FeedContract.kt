/*
 * Contract between the story feed view and its presenter. The presenter loads categories, switches
 * the selected category and requests stories, with a refresh flag. The view shows categories and a
 * loading state, and shows stories either as a replaced list or as an appended page.
 */
package com.bytedance.sdk.djx.proguard2.home

import com.bytedance.sdk.djx.core.business.base.BaseContract
import com.bytedance.sdk.nov.api.model.NovCategory
import com.bytedance.sdk.nov.api.model.NovStory

interface FeedContract {

    interface View2 : BaseContract.BaseView {

        /**
         * 显示分类
         */
        fun showCategories(cats: List<NovCategory>)

        /**
         * 显示加载中状态
         */
        fun showLoading(refresh: Boolean)

        /**
         * 显示故事
         */
        fun showStories(isRefresh: Boolean, stories: List<NovStory>)

        /**
         * 追加故事
         */
        fun appendStories(stories: List<NovStory>)
    }

    interface Presenter : BaseContract.BasePresenter<View2> {

        fun loadCategories()

        /**
         * 选中某个分类
         */
        fun selectCategory(cat: NovCategory)

        /**
         * 请求故事
         */
        fun loadStories(refresh: Boolean)
    }
}
