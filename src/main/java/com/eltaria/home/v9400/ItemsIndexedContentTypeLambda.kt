/*
 * Content-type function for a lazy list that reads the item at the index and returns null.
 */
package com.eltaria.home.v9400

import com.eltaria.bean.PredestinedMember

internal class ItemsIndexedContentTypeLambda(
    private val items: List<PredestinedMember>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}
