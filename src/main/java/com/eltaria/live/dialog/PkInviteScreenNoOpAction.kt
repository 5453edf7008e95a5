/*
 * Callback that does nothing when invoked, for places that need an action value.
 */
package com.eltaria.live.dialog

private object PkInviteScreenNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
