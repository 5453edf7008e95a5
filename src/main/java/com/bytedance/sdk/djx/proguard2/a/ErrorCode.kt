/*
 * Error codes for requests, each pairing a negative integer with a message.
 */
package com.bytedance.sdk.djx.proguard2.a

public enum class ErrorCode(val code: Int, val message: String) {

    SEARCH_QUERY_EMPTY(-200, "搜索关键词为空"),
    QEQ_STORY_PARAMS(-201, "请求参数异常：类目id不合法"),
    QEQ_STORY_PARAMS2(-202, "请求参数异常：短故事id不合法"),

}
