/*
 * Wraps V9400TopBar as a list item, passing the roaming state, the current and roaming city names,
 * and the three click callbacks supplied at construction.
 */
package com.eltaria.home.v9400

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Sticky顶部导航
 */
class V9400NearbyScreenStickyHeader(
    private val isRoaming: Boolean,
    private val currentCityName: String,
    private val roamCityName: String,
    private val onFilterClick: () -> Unit,
    private val onRoamClick: () -> Unit,
    private val onExitRoamClick: () -> Unit
) {
    @Composable
    fun LazyItemScope.invoke() {
        // The filter control is shown only when not roaming.
        V9400TopBar(
            isRoaming = isRoaming,
            currentCity = currentCityName,
            roamingCity = roamCityName,
            showFilter = !isRoaming,
            onFilterClick = onFilterClick,
            onRoamClick = onRoamClick,
            onExitRoamClick = onExitRoamClick
        )
    }
}
