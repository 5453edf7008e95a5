/*
 * Callback with no arguments whose invocation does nothing and returns Unit.
 */
package com.eltaria.home.v9600

private object PreviewNoopAction : Function0<Unit> {
    override fun invoke() = Unit
}
