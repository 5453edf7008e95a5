/*
 * A no-op callback: invoking it does nothing and returns Unit.
 */
package com.eltaria.live.dialog

private object PkRankingScreenPreviewAnchor : () -> Unit {
    override fun invoke() {}
}
