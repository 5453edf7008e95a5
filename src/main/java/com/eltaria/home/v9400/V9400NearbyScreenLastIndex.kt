package com.eltaria.home.v9400

import androidx.compose.foundation.lazy.LazyListState

/**
 * Extension property for LazyListState to get the last visible item index
 */
internal val LazyListState.lastVisibleItemIndex: Int?
    get() = layoutInfo.visibleItemsInfo.lastOrNull()?.index
