/*
 * Ignores its argument and always returns null, whatever item it receives.
 */
package com.eltaria.live.dialog

object SelectedGiftNullContentType : Function1<Any?, Nothing?> {
  override fun invoke(p1: Any?): Nothing? = null
}
