/*
 * Marks the old option selected by writing true into the shared state.
 */
package com.eltaria.base.compose

import androidx.compose.runtime.MutableState

private class AvatarChangeConfirmSetOldSelectedTrue(
    private val isOldSelected: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isOldSelected.value = true
    }
}
