/*
 * Sends reader-action, shelf, history, progress and book-state requests as form-encoded POSTs.
 * Each public method starts from a fresh copy of NetClient's common parameters, adds its own
 * fields, and hands the string response to its own private callback. Every callback builds JSON
 * from the body, parses a typed response, and calls onApiSuccess when isOk is true, or
 * onApiFailure otherwise. An unparseable body or a thrown exception becomes code -3. Caller
 * callbacks may be null, and in that case the outcome is silently dropped.
 */
package com.bytedance.sdk.djx.proguard2.novel

import android.text.TextUtils
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.net.NetClient
import com.bytedance.sdk.djx.net.api.BaseDjxRsp
import com.bytedance.sdk.djx.net.api.BaseRsp
import com.bytedance.sdk.djx.net.api.ErrCode
import com.bytedance.sdk.djx.net.api.IApiCallback
import com.bytedance.sdk.djx.net.cb.NetCallback
import com.bytedance.sdk.djx.net.req.NetBuilder
import com.bytedance.sdk.djx.net.req.NetResponse
import com.bytedance.sdk.djx.proguard2.a.StoryUrls
import com.bytedance.sdk.djx.proguard2.response.BookInfoRsp
import com.bytedance.sdk.djx.proguard2.response.StoryListRsp
import com.bytedance.sdk.djx.utils.LG
import com.bytedance.sdk.djx.utils.NetUtils
import org.json.JSONArray
import org.json.JSONObject

object NovActionApi {

    /**
     * reportAction sends the value string, for example "click", as the action field.
     */
    enum class ActionType(val value: String) {
        CLICK("click"),
        PROGRESS("progress")
    }

    /**
     * Describes a single action event, which reportAction serializes into a one-element JSON
     * array.
     */
    data class NovActionParams(
        val bookId: String,
        val index: Int,
        val paraId: Int,
        val actionTime: Long
    ) {
        /**
         * Returns null instead of throwing when JSONObject construction fails, and logs a warning.
         */
        fun toJsonObject(): JSONObject? {
            return try {
                JSONObject(toMap())
            } catch (th: Throwable) {
                LG.w("NovActionApi", "NovActionParams toJson error, msg = ${th.message}")
                null
            }
        }

        /**
         * Wraps the result of toJsonObject in a one-element array; reportAction sends this array's
         * string form as the params field.
         */
        fun toJsonArray(): JSONArray? {
            return try {
                JSONArray().apply {
                    put(toJsonObject())
                }
            } catch (th: Throwable) {
                LG.w("NovActionApi", "NovActionParams toJson error, msg = ${th.message}")
                null
            }
        }

        fun toMap(): Map<String, Any> {
            return mutableMapOf<String, Any>().apply {
                // book_id is sent as a number. For example, "123" becomes 123L, while a
                // non-numeric id such as "abc" falls back to 0L.
                put("book_id", bookId.toLongOrNull() ?: 0L)
                put("index", index)
                put("p_id", paraId)
                put("action_time", actionTime)
            }
        }
    }

    /**
     * Posts to favoriteListUrl and sends page and num as decimal strings, so page 2 with num 20
     * becomes "2" and "20". RecordPageCallback parses the reply as a StoryListRsp.
     */
    fun fetchRecordPage(page: Int, num: Int, callback: IApiCallback<StoryListRsp>?) {
        NetClient.post()
            .url(StoryUrls.favoriteListUrl)
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .params(commonParams())
            .addParam("page", page.toString())
            .addParam("num", num.toString())
            .go(RecordPageCallback(callback))
    }

    /**
     * The params field holds a JSON array string with one object whose keys are book_id, index,
     * p_id and action_time. ActionCallback reads only the common envelope of the reply.
     */
    fun reportAction(action: ActionType, params: NovActionParams, callback: IApiCallback<BaseRsp>?) {
        NetClient.post()
            .url(StoryUrls.actionReportUrl)
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .params(commonParams())
            .addParam("action", action.value)
            .addParam("params", params.toJsonArray().toString())
            .go(ActionCallback(callback))
    }

    /**
     * Posts to historyListUrl using the same paging fields as fetchRecordPage. The reply goes
     * through RecordListCallback, which parses it the same way as RecordPageCallback.
     */
    fun fetchShelfPage(page: Int, num: Int, callback: IApiCallback<StoryListRsp>?) {
        NetClient.post()
            .url(StoryUrls.historyListUrl)
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .params(commonParams())
            .addParam("page", page.toString())
            .addParam("num", num.toString())
            .go(RecordListCallback(callback))
    }

    /**
     * Posts to unlockUrl. index is passed through unchanged as a string, and progress is
     * stringified. The reply is parsed as a BookInfoRsp.
     */
    fun reportProgress(bookId: String, index: String, progress: Int, callback: IApiCallback<BookInfoRsp>?) {
        NetClient.post()
            .url(StoryUrls.unlockUrl)
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .params(commonParams())
            .addParam("book_id", bookId)
            .addParam("index", index)
            .addParam("progress", progress.toString())
            .go(ProgressCallback(callback))
    }

