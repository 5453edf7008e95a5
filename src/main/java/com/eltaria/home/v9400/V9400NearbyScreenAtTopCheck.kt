/*
 * True only when the first visible item is index 0 at offset 0; false when no item is visible.
 */
package com.eltaria.home.v9400

import androidx.compose.foundation.lazy.LazyListState

class V9400NearbyScreenAtTopCheck(private val listState: LazyListState) : () -> Boolean {
    override fun invoke(): Boolean {
        val first = listState.layoutInfo.visibleItemsInfo.firstOrNull()
        return first?.let { it.index == 0 && it.offset == 0 } ?: false
    }
}
