package com.eltaria.live.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.eltaria.live.bean.LuckyBagRecordEntity

// Header row of one live session's group of lucky bag records
class RecordGroupHeaderItem(
    private val viewModel: LiveLuckyBagRecordViewModel,
    private val group: LuckyBagRecordEntity.RecordGroup
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Shows the formatted session date and the session's draw count; total comes from the
        // group, not from counting shown rows.
        GroupHeader(
            viewModel.formatLiveDate(group.liveTime),
            "共${group.total}次抽奖"
        )
    }
}
