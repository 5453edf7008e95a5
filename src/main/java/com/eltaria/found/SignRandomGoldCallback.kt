/*
 * Forwards the sign-in dialog's random-gold events to UserSignDialog: the gold action runs
 * checkJumpType, closing dismisses it.
 */
package com.eltaria.found

import com.eltaria.util.DialogV700Manage

class SignRandomGoldCallback(private val dialog: UserSignDialog) : DialogV700Manage.OnSignRandomGoldListener {
  override fun onSignRandomGold() {
    dialog.checkJumpType()
  }

  override fun onSingRandomCloseListener() {
    dialog.dismissDialog()
  }
}
