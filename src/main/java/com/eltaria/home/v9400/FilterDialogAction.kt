/*
 * Invoking it simply asks the fragment to show its filter dialog.
 */
package com.eltaria.home.v9400

internal class FilterDialogAction(private val fragment: V9400FriendFragment) : () -> Unit {
    override fun invoke() {
        fragment.showFilterDialog()
    }
}
