/*
 * Returns the content type that contentType computes for the item at an index.
 */
package com.eltaria.live.dialog

class SelectedGiftItemContentType(
  private val `contentType`: (Any?) -> Any?,
  private val `items`: List<Any?>,
) : Function1<Int, Any?> {
  override fun invoke(p1: Int): Any? = contentType(items[p1])
}
