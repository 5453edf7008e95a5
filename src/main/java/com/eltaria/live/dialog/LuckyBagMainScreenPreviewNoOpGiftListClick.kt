/*
 * Empty zero-argument callback; calling it has no effect at all.
 */
package com.eltaria.live.dialog

object LuckyBagMainScreenPreviewNoOpGiftListClick : Function0<kotlin.Unit> {
  override fun invoke() {
  }
}
