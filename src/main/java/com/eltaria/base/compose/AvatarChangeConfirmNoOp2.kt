/*
 * Stateless singleton callback whose invocation does nothing and returns Unit.
 */
package com.eltaria.base.compose

private object AvatarChangeConfirmNoOp2 : () -> Unit {
    override fun invoke() {}
}
