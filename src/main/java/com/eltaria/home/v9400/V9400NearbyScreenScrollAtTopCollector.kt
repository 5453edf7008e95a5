/*
 * Forwards each emitted at-top flag unchanged to onScrollAtTop, acting as a flow collector.
 */
package com.eltaria.home.v9400

import kotlinx.coroutines.flow.FlowCollector

/**
 * 滚动到顶部状态收集器
 */
class V9400NearbyScreenScrollAtTopCollector(
    private val onScrollAtTop: (Boolean) -> Unit
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onScrollAtTop(value)
    }
}
