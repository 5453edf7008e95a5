/*
 * Fetches a page of novels that match filters. fetchStories merges the common network parameters
 * with the fields of StoryParams and posts them as a form to the story list URL. StoryCallback
 * then parses the reply into a StoryListRsp for the caller's IApiCallback. Optional filters are
 * sent only when they hold a usable value, while page, num, order and the history flag are sent on
 * every request.
 */
package com.bytedance.sdk.djx.proguard2.novel

import android.text.TextUtils
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.net.NetClient
import com.bytedance.sdk.djx.net.api.ErrCode
import com.bytedance.sdk.djx.net.api.IApiCallback
import com.bytedance.sdk.djx.net.cb.NetCallback
import com.bytedance.sdk.djx.net.req.NetBuilder
import com.bytedance.sdk.djx.net.req.NetResponse
import com.bytedance.sdk.djx.proguard2.a.toStringWithoutBrackets
import com.bytedance.sdk.djx.proguard2.a.StoryUrls
import com.bytedance.sdk.djx.proguard2.response.StoryListRsp
import com.bytedance.sdk.djx.utils.JSON
import com.bytedance.sdk.djx.utils.LG
import com.bytedance.sdk.djx.utils.NetUtils

/**
 * 拉取小说列表
 */
internal object NovStoryApi {

    fun fetchStories(storyParams: StoryParams, callback: IApiCallback<StoryListRsp>?){
        val queryMaps = HashMap<String, String>()
        val commonParams = NetClient.getCommonParams()
        queryMaps.putAll(commonParams)
        // A blank title or wildcard is left out, so an empty string never acts as a filter.
        storyParams.title?.takeIf {
            it.isNotEmpty()
        }?.let {
            queryMaps["title"] = it
        }
        storyParams.wildcard?.takeIf {
            it.isNotEmpty()
        }?.let {
            queryMaps["wildcard"] = it
        }
        // A categoryId of zero or below counts as no category filter; for example, 0 is dropped
        // and 7 is sent as "7".
        storyParams.categoryId?.takeIf {
            it > 0
        }?.let {
            queryMaps["category_id"] = it.toString()
        }
        storyParams.bookIds.takeIf {
            it.isNotEmpty()
        }?.let {
            // A non-empty bookIds list goes out as a single book_ids value produced by
            // toStringWithoutBrackets.
            queryMaps["book_ids"] = it.toStringWithoutBrackets()
        }
        // These fields are always present; with the StoryParams defaults they are page 1, num 20
        // and order 0.
        queryMaps["page"] = storyParams.page.toString()
        queryMaps["num"] = storyParams.num.toString()
        queryMaps["order"] = storyParams.order.toString()
        // Unlike categoryId, currentBookId is sent whenever it is non-null, including zero or
        // negative values.
        storyParams.currentBookId?.let {
            queryMaps["current_book_id"] = it.toString()
        }
        // The boolean flag is encoded as "1" or "0".
        queryMaps["exclude_history"] = if(storyParams.isExcludeHistory)
            "1"
        else
            "0"
        val url = StoryUrls.storyListUrl
        NetClient.post().url(
            url
        ).addHeader("Content-Type",
            "application/x-www-form-urlencoded")
            .params(queryMaps)
            .go(StoryCallback(callback))
    }

    /**
     * 业务请求参数
     */
    data class StoryParams(
        /**
         * 书名精确筛选
         */
        var title: String? = null,
        /**
         * 书名模糊筛选
         */
        var wildcard: String? = null,

        /**
         * 书籍类别筛选
         */
        var categoryId: Int? = null,

        /**
         * 书ID列表筛选
         */
        var bookIds: List<String> = emptyList(),
        var page: Int = 1, var num: Int = 20,

        var order: Int = 0,
        /**
         * 排除当前正在读的书籍
         */
        var currentBookId: Int? = null,
        var isExcludeHistory: Boolean = false
    )

    /**
     * Handles the story list reply like the reader callbacks: code -3 for a body that is not JSON,
     * the response's own error when it is not ok, and code -2 for any exception.
     */
    internal class StoryCallback(private val callback: IApiCallback<StoryListRsp>?) : NetCallback<String>() {
        override fun onNetError(builder: NetBuilder<out NetBuilder<*>>?, code: Int, msg: String?, e: Throwable?) {
            val djxError = DJXError.build(code, msg)
            NetUtils.injectReqId(djxError, builder?.mResponseHeaders)
            callback?.onApiFailure(djxError, null)
        }

        override fun onNetSuccess(builder: NetBuilder<out NetBuilder<*>>?, rsp: NetResponse<String>?) {
            try {
                val rspObj = JSON.build(rsp?.data)
                if (rspObj == null) {
                    val error = -3
                    LG.w("NovStoryApi", "getStory error: code = $error, msg = ${ErrCode.msg(error)}")
                    // This error is passed on without the response headers, which the
                    // network-error and exception paths do hand to injectReqId.
                    callback?.onApiFailure(DJXError.build(error, ErrCode.msg(error)), null)
                    return
                }
                val response = StoryListRsp.parse(rspObj)
                if (response.isOk) {
                    callback?.onApiSuccess(response)
                } else {
                    val errCode = response.code
                    val errMsg = if (TextUtils.isEmpty(response.msg)) ErrCode.msg(errCode) else response.msg
                    // The failure sent is built by toDJXError on the parsed response, which goes
                    // along with it; injectReqId is not applied on this path.
                    callback?.onApiFailure(response.toDJXError(), response)
                }
            } catch (e: Throwable) {
                LG.e("NovStoryApi", "callback error", e)
                // Exceptions thrown from the caller's own handlers also end up here, so the caller
                // gets one more failure call with code -2.
                val djxError = DJXError.build(-2, ErrCode.msg(-2))
                NetUtils.injectReqId(djxError, builder?.mResponseHeaders)
                callback?.onApiFailure(djxError, null)
            }
        }
    }
}
