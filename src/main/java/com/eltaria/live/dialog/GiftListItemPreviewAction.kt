/*
 * A no-argument callback that does nothing when invoked.
 */
package com.eltaria.live.dialog

private object GiftListItemPreviewAction : () -> Unit {
    override fun invoke() {
    }
}
