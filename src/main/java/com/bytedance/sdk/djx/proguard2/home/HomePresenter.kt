/*
 * Drives the home feed for a FeedContract.View2. It loads a flattened category list, the stories
 * for one chosen category, and a paged story list. Every entry point checks network state first
 * and reports an empty list when offline, so the view always gets a callback. Only loadStories
 * pages: page, hasMore and loading persist across calls, and the request callbacks update them.
 * setParams supplies the category page size, and setLog enables request timing logs; both are
 * optional.
 */
package com.bytedance.sdk.djx.proguard2.home

import com.bytedance.sdk.djx.core.business.base.PresenterAbstract
import com.bytedance.sdk.djx.core.log.T2WLog
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.net.api.IApiCallback
import com.bytedance.sdk.djx.utils.NetworkUtils
import com.bytedance.sdk.djx.proguard2.book.BookDataUtils
import com.bytedance.sdk.djx.proguard2.novel.NovCategoryApi
import com.bytedance.sdk.djx.proguard2.novel.NovStoryApi
import com.bytedance.sdk.djx.proguard2.response.CategoryListRsp
import com.bytedance.sdk.djx.proguard2.response.StoryListRsp
import com.bytedance.sdk.nov.api.model.NovCategory
import com.bytedance.sdk.nov.api.model.NovStory
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams

class HomePresenter : PresenterAbstract<FeedContract.View2>(), FeedContract.Presenter {

    /**
     * The next page to request, starting at 1; it advances only after a successful response.
     */
    private var page = 1
    private var hasMore = true
    /**
     * True while a loadStories request is in flight; concurrent calls are dropped until its
     * callback clears it.
     */
    private var loading = false
    private var params: NovWidgetHomeParams? = null
    private var log: T2WLog? = null

    fun setParams(params: NovWidgetHomeParams?) {
        this.params = params
    }

    fun setLog(log: T2WLog) {
        this.log = log
    }

    override fun loadCategories() {
        if (!NetworkUtils.isActive(mView?.context)) {
            mView?.showCategories(emptyList())
            return
        }
        NovCategoryApi.fetchCategories(object : IApiCallback<CategoryListRsp> {
            override fun onApiSuccess(rsp: CategoryListRsp?) {
                val categoryList: MutableList<NovCategory> = ArrayList()
                // Only the children of each top-level category are collected; top-level entries
                // and empty child lists add nothing.
                rsp?.data?.forEach {
                    it.children?.takeIf { list -> list.isNotEmpty() }?.let {
                        categoryList.addAll(it)
                    }
                }
                // An extra entry that carries only a name is placed at index 0, ahead of the
                // fetched categories.
                insertAllCategory(categoryList)
                mView?.showCategories(categoryList)
            }

            override fun onApiFailure(error: DJXError, rsp: CategoryListRsp?) {
                mView?.showCategories(emptyList())
            }
        })
    }

    private fun insertAllCategory(categoryList: MutableList<NovCategory>?) {
        categoryList?.let {
            val all = NovCategory()
            all.name = "全部"
            categoryList.add(0, all)
        }
    }

    override fun selectCategory(category: NovCategory?) {
        if (!NetworkUtils.isActive(mView?.context)) {
            mView?.appendStories(emptyList())
            return
        }
        val params = NovStoryApi.StoryParams()
        params.categoryId = category?.id
        // The page size comes from the widget params and defaults to 9 when params or the value is
        // missing.
        params.num = this.params?.recPageSize ?: 9
        // A positive id selects order 3; a null, zero or negative id, as for an entry with no id
        // set, selects order 2.
        if ((category?.id ?: 0) > 0) {
            params.setOrder(3)
        } else {
            params.setOrder(2)
        }
        NovStoryApi.fetchStories(params, object : IApiCallback<StoryListRsp> {
            override fun onApiSuccess(rsp: StoryListRsp?) {
                // A null data field is passed on as null, while a failure passes an empty list, so
                // the view can receive either.
                mView?.appendStories(if (rsp?.data != null) BookDataUtils.toStoryList(rsp.data) else null)
            }

            override fun onApiFailure(error: DJXError, rsp: StoryListRsp?) {
                mView?.appendStories(emptyList())
            }
        })
    }

    override fun loadStories(isRefresh: Boolean) {
        if (!NetworkUtils.isActive(mView?.context)) {
            mView?.showStories(isRefresh, emptyList())
            return
        }
        // The offline check above runs before this guard, so offline calls report empty even while
        // a request is pending.
        if (loading) return
        loading = true
        // A refresh resets paging before the hasMore check, so it always requests page 1 even
        // after the last page was reached.
        if (isRefresh) {
            page = 1
            hasMore = true
        }
        if (!hasMore) {
            // The flag must be cleared here, or every later call would be dropped.
            loading = false
            return
        }
        val params = NovStoryApi.StoryParams()
        params.page = page
        params.num = 10
        params.setOrder(1)

        log?.sendReqBegin()
        NovStoryApi.fetchStories(params, object : IApiCallback<StoryListRsp> {
            override fun onApiSuccess(rsp: StoryListRsp?) {
                // On failure page stays the same, so the next call retries that page.
                page += 1
                loading = false
                // A missing hasMore keeps the previous value, so paging continues unless the
                // server says otherwise.
                hasMore = rsp?.hasMore ?: hasMore
                mView?.showLoading(hasMore)
                mView?.showStories(isRefresh, if (rsp?.data != null) BookDataUtils.toStoryList(rsp.data) else null)
                log?.sendReqEnd(true, 0, "", null)
            }

            override fun onApiFailure(error: DJXError, rsp: StoryListRsp?) {
                loading = false
                mView?.showStories(isRefresh, emptyList())
                log?.sendReqEnd(false, error.code, error.msg, null)
            }
        })
    }
}
