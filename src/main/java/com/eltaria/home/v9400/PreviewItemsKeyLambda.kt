/*
 * Preview key adapter that looks up the member at the index and passes both to key; an index
 * outside items throws.
 */
package com.eltaria.home.v9400

import com.eltaria.bean.PredestinedMember

internal class PreviewItemsKeyLambda(
    private val key: (Int, PredestinedMember) -> Any,
    private val items: List<PredestinedMember>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.let {
            val item = items[index]
            it.invoke(index, item)
        }
    }
}
