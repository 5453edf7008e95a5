/*
 * Builds each item's key from its index and list element.
 */
package com.eltaria.home.v9600

class ItemKeyProvider(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        // Throws if index falls outside items.
        return key(index, items[index])
    }
}
