/*
 * Turns an index into a key by passing it and items[index] to key.
 */
package com.eltaria.live.dialog

/**
 * 按索引从列表取条目并生成key
 */
private class IndexedItemKey(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}
