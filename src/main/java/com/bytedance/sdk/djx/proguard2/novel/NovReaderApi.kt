/*
 * Serves the novel reader with two form POST requests that share the common network parameters:
 * one for a book's chapter list and one for the text of a single chapter by index. Each request
 * hands its raw reply to a matching callback class, which parses the JSON into ChapterListRsp or
 * BookDetailRsp and reports to the caller's IApiCallback. Both callbacks follow the same path. A
 * network error is forwarded with its own code. A reply that is not JSON becomes code -3. A
 * response that is not ok becomes its own DJXError with the response attached. Any thrown
 * exception becomes code -2.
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
import com.bytedance.sdk.djx.proguard2.a.StoryUrls
import com.bytedance.sdk.djx.proguard2.response.BookDetailRsp
import com.bytedance.sdk.djx.proguard2.response.ChapterListRsp
import com.bytedance.sdk.djx.utils.JSON
import com.bytedance.sdk.djx.utils.LG
import com.bytedance.sdk.djx.utils.NetUtils

/**
 * 小说阅读器接口 - 目录-正文列表。
 */
object NovReaderApi {

    /**
     * 获取目录列表
     */
    fun fetchChapterList(bookId: String, callback: IApiCallback<ChapterListRsp>?) {
        val url = StoryUrls.chapterListUrl
        val queryMap = buildParams
        NetClient.post()
            .url(url)
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .params(queryMap)
            .addParam("book_id", bookId)
            .go(ChapterListCallback(callback))
    }


    /**
     * 获取章节内容
     *
     * @param index 章节index
     */
    fun fetchChapterContent(bookId: String, index: Int, callback: IApiCallback<BookDetailRsp>?) {
        val url = StoryUrls.chapterContentUrl
        val queryMap = buildParams
        // The chapter index travels as a decimal form field next to book_id; for example, index 12
        // is sent as "12".
        NetClient.post()
            .url(url)
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .params(queryMap)
            .addParam("book_id", bookId)
            .addParam("index", index.toString())
            .go(ChapterContentCallback(callback))
    }

    /**
     * A fresh HashMap is built from NetClient.getCommonParams on every read, so the two requests
     * never share one mutable map.
     */
    private val buildParams: Map<String, String?>
        get() {
            val queryMaps: MutableMap<String, String?> = HashMap()
            val commonParams = NetClient.getCommonParams()
            queryMaps.putAll(commonParams)
            return queryMaps
        }

    internal class ChapterContentCallback(private val callback: IApiCallback<BookDetailRsp>?) : NetCallback<String>() {

        override fun onNetError(builder: NetBuilder<out NetBuilder<*>>?, code: Int, msg: String?, e: Throwable?) {
            val djxError = DJXError.build(code, msg)
            // A transport failure keeps the code and message from the network layer, and no parsed
            // response is passed along.
            NetUtils.injectReqId(djxError, builder?.mResponseHeaders)
            callback?.onApiFailure(djxError, null)
        }

        override fun onNetSuccess(builder: NetBuilder<out NetBuilder<*>>?, rsp: NetResponse<String>?) {
            try {
                var rspObj = JSON.build(rsp?.data)
                // When JSON.build yields no object for the body, the failure is reported as code
                // -3 and parsing is never attempted.
                if (rspObj == null) {
                    val error = -3
                    LG.w("NovReaderApi", "getChapterContent error: code = $error, msg = ${ErrCode.msg(error)}")
                    val djxError = DJXError.build(error, ErrCode.msg(error))
                    NetUtils.injectReqId(djxError, builder?.mResponseHeaders)
                    callback?.onApiFailure(djxError, null)
                    return
                }
                // BookDetailRsp.parse decides isOk; on a server-side failure the parsed response
                // is kept and handed over with the error, so the caller can inspect it.
                val response = BookDetailRsp.parse(rspObj)
                if (response.isOk) {
                    callback?.onApiSuccess(response)
                } else {
                    val djxError = response.toDJXError()
                    NetUtils.injectReqId(djxError, builder?.mResponseHeaders)
                    callback?.onApiFailure(djxError, response)
                }
            } catch (e: Throwable) {
                // This catch also receives exceptions thrown inside the caller's own onApiSuccess
                // or onApiFailure, which then get a further failure call with code -2.
                LG.e("NovReaderApi", "callback error", e)
                val errCode = -2
                val djxError = DJXError.build(errCode, ErrCode.msg(errCode))
                NetUtils.injectReqId(djxError, builder?.mResponseHeaders)
                callback?.onApiFailure(djxError, null)
            }
        }
    }

    /**
     * Follows the same flow as ChapterContentCallback, but parses the reply with
     * ChapterListRsp.parse and attaches that response to server-side failures.
     */
    internal class ChapterListCallback(private val callback: IApiCallback<ChapterListRsp>?) : NetCallback<String>() {
        override fun onNetError(builder: NetBuilder<out NetBuilder<*>>?, code: Int, msg: String?, e: Throwable?) {
            val djxError = DJXError.build(code, msg)
            NetUtils.injectReqId(djxError, builder?.mResponseHeaders)
            callback?.onApiFailure(djxError, null)
        }

        override fun onNetSuccess(builder: NetBuilder<out NetBuilder<*>>?, rsp: NetResponse<String>?) {
            try {
                var rspObj = JSON.build(rsp?.data)
                if (rspObj == null) {
                    val error = -3
                    LG.w("NovReaderApi", "getChapterList error: code = $error, msg = ${ErrCode.msg(error)}")
                    val djxError = DJXError.build(error, ErrCode.msg(error))
                    NetUtils.injectReqId(djxError, builder?.mResponseHeaders)
                    callback?.onApiFailure(djxError, null)
                    return
                }
                // Parsing and the isOk check happen only after the null check above, so
                // ChapterListRsp.parse always receives a non-null object here.
                val response = ChapterListRsp.parse(rspObj)
                if (response.isOk) {
                    callback?.onApiSuccess(response)
                } else {
                    val errCode = response.code
                    val errMsg = if (TextUtils.isEmpty(response.msg)) ErrCode.msg(errCode) else response.msg
                    val djxError = response.toDJXError()
                    NetUtils.injectReqId(djxError, builder?.mResponseHeaders)
                    callback?.onApiFailure(djxError, response)
                }
            } catch (e: Throwable) {
                LG.e("NovReaderApi", "callback error", e)
                val errCode = -2
                val djxError = DJXError.build(errCode, ErrCode.msg(errCode))
                NetUtils.injectReqId(djxError, builder?.mResponseHeaders)
                callback?.onApiFailure(djxError, null)
            }
        }
    }
}
