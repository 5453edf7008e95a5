/*
 * A callable that reads the list's layout again on each call, so its result follows scrolling.
 */
package com.eltaria.home.v9400

import androidx.compose.foundation.lazy.LazyListState

/** 返回当前完整显示在视口内的列表项下标。 */
internal class ExposeTrackerVisibleIndices(private val listState: LazyListState) : () -> List<Int> {
    override fun invoke(): List<Int> {
        // An item counts only if it lies fully inside the viewport. For example, offset -10 with
        // size 100 is excluded.
        return listState.layoutInfo.visibleItemsInfo
            .filter { it.offset >= 0 && it.offset + it.size <= listState.layoutInfo.viewportEndOffset }
            .map { it.index }
    }
}
