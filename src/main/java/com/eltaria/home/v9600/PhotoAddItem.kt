/*
 * Renders the add-photo button as one lazy list item, handing it the stored click callback.
 */
package com.eltaria.home.v9600

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Holds the handler that is passed to PhotoAddButton each time this item composes.
 */
private class PhotoAddItem(
    private val onAddClick: () -> Unit
) : Function3<LazyItemScope, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        PhotoAddButton(onAddClick)
    }
}
