/*
 * Turns an index into a key by passing the index and its item to key.
 */
package com.eltaria.live.dialog

private class PkRankingItemKeyLambda(
    private val key: (Int, Any?) -> Any, private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(it: Int) = key(it, items[it])
}