    /**
     * Posts to favoriteUrl with state "1" when enabled and "2" when not.
     */
    fun updateBookState(bookId: String, enabled: Boolean, callback: IApiCallback<BaseRsp>?) {
        NetClient.post()
            .url(StoryUrls.favoriteUrl)
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .params(commonParams())
            .addParam("book_id", bookId)
            .addParam("state", if (enabled) "1" else "2")
            .go(BookStateCallback(callback))
    }

    /**
     * Builds a new HashMap on each call, so every request gets its own copy of the common
     * parameters.
     */
    private fun commonParams(): Map<String, String> {
        return HashMap<String, String>().apply {
            putAll(NetClient.getCommonParams())
        }
    }

    /**
     * Result handler for fetchRecordPage.
     */
    private class RecordPageCallback(private val callback: IApiCallback<StoryListRsp>?) : NetCallback<String>() {

        /**
         * Transport-level failure: the network code and message are forwarded with the request id,
         * and there is no parsed response.
         */
        override fun onNetError(builder: NetBuilder<out NetBuilder<*>>?, code: Int, msg: String?, t: Throwable?) {
            callback?.onApiFailure(buildError(code, msg, builder), null)
        }

        override fun onNetSuccess(builder: NetBuilder<out NetBuilder<*>>?, rsp: NetResponse<String>?) {
            try {
                // A null result from JSON.build is treated as an unusable body and reported as
                // code -3. The log text here is shared by all callbacks in this object.
                val json = com.bytedance.sdk.djx.utils.JSON.build(rsp?.data)
                if (json == null) {
                    val code = -3
                    val msg = ErrCode.msg(code)
                    LG.w("NovActionApi", "postStoryFavorite error: code = $code, msg = $msg")
                    callback?.onApiFailure(buildError(code, msg, builder), null)
                    return
                }

                val response = StoryListRsp.parse(json)
                // On failure, the DJXError comes from the parsed response and gets the request id
                // from the response headers. The parsed response is also passed so callers can
                // inspect it.
                if (response.isOk()) {
                    callback?.onApiSuccess(response)
                } else {
                    val errCode = response.code
                    val errMsg = if (TextUtils.isEmpty(response.getMsg())) ErrCode.msg(errCode) else response.getMsg()
                    val error = response.toDJXError()
                    NetUtils.injectReqId(error, builder?.mResponseHeaders)
                    callback?.onApiFailure(error, response)
                }
            } catch (th: Throwable) {
                // This catches exceptions from parsing and also from the caller's onApiSuccess. A
                // success handler that throws therefore also receives onApiFailure with code -3.
                LG.e("NovActionApi", "callback error", th)
                val code = -3
                val msg = ErrCode.msg(code)
                callback?.onApiFailure(buildError(code, msg, builder), null)
            }
        }
    }

    /**
     * Result handler for fetchShelfPage, with the same flow as RecordPageCallback.
     */
    private class RecordListCallback(private val callback: IApiCallback<StoryListRsp>?) : NetCallback<String>() {

        override fun onNetError(builder: NetBuilder<out NetBuilder<*>>?, code: Int, msg: String?, t: Throwable?) {
            callback?.onApiFailure(buildError(code, msg, builder), null)
        }

        override fun onNetSuccess(builder: NetBuilder<out NetBuilder<*>>?, rsp: NetResponse<String>?) {
            try {
                val json = com.bytedance.sdk.djx.utils.JSON.build(rsp?.data)
                if (json == null) {
                    val code = -3
                    val msg = ErrCode.msg(code)
                    LG.w("NovActionApi", "postStoryFavorite error: code = $code, msg = $msg")
                    callback?.onApiFailure(buildError(code, msg, builder), null)
                    return
                }

                val response = StoryListRsp.parse(json)
                if (response.isOk()) {
                    callback?.onApiSuccess(response)
                } else {
                    val errCode = response.code
                    val errMsg = if (TextUtils.isEmpty(response.getMsg())) ErrCode.msg(errCode) else response.getMsg()
                    val error = response.toDJXError()
                    NetUtils.injectReqId(error, builder?.mResponseHeaders)
                    callback?.onApiFailure(error, response)
                }
            } catch (th: Throwable) {
                LG.e("NovActionApi", "callback error", th)
                val code = -3
                val msg = ErrCode.msg(code)
                callback?.onApiFailure(buildError(code, msg, builder), null)
            }
        }
    }

    private class ActionCallback(private val callback: IApiCallback<BaseRsp>?) : NetCallback<String>() {

        /**
         * Transport failure from reportAction, forwarded with the request id attached.
         */
        override fun onNetError(builder: NetBuilder<out NetBuilder<*>>?, code: Int, msg: String?, t: Throwable?) {
            callback?.onApiFailure(buildError(code, msg, builder), null)
        }

