/*
 * Wraps the novel network APIs behind INovCallback. Each public method either rejects bad input
 * with an immediate onError, or forwards the request to NovCategoryApi, NovActionApi or
 * NovStoryApi together with a nested adapter callback. The adapters implement IApiCallback and
 * pass failures through unchanged. On success they convert the response into the caller's type and
 * substitute an empty list when the response or its data is null. Story list adapters also report
 * hasMore through DJXOthers, which defaults to true when the response is missing. A null caller
 * callback is accepted throughout, and results are then simply dropped.
 */
package com.bytedance.sdk.djx.proguard2.story

import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.net.api.BaseRsp
import com.bytedance.sdk.djx.net.api.IApiCallback
import com.bytedance.sdk.djx.proguard2.a.ErrorCode
import com.bytedance.sdk.djx.proguard2.book.toStoryList
import com.bytedance.sdk.djx.proguard2.novel.NovActionApi
import com.bytedance.sdk.djx.proguard2.novel.NovCategoryApi
import com.bytedance.sdk.djx.proguard2.novel.NovStoryApi
import com.bytedance.sdk.djx.proguard2.response.CategoryListRsp
import com.bytedance.sdk.djx.proguard2.response.StoryListRsp
import com.bytedance.sdk.nov.api.INovCallback
import com.bytedance.sdk.nov.api.model.NovCategory
import com.bytedance.sdk.nov.api.model.NovStory

object NovStoryRepository {

    fun fetchCategories(callback: INovCallback<List<NovCategory>>?) {
        NovCategoryApi.fetchCategories(CategoryCallback(callback))
    }

    /**
     * Reads record pages from NovActionApi rather than NovStoryApi, and page and num are passed
     * through without checks.
     */
    fun fetchStoryPage(page: Int, num: Int, callback: INovCallback<List<NovStory>>?) {
        NovActionApi.fetchRecordPage(page, num, StoryListCallback(callback))
    }

    /**
     * A null or empty query fails at once with SEARCH_QUERY_EMPTY and no request is sent.
     * Otherwise tag picks which field carries the query: true fills wildcard and false fills
     * title, so only one of the two is set.
     */
    fun searchStories(query: String?, tag: Boolean, page: Int, num: Int, callback: INovCallback<List<NovStory>>?) {
        if (query.isNullOrEmpty()) {
            callback?.onError(DJXError.build(ErrorCode.SEARCH_QUERY_EMPTY.code, ErrorCode.SEARCH_QUERY_EMPTY.message))
        } else {
            val params = NovStoryApi.StoryParams().apply {
                if (tag) wildcard = query else title = query
                this.page = page
                this.num = num
            }
            NovStoryApi.fetchStories(params, SearchCallback(callback))
        }
    }

    /**
     * categoryId must be positive. Null, 0 or a negative id fails with QEQ_STORY_PARAMS and
     * returns before any params are built.
     */
    fun fetchStoriesByCategory(categoryId: Int?, order: Int, page: Int, num: Int, callback: INovCallback<List<NovStory>>?) {
        if (categoryId == null || categoryId <= 0) {
            callback?.onError(DJXError.build(ErrorCode.QEQ_STORY_PARAMS.code, ErrorCode.QEQ_STORY_PARAMS.message))
            return
        }
        val params = NovStoryApi.StoryParams().apply {
            this.categoryId = categoryId
            this.page = page
            this.order = order
            this.num = num
        }
        NovStoryApi.fetchStories(params, StoryIdCallback(callback))
    }

    /**
     * A null or empty list fails with QEQ_STORY_PARAMS2. Otherwise the ids are sent as strings, so
     * [12, 7] becomes ["12", "7"], and order is fixed to 0 whatever the caller wants.
     */
    fun fetchStoriesByIdList(list: List<Int>?, page: Int, num: Int, callback: INovCallback<List<NovStory>>?) {
        if (list.isNullOrEmpty()) {
            callback?.onError(DJXError.build(ErrorCode.QEQ_STORY_PARAMS2.code, ErrorCode.QEQ_STORY_PARAMS2.message))
        } else {
            val params = NovStoryApi.StoryParams().apply {
                bookIds = list.map { it.toString() }
                this.page = page
                this.num = num
                order = 0
            }
            NovStoryApi.fetchStories(params, StoryTagCallback(callback))
        }
    }
    
