/*
 * Function object that forwards every invocation to the wrapped dismiss callback.
 */
package com.eltaria.base.compose

private class AvatarAuthGuideDismissAction(
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
