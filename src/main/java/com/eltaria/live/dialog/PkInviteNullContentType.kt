/*
 * Content-type function that ignores its item and always returns null.
 */
package com.eltaria.live.dialog

private object PkInviteNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
