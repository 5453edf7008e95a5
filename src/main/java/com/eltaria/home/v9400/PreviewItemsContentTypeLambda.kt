/*
 * Preview content-type function that reads the item at the index and returns null for every index.
 */
package com.eltaria.home.v9400

import com.eltaria.bean.PredestinedMember

internal class PreviewItemsContentTypeLambda(
    private val items: List<PredestinedMember>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}
