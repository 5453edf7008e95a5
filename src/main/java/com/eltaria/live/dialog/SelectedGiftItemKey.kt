/*
 * Returns the key that key computes for the item at a given index.
 */
package com.eltaria.live.dialog

class SelectedGiftItemKey(
  private val `key`: (Any?) -> Any,
  private val `items`: List<Any?>,
) : Function1<Int, Any> {
  override fun invoke(p1: Int): Any = key(items[p1])
}
