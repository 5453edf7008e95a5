/*
 * Maps an index to the content-type function's result for items[index], possibly null.
 */
package com.eltaria.home.v9400

class ItemTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
