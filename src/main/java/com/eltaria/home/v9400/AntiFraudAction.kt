/*
 * Wraps the fragment so that invoking it opens the anti-fraud dialog in the fragment's context.
 */
package com.eltaria.home.v9400

internal class AntiFraudAction(private val fragment: V9400FriendFragment) : () -> Unit {
    override fun invoke() {
        com.eltaria.util.AntiFraudDialog.getInstance()
            .showAntiFraudDialog(fragment.requireContext())
    }
}
