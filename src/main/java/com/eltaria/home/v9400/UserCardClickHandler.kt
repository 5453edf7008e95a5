/*
 * Click callback that reports the captured user and the blurred flag fixed at construction to
 * onUserCardClick.
 */
package com.eltaria.home.v9400

import com.eltaria.bean.PredestinedMember

internal class UserCardClickHandler(
    private val onUserCardClick: (PredestinedMember, Boolean) -> Unit,
    private val user: PredestinedMember,
    private val blurred: Boolean,
) : () -> Unit {
    override fun invoke() {
        onUserCardClick(user, blurred)
    }
}
