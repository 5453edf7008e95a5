/*
 * Empty callback; calling invoke performs no action and returns Unit.
 */
package com.eltaria.live.dialog

object LuckyBagMainScreenPreviewNoOpRechargeClick : Function0<kotlin.Unit> {
  override fun invoke() {
  }
}