        override fun onNetSuccess(builder: NetBuilder<out NetBuilder<*>>?, rsp: NetResponse<String>?) {
            try {
                // The action reply is converted to JSON the same way as in the other callbacks
                // before its envelope is read.
                val json = com.bytedance.sdk.djx.utils.JSON.build(rsp?.data)
                if (json == null) {
                    val code = -3
                    val msg = ErrCode.msg(code)
                    LG.w("NovActionApi", "postStoryFavorite error: code = $code, msg = $msg")
                    // In this branch the error is built directly with DJXError.build, so it
                    // carries no request id.
                    callback?.onApiFailure(DJXError.build(code, msg), null)
                    return
                }

                // Only the common envelope is parsed through parseComm. The payload type is Any,
                // and the bare BaseDjxRsp is what the caller receives.
                val response = BaseDjxRsp<Any>()
                response.parseComm(json)
                if (response.isOk()) {
                    callback?.onApiSuccess(response)
                } else {
                    val errCode = response.code
                    val errMsg = if (TextUtils.isEmpty(response.getMsg())) ErrCode.msg(errCode) else response.getMsg()
                    val error = response.toDJXError()
                    NetUtils.injectReqId(error, builder?.mResponseHeaders)
                    callback?.onApiFailure(error, response)
                }
            } catch (th: Throwable) {
                // Parse or callback exceptions from reportAction become code -3, and here the
                // request id is attached through buildError.
                LG.e("NovActionApi", "callback error", th)
                val code = -3
                val msg = ErrCode.msg(code)
                callback?.onApiFailure(buildError(code, msg, builder), null)
            }
        }
    }

    /**
     * Result handler for reportProgress, which parses the full BookInfoRsp rather than only the
     * envelope.
     */
    private class ProgressCallback(private val callback: IApiCallback<BookInfoRsp>?) : NetCallback<String>() {

        override fun onNetError(builder: NetBuilder<out NetBuilder<*>>?, code: Int, msg: String?, t: Throwable?) {
            callback?.onApiFailure(buildError(code, msg, builder), null)
        }

        override fun onNetSuccess(builder: NetBuilder<out NetBuilder<*>>?, rsp: NetResponse<String>?) {
            try {
                val json = com.bytedance.sdk.djx.utils.JSON.build(rsp?.data)
                if (json == null) {
                    val code = -3
                    val msg = ErrCode.msg(code)
                    LG.w("NovActionApi", "postStoryFavorite error: code = $code, msg = $msg")
                    callback?.onApiFailure(buildError(code, msg, builder), null)
                    return
                }

                // The parsed BookInfoRsp is passed to the caller on both success and server-side
                // failure.
                val response = BookInfoRsp.parse(json)
                if (response.isOk()) {
                    callback?.onApiSuccess(response)
                } else {
                    val errCode = response.code
                    val errMsg = if (TextUtils.isEmpty(response.getMsg())) ErrCode.msg(errCode) else response.getMsg()
                    val error = response.toDJXError()
                    NetUtils.injectReqId(error, builder?.mResponseHeaders)
                    callback?.onApiFailure(error, response)
                }
            } catch (th: Throwable) {
                LG.e("NovActionApi", "callback error", th)
                val code = -3
                val msg = ErrCode.msg(code)
                callback?.onApiFailure(buildError(code, msg, builder), null)
            }
        }
    }

    /**
     * Result handler for updateBookState, which reads only the common envelope, as ActionCallback
     * does.
     */
    private class BookStateCallback(private val callback: IApiCallback<BaseRsp>?) : NetCallback<String>() {

        override fun onNetError(builder: NetBuilder<out NetBuilder<*>>?, code: Int, msg: String?, t: Throwable?) {
            callback?.onApiFailure(buildError(code, msg, builder), null)
        }

        override fun onNetSuccess(builder: NetBuilder<out NetBuilder<*>>?, rsp: NetResponse<String>?) {
            try {
                val json = com.bytedance.sdk.djx.utils.JSON.build(rsp?.data)
                if (json == null) {
                    val code = -3
                    val msg = ErrCode.msg(code)
                    LG.w("NovActionApi", "postStoryFavorite error: code = $code, msg = $msg")
                    callback?.onApiFailure(buildError(code, msg, builder), null)
                    return
                }

                val response = BaseDjxRsp<Any>()
                // isOk is decided by the fields parseComm fills in, so no other part of the reply
                // influences success.
                response.parseComm(json)
                if (response.isOk()) {
                    callback?.onApiSuccess(response)
                } else {
                    val errCode = response.code
                    val errMsg = if (TextUtils.isEmpty(response.getMsg())) ErrCode.msg(errCode) else response.getMsg()
                    val error = response.toDJXError()
                    NetUtils.injectReqId(error, builder?.mResponseHeaders)
                    callback?.onApiFailure(error, response)
                }
            } catch (th: Throwable) {
                LG.e("NovActionApi", "callback error", th)
                val code = -3
                val msg = ErrCode.msg(code)
                // Unlike the other catch blocks, this one builds the -3 error without a request
                // id.
                callback?.onApiFailure(DJXError.build(code, msg), null)
            }
        }
    }

    /**
     * Shared error builder. The builder may be null, in which case null headers are passed to
     * injectReqId. The returned error always carries the given code and message.
     */
    private fun buildError(code: Int, msg: String?, builder: NetBuilder<out NetBuilder<*>>?): DJXError {
        val error = DJXError.build(code, msg)
        NetUtils.injectReqId(error, builder?.mResponseHeaders)
        return error
    }
}
