/*
 * Joins each element's toString with commas and no brackets, so [1, 2] gives "1,2".
 */
package com.bytedance.sdk.djx.proguard2.a

fun List<Any>.toStringWithoutBrackets(): String {
    val sb = StringBuilder()
    this.forEach {
        sb.append(it.toString())
        sb.append(',')
    }
    if (sb.length > 1) sb.deleteCharAt(sb.lastIndex)

    return sb.toString()
}
