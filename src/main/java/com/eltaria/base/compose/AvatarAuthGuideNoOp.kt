/*
 * Stateless singleton callback that does nothing when invoked, returning Unit.
 */
package com.eltaria.base.compose

private object AvatarAuthGuideNoOp : () -> Unit {
    override fun invoke() = Unit
}