    /**
     * No category, ids or query are set here, so only order, num and page shape the request. The
     * argument order is num before page, unlike the other paging methods, so callers must pass
     * them in this order.
     */
    fun fetchStoriesByFilter(order: Int, num: Int, page: Int, callback: INovCallback<List<NovStory>>?) {
        val params = NovStoryApi.StoryParams().apply {
            this.page = page
            this.num = num
            this.order = order
        }
        NovStoryApi.fetchStories(params, StoryFilterCallback(callback))
    }
    
    /**
     * Reads shelf pages from NovActionApi. StoryPageCallback converts the results the same way
     * StoryListCallback does.
     */
    fun fetchStoryList(page: Int, num: Int, callback: INovCallback<List<NovStory>>?) {
        NovActionApi.fetchShelfPage(page, num, StoryPageCallback(callback))
    }

    /**
     * The int id is converted to a string before the request is made.
     */
    fun updateStoryState(id: Int, state: Boolean, callback: INovCallback<Boolean>?) {
        NovActionApi.updateBookState(id.toString(), state, BooleanCallback(callback))
    }

    /**
     * 分类列表回调
     */
    class CategoryCallback(private val callback: INovCallback<List<NovCategory>>?) : IApiCallback<CategoryListRsp> {
        override fun onApiSuccess(data: CategoryListRsp?) {
            handleResponse(data as CategoryListRsp?)
        }

        override fun onApiFailure(error: DJXError, data: CategoryListRsp?) {
            handleFailure(error, data as CategoryListRsp?)
        }


        /**
         * The response body passed with a failure is ignored, and only the error reaches the
         * caller.
         */
        fun handleFailure(e: DJXError, data: CategoryListRsp?) {
            if (callback != null) {
                callback.onError(e)
            }

        }

        /**
         * A null response or a null data list gives the caller an empty ArrayList, not an error.
         * DJXOthers is passed as null, so category results carry no paging information.
         */
        fun handleResponse(data: CategoryListRsp?) {
            if (callback != null) {
                callback.onSuccess(data?.data ?: ArrayList(), null)
            }
        }
    }

    /**
     * Adapter for fetchStoryPage. The success path builds a fresh DJXOthers for every response.
     */
    class StoryListCallback(private val callback: INovCallback<List<NovStory>>?) : IApiCallback<StoryListRsp> {
        override fun onApiSuccess(data: StoryListRsp?) {
            handleResponse(data as StoryListRsp?)
        }

        override fun onApiFailure(error: DJXError, data: StoryListRsp?) {
            handleFailure(error, data as StoryListRsp?)
        }


        fun handleFailure(e: DJXError, data: StoryListRsp?) {
            if (callback != null) {
                callback.onError(e)
            }

        }

        /**
         * If the response or its data is null, the caller gets an empty list with hasMore true. A
         * caller that pages until hasMore is false will therefore ask for another page after a
         * null response.
         */
        fun handleResponse(data: StoryListRsp?) {
            val others = DJXOthers()
            others.hasMore = data?.hasMore ?: true
            if (callback != null) {
                callback.onSuccess(data?.data?.toStoryList() ?: ArrayList(), others)
            }
        }
    }

    /**
     * Adapter for fetchStoryList shelf pages. Its success and failure handling match
     * StoryListCallback exactly.
     */
    class StoryPageCallback(private val callback: INovCallback<List<NovStory>>?) : IApiCallback<StoryListRsp> {
        override fun onApiSuccess(data: StoryListRsp?) {
            handleResponse(data as StoryListRsp?)
        }

        override fun onApiFailure(error: DJXError, data: StoryListRsp?) {
            handleFailure(error, data as StoryListRsp?)
        }


        fun handleFailure(e: DJXError, data: StoryListRsp?) {
            if (callback != null) {
                callback.onError(e)
            }

        }

        fun handleResponse(data: StoryListRsp?) {
            val others = DJXOthers()
            others.hasMore = data?.hasMore ?: true
            if (callback != null) {
                callback.onSuccess(data?.data?.toStoryList() ?: ArrayList(), others)
            }
        }
    }


    /**
     * 分类下故事列表回调
     */
    class StoryIdCallback(private val callback: INovCallback<List<NovStory>>?) : IApiCallback<StoryListRsp> {
        /**
         * Adapter for fetchStoriesByCategory. It only ever sees requests whose categoryId has
         * already passed the positive-id check.
         */
        override fun onApiSuccess(data: StoryListRsp?) {
            handleResponse(data as StoryListRsp?)
        }

