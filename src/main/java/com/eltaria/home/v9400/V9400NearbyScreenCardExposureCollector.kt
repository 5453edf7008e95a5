/*
 * Diffs each emitted set of visible card indices against the caller-owned previouslyVisibleIndices
 * list, which is changed in place and so carries state between emissions. Members whose index
 * appears get the exposure and visible callbacks, and members whose index left get the invisible
 * callback.
 */
package com.eltaria.home.v9400

import kotlinx.coroutines.flow.FlowCollector
import com.eltaria.bean.PredestinedMember

/**
 * 卡片曝光收集器
 */
class V9400NearbyScreenCardExposureCollector(
    private val previouslyVisibleIndices: MutableList<Int>,
    private val users: List<PredestinedMember>,
    private val onCardExposed: (member: PredestinedMember, position: Int) -> Unit,
    private val onCardVisible: (member: PredestinedMember) -> Unit,
    private val onCardInvisible: (member: PredestinedMember) -> Unit
) : FlowCollector<Set<Int>> {
    override suspend fun emit(visibleIndices: Set<Int>) {
        val newVisibleIndices = visibleIndices.filter { it !in previouslyVisibleIndices }
        newVisibleIndices.forEach { index ->
            users.getOrNull(index)?.let { user ->
                onCardExposed(user, index)
                onCardVisible(user)
            }
        }

        val newInvisibleIndices = previouslyVisibleIndices.filter { it !in visibleIndices }
        newInvisibleIndices.forEach { index ->
            users.getOrNull(index)?.let { user ->
                onCardInvisible(user)
            }
        }

        // This runs last because both diffs above read the old list: previous [1,2] and emitted
        // {2,3} give exposed 3, invisible 1 and stored [2,3].
        previouslyVisibleIndices.apply {
            clear()
            addAll(visibleIndices)
        }
    }
}
