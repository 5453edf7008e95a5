/*
 * Renders one lazy-list row by casting the indexed item to a rank item and passing it, its index
 * and isMySide to RankItemRow.
 */
package com.eltaria.live.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.eltaria.live.bean.PkRankingEntity

private class PkRankingItemContent(
    private val items: List<Any?>,
    private val isMySide: Boolean
) {
    @Composable
    fun LazyItemScope.Content(it: Int) {
        RankItemRow(
            items[it] as PkRankingEntity.RankItem,
            it,
            isMySide
        )
    }
}
