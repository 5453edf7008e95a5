/*
 * Draws one record row by picking the record at the given index. It passes RecordItemView the
 * record's type name (empty when null), its formatted creation time and a click handler.
 */
package com.eltaria.live.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.eltaria.live.bean.LuckyBagRecordEntity

// Row for a single lucky bag record
class RecordItemContent(
    private val items: List<LuckyBagRecordEntity.RecordItem>,
    private val viewModel: LiveLuckyBagRecordViewModel,
    private val onRecordClick: (LuckyBagRecordEntity.RecordItem) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException if index is outside items.
        val record = items[index]
        RecordItemView(
            record.typeName ?: "",
            viewModel.formatTime(record.createdAt),
            { onRecordClick(record) }
        )
    }
}
