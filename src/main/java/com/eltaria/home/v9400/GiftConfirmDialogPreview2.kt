/*
 * A singleton no-argument callback whose invoke does nothing and returns Unit.
 */
package com.eltaria.home.v9400

internal object GiftConfirmDialogPreview2 : Function0<Unit> {
  override fun invoke() {}
}
