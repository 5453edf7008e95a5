/*
 * Returns null as the content type for every index, whether the item is null or not.
 */
package com.eltaria.live.dialog

private class PkRankingItemTypeLambda(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(it: Int) = items[it]?.let { _ -> null }
}
