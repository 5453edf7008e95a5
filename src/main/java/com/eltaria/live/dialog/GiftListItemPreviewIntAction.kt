/*
 * An Int callback that ignores its argument and does nothing.
 */
package com.eltaria.live.dialog

private object GiftListItemPreviewIntAction : (Int) -> Unit {
    override fun invoke(value: Int) {
    }
}
