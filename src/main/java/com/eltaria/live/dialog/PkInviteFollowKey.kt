/*
 * Converts an item-based key function into an index-based one, returning key(items[index]).
 */
package com.eltaria.live.dialog

private class PkInviteFollowKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
