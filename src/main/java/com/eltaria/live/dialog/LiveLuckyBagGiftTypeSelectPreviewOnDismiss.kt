package com.eltaria.live.dialog

/**
 * A no-argument function that does nothing when invoked, reusable as an empty handler.
 */
internal object LiveLuckyBagGiftTypeSelectPreviewOnDismiss : () -> Unit {
    override fun invoke() {}
}
