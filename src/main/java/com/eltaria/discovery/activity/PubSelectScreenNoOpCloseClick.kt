/*
 * A private no-argument function object whose invocation has no effect.
 */
package com.eltaria.discovery.activity

private object PubSelectScreenNoOpCloseClick : () -> Unit {
    override fun invoke() {}
}
