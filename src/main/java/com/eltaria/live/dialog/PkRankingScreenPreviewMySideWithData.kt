/*
 * An empty callback object whose invoke has no effect at all.
 */
package com.eltaria.live.dialog

private object PkRankingScreenPreviewMySideWithData : () -> Unit {
    override fun invoke() {}
}
