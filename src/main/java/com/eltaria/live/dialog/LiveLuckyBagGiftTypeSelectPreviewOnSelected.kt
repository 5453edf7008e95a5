package com.eltaria.live.dialog

/**
 * A one-argument function that ignores its Int and does nothing.
 */
internal object LiveLuckyBagGiftTypeSelectPreviewOnSelected : (Int) -> Unit {
    override fun invoke(type: Int) {}
}
