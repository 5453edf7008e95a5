/*
 * Adapts a no-argument click into onGreetClick, passing the user, index and blurred flag fixed at
 * construction.
 */
package com.eltaria.home.v9400

import com.eltaria.bean.PredestinedMember

class V9400NearbyScreenGreetClick(
    private val onGreetClick: (PredestinedMember, Int, Boolean) -> Unit,
    private val user: PredestinedMember,
    private val index: Int,
    private val blurred: Boolean
) : () -> Unit {
    override fun invoke() {
        onGreetClick(user, index, blurred)
    }
}
