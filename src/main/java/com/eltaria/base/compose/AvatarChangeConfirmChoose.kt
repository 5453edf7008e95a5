/*
 * Confirm action reading the shared selection state at call time: true runs onKeepOld, false runs
 * onReplaceNew.
 */
package com.eltaria.base.compose

import androidx.compose.runtime.MutableState

private class AvatarChangeConfirmChoose(
    private val isOldSelected: MutableState<Boolean>,
    private val onKeepOld: () -> Unit,
    private val onReplaceNew: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (isOldSelected.value) onKeepOld() else onReplaceNew()
    }
}
