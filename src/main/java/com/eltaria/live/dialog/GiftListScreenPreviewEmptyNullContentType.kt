/*
 * Ignores its argument and always returns null.
 */
package com.eltaria.live.dialog

private object GiftListScreenPreviewEmptyNullContentType : (Any) -> Nothing? {
    override fun invoke(value: Any): Nothing? {
        return null
    }
}
