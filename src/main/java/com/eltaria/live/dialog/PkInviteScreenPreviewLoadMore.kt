/*
 * Load-more callback that does nothing when invoked and returns Unit.
 */
package com.eltaria.live.dialog

private object PkInviteScreenPreviewLoadMore : () -> Unit {
    override fun invoke() = Unit
}
