/*
 * Returns null as the content type for any index, after reading items[index].
 */
package com.eltaria.live.dialog

/**
 * contentType - 所有条目返回null
 */
private class IndexedItemContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null // 所有条目都是同一类型
    }
}
