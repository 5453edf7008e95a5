/*
 * Writes false into the shared selection state, which Compose readers observe and recompose on.
 */
package com.eltaria.base.compose

import androidx.compose.runtime.MutableState

private class AvatarChangeConfirmSetOldSelectedFalse(
    private val isOldSelected: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isOldSelected.value = false
    }
}