        override fun onApiFailure(error: DJXError, data: StoryListRsp?) {
            handleFailure(error, data as StoryListRsp?)
        }


        fun handleFailure(e: DJXError, data: StoryListRsp?) {
            if (callback != null) {
                callback.onError(e)
            }

        }

        fun handleResponse(data: StoryListRsp?) {
            val others = DJXOthers()
            others.hasMore = data?.hasMore ?: true
            if (callback != null) {
                callback.onSuccess(data?.data?.toStoryList() ?: ArrayList(), others)
            }
        }
    }

    /**
     * 按ID列表查询的故事列表回调
     */
    class StoryTagCallback(private val callback: INovCallback<List<NovStory>>?) : IApiCallback<StoryListRsp> {
        /**
         * Receives responses for fetchStoriesByIdList requests, which always use order 0. It
         * converts them with toStoryList like the other story adapters.
         */
        override fun onApiSuccess(data: StoryListRsp?) {
            handleResponse(data as StoryListRsp?)
        }

        override fun onApiFailure(error: DJXError, data: StoryListRsp?) {
            handleFailure(error, data as StoryListRsp?)
        }


        fun handleFailure(e: DJXError, data: StoryListRsp?) {
            if (callback != null) {
                callback.onError(e)
            }

        }

        fun handleResponse(data: StoryListRsp?) {
            val others = DJXOthers()
            others.hasMore = data?.hasMore ?: true
            if (callback != null) {
                callback.onSuccess(data?.data?.toStoryList() ?: ArrayList(), others)
            }
        }
    }

    /**
     * Adapter for fetchStoriesByFilter. It uses the same conversion and the same hasMore default
     * of true as the other story adapters.
     */
    class StoryFilterCallback(private val callback: INovCallback<List<NovStory>>?) : IApiCallback<StoryListRsp> {
        override fun onApiSuccess(data: StoryListRsp?) {
            handleResponse(data as StoryListRsp?)
        }

        override fun onApiFailure(error: DJXError, data: StoryListRsp?) {
            handleFailure(error, data as StoryListRsp?)
        }


        fun handleFailure(e: DJXError, data: StoryListRsp?) {
            if (callback != null) {
                callback.onError(e)
            }

        }

        fun handleResponse(data: StoryListRsp?) {
            val others = DJXOthers()
            others.hasMore = data?.hasMore ?: true
            if (callback != null) {
                callback.onSuccess(data?.data?.toStoryList() ?: ArrayList(), others)
            }
        }
    }

    /**
     * 搜索故事列表回调
     */
    class SearchCallback(private val callback: INovCallback<List<NovStory>>?) : IApiCallback<StoryListRsp> {
        /**
         * Handles searchStories results. An empty result and a missing response look the same to
         * the caller: both arrive as an empty list with hasMore true.
         */
        override fun onApiSuccess(data: StoryListRsp?) {
            handleResponse(data as StoryListRsp?)
        }

        override fun onApiFailure(error: DJXError, data: StoryListRsp?) {
            handleFailure(error, data as StoryListRsp?)
        }


        fun handleFailure(e: DJXError, data: StoryListRsp?) {
            if (callback != null) {
                callback.onError(e)
            }

        }

        fun handleResponse(data: StoryListRsp?) {
            val others = DJXOthers()
            others.hasMore = data?.hasMore ?: true
            if (callback != null) {
                callback.onSuccess(data?.data?.toStoryList() ?: ArrayList(), others)
            }
        }
    }

    /**
     * 状态更新回调
     */
    class BooleanCallback(private val callback: INovCallback<Boolean>?) : IApiCallback<BaseRsp> {
        override fun onApiSuccess(data: BaseRsp?) {
            handleResponse(data as BaseRsp?)
        }

        override fun onApiFailure(error: DJXError, data: BaseRsp?) {
            handleFailure(error, data as BaseRsp?)
        }


        /**
         * A failed state update reaches the caller only through onError, so onSuccess is never
         * called with false.
         */
        fun handleFailure(e: DJXError, data: BaseRsp?) {
            if (callback != null) {
                callback.onError(e)
            }

        }

        /**
         * Success always reports true, whatever the BaseRsp contains and even when it is null. The
         * requested state is not echoed back, so callers must keep track of it themselves.
         */
        fun handleResponse(data: BaseRsp?) {
            if (callback != null) {
                callback.onSuccess(true, null)
            }
        }
    }
}
