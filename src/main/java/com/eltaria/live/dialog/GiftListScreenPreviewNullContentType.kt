/*
 * Ignores its argument and always returns null.
 */
package com.eltaria.live.dialog

private object GiftListScreenPreviewNullContentType : (Any) -> Nothing? {
    override fun invoke(value: Any): Nothing? {
        return null
    }
}
