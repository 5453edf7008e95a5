/*
 * Converts an item-based content-type function into an index-based one by applying it to
 * items[index]; an out-of-range index throws.
 */
package com.eltaria.live.dialog

private class PkInviteFollowContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
