/*
 * Dismiss callback that does nothing when invoked and returns Unit.
 */
package com.eltaria.live.dialog

private object PkInviteScreenPreviewDismiss : () -> Unit {
    override fun invoke() = Unit
}
