/*
 * Fetches the novel category tree. fetchCategories posts the common network parameters as a form
 * to the category list URL, and CategoryCallback turns the reply into a CategoryListRsp.
 * parseResponse reads the shared status fields first, then parseCategories and parseCategory call
 * each other to follow every item's children array into nested NovCategory lists. Results reach
 * the caller's IApiCallback either as a success or as a DJXError that is given the response
 * headers so it can carry the request id.
 */
package com.bytedance.sdk.djx.proguard2.novel

import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.net.NetClient
import com.bytedance.sdk.djx.net.api.ErrCode
import com.bytedance.sdk.djx.net.api.IApiCallback
import com.bytedance.sdk.djx.net.cb.NetCallback
import com.bytedance.sdk.djx.net.req.NetBuilder
import com.bytedance.sdk.djx.net.req.NetResponse
import com.bytedance.sdk.djx.proguard2.a.StoryUrls
import com.bytedance.sdk.djx.proguard2.response.CategoryListRsp
import com.bytedance.sdk.djx.utils.JSON
import com.bytedance.sdk.djx.utils.LG
import com.bytedance.sdk.djx.utils.NetUtils
import com.bytedance.sdk.nov.api.model.NovCategory
import org.json.JSONArray
import org.json.JSONObject

/**
 * 小说分类拉取
 */
internal object NovCategoryApi {

    private fun parseResponse(obj: JSONObject?): CategoryListRsp {
        val rsp = CategoryListRsp()
        rsp.parseComm(obj)
        // A missing or empty data.list is skipped, so rsp.data is not assigned in that case.
        val dataObj = JSON.getJsonArray(
            JSON.getJsonObject(obj, "data"),
            "list"
        )?.takeIf { it.length() > 0 }
        dataObj?.let {
            rsp.data = parseCategories(it)
        }
        return rsp
    }

    private fun parseCategory(obj: JSONObject?): NovCategory? {
        obj?.let {
            val category = NovCategory()
            category.id = JSON.getInt(obj, "id")
            category.name = JSON.getString(obj, "name")
            category.level = JSON.getInt(obj, "level")
            // Children go through the same list parser, so nesting depth follows the JSON; a
            // category without a children array keeps children null.
            category.children = JSON.getJsonArray(obj, "children")?.let {
                parseCategories(it)
            }
            return category
        }
        return null
    }

    private fun parseCategories(array: JSONArray?): MutableList<NovCategory>? {
        array?.let {
            val list = ArrayList<NovCategory>()
            for (i in 0 until array.length()) {
                // optJSONObject gives null for an entry that is not an object, and parseCategory
                // then returns null, so such entries are dropped instead of failing the whole
                // list.
                val subObj = array.optJSONObject(i)
                parseCategory(subObj)?.apply {
                    list.add(this)
                }
            }
            return list
        }
        return null
    }

    private val buildParams: Map<String, String?>
        get() {
            // Each read builds a new HashMap filled from the common parameters, so every request
            // gets its own map.
            val queryMaps: MutableMap<String, String?> = HashMap()
            val commonParams = NetClient.getCommonParams()
            queryMaps.putAll(commonParams)
            return queryMaps
        }

    fun fetchCategories(callback: IApiCallback<CategoryListRsp>?) {
        val url = StoryUrls.categoryListUrl
        val queryMap = buildParams
        NetClient.post()
            .url(url)
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .params(queryMap)
            .go(CategoryCallback(callback))
    }

    internal class CategoryCallback(private val callback: IApiCallback<CategoryListRsp>?) : NetCallback<String>() {
        override fun onNetError(builder: NetBuilder<out NetBuilder<*>>?, code: Int, msg: String?, e: Throwable?) {
            val djxError = DJXError.build(code, msg)
            // The response headers are handed over so the error can carry the request id; builder
            // may be null here.
            NetUtils.injectReqId(djxError, builder?.mResponseHeaders)
            callback?.onApiFailure(djxError, null)
        }

        override fun onNetSuccess(builder: NetBuilder<out NetBuilder<*>>?, rsp: NetResponse<String>?) {
            try {
                val rspObj: JSONObject? = JSON.build(rsp?.data)
                val response = parseResponse(rspObj)
                if (response.isOk) {
                    callback?.onApiSuccess(response)
                } else {
                    val djxError = response.toDJXError()
                    NetUtils.injectReqId(djxError, builder?.mResponseHeaders)
                    callback?.onApiFailure(djxError, response)
                }
            } catch (e: Throwable) {
                LG.e("NovCategoryApi", "callback error", e)
                // An exception from parsing, or one thrown by the caller's success or failure
                // handler, lands here and is reported as code -2 with no response attached.
                val errCode = -2
                val djxError = DJXError.build(errCode, ErrCode.msg(errCode))
                NetUtils.injectReqId(djxError, builder?.mResponseHeaders)
                callback?.onApiFailure(djxError, null)
            }
        }
    }
}
