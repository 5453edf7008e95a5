package com.eltaria.home.v9400

import androidx.compose.foundation.lazy.LazyListState
import com.eltaria.bean.PredestinedMember

/**
 * Extension function for LazyListState to get all visible item indices (adjusted by -2 for header)
 */
internal fun LazyListState.visibleIndices(users: List<PredestinedMember>): Set<Int> =
    layoutInfo.visibleItemsInfo
        .filter { visibleItemInfo ->
            visibleItemInfo.offset >= 0 && visibleItemInfo.index >= 2
        }
        .map { visibleItemInfo ->
            visibleItemInfo.index - 2
        }
        .filter { index ->
            index < users.size
        }
        .toSet()
