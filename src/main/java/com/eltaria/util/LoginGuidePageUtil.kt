package com.eltaria.util

import com.alibaba.fastjson.JSON
import com.eltaria.base.common.sp.SpManager

/**
 * The guide pages the server chose for a newly registered user ("page_welcome", "page_hello"
 * ...), kept in the user preferences until the guide has been shown; saving an empty list ends it.
 */
object LoginGuidePageUtil {
    private const val KEY = "LOGIN_GUIDE_PAGE_ROUTE"

    fun saveLoginPageRoute(routes: List<String>?) {
        SpManager.getUserInstance().putString(KEY, JSON.toJSONString(routes ?: emptyList<String>()))
    }

    fun getLoginPageRoute(): MutableList<String> {
        val json = SpManager.getUserInstance().getString(KEY)
        if (json.isNullOrEmpty()) return ArrayList()
        return try {
            ArrayList(JSON.parseArray(json, String::class.java) ?: emptyList())
        } catch (e: Exception) {
            ArrayList()
        }
    }
}
