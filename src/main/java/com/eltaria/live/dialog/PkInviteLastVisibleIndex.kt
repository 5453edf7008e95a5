/*
 * Reads the list's current layout and reports the index of the last visible item.
 */
package com.eltaria.live.dialog

import androidx.compose.foundation.lazy.LazyListState

private class PkInviteLastVisibleIndex(
    private val listState: LazyListState
) : () -> Int? {
    override fun invoke(): Int? {
        // lastOrNull yields null when no items are visible.
        return listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
    }
}
