/*
 * Maps an index to the key function's result for items[index]; out-of-range indexes throw.
 */
package com.eltaria.home.v9400

class ItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
